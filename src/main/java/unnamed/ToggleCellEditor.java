package unnamed;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor of an agent's synchronization: each click on an agent's cell switches it between 0 and 1.
 * The change is made when editing starts; the editor itself shows nothing more than the cell.
 */
public class ToggleCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final TreeTable table;
    private final TreeBuilder tree;
    private final boolean highlight;

    public ToggleCellEditor(TreeTable table, TreeBuilder tree, boolean highlight) {
        this.table = table;
        this.tree = tree;
        this.highlight = highlight;
    }

    @Override
    public Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column) {
        FilteredTreeNode node = (FilteredTreeNode) table.getValueAt(row, 0);
        Object data = node.getUserObject();
        if (data instanceof AgentNodeData && ((AgentNodeData) data).getType() == 24) {
            AgentNodeData agent = (AgentNodeData) data;
            agent.setSynchronization(agent.getSynchronization() == 0 ? (short) 1 : (short) 0);
            tree.refreshTable();
        }
        JLabel label = new JLabel();
        label.setOpaque(true);
        label.setBackground(CellColors.getBackground(data, isSelected, highlight));
        return label;
    }

    @Override
    public Object getCellEditorValue() {
        return null;
    }

    @Override
    public boolean isCellEditable(EventObject event) {
        return true;
    }
}
