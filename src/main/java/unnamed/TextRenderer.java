package unnamed;

/**
 * Renderer of the text columns of a tree table: the cell value as text on its row's background.
 */
public class TextRenderer extends CountRenderer {
    public TextRenderer(TreeTable table, TableModelBase model, boolean highlight) {
        super(table, model, highlight);
    }
}
