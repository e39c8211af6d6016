package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The work of a campaign run (TestCampaignThread, on the background thread of its StatsSwingWorker):
 * follows its session, reading every poll interval the latest result of each testcase into the
 * thread's completed requests (testcase id -> status) and the testcases with no result yet into its
 * pending ones, until the thread is stopped, the session is over (status 4), or the database failed
 * more than the retries allowed.
 */
class StatsLoader {

	StatsLoader(TestCampaignThread task) {
		task.runState = new TestRunState(task.campaignName);
		task.runState.setState((short) 2);
		int failures = 0;
		while (!task.isStopped()) {
			String xml = DaoRegistry.getUserDao().getTestcaseStatusesXml("" + task.sessionId);
			NodeList testcases = xml == null ? null
				: CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(xml).getFirstChild(), "testcase");
			if (testcases == null) {
				if (++failures > task.retryCount) {
					CTraceUtils.trace((short) 1, true, "#cat ses thread#  ", "session " + task.sessionId + " cannot be read");
					break;
				}
			} else {
				HashMap pending = new HashMap(), completed = new HashMap();
				for (int i = 0; i < testcases.getLength(); i++) {
					Element testcase = (Element) testcases.item(i);
					(testcase.getAttribute("status").equals("0") ? pending : completed).put(testcase.getAttribute("id"), testcase.getAttribute("status"));
				}
				task.pendingRequests = pending;
				task.completedRequests = completed;
				if (DaoRegistry.getUserDao().getSessionStatus("" + task.sessionId).equals("4")) {
					break;
				}
			}
			CUtils.sleep(Math.max(500, task.pollInterval));
		}
		synchronized (task.runState) {
			task.runState.setState((short) 4);
			task.runState.notifyAll();
		}
	}
}
