package unnamed;

/**
 * Tree renderer of the filter trees: the node's text with the icon of its type.
 */
public class FilterTreeRenderer extends NodeRenderer {
    public FilterTreeRenderer() {
        super(false);
    }
}
