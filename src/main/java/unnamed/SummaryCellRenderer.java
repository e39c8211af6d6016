package unnamed;

/**
 * Renderer of the summary columns of a tree table: the cell value as text on its row's background.
 */
public class SummaryCellRenderer extends CountRenderer {
    public SummaryCellRenderer(TreeTable table, TableModelBase model, boolean highlight) {
        super(table, model, highlight);
    }
}
