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
 * Timer callback that stamps every agent with the current time. Once all active local agents have
 * finished, it stops the timer and wakes the session thread.
 */
public class SessionTimerListener
	implements IConstantsThread, ActionListener, SessionListener
{
	private final SessionHost session;
	private final Timer timer;
	private boolean finished = false;

	public SessionTimerListener(final SessionHost session, final Timer timer)
	{
		this.session = session;
		this.timer = timer;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// finished is set after the first completed check, so events already queued by the timer
		// afterwards do nothing.
		if (!finished)
		{
			Vector agents = session.getState().getAgents();

			// setting agent time...
			Calendar aCalendar = Calendar.getInstance();
			Vector agentsData = session.getState().getAgentData();
			for (int i = 0; i < agentsData.size(); i++)
				((AgentSessionData) agentsData.get(i)).setTime(aCalendar.getTimeInMillis());

			// considero il fatto che una sessione puo
			// partire anche senza agenti di quel client
			boolean areAllTerminated = true;
			// Inactive agents are skipped, so a session with no active local agents counts as
			// terminated on the first tick.
			for (int i = 0; i < agents.size(); i++)
			{
				Agent theAgent = (Agent) agents.get(i);

				if (theAgent.isActive())
				{
					synchronized (theAgent.getThreadState())
					{
						// State read under the agent's thread-state lock. An unfinished agent
						// returns without setting finished, so the next tick checks again.
						if (((Agent) agents.get(i)).getThreadState().getState() != 4)
							areAllTerminated = false;
					}

					// un agente attivo non ha finito: ricontrollo al prossimo tick
					if (!areAllTerminated)
						return;
				}
			}

			// se ho agenti e terminano tutti
			if (areAllTerminated == true)
			{
				CTraceUtils.trace((short) 3, true, "#cat ses thread#  ",
									"<ALL LOCAL ACTIVE AGENTS TERMINATED !>");

				// termino il timerlistener
				while (timer.isRunning())
				{
					timer.removeActionListener(this);
					timer.stop();
				}

				// sveglio il thread per la terminazione della sessione
				synchronized (session.getState().getStateHolder())
				{
					CThreadState holder = session.getState().getStateHolder();
					// Only a holder still in state 2 is moved to 4 and notified. notify must run
					// while holding the holder's lock, which the synchronized block provides.
					if (holder.getState() == 2)
					{
						holder.setState((short) 4);
						holder.notify();
					}
				}
			}

			// ignoro gli eventi successivi
			finished = true;
		}
	}
}
