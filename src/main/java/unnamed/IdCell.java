package unnamed;

/**
 * Column class of the tree column (column 0) of the tree-table models.
 */
public class IdCell {
}
