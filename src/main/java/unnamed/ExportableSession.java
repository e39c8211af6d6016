package unnamed;

/**
 * Marker of the session data that can be exported (CategorySessionData).
 */
public interface ExportableSession {
}
