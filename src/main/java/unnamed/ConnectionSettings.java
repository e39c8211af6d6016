package unnamed;

import com.zenrano.xcommon.thread.CThreadState;

import java.net.URL;
import java.util.Vector;

/**
 * A campaign session as the CategorySession2 copy of the session engine sees it (GlobalSession's
 * role there): one CategorySession2 and one CategorySessionData per category, the session's agents
 * and this process's agent, its SUT, and how this process reaches the server it reports to. The
 * session monitor (RefreshTimer, SessionMonitor) follows it.
 */
public interface ConnectionSettings {

	int getSessionId();

	/** Whether the session was started for real (all its agents) rather than by one user. */
	boolean isStarted();

	/** Whether the session is run from the studio (no stop/pause/resume requests to follow). */
	boolean isStudio();

	/** Id of the user the session is run for. */
	String getUserId();

	/** Id of the agent this process runs as. */
	String getAgentId();

	/** Ids of the session's agents. */
	Vector getAgentIds();

	/** Values of the session's params. */
	Vector getParameters();

	int getCategoryCount();

	/** The category sessions (CategorySession2). */
	Vector getCategorySessions();

	/** The categories' statistics (CategorySessionData), in the same order. */
	Vector getCategoryData();

	CThreadState getThreadState();

	String getSutName();

	String getSutVersion();

	void setElapsed(long elapsed);

	/** Whether the monitor checks every 500 ms rather than every 750 ms. */
	boolean isFastRefresh();

	boolean isSecure();

	boolean isAutoRun();

	URL getServerUrl();

	int getRetryCount();

	/** Time between two checks of the server, in ms. */
	int getPollInterval();
}
