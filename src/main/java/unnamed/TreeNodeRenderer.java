package unnamed;

/**
 * Tree renderer of the campaign configuration trees: the node's text with the icon of its type.
 */
public class TreeNodeRenderer extends NodeRenderer {
    public TreeNodeRenderer(boolean highlight) {
        super(highlight);
    }
}
