package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree renderer of the tree tables: the node's text with the icon of its type, on the background
 * of its row. One instance draws every row, so each call sets icon and colours again.
 */
public class NodeRenderer extends DefaultTreeCellRenderer {

    protected final boolean highlight;

    public NodeRenderer(boolean highlight) {
        this.highlight = highlight;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
        Object data = value instanceof FilteredTreeNode ? ((FilteredTreeNode) value).getUserObject() : null;
        if (data instanceof NodeData) {
            applyIcon((NodeData) data, expanded);
        }
        // a defect's label starts with its key prefix: the defect trees show its name
        if (data instanceof DefectNodeData3) {
            setText(((NodeData) data).getName());
        }
        setBackgroundNonSelectionColor(CellColors.getBackground(data, false, highlight));
        return this;
    }

    /** Sets the icon of the node: by its type. */
    protected void applyIcon(NodeData data, boolean expanded) {
        IconLoader.setIcon(this, data.getType(), expanded);
    }
}
