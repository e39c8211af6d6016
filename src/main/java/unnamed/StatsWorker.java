package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.util.Vector;

import org.w3c.dom.NodeList;

/**
 * Captures the statistics in the background for a StatsUpdateThread: every rangeEnd milliseconds
 * it checks whether rangeStart milliseconds have passed since the last capture, and if so captures
 * the statistics of every test category again (and of the defects, depending on statsMode).
 */
class StatsWorker extends CSwingWorker {

	final StatsUpdateThread owner;

	StatsWorker(StatsUpdateThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Object doInBackground() {
		while (!isCancelled()) {
			CUtils.sleep(owner.rangeEnd);
			if (!isCancelled() && (CCalendarUtils.getCurrentTimeMillis() - Globals.lastUpdateTime >= owner.rangeStart)) {
				try {
					capture();
				} catch (InterruptedException e) {
					break;
				} catch (RuntimeException e) {
					// A failed capture is tried again at the next check.
					CTraceUtils.trace((short) 1, true, "#thread stats  #  ", "statistics capture failed: " + e);
				}
			}
		}
		return null;
	}

	private void capture() throws InterruptedException {
		owner.message = "updating statistics...";
		NodeList categories = CXmlDocumentFactory.getNodeObjListFromXPath(
			CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getCategoriesXml()).getFirstChild(), "category");
		// The defects are captured over all containers at once.
		Vector containerIds = new Vector();
		containerIds.add("");

		StatsContext capture = new StatsContext("", categories, containerIds);
		capture.start();
		try {
			capture.waitForEnd();
		} catch (InterruptedException e) {
			capture.stop();
			throw e;
		}
		Globals.lastUpdateTime = CCalendarUtils.getCurrentTimeMillis();
		owner.message = "statistics updated";
		CTraceUtils.trace((short) 3, true, "#thread stats  #  ", "statistics updated");
	}

	@Override
	public void done() {
	}
}
