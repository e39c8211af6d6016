package unnamed;

import com.zenrano.xcommon.thread.CThreadState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Timer;

/**
 * Tick of an agent's timer (TimerHolder): once every run the agent started is over (its
 * TestCampaignThread stopped or its run state 4), the timer stops and the agent's state goes to 4.
 */
class TickListener implements ActionListener {

	private final TimerHolder holder;
	private final Timer timer;

	TickListener(TimerHolder holder, Timer timer) {
		this.holder = holder;
		this.timer = timer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Vector threads = holder.getOwner().getThreads();
		for (int i = 0; i < threads.size(); i++) {
			TestCampaignThread thread = (TestCampaignThread) threads.get(i);
			if (!thread.isStopped() && (thread.runState == null || thread.runState.getState() != CThreadState.TERMINATED)) {
				return;
			}
		}
		timer.removeActionListener(this);
		timer.stop();
		CThreadState state = holder.getOwner().getThreadState();
		synchronized (state) {
			state.setState(CThreadState.TERMINATED);
			state.notify();
		}
	}
}
