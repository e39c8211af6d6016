package unnamed;

/**
 * Renderer class of the status columns (CheckableItem values) of the test table model.
 */
public class CheckableItemRenderer {
}
