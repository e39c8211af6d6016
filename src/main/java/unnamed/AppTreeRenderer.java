package unnamed;

import javax.swing.SwingConstants;

/**
 * Renderer of the tree reference cells of a record table.
 */
public class AppTreeRenderer extends StringCellRenderer {
    public AppTreeRenderer(Object owner) {
        super(owner);
        setHorizontalAlignment(SwingConstants.LEFT);
    }
}
