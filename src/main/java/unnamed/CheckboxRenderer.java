/*
 * Renders one table cell for each row of a TreeTable. The type of the row's node decides whether
 * the cell shows this shared checkbox or a new blank label. Both get their background from
 * ColorPicker, which also receives the cell's selection flag and the mode fixed at construction.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CheckboxRenderer 
extends StateCheckBox
implements PanelActions, TableCellRenderer
{
    public TreeTable treeTable;
    /**
     * Fixed at construction and passed on to ColorPicker for every cell.
     */
    private final boolean showSelectedOnly;

    public CheckboxRenderer(TreeTable treeTable, boolean selected) {
        super("", (short) 1);
        this.treeTable = treeTable;
        this.showSelectedOnly = selected;
    }

    public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column) {
        CTraceUtils.trace((short) 4, true, "[checkbox rnd  ]  ", "getTableCellRendererComponent()");
        CTraceUtils.trace((short) 4, true, "[checkbox rnd  ]  ", "- isSelected: " + isSelected);
        CTraceUtils.trace((short) 4, true, "[checkbox rnd  ]  ", "- hasFocus  : " + hasFocus);
        CTraceUtils.trace((short) 4, true, "[checkbox rnd  ]  ", "- row       : " + row);
        CTraceUtils.trace((short) 4, true, "[checkbox rnd  ]  ", "- column    : " + column);

        // Column 0 of every row must hold a FilteredTreeNode wrapping a NodeData. Anything else
        // throws ClassCastException.
        FilteredTreeNode myNode = (FilteredTreeNode) treeTable.getValueAt(row, 0); 
        NodeData ti = (NodeData) myNode.getUserObject();
        short type = ti.getType();

        CTraceUtils.trace((short) 4, true, "[checkbox rnd  ]  ", "- node      : " + ti.getLabel());

        // Only these four node types show a check state. The renderer returns itself, so one
        // component is reused for every such cell, and its background and check state must be set
        // again on each call.
        if (type == 1 || type == 13 || type == 3 || type == 12) 
        {
            setBackground(ColorPicker.pickColor(ti, isSelected, showSelectedOnly));
            setCheckState(ti.getCheckState());

        } else {
            // other node types get a plain opaque label instead of a checkbox
            JLabel c = new JLabel();
            c.setOpaque(true);
            c.setBackground(ColorPicker.pickColor(ti, isSelected, showSelectedOnly));
            return c;
        }

        return this;
    }
}
