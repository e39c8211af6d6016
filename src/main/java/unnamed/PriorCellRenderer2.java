/*
 * Renders a table cell for a tree-table row backed by a SpecNode, showing the node's priority icon
 * on a background picked from the node type and selection. The node is read from column 0 of the
 * stored TreeTable at the same row. This lets the renderer serve any column while still reaching
 * the row's tree node.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PriorCellRenderer2
        extends
            DefaultTableCellRenderer
        implements
            PanelActions,
            IConstantsStyle {

    public TreeTable treeTable;
    /**
     * Passed to CellColors.getNodeBackground to choose the base background before the type-based
     * overrides.
     */
    private final boolean colored;

    public PriorCellRenderer2(TreeTable treeTable,
                              TableModelBase model, boolean colored) {
        this.treeTable = treeTable;
        this.colored = colored;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {
        // The superclass call sets the text and default colors first. The steps below then
        // override the background and, for -1, the text.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                row, column);
        CTraceUtils.trace((short) 4, false,
                "[prior cell rnd]  ", "getTableCellRendererComponent()");
        CTraceUtils.trace((short) 4, false,
                "[prior cell rnd]  ", "- isSelected: " + isSelected);
        CTraceUtils.trace((short) 4, false,
                "[prior cell rnd]  ", "- hasFocus  : " + hasFocus);
        CTraceUtils.trace((short) 4, false,
                "[prior cell rnd]  ", "- row       : " + row);
        CTraceUtils.trace((short) 4, false,
                "[prior cell rnd]  ", "- column    : " + column);

        // Column 0 of each row holds the FilteredTreeNode whatever column is being painted; its
        // user object must be a SpecNode or the cast fails.
        FilteredTreeNode treeNode = (FilteredTreeNode) treeTable
                .getValueAt(row, 0);
        SpecNode specNode = (SpecNode) treeNode.getUserObject();

        CTraceUtils.trace((short) 4, false,
                "[prior cell rnd]  ", "- node      : " + specNode.getName());

        // Folder and category rows get their own background unless selected
        Color bg = CellColors
                .getNodeBackground(specNode, isSelected, colored);
        // Type 3 and type 2 rows use the fixed folder and category colors only while unselected.
        // Selected rows keep the color from getNodeBackground.
        if (specNode.getNodeType() == 3) {
            if (!isSelected)
                bg = COLOR_TREE_FOLDER_BG;
        } else if (specNode.getNodeType() == 2) {
            if (!isSelected)
                bg = COLOR_TREE_CATEGORY_BG;
        }

        // value must be an Integer or the cast throws ClassCastException. A value of -1 shows as
        // an empty cell, while the priority icon is still set below.
        if (((Integer) value).intValue() == -1) {
            this.setValue("");
        }

        IconLoader.setPriorityIcon(this, specNode
                .getPriority());
        this.setBackground(bg);
        return this;
    }

}
