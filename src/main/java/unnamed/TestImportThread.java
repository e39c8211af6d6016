package unnamed;

import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Import of tests from an XML document (categories, folders, tests and testcases, see
 * TestImportWorker), run in the background. The monitor holds its state (2 while running, 4 once
 * done); the new categories and folders are given to the user groups listed.
 */
public class TestImportThread extends CThread {

	final CThreadState monitor;
	final Node importRoot;
	final Vector userGroups;
	/** Tests read so far. */
	volatile int progressValue;
	private TestImportWorker worker;

	public TestImportThread(CThreadState monitor, Node importRoot, Vector userGroups) {
		this.monitor = monitor;
		this.importRoot = importRoot;
		this.userGroups = userGroups;
		message = "constructing thread...";
	}

	@Override
	public void start() {
		CTraceUtils.trace((short) 3, true, "#thread import #  ", "starting XML import...");
		message = "starting importing...";
		synchronized (monitor) {
			monitor.setState(CThreadState.RUNNING);
		}
		worker = new TestImportWorker(this);
		worker.execute();
	}

	@Override
	public void stop() {
		synchronized (monitor) {
			monitor.setState(CThreadState.TERMINATED);
			monitor.notifyAll();
		}
		if (worker != null) {
			worker.cancel(true);
		}
	}

	public CThreadState getState() {
		return monitor;
	}

	public int getProgressValue() {
		return progressValue;
	}
}
