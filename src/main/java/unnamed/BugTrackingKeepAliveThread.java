package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CTraceUtils;

/**
 * Keeps the connection to the external bug tracker alive through a KeepAliveWorker, created on
 * each call to start.
 */
public class BugTrackingKeepAliveThread extends CThread implements PanelActions, IConstantsThread, ApplicationInterface {

	private CSwingWorker worker;
	final int intervalMillis;

	public BugTrackingKeepAliveThread(int intervalMillis) {
		this.intervalMillis = intervalMillis;
		CTraceUtils.trace((short) 3, true, "#thread alive  #  ", "constructing bug tracking keep alive thread...");
		message = "constructing thread...";
	}

	@Override
	public void stop() {
		worker.cancel(true);
	}

	@Override
	public void start() {
		CTraceUtils.trace((short) 3, true, "#thread alive  #  ", "starting bug tracking keep alive thread...");
		message = "starting keeping alive the bug tracking connection...";
		worker = new KeepAliveWorker(this);
		worker.execute();
	}
}
