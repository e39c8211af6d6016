package unnamed;

/**
 * Renderer of the name column of a tree table: the cell value as text on its row's background.
 */
public class NameCellRenderer extends CountRenderer {
    public NameCellRenderer(TreeTable table, TableModelBase model, boolean highlight) {
        super(table, model, highlight);
    }
}
