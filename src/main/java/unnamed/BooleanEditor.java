package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a Boolean tree-table cell as a check box (unchecked for anything but TRUE) on the
 * background of its row's node.
 */
public class BooleanEditor extends BlankNode implements TableCellRenderer {

    private final TreeTable table;
    private final boolean highlight;

    public BooleanEditor(TreeTable table, boolean highlight) {
        super("", (short) 1);
        this.table = table;
        this.highlight = highlight;
    }

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        FilteredTreeNode node = (FilteredTreeNode) table.getValueAt(row, 0);
        setBackground(CellColors.getBackground(node == null ? null : node.getUserObject(), isSelected, highlight));
        setChecked(Boolean.TRUE.equals(value));
        return this;
    }
}
