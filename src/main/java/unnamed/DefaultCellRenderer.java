package unnamed;

/**
 * Tree renderer of the defect trees: the node's text with the icon of its type.
 */
public class DefaultCellRenderer extends NodeRenderer {
    public DefaultCellRenderer(boolean highlight) {
        super(highlight);
    }
}
