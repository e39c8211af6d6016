package unnamed;

import javax.swing.SwingConstants;

/**
 * Renderer of the counter cells of a record table.
 */
public class MutableLongCellRenderer extends StringCellRenderer {
    public MutableLongCellRenderer(Object owner) {
        super(owner);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
