package unnamed;

/**
 * Tree renderer of the calendar trees: the node's text with the icon of its type.
 */
public class StatsTreeRenderer extends NodeRenderer {
    public StatsTreeRenderer(boolean highlight) {
        super(highlight);
    }
}
