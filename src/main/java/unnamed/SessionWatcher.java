package unnamed;

import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Timer;

/**
 * Follows the workers of this process's agent in a session: the agent is recorded as running
 * (status 1) when they start, and once every worker is done (state 4) the agent session's state
 * goes to 4 and its waiter is woken. Checks every 500 ms on the Swing timer thread.
 */
public class SessionWatcher implements ActionListener {

	private final AgentSession owner;
	private Timer timer;

	public SessionWatcher(AgentSession owner) {
		this.owner = owner;
	}

	public synchronized void startWatching() {
		if (!owner.isActive()) {
			return;
		}
		DaoRegistry.getProfileDao().setAgentStatus(owner.getContext().getContext().getSessionId(), "" + owner.getId(), (short) 1);
		if (timer != null) {
			timer.stop();
		}
		timer = new Timer(500, this);
		timer.start();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Vector workers = owner.getAgentWrappers();
		for (int i = 0; i < workers.size(); i++) {
			if (((AgentWorker) workers.get(i)).getInstanceData().getState() != 4) {
				return;
			}
		}
		((Timer) e.getSource()).stop();
		CTraceUtils.trace((short) 3, true, "#cat ses thread#  ", "<ALL INSTANCES OF AGENT " + owner.getId() + " TERMINATED !>");
		CThreadState state = owner.getThreadState();
		synchronized (state) {
			state.setState((short) 4);
			state.notify();
		}
	}
}
