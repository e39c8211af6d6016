package unnamed;

/**
 * Editor class of the description column of the test table model.
 */
public class LabelCellEditor {
}
