package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Editor of the Boolean cells of a record table: a check box.
 */
public class BooleanCellEditor extends DefaultCellEditor {
    public BooleanCellEditor(Object owner) {
        super(new JCheckBox());
        ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
    }
}
