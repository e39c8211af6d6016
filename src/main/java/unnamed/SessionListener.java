package unnamed;

/**
 * Marker of the parts of the test-session engine (sessions, category and agent sessions, their
 * timers and monitors, the agent's XML-RPC server and splash window).
 */
public interface SessionListener {
}
