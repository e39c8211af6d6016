package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class IntegerSettingListener implements PropertyChangeListener {
    final DialogHost owner;

    public IntegerSettingListener(DialogHost owner) {
        this.owner = owner;
    }

    /** Stores the new Integer value of the changed property. */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // The new value must be an Integer or null; any other type throws ClassCastException.
        Globals.integerSetting = (Integer)e.getNewValue();

    }
}
