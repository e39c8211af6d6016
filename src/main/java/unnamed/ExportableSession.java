package unnamed;

/**
 * Marker of the session data that can be exported (CategorySessionData).
 */
public interface ExportableSession {

	int getId();

	String getName();

	java.util.Vector getSubcategories();

	java.util.Vector getItems();
}
