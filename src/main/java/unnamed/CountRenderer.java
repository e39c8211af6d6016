package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a tree-table cell as text (numbers right-aligned) on the background of its row's node.
 * One instance serves every cell of the column, so each call sets text, alignment and colours.
 */
public class CountRenderer extends DefaultTableCellRenderer {

    protected final TreeTable table;
    protected final TableModelBase model;
    protected final boolean highlight;

    public CountRenderer(TreeTable table, TableModelBase model, boolean highlight) {
        this.table = table;
        this.model = model;
        this.highlight = highlight;
    }

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(jTable, value, isSelected, hasFocus, row, column);
        CTraceUtils.trace((short) 4, false, "[cell rnd      ]  ", "rendering cell at row=" + row + ", column=" + column);
        FilteredTreeNode node = (FilteredTreeNode) table.getValueAt(row, 0);
        setBackground(CellColors.getBackground(node == null ? null : node.getUserObject(), isSelected, highlight));
        setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
        setText(value == null ? "" : value.toString());
        return this;
    }
}
