package unnamed;

/**
 * Marker of the session data that carry times (InstanceSessionData).
 */
public interface Timed {

	int getSessionId();

	int getInstanceIndex();
}
