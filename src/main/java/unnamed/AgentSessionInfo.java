package unnamed;

import java.util.Vector;

/**
 * An agent's part of a session: its id, one worker per instance and the instances' statistics
 * (same order), and the time it has spent.
 */
public interface AgentSessionInfo {

	int getId();

	Vector getAgentWrappers();

	Vector getInstances();

	long getElapsedTime();
}
