package unnamed;

/**
 * Renderer class of the retest column of the test table model.
 */
public class RetestRenderer {
}
