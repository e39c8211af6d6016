package unnamed;

/**
 * Renderer of the node cells (RenderedLabel) of a record table: the label itself.
 */
public class RenderedLabelRenderer extends LabelCellRenderer {
    public RenderedLabelRenderer(Object owner) {
        super(owner);
    }
}
