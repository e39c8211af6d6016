package unnamed;

/**
 * Editor class of the instances column of the agent table model.
 */
public class SpinnerCellEditor {
}
