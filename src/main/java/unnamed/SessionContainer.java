package unnamed;

import java.util.Vector;

/**
 * A category session: its agent sessions and, in the same order, their statistics.
 */
public interface SessionContainer {

	Vector getSessions();

	Vector getAgents();
}
