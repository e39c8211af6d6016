package unnamed;

/**
 * Marker of the panels that ask for a confirmation.
 */
public interface ConfirmPanel {
}
