package unnamed;

/**
 * Marker of the session data of a category, an agent or an instance.
 */
public interface CategoryInterface {
}
