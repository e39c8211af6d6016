package unnamed;

import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.Timer;

/**
 * Timer callback that waits until every active agent session reaches state 4. It then stops the
 * timer, moves the owner's state from 2 (or 3, stopped while paused) to 4 and wakes one waiter.
 */
public class PollingTimerListener implements IConstantsThread, ActionListener, SessionListener {

	private final PollingTimer pollingTimer;
	private final Timer timer;
	private boolean finished = false;

	public PollingTimerListener(PollingTimer pollingTimerIn, Timer timerIn) {
		pollingTimer = pollingTimerIn;
		timer = timerIn;
	}
	
	/**
	 * <p>Updates the time of the session data and, once every active agent session has finished,
	 * stops the timer and marks the owner's thread state as finished.</p>
	 */
	public void actionPerformed(ActionEvent e) {

		if (!finished) {
			
			Vector agents = pollingTimer.getOwner().getAgentSessions();
			
			Calendar currentTime = Calendar.getInstance();
			
			Vector sessionData = pollingTimer.getOwner().getSessionData();
			
			for (int lop=0; lop<sessionData.size(); lop++) {
				AgentSessionData2 data = (AgentSessionData2) sessionData.get(lop);
				
				data.updateTime(currentTime.getTimeInMillis());
			}

			boolean allIdledOut = true;

			for (int lop = 0; lop < agents.size(); lop++) {
				
				AgentSession session = (AgentSession) agents.get(lop);

				if (!session.isActive()) {
					
					// inactive sessions are skipped

				} else {

					// The state is read while holding its lock, the same monitor used below for
					// notify.
					synchronized (session.getThreadState()) {

						if (((AgentSession)agents.get(lop)).getThreadState().getState() == 4) {
							
							allIdledOut = true;
							
						} else {

							// an active session is still running, check again on the next tick
							allIdledOut = false;
							// Returns before finished is set, so the next tick checks again.
							return;
						}
					}
				}				
			}

			if (allIdledOut) {
				
				CTraceUtils.trace((short)3, true, "#cat ses thread#  ", "<ALL LOCAL ACTIVE AGENTS TERMINATED !>");				

				// The listener is removed before stopping, so this callback is not invoked again
				// from the timer.
				while (timer.isRunning()) {
					timer.removeActionListener(this);
					timer.stop();
				}

				synchronized (pollingTimer.getOwner().getThreadState()) {
					
					CThreadState state = pollingTimer.getOwner().getThreadState();

			    	if (state.getState() == 2 || state.getState() == 3) {
			    		state.setState((short)4);
			    		// notify is allowed here because the state's monitor is held. It is only
			    		// reached when the state was 2 or 3.
			    		state.notify();
			    	}
				}
			}
			
			// Once set, every later tick does nothing.
			finished = true;
	    }
	}
}
