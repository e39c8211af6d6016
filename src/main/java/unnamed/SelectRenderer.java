package unnamed;

/**
 * Renderer class of the selection column of the test table model.
 */
public class SelectRenderer {
}
