package unnamed;

/**
 * Marker of the session data kept by index (AgentSessionData2).
 */
public interface Indexed {

	int getId();

	String getName();
}
