package unnamed;

import java.util.Vector;

/**
 * A part of the session engine that is started on its own (a category session, a monitor timer).
 * The category sessions also list their agent sessions and the agents' statistics; a part with no
 * agents lists none.
 */
public interface Startable {

	void start();

	default Vector getAgentSessions() {
		return new Vector();
	}

	default Vector getAgents() {
		return new Vector();
	}
}
