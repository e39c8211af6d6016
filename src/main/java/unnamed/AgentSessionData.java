package unnamed;

import java.util.Vector;

/**
 * Statistics of an agent in a category session of the CategorySession2 copy of the session engine
 * (AgentSessionData2's role): its amounts go on to the category (CategorySessionData).
 */
public class AgentSessionData extends SessionBase {

	private final int agentId;
	private final String agentName;
	private final int sessionId;
	private final Vector parameters;

	public AgentSessionData(AgentInfo agent, CategorySessionData category, int sessionId, Vector parameters) {
		super(category);
		this.agentId = agent.getId();
		this.agentName = agent.getName();
		this.sessionId = sessionId;
		this.parameters = parameters;
	}

	public int getId() {
		return agentId;
	}

	public String getName() {
		return agentName;
	}

	public int getSessionId() {
		return sessionId;
	}

	/** Values of the session's params. */
	public Vector getParameters() {
		return parameters;
	}
}
