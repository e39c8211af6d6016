package unnamed;

/**
 * Column class of the tree column of the test table model.
 */
public class TreeColumnCell {
}
