/*
 * Runs an AdsWorker in the background: start builds a fresh worker bound to this object and
 * executes it, and stop cancels that worker with interruption. The worker exists only after start,
 * so start must run before stop, and each start replaces the previous worker.
 */
package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CTraceUtils;

public class AdsThread extends CThread implements PanelActions, IConstantsThread, Refreshable {
	public AdsThread(int intervalMillis) {
		threadId = intervalMillis;
		CTraceUtils.trace((short) 3, true, "#thread ads    #  ", "constructing ads thread...");
		this.message = "constructing thread...";
	}

	@Override
	public void stop() {
		worker.cancel(true);
	}

	@Override
	public void start() {
		CTraceUtils.trace((short) 3, true, "#thread ads    #  ", "starting ads thread...");
		this.message = "starting keeping alive the SQL connection...";
		worker = new AdsWorker(this);
		worker.execute();
	}

	final int threadId;
	private CSwingWorker worker;
}
