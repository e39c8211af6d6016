package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

import org.w3c.dom.NodeList;

/**
 * One capture of the statistics: the test statistics of each category, then the defect
 * statistics of each container, run by a StatisticsUpdateWorker. progress is RUNNING until the
 * capture ends (TERMINATED, notified on progress); stop() asks the worker to end early.
 */
public class StatsContext extends CThread implements PanelActions, IConstantsThread {

	/** Categories to capture, elements with the attributes id and name. */
	final NodeList categories;
	/** Ids of the defect containers, one String each; for a project-wide capture one "". */
	final Vector containerIds;
	final String projectId;

	final CThreadState progress = new CThreadState("statistics", CThreadState.RUNNING);
	/** Captures done so far. */
	int progressValue = 0;

	private CSwingWorker worker;

	public StatsContext(String projectId, NodeList categories, Vector containerIds) {
		this.projectId = projectId;
		this.categories = categories;
		this.containerIds = containerIds;
		message = "constructing thread...";
	}

	@Override
	public void start() {
		CTraceUtils.trace((short) 3, true, "#thread stats  #  ", "starting statistics capture...");
		message = "capturing statistics...";
		worker = new StatisticsUpdateWorker(this);
		worker.execute();
	}

	@Override
	public void stop() {
		synchronized (progress) {
			if (progress.getState() != CThreadState.TERMINATED) {
				progress.setState(CThreadState.INITIAL);
			}
		}
	}

	/** Waits until the capture has ended. */
	public void waitForEnd() throws InterruptedException {
		synchronized (progress) {
			while (progress.getState() != CThreadState.TERMINATED) {
				progress.wait();
			}
		}
	}
}
