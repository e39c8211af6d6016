package unnamed;

import java.util.Vector;

/**
 * Group DAO (DaoRegistry.getGroupDao()): names of grouped objects for reports.
 */
public class GroupStore extends StoreBase {

	/**
	 * The XML of the report of a campaign session, which ReportChoicePanel (its only caller) hands
	 * to ReportUtils.generateReport for the report_*.xslt templates: &lt;session id name campaign sut
	 * operator status startDate stopDate&gt;&lt;summary nbTests nbSuccess nbFailure nbUnknown
	 * nbNotExecuted/&gt;&lt;test id name path status agent instance nbDefects defects/&gt;...&lt;/session&gt;,
	 * one test per test of the session's campaign with its latest result in the session (status 0
	 * when not run; 1 success, 2 failure, other codes unknown) and the ids of the defects linked to
	 * that run, space-separated; "" when there is no such session.
	 */
	public String getName(String sessionId) {
		Vector<String[]> sessions = queryRows("SELECT s.campaign_session_id, s.campaign_session_name, COALESCE(c.campaign_name, ''), "
			+ "COALESCE(u.sut_name, ''), COALESCE(o.user_name, ''), COALESCE(s.status, 0), "
			+ "COALESCE(DATE_FORMAT(s.campaign_session_startDate, '%Y-%m-%d %H:%i:%s'), ''), "
			+ "COALESCE(DATE_FORMAT(s.campaign_session_stopDate, '%Y-%m-%d %H:%i:%s'), '') FROM table_sess s "
			+ "LEFT JOIN table_camp c ON c.campaign_id=s.campaign_id LEFT JOIN table_sut u ON u.sut_id=s.sut_id "
			+ "LEFT JOIN table_user o ON o.user_id=s.operator_id WHERE s.campaign_session_id=?", sessionId);
		if (sessions == null || sessions.isEmpty()) {
			return "";
		}
		Vector<String[]> tests = queryRows("SELECT t.test_id, t.test_name, t.folder_id, COALESCE(e.status, 0), COALESCE(a.agent_name, ''), "
			+ "COALESCE(e.instance_index, ''), (SELECT COUNT(*) FROM table_test_exec_def d WHERE d.test_exec_id=e.test_exec_id), "
			+ "COALESCE((SELECT GROUP_CONCAT(d.defect_id SEPARATOR ' ') FROM table_test_exec_def d WHERE d.test_exec_id=e.test_exec_id), '') "
			+ "FROM table_sess s JOIN table_camp_test ct ON ct.campaign_id=s.campaign_id JOIN table_test t ON t.test_id=ct.test_id "
			+ "LEFT JOIN table_test_exec e ON e.campaign_session_id=s.campaign_session_id AND e.test_id=t.test_id AND e.test_exec_id="
			+ "(SELECT MAX(x.test_exec_id) FROM table_test_exec x WHERE x.campaign_session_id=s.campaign_session_id AND x.test_id=t.test_id) "
			+ "LEFT JOIN table_agent a ON a.agent_id=e.agent_id WHERE s.campaign_session_id=? ORDER BY t.test_name", sessionId);
		int success = 0, failure = 0, unknown = 0, notRun = 0;
		ConfigStore folders = DaoRegistry.getConfigDao();
		folders.prepareFolderPaths();
		StringBuffer rows = new StringBuffer();
		for (int i = 0; tests != null && i < tests.size(); i++) {
			String[] test = tests.get(i);
			if (test[3].equals("0")) {
				notRun++;
			} else if (test[3].equals("1")) {
				success++;
			} else if (test[3].equals("2")) {
				failure++;
			} else {
				unknown++;
			}
			appendXmlElement(rows, "test", new String[] {"id", "name", "path", "status", "agent", "instance", "nbDefects", "defects"},
				new String[] {test[0], test[1], folders.getFolderPath(Integer.parseInt(test[2])), test[3], test[4], test[5], test[6], test[7]});
		}
		StringBuffer xml = new StringBuffer();
		String[] session = sessions.get(0);
		xml.append("<session");
		String[] names = {"id", "name", "campaign", "sut", "operator", "status", "startDate", "stopDate"};
		for (int i = 0; i < names.length; i++) {
			xml.append(" " + names[i] + "=\"" + xmlEscape(session[i]) + "\"");
		}
		xml.append(">");
		appendXmlElement(xml, "summary", new String[] {"nbTests", "nbSuccess", "nbFailure", "nbUnknown", "nbNotExecuted"},
			new String[] {"" + (tests == null ? 0 : tests.size()), "" + success, "" + failure, "" + unknown, "" + notRun});
		return xml.append(rows).append("</session>").toString();
	}
}
