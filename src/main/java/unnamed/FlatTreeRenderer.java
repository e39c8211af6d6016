package unnamed;

/**
 * Tree renderer of the campaign trees: the node's text with the icon of its type.
 */
public class FlatTreeRenderer extends NodeRenderer {
    public FlatTreeRenderer(boolean highlight) {
        super(highlight);
    }
}
