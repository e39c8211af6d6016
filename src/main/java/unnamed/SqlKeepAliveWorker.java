package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

/**
 * Keeps the connections of the XStudio database pool in use: every interval of the owning thread
 * it reads the database clock through the DAO layer, until it is cancelled.
 */
class SqlKeepAliveWorker extends CSwingWorker {

	final KeepAliveThread2 owner;

	SqlKeepAliveWorker(KeepAliveThread2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Object doInBackground() {
		CUtils.sleep(owner.intervalMillis);

		while (!isCancelled()) {
			try {
				DaoRegistry.getUserDao().getDatabaseTime();
				CTraceUtils.trace((short) 3, true, "#thread alive  #  ",
					CCalendarUtils.getCurrentTime() + ": keep alive XStudio database successful");
			} catch (RuntimeException e) {
				// A failed query is retried on the next pass; the loop only ends when cancelled.
				CTraceUtils.trace((short) 1, true, "#thread alive  #  ", "keep alive XStudio database failed: " + e);
			}
			CUtils.sleep(owner.intervalMillis);
		}
		return null;
	}

	@Override
	public void done() {
	}
}
