package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree renderer that takes the icon and background from the node's ItemNodeData. useAltColors is
 * fixed per instance and passed to ColorPicker.
 */
public class NodeTreeCellRenderer extends DefaultTreeCellRenderer implements PanelActions
{
    private final boolean useAltColors;

    public NodeTreeCellRenderer(boolean useAltColors)
    {
        super();
        this.useAltColors = useAltColors;
    }
    
    /**
     * Sets the icon and background of this renderer for the current cell.
     * @param tree JTree
     * @param value Object the tree node to render
     * @param selected boolean indicating that the current cell is selected.
     * @param expanded boolean indicating that the current cell is used from
     * an expanded node
     * @param leaf boolean indicating that the current cell is used from
     * a leaf node
     * @param row int the row number of the cell in the tree.
     * @param hasFocus boolean indicating that the cell has the focus
     *
     * @return Component The component of this renderer
     */
    @Override
    public Component getTreeCellRendererComponent(
        JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
        // The default renderer sets text and selection state first. The icon and background set
        // below override its choices.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        // These traces run for every painted cell.
        CTraceUtils.trace((short) 4, true,
                          "[rght node rnd ]  ",
                          "getTableCellRendererComponent()");
        CTraceUtils.trace((short) 4, true,
                          "[rght node rnd ]  ", "- isSelected: " + selected);
        CTraceUtils.trace((short) 4, true,
                          "[rght node rnd ]  ", "- expanded  : " + expanded);
        CTraceUtils.trace((short) 4, true,
                          "[rght node rnd ]  ", "- leaf      : " + leaf);
        CTraceUtils.trace((short) 4, true,
                          "[rght node rnd ]  ", "- row       : " + row);
        CTraceUtils.trace((short) 4, true,
                          "[rght node rnd ]  ", "- hasFocus  : " + hasFocus);

        // get the user object
        FilteredTreeNode treeNode = (FilteredTreeNode)value;
        // Every node in the tree must be a FilteredTreeNode holding ItemNodeData, otherwise this
        // cast throws ClassCastException.
        ItemNodeData userObj = (ItemNodeData) treeNode.getUserObject();
        
        // get the icon to set
        short type = userObj.getIconType();        
        short subtype = userObj.getIconSubtype();
        
        
        // For icon type 21 the subtype selects the icon instead of the type.
        if (type == 21)
        {
            IconLoader.setIcon(this, subtype, expanded);
        }
        else
            IconLoader.setIcon(this, type, expanded);

        // Only the non-selected background is set. The selected look comes from the default
        // renderer.
        this.setBackgroundNonSelectionColor(ColorPicker.forRow(userObj, selected, useAltColors));
        
        // This single instance is returned for every cell, so icon and background are reset on
        // each call and nothing carries over between rows.
        return this ;
        }

}
