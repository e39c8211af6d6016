package unnamed;

/**
 * Renderer of the value columns of a tree table: the cell value as text on its row's background.
 */
public class ColumnRenderer extends CountRenderer {
    public ColumnRenderer(TreeTable table, TableModelBase model, boolean highlight) {
        super(table, model, highlight);
    }
}
