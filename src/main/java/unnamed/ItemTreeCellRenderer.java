package unnamed;

/**
 * Tree renderer of the requirement trees: the icon follows the node's type and subtype.
 */
public class ItemTreeCellRenderer extends NodeRenderer {
    public ItemTreeCellRenderer(boolean highlight) {
        super(highlight);
    }

    @Override
    protected void applyIcon(NodeData data, boolean expanded) {
        short subtype = data instanceof NodeStats ? ((NodeStats) data).getSubtype() : -1;
        IconLoader.setIcon(this, data.getType(), subtype, expanded, true, false, true, false);
    }
}
