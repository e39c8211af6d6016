package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the divider position of the split pane of a TestCaseMessagePanel (tree beside the message
 * and attachment tabs) in AppConfig.dividerLocation, where the next one starts from.
 */
class DividerLocationHandler implements PropertyChangeListener {

	final AbstractDispPanel owner;

	DividerLocationHandler(AbstractDispPanel owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getNewValue() instanceof Integer) {
			AppConfig.dividerLocation = ((Integer) e.getNewValue()).intValue();
		}
	}
}
