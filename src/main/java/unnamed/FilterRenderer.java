package unnamed;

/**
 * Renderer class of the filter column of the test table model.
 */
public class FilterRenderer {
}
