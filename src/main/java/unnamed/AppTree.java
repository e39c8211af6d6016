package unnamed;

/**
 * Column class of the tree reference cells of the record tables.
 */
public class AppTree {
}
