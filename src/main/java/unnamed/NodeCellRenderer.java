package unnamed;

/**
 * Renderer of the node columns of a tree table: the cell value as text on its row's background.
 */
public class NodeCellRenderer extends CountRenderer {
    public NodeCellRenderer(TreeTable table, TableModelBase model, boolean highlight) {
        super(table, model, highlight);
    }
}
