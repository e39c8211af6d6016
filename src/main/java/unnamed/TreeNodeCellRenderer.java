/*
 * Renders a tree table cell whose value is an Integer. The default renderer sets the text first,
 * then the node read from column 0 of the row supplies the background through CellColors and an
 * icon through IconLoader. Unselected type 3 nodes get the folder background instead, and a value
 * of -1 is shown blank.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * TreeNode's cell renderer
 */
public class TreeNodeCellRenderer extends DefaultTableCellRenderer implements PanelActions, IConstantsStyle {

    //
    // Members
    //

    // Parents
    public TreeTable table;

    // Alternate colors
    private final boolean useAltColors;

    /**
     * Constructor with the parent's table and the model
     */
    public TreeNodeCellRenderer(TreeTable tree, TableModelBase model, boolean useAltColors) {
        table = tree;
        this.useAltColors = useAltColors;
    }

    // JTable event

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {

        // The superclass call sets the text and default colors first; the code below then
        // overrides the background and the icon.
        super.getTableCellRendererComponent(jtable, value, isSelected, hasFocus, row, column);

        CTraceUtils.trace((short) 4, false, "[prior cell rnd]  ", "getTableCellRenderer" +
            "Component()");
        CTraceUtils.trace((short) 4, false, "[prior cell rnd]  ", "- isSelected: " +
            isSelected);
        CTraceUtils.trace((short) 4, false, "[prior cell rnd]  ", "- hasFocus  : " +
            hasFocus);
        CTraceUtils.trace((short) 4, false, "[prior cell rnd]  ", "- row       : " +
            row);
        CTraceUtils.trace((short) 4, false, "[prior cell rnd]  ", "- column    : " +
            column);

        FilteredTreeNode treenode = (FilteredTreeNode) table.getValueAt(row, 0);
        NodeStats item = (NodeStats) treenode.getUserObject();

        CTraceUtils.trace((short) 4, false, "[prior cell rnd]  ", "- node      : " +
            item.getName());

        Color newBGcolor = CellColors.getBackground(item, isSelected, useAltColors);
        // Folders get their own background unless selected
        if (item.getType() == 3 && isSelected == false) {
            // The folder color from IConstantsStyle replaces the CellColors result; selected
            // folders keep the color CellColors gives them.
            newBGcolor = COLOR_TREE_FOLDER_BG;
        }

        // -1 is shown as an empty cell
        if (((Integer) value).intValue()== -1) {
            // value must be an Integer for this cast. For example, 5 is shown as "5" and -1 as an
            // empty cell.
            setValue("");
        }

        IconLoader.applyIcon(this, item.getIconKey());
        setBackground(newBGcolor);
        return this;
    }
}
