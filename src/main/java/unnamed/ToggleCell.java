package unnamed;

/**
 * Column class of the toggle columns of the test table model.
 */
public class ToggleCell {
}
