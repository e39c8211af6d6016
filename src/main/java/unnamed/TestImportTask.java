package unnamed;

import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.io.File;
import java.util.Vector;

/**
 * Import of tests from a CSV file, one test per line (see TestImportWorker2), run in the
 * background. The manager holds its state (2 while running, 4 once done); the new categories and
 * folders are given to the user groups listed.
 */
public class TestImportTask extends CThread {

	final CThreadState manager;
	final File file;
	final Vector userGroups;
	/** Lines read so far. */
	volatile int progressValue;
	private TestImportWorker2 worker;

	public TestImportTask(CThreadState manager, File file, Vector userGroups) {
		this.manager = manager;
		this.file = file;
		this.userGroups = userGroups;
		message = "constructing thread...";
	}

	@Override
	public void start() {
		CTraceUtils.trace((short) 3, true, "#thread import #  ", "starting CSV import of " + file + "...");
		message = "starting importing...";
		synchronized (manager) {
			manager.setState(CThreadState.RUNNING);
		}
		worker = new TestImportWorker2(this);
		worker.execute();
	}

	@Override
	public void stop() {
		synchronized (manager) {
			manager.setState(CThreadState.TERMINATED);
			manager.notifyAll();
		}
		if (worker != null) {
			worker.cancel(true);
		}
	}

	public CThreadState getState() {
		return manager;
	}

	public int getProgressValue() {
		return progressValue;
	}
}
