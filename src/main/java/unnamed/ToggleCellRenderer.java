package unnamed;

/**
 * Renderer class of the toggle column of the requirement table model.
 */
public class ToggleCellRenderer {
}
