package unnamed;

import javax.swing.SwingConstants;

/**
 * Renderer of the result count cells of a record table.
 */
public class ResultNumberCellRenderer extends StringCellRenderer {
    public ResultNumberCellRenderer(Object owner) {
        super(owner);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
