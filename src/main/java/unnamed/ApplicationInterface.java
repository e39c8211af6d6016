package unnamed;

/**
 * Marker of the classes that belong to the application (main class, defect panels, workers).
 */
public interface ApplicationInterface {
}
