package unnamed;

import javax.swing.SwingConstants;

/**
 * Renderer of the whole number cells of a record table.
 */
public class IntegerCellRenderer extends StringCellRenderer {
    public IntegerCellRenderer(Object owner) {
        super(owner);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
