/*
 * Thread wrapper that creates and runs a StatsWorker for itself when started, and cancels that
 * worker when stopped. It updates its status message at each step. The worker exists only after
 * start, so stop must follow start.
 */
package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CTraceUtils;

public class StatsUpdateThread extends CThread implements PanelActions,
		IConstantsThread, ApplicationInterface
	{
		private CSwingWorker worker;
		/**
		 * Row range fixed at construction and readable within the package.
		 */
		final int rangeStart;
		final int rangeEnd;
		
		public StatsUpdateThread(int rangeStart, int rangeEnd)
			{
				this.rangeStart = rangeStart;
				this.rangeEnd = rangeEnd;
				message = "constructing thread...";
			}
		
		
		/**
		 * @see CThread#stop()
		 */
		@Override
		public void stop()
			{
				// Passing true asks the worker to interrupt its running task as well as cancel it.
				worker.cancel(true);
			}
		
		
		/**
		 * @see CThread#start()
		 */
		@Override
		public void start()
			{
				CTraceUtils.trace((short)3, true, "#thread stats  #  ", "initiating updating statistics...");
				message = "updating statistics...";
				
				worker = new StatsWorker(this);
				worker.execute();
			}
	}
