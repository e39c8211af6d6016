package unnamed;

/**
 * Renderer class of the weight column of the test table model.
 */
public class WeightRenderer {
}
