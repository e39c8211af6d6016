package unnamed;

import com.zenrano.xcommon.thread.CThreadState;

import java.util.Vector;

import javax.swing.Timer;

/**
 * Polling timer of a category session in the CategorySession2 copy of the session engine
 * (PollingTimer's role): every 500 ms its SessionTimerListener stamps the agents' statistics and,
 * once every active agent is done, moves the category session to state 4. The listener reads the
 * session through getState(): the agents, their statistics and the state.
 */
public class SessionHost {

	private final CategorySession2 owner;
	private Timer timer;

	public SessionHost(CategorySession2 owner) {
		this.owner = owner;
	}

	public void launch() {
		timer = new Timer(500, null);
		timer.addActionListener(new SessionTimerListener(this, timer));
		timer.start();
	}

	/** The view of the category session the listener reads (this host). */
	public SessionHost getState() {
		return this;
	}

	/** The agents (Agent). */
	public Vector getAgents() {
		return owner.getAgentSessions();
	}

	/** Their statistics (AgentSessionData). */
	public Vector getAgentData() {
		return owner.getAgents();
	}

	public CThreadState getStateHolder() {
		return owner.getThreadState();
	}
}
