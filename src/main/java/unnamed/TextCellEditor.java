package unnamed;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Editor of an agent's number of instances: a text field accepting whole numbers from min to max.
 * The value is stored on the row's AgentNodeData when editing stops.
 */
public class TextCellEditor extends DefaultCellEditor {

    private final TreeTable table;
    private final TreeBuilder tree;
    private final int min, max;
    private FilteredTreeNode node;

    public TextCellEditor(TreeTable table, TreeBuilder tree, boolean highlight, int min, int max) {
        super(new JTextField());
        this.table = table;
        this.tree = tree;
        this.min = min;
        this.max = max;
        setClickCountToStart(1);
    }

    @Override
    public Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column) {
        node = (FilteredTreeNode) table.getValueAt(row, 0);
        Object data = node.getUserObject();
        String text = data instanceof AgentNodeData ? "" + ((AgentNodeData) data).getNbInstances() : value == null ? "" : value.toString();
        return super.getTableCellEditorComponent(jTable, text, isSelected, row, column);
    }

    /** Accepts only a whole number from min to max; it is then stored on the node. */
    @Override
    public boolean stopCellEditing() {
        int number;
        try {
            number = Integer.parseInt(((JTextField) getComponent()).getText().trim());
        } catch (NumberFormatException e) {
            return false;
        }
        if (number < min || number > max) {
            return false;
        }
        if (node != null && node.getUserObject() instanceof AgentNodeData) {
            ((AgentNodeData) node.getUserObject()).setNbInstances(number);
        }
        boolean stopped = super.stopCellEditing();
        tree.refreshTable();
        return stopped;
    }
}
