package unnamed;

/**
 * Editor class of the second selection column of the test table model.
 */
public class SecondarySelectEditor {
}
