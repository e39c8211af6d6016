package unnamed;

/**
 * Renderer class of the plain text columns of the tree-table models.
 */
public class TextCellRenderer {
}
