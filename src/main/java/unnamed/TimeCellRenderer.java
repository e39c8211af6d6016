package unnamed;

import javax.swing.SwingConstants;

/**
 * Renderer of the time cells of a record table.
 */
public class TimeCellRenderer extends StringCellRenderer {
    public TimeCellRenderer(Object owner) {
        super(owner);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
