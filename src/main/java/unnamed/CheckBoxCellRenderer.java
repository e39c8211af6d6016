/*
 * Renders a tree-table cell as a check box or as a blank coloured label, chosen by the type of the
 * node in the row. Each call reads the row's node from column 0 of the stored tree table rather
 * than using the value Swing passes in. Check-box rows reuse this one renderer instance, so its
 * background and check state are reset on every call. Any other row gets a fresh opaque label.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CheckBoxCellRenderer extends BlankNode implements PanelActions, TableCellRenderer {

    /**
     * Source of the row nodes. It is read instead of the JTable argument, so it must be the table
     * this renderer is installed on.
     */
    public TreeTable table;
    /**
     * Passed to CellColors together with the node and selection state to pick the cell background.
     */
    private final boolean bEnabled;

    public CheckBoxCellRenderer(TreeTable treeTable, boolean bEnabled) {
        super("", (short)1);
        this.table = treeTable;
        this.bEnabled = bEnabled;
    }

    @Override
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column
    ) {
        CTraceUtils.trace((short)4, true, "[checkbox rnd  ]  ", "getTableCellRendererComponent()");
        CTraceUtils.trace((short)4, true, "[checkbox rnd  ]  ", "- isSelected: " + isSelected);
        CTraceUtils.trace((short)4, true, "[checkbox rnd  ]  ", "- hasFocus  : " + hasFocus);
        CTraceUtils.trace((short)4, true, "[checkbox rnd  ]  ", "- row       : " + row);
        CTraceUtils.trace((short)4, true, "[checkbox rnd  ]  ", "- column    : " + column);

        // Column 0 must hold a FilteredTreeNode whose user object is a NodeData; otherwise these
        // casts throw ClassCastException.
        FilteredTreeNode filteredTreeNode = (FilteredTreeNode) this.table.getValueAt(row, 0);
        NodeData treeNodeData = (NodeData) filteredTreeNode.getUserObject();

        short itemType = treeNodeData.getType();
        CTraceUtils.trace((short)4, true, "[checkbox rnd  ]  ", "- node      : " + treeNodeData.getName());

        // only item types 1, 13 and 3 show a check box
        if (itemType == 1 || itemType == 13 || itemType == 3) {
            // Both the background and the check state are set on every call because the same
            // instance draws every check-box cell.
            this.setBackground(CellColors.getBackgroundColor(treeNodeData, isSelected, bEnabled));
            setCheckState(treeNodeData.getCheckState());
            return this;
        } else {
            // A new label per call keeps non-check-box rows from sharing the renderer's state; it
            // stays empty and only carries the row colour.
            JLabel label = new JLabel();
            label.setOpaque(true);
            label.setBackground(CellColors.getBackgroundColor(treeNodeData, isSelected, bEnabled));
            return label;
        }
    }
}
