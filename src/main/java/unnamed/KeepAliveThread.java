/*
 * Runs the keep-alive work on a RequirementKeepAliveWorker: start() creates and executes a new
 * worker, and stop() cancels it with interruption. stop() needs an earlier start(), because worker
 * is null until then.
 */
package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CTraceUtils;

public class KeepAliveThread extends CThread
implements PanelActions, IConstantsThread, ApplicationInterface {
	
	final int interval;
	/**
	 * Replaced on each start(), so stop() cancels only the latest worker.
	 */
	private CSwingWorker< ?, ? > worker;
	
	public KeepAliveThread(final int interval) {
		super();
    	this.interval = interval;

		CTraceUtils.trace((short) 3, true, "#thread alive  #  ", "constructing keep alive thread...");
    	message  = "constructing thread...";
	}

	@Override
	public void stop() {
		worker.cancel(true);
	}
	
	@Override
	public void start() {
		CTraceUtils.trace((short) 3, true, "#thread alive  #  ", "starting keep alive thread...");
    	message  = "starting keeping alive the SQL connection...";

		worker = new RequirementKeepAliveWorker(this);
		worker.execute();
	}
	
	
}
