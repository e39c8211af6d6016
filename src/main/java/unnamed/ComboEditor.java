package unnamed;

/**
 * Column class of the check box column of the tree-table models.
 */
public class ComboEditor {
}
