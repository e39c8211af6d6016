package unnamed;

/**
 * Editor class of the selection column of the test table model.
 */
public class SelectEditor {
}
