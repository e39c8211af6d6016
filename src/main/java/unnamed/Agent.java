package unnamed;

import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

/**
 * An agent in a category session of the CategorySession2 copy of the session engine (AgentSession's
 * role): started, paused and resumed with its category. It is active when it is this process's agent
 * (AppConfig.agentId). Its runs are CampaignContexts, each followed by a TestCampaignThread; once
 * they are all over its state goes to 4 (TimerHolder).
 */
public class Agent {

	private final CategorySession2 owner;
	private final AgentSessionData data;
	private final CThreadState threadState;
	private final Vector contexts = new Vector();
	private final Vector threads = new Vector();
	private final TimerHolder timerHolder = new TimerHolder(this);
	private final boolean active;

	public Agent(CategorySession2 owner, AgentSessionData data) {
		this.owner = owner;
		this.data = data;
		boolean local;
		try {
			local = data.getId() == Integer.parseInt(AppConfig.agentId);
		} catch (NumberFormatException e) {
			local = false;
		}
		active = local;
		threadState = new CThreadState("thread " + data.getId(), (short) 1);
	}

	public void start() {
		CTraceUtils.trace((short) 3, true, "[cat sess      ]  ", "starting agent " + data.getName() + "...");
		synchronized (threadState) {
			threadState.setState((short) 2);
			threadState.notify();
			for (int i = 0; i < contexts.size(); i++) {
				TestCampaignThread thread = new TestCampaignThread((CampaignContext) contexts.get(i));
				threads.add(thread);
				thread.start();
			}
			timerHolder.start();
		}
	}

	public void pause() {
		synchronized (threadState) {
			if (active && threadState.getState() == 2) {
				threadState.setState((short) 3);
				threadState.notify();
			}
		}
	}

	public void resume() {
		synchronized (threadState) {
			if (active && threadState.getState() == 3) {
				threadState.setState((short) 2);
				threadState.notify();
			}
		}
	}

	public boolean isActive() {
		return active;
	}

	public CThreadState getThreadState() {
		return threadState;
	}

	/** The agent's runs (CampaignContext). */
	public Vector getContexts() {
		return contexts;
	}

	/** The threads following the runs started (TestCampaignThread). */
	Vector getThreads() {
		return threads;
	}

	public CategorySession2 getOwner() {
		return owner;
	}

	public AgentSessionData getData() {
		return data;
	}
}
