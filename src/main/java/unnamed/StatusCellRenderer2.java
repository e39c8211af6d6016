package unnamed;

/**
 * Renderer of the status column of a tree table: the cell value as text on its row's background.
 */
public class StatusCellRenderer2 extends CountRenderer {
    public StatusCellRenderer2(TreeTable table, TableModelBase model, boolean highlight) {
        super(table, model, highlight);
    }
}
