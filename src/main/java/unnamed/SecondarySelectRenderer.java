package unnamed;

/**
 * Renderer class of the second selection column of the test table model.
 */
public class SecondarySelectRenderer {
}
