package unnamed;

import com.zenrano.xcommon.thread.CThreadState;

import java.util.Vector;

/**
 * A running campaign session (GlobalSession): started, paused and stopped as a whole, with its
 * statistics, threads and results.
 */
public interface ExecutionSession {

	void startCampaign();

	void pauseCampaign();

	void stopCampaign();

	/** Appends the execution results (inner) and pass results (outer) per item, agent and instance. */
	void collectResults(Vector outerResultVector, Vector innerResultVector);

	SessionCounter getSessionData();

	Vector getSessionThreads();

	Vector getCategorySessions();

	short getPickOption();

	CThreadState getThreadState();

	int getSessionId();

	Vector getAgentIds();

	boolean isFinished();

	/** The session's statistics (ProgressBarController reads its tally). */
	default SessionCounter getData() {
		return getSessionData();
	}
}
