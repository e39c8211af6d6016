package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.utils.CTraceUtils;

/**
 * Database update: runs the statements of an SQL script, one a line (PROMPT lines and
 * triggers as SqlUpdateWorker reads them), in the background. stateMonitor turns TERMINATED (4)
 * once done; AppConfig.updateSucceeded then tells whether every statement ran.
 */
public class SqlUpdateTask extends CThread {

	/** Update types 42 and 43 tolerate failing statements (SqlUpdateWorker). */
	final int updateType;
	/** The script's lines; the last one is never read, so an empty line closes the script. */
	final String[] queryLines;
	final CThreadState stateMonitor;
	/** Statements run so far. */
	volatile int progressValue;
	private CSwingWorker worker;

	public SqlUpdateTask(CThreadState stateMonitor, String script, int updateType) {
		this.stateMonitor = stateMonitor;
		this.updateType = updateType;
		this.queryLines = (script + "\n").split("\r?\n", -1);
		this.message = "constructing update...";
	}

	@Override
	public void start() {
		CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", "starting database update (type " + updateType + ")...");
		message = "starting update...";
		AppConfig.updateDone = false;
		stateMonitor.setState(CThreadState.RUNNING);
		worker = new SqlUpdateWorker(this);
		worker.execute();
	}

	@Override
	public void stop() {
		if (worker != null) {
			worker.cancel(true);
		}
	}

	public int getProgressValue() {
		return progressValue;
	}

	/**
	 * Runs the script and waits for the end; whether every statement ran (AppConfig.updateSucceeded).
	 */
	public static boolean run(String script, int updateType) {
		CThreadState state = new CThreadState("database update", CThreadState.INITIAL);
		SqlUpdateTask task = new SqlUpdateTask(state, script, updateType);
		synchronized (state) {
			task.start();
			while (state.getState() != CThreadState.TERMINATED) {
				try {
					state.wait(1000);
				} catch (InterruptedException e) {
					task.stop();
					return false;
				}
			}
		}
		CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", task.progressValue + " statement(s) run, succeeded: " + AppConfig.updateSucceeded);
		return AppConfig.updateSucceeded;
	}
}
