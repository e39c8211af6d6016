package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.type.CMutableBoolean;
import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Read DAO (DaoRegistry.getUserDao(), also reached as Database.reader/getReader/getData/
 * getInstance/selectAccess and DaoRegistry.getCampaignDao/getCommonDao).
 *
 * Strings read at start-up and parsed by CaseFieldUpdater.parseHashtable / parseReverseHashtable /
 * parseCountryHashtable / parseWeekendDaysHashtable all have the form
 *   &lt;?xml version="1.0" encoding="UTF-8" ?&gt;&lt;list&gt;&lt;item id="N" value="TEXT"/&gt;...&lt;/list&gt;
 * - getPlatforms, getOperatingSystems: id = platform / os id, value = its name
 * - getCountries: id = country id, value = country code ("US")
 * - getUserCountries: id = user id, value = the user's country id
 * - getUserWeekendDays: id = user id, value = the weekend days of the user's country as
 *   comma-separated Calendar.DAY_OF_WEEK numbers ("1,7" = Sunday and Saturday)
 */
public class CampaignUpdater extends StoreBase {

	/**
	 * Number of users (all of them, enabled or not).
	 */
	public int countUsers() {
		return (int) queryLong("SELECT COUNT(*) FROM table_user");
	}

	/**
	 * The database clock in milliseconds since the epoch (second precision); -1 on failure.
	 */
	public long getDatabaseTime() {
		long seconds = queryLong("SELECT UNIX_TIMESTAMP()");
		return (seconds < 0) ? -1 : seconds * 1000L;
	}

	/**
	 * User id to user name, for every user.
	 */
	public Hashtable<Integer, String> getUserIdUserNameTable() {
		Hashtable<Integer, String> table = new Hashtable<Integer, String>();
		Vector<String[]> rows = queryRows("SELECT user_id, user_name FROM table_user");
		if (rows != null) {
			for (String[] row : rows) {
				table.put(Integer.valueOf(row[0]), row[1]);
			}
		}
		return table;
	}

	public String getUserCountries() {
		return queryItemList("SELECT user_id, country_id FROM table_user WHERE country_id IS NOT NULL");
	}

	public String getUserWeekendDays() {
		return queryItemList("SELECT user_id, weekend_days FROM table_user, table_country "
			+ "WHERE table_user.country_id=table_country.country_id");
	}

	public String getPlatforms() {
		return queryItemList("SELECT platform_id, platform_name FROM table_platform ORDER BY platform_id");
	}

	public String getOperatingSystems() {
		return queryItemList("SELECT os_id, os_name FROM table_os ORDER BY os_id");
	}

	public String getCountries() {
		return queryItemList("SELECT country_id, country_code FROM table_country ORDER BY country_id");
	}

	/**
	 * Login check: the id of the enabled user with this name whose password column holds
	 * encodedPassword (EncodedPassword form); null when there is none.
	 */
	public String login(String userName, String encodedPassword) {
		return queryValue("SELECT user_id FROM table_user WHERE user_name=? AND password=? AND enabled=1",
			userName, encodedPassword);
	}

	/**
	 * Name of the user's rights profile; "" when the user has none.
	 */
	public String getProfileName(String userId) {
		String name = queryValue("SELECT profile_name FROM table_user, table_profile "
			+ "WHERE table_user.profile_id=table_profile.profile_id AND user_id=?", userId);
		return (name == null) ? "" : name;
	}

	/**
	 * Encoded rights (EncodedRightsParser form) of the user's profile; "" when the user has none.
	 */
	public String getEncryptedRights(String userId) {
		String content = queryValue("SELECT content FROM table_user, table_profile "
			+ "WHERE table_user.profile_id=table_profile.profile_id AND user_id=?", userId);
		return (content == null) ? "" : content;
	}

	/**
	 * E-mail address of the user; "" when none is stored.
	 */
	public String getEmail(String userId) {
		return or(queryValue("SELECT email FROM table_user WHERE user_id=?", userId), "");
	}

	// ---------------------------------------------------------------------------------------------
	// Helpers of the XML getters below.

	/**
	 * COUNT(*) of the rows of the table whose columns equal the values (pairs column, value; the
	 * names are checked with sqlName); -1 on failure.
	 */
	private int countEq(String table, Object... columnsAndValues) {
		return countEqExcept(table, null, null, columnsAndValues);
	}

	/**
	 * Like countEq, leaving out the row whose excludeColumn equals excludeValue (the item being
	 * renamed); no exclusion when excludeColumn is null.
	 */
	private int countEqExcept(String table, String excludeColumn, Object excludeValue, Object... columnsAndValues) {
		StringBuffer sql = new StringBuffer("SELECT COUNT(*) FROM " + sqlName(table) + " WHERE 1=1");
		Vector<Object> params = new Vector<Object>();
		for (int i = 0; i + 1 < columnsAndValues.length; i += 2) {
			sql.append(" AND " + sqlName((String) columnsAndValues[i]) + "=?");
			params.add(columnsAndValues[i + 1]);
		}
		if (excludeColumn != null) {
			sql.append(" AND " + sqlName(excludeColumn) + "<>?");
			params.add(excludeValue);
		}
		return (int) queryLong(sql.toString(), params.toArray());
	}

	/**
	 * The id column of the first row whose columns equal the values (pairs column, value); -1 when
	 * there is none.
	 */
	private int findId(String table, String idColumn, Object... columnsAndValues) {
		StringBuffer sql = new StringBuffer("SELECT " + sqlName(idColumn) + " FROM " + sqlName(table) + " WHERE 1=1");
		Vector<Object> params = new Vector<Object>();
		for (int i = 0; i + 1 < columnsAndValues.length; i += 2) {
			sql.append(" AND " + sqlName((String) columnsAndValues[i]) + "=?");
			params.add(columnsAndValues[i + 1]);
		}
		return (int) queryLong(sql.toString(), params.toArray());
	}

	/**
	 * The value, or def when it is null.
	 */
	private static String or(String value, String def) {
		return (value == null) ? def : value;
	}

	/**
	 * Appends &lt;formItem type id name value readOnly/&gt;; name is the term of nameKey, extra (may
	 * be "") further attributes.
	 */
	private static void appendFormItem(StringBuffer xml, String type, int id, String nameKey, String value, boolean readOnly, String extra) {
		xml.append("<formItem type=\"" + type + "\" id=\"" + id + "\" name=\"" + xmlEscape(AppConfig.terms.getTerm(nameKey))
			+ "\" value=\"" + xmlEscape(value) + "\" readOnly=\"" + readOnly + "\"" + extra + "/>");
	}

	/**
	 * Folder id to {parent id, name} for every folder of every tree.
	 */
	private Hashtable<String, String[]> loadFolders() {
		Hashtable<String, String[]> folders = new Hashtable<String, String[]>();
		Vector<String[]> rows = queryRows("SELECT folder_id, folder_id_2, folder_name FROM table_folder");
		if (rows != null) {
			for (String[] row : rows) {
				folders.put(row[0], new String[] {row[1], row[2]});
			}
		}
		return folders;
	}

	/**
	 * The path of a folder below its tree root ("/Folder/Sub folder"), from loadFolders.
	 */
	private static String folderPath(Hashtable<String, String[]> folders, String folderId) {
		String path = "";
		String id = folderId;
		for (int depth = 0; id != null && depth < 100; depth++) {
			String[] folder = folders.get(id);
			if (folder == null || folder[0].equals(id)) {
				break;
			}
			path = "/" + folder[1] + path;
			id = folder[0];
		}
		return path;
	}

	// ---------------------------------------------------------------------------------------------
	// Schedules (campaign tree kind 25; DaoRegistry.getCampaignDao(), ObjectPropertiesPanel tabs).

	/**
	 * Details form of a schedule: formItem 0 its id, 1 its name, 2 its cron expression
	 * (ScheduleDetailPanel reads values 0, 1, 2).
	 */
	public String getDetails(String scheduleId) {
		Vector<String[]> rows = queryRows("SELECT schedule_id, schedule_name, cron FROM table_sch WHERE schedule_id=?", scheduleId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {scheduleId, "", ""} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "string", 1, "label.Name", row[1], false, " mandatory=\"true\" maxLength=\"128\"");
		appendFormItem(xml, "string", 2, "label.Scheduling", or(row[2], ""), false, "");
		xml.append("</form>");
		return xml.toString();
	}

	/**
	 * Scheduling form of a schedule (SchedulingPanel): formItem 0 its cron expression, 1 its
	 * campaign, both read-only (empty when there is no such schedule).
	 */
	public String getScheduling(String scheduleId) {
		Vector<String[]> rows = queryRows("SELECT cron, campaign_name "
			+ "FROM table_sch LEFT JOIN table_camp ON table_sch.campaign_id=table_camp.campaign_id WHERE schedule_id=?", scheduleId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {"", ""} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "string", 0, "label.Scheduling", or(row[0], ""), true, "");
		appendFormItem(xml, "string", 1, "element.Campaign", or(row[1], ""), true, "");
		return xml.append("</form>").toString();
	}

	/**
	 * Agents a schedule runs on: &lt;agents&gt;&lt;agent id nbInstances synchronization/&gt;...&lt;/agents&gt;.
	 */
	public String getAgentAssociations(String scheduleId) {
		return queryXmlList("agents", "agent", new String[] {"id", "nbInstances", "synchronization"},
			"SELECT agent_id, nb_instances, synchronization FROM table_sch_agent WHERE schedule_id=? ORDER BY agent_id", scheduleId);
	}

	/**
	 * Agent mode of a schedule: "1" all agents, "2" the first available agent of the pool.
	 */
	public String getAgentsInfo(String scheduleId) {
		return or(queryValue("SELECT agent_mode FROM table_sch WHERE schedule_id=?", scheduleId), "2");
	}

	/**
	 * Id of the monitoring agent of a schedule; "-1" when none.
	 */
	public String getMonitoringAgent(String scheduleId) {
		return or(queryValue("SELECT monitoring_agent_id FROM table_sch WHERE schedule_id=?", scheduleId), "-1");
	}

	/**
	 * Servers (agents) a schedule monitors: &lt;servers&gt;&lt;agent id name/&gt;...&lt;/servers&gt;.
	 */
	public String getMonitoredServers(String scheduleId) {
		return queryXmlList("servers", "agent", new String[] {"id", "name"},
			"SELECT table_agent.agent_id, agent_name FROM table_sch_server, table_agent "
			+ "WHERE table_sch_server.agent_id=table_agent.agent_id AND schedule_id=? ORDER BY agent_name", scheduleId);
	}

	/**
	 * User id of the operator of a schedule; "-1" when none.
	 */
	public String getOperatorId(String scheduleId) {
		return or(queryValue("SELECT operator_id FROM table_sch WHERE schedule_id=?", scheduleId), "-1");
	}

	/**
	 * Id of the SUT of a schedule; "-1" when none.
	 */
	public String getSutId(String scheduleId) {
		return or(queryValue("SELECT sut_id FROM table_sch WHERE schedule_id=?", scheduleId), "-1");
	}

	/**
	 * Execution options of a schedule: &lt;object&gt;&lt;option onParentFailed onParentUnknown/&gt;&lt;/object&gt;.
	 */
	public String getConfigurationOptions(String scheduleId) {
		Vector<String[]> rows = queryRows("SELECT on_parent_failed, on_parent_unknown FROM table_sch WHERE schedule_id=?", scheduleId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {"0", "0"} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<object>");
		appendXmlElement(xml, "option", new String[] {"onParentFailed", "onParentUnknown"}, row);
		return xml.append("</object>").toString();
	}

	/**
	 * Launcher configurations chosen for a schedule: &lt;configurations&gt;&lt;configuration id name
	 * categoryId categoryName jarName&gt;content&lt;/configuration&gt;...&lt;/configurations&gt; (the text is
	 * never empty: LauncherConfigPanel reads the first child).
	 */
	public String getConfigurations(String scheduleId) {
		Vector<String[]> rows = queryRows("SELECT table_category_config.config_id, config_name, table_category.category_id, "
			+ "category_name, launcher, content FROM table_sch_config, table_category_config, table_category "
			+ "WHERE table_sch_config.config_id=table_category_config.config_id "
			+ "AND table_category_config.category_id=table_category.category_id AND schedule_id=? ORDER BY category_name", scheduleId);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<configurations>");
		if (rows != null) {
			for (String[] row : rows) {
				xml.append("<configuration id=\"" + row[0] + "\" name=\"" + xmlEscape(row[1]) + "\" categoryId=\"" + row[2]
					+ "\" categoryName=\"" + xmlEscape(row[3]) + "\" jarName=\"" + xmlEscape(row[4]) + "\">"
					+ ((row[5] == null || row[5].length() == 0) ? " " : xmlEscape(row[5])) + "</configuration>");
			}
		}
		return xml.append("</configurations>").toString();
	}

	/**
	 * Attribute values of the tests of a schedule's campaign: rows &lt;object id typeAttr name testId
	 * testPath testName testUniqueId value/&gt; (typeAttr 1 boolean, 2 integer, 3 string).
	 */
	public String getAttributes(String scheduleId) {
		return attributeRowsXml("table_sch, table_camp_test", "table_sch.campaign_id=table_camp_test.campaign_id "
			+ "AND table_camp_test.test_id=t.test_id AND table_sch.schedule_id=?", scheduleId);
	}

	/**
	 * Rows &lt;object id typeAttr name testId testPath testName testUniqueId value/&gt; of the attribute
	 * values of the tests t selected by the further tables and condition.
	 */
	private String attributeRowsXml(String tables, String condition, Object... params) {
		Vector<String[]> rows = queryRows("SELECT table_attr_value.attr_id, table_attr_value.attr_type, "
			+ "COALESCE(b.attr_boolean_name, i.attr_integer_name, s.attr_string_name), t.test_id, t.folder_id, t.test_name, "
			+ "table_attr_value.value FROM table_test t, table_attr_value "
			+ "LEFT JOIN table_attr_boolean b ON table_attr_value.attr_type=1 AND b.attr_boolean_id=table_attr_value.attr_id "
			+ "LEFT JOIN table_attr_integer i ON table_attr_value.attr_type=2 AND i.attr_integer_id=table_attr_value.attr_id "
			+ "LEFT JOIN table_attr_string s ON table_attr_value.attr_type=3 AND s.attr_string_id=table_attr_value.attr_id, "
			+ tables + " WHERE t.test_id=table_attr_value.test_id AND " + condition + " ORDER BY t.test_name", params);
		Hashtable<String, String[]> folders = loadFolders();
		StringBuffer xml = new StringBuffer(XML_HEADER + "<list>");
		if (rows != null) {
			for (String[] row : rows) {
				appendXmlElement(xml, "object", new String[] {"id", "typeAttr", "name", "testId", "testPath", "testName", "testUniqueId", "value"},
					new String[] {row[0], row[1], row[2], row[3], folderPath(folders, row[4]), row[5], row[3], row[6]});
			}
		}
		return xml.append("</list>").toString();
	}

	/**
	 * Parameters of the tests of a schedule's campaign: rows &lt;object id typeAttr name value
	 * testId testName/&gt; (typeAttr = the parameter level 1, 2 or 3).
	 */
	public String getParams(String scheduleId) {
		return queryXmlList("list", "object", new String[] {"id", "typeAttr", "name", "value", "testId", "testName"},
			"SELECT param_id, level, param_name, param_value, table_test.test_id, test_name "
			+ "FROM table_sch, table_camp_test, table_param, table_test WHERE table_sch.campaign_id=table_camp_test.campaign_id "
			+ "AND table_camp_test.test_id=table_param.test_id AND table_param.test_id=table_test.test_id "
			+ "AND schedule_id=? ORDER BY test_name, level, param_name", scheduleId);
	}

	/**
	 * Users copied on a schedule's mails: &lt;users&gt;&lt;user id name email/&gt;...&lt;/users&gt;.
	 */
	public String getCcEmails(String scheduleId) {
		return queryXmlList("users", "user", new String[] {"id", "name", "email"},
			"SELECT table_user.user_id, user_name, email FROM table_sch_cc, table_user "
			+ "WHERE table_sch_cc.user_id=table_user.user_id AND schedule_id=? ORDER BY user_name", scheduleId);
	}

	/**
	 * A name not yet used among the rows of table whose parentColumn is parentId: name followed by
	 * " (2)", " (3)"...
	 */
	public static String makeUniqueName(String table, String nameColumn, String parentColumn, String name, int parentId) {
		CampaignUpdater dao = DaoRegistry.getUserDao();
		for (int i = 2; ; i++) {
			String candidate = name + " (" + i + ")";
			if (dao.countEq(table, nameColumn, candidate, parentColumn, parentId) <= 0) {
				return candidate;
			}
		}
	}

	/**
	 * Wraps a folder's report fragment in its ancestor folders: appends &lt;folder id name&gt; of
	 * each ancestor below the tree root (top-down) to before and the matching &lt;/folder&gt; to after.
	 * names and parents are the ConfigStore.queryToMap maps 1001 (folder id to a Vector whose
	 * element 0 is the folder name) and 1000 (folder id to parent id). The tree type is not needed:
	 * every tree root is its own parent.
	 */
	public void buildAncestorFolders(HashMap names, HashMap parents, StringBuffer before, StringBuffer after, int folderId, int treeType) {
		Vector<Object> ancestors = new Vector<Object>();
		Object parent = parents.get(Integer.valueOf(folderId));
		for (int depth = 0; parent != null && depth < 100; depth++) {
			Object grandParent = parents.get(parent);
			if (parent.equals(grandParent) || parent.equals(Integer.valueOf(folderId))) {
				break;
			}
			ancestors.add(0, parent);
			parent = grandParent;
		}
		for (Object id : ancestors) {
			Vector entry = (Vector) names.get(id);
			String name = (entry == null || entry.isEmpty()) ? "" : String.valueOf(entry.get(0));
			before.append("<folder id=\"" + id + "\" name=\"" + xmlEscape(name) + "\">");
			after.append("</folder>");
		}
	}

	/**
	 * The same as buildAncestorFolders (test plan reports).
	 */
	public void buildAncestorXml(HashMap names, HashMap parents, StringBuffer before, StringBuffer after, int folderId, int treeType) {
		buildAncestorFolders(names, parents, before, after, folderId, treeType);
	}

	// ---------------------------------------------------------------------------------------------
	// Campaign sessions (GlobalSession, SessionMonitor, SessionMonitor2). Session and agent status
	// codes are the ones the session threads write: 2 running, 3 paused, 4 stopped, 5 queued, 10 stop
	// requested, 11 stopped manually. Testcase results: 0 not executed, 1 success, 2 failure, 3 relative.

	/**
	 * Rows grouped by their first column: &lt;list&gt;&lt;object id="col1"&gt;&lt;item first="col2"
	 * second="col3"/&gt;...&lt;/object&gt;...&lt;/list&gt; (the id-to-pairs form that
	 * CConversionUtils.xmlHashtableToIntegerCIdAndNameHashtable / ...CNameAndValueHashtable read).
	 * The rows must be ordered by their first column.
	 */
	private String groupedPairsXml(String first, String second, String query, Object... params) {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<list>");
		Vector<String[]> rows = queryRows(query, params);
		String owner = null;
		if (rows != null) {
			for (String[] row : rows) {
				if (!row[0].equals(owner)) {
					xml.append((owner == null) ? "" : "</object>");
					owner = row[0];
					xml.append("<object id=\"" + xmlEscape(owner) + "\">");
				}
				appendXmlElement(xml, "item", new String[] {first, second}, new String[] {row[1], row[2]});
			}
		}
		xml.append((owner == null) ? "" : "</object>");
		return xml.append("</list>").toString();
	}

	/**
	 * Form of a campaign session: formItem 0 its id, 1 its name, 2 start date, 3 status, 4 stop
	 * date, 5 campaign name, 6 SUT name ("yyyy-MM-dd HH:mm:ss" dates, "" when not set).
	 */
	public String getSessionFormXml(String sessionId) {
		Vector<String[]> rows = queryRows("SELECT campaign_session_id, campaign_session_name, "
			+ "DATE_FORMAT(campaign_session_startDate, '%Y-%m-%d %H:%i:%s'), table_sess.status, "
			+ "DATE_FORMAT(campaign_session_stopDate, '%Y-%m-%d %H:%i:%s'), campaign_name, sut_name FROM table_sess "
			+ "LEFT JOIN table_camp ON table_sess.campaign_id=table_camp.campaign_id "
			+ "LEFT JOIN table_sut ON table_sess.sut_id=table_sut.sut_id WHERE campaign_session_id=?", sessionId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {sessionId, "", "", "", "", "", ""} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "string", 1, "label.Name", or(row[1], ""), true, "");
		appendFormItem(xml, "string", 2, "label.Start_date", or(row[2], ""), true, "");
		appendFormItem(xml, "string", 3, "label.Status", or(row[3], "").length() == 0 ? "" : CampaignNodeStats.getStatusLabel(Short.parseShort(row[3])), true, "");
		appendFormItem(xml, "string", 4, "label.Stop_date", or(row[4], ""), true, "");
		appendFormItem(xml, "string", 5, "element.Campaign", or(row[5], ""), true, "");
		appendFormItem(xml, "string", 6, "element.Sut", or(row[6], ""), true, "");
		return xml.append("</form>").toString();
	}

	/**
	 * The same form as getSessionFormXml (GlobalSession reads the name, formItem 1).
	 */
	public String _getSessionXml(String sessionId) {
		return getSessionFormXml(sessionId);
	}

	/**
	 * Status of a session ("" when there is no such session).
	 */
	public String getSessionStatus(String sessionId) {
		return or(queryValue("SELECT status FROM table_sess WHERE campaign_session_id=?", sessionId), "");
	}

	public String getJobState(String sessionId) {
		return getSessionStatus(sessionId);
	}

	public String _getCampaignState(String sessionId) {
		return getSessionStatus(sessionId);
	}

	/**
	 * Status of an agent in a session (of its first instance); "0" when the agent has no row.
	 */
	public String getAgentSessionStatus(String sessionId, String agentId) {
		return or(queryValue("SELECT status FROM table_sess_agent WHERE campaign_session_id=? AND agent_id=? "
			+ "ORDER BY instance_index LIMIT 1", sessionId, agentId), "0");
	}

	public String getAgentStatus(String sessionId, String agentId) {
		return getAgentSessionStatus(sessionId, agentId);
	}

	public String _getAgentState(String sessionId, String agentId) {
		return getAgentSessionStatus(sessionId, agentId);
	}

	/**
	 * Agents of a session: &lt;agents&gt;&lt;agent id name/&gt;...&lt;/agents&gt;.
	 */
	public String _getAgentsXml(String sessionId) {
		return queryXmlList("agents", "agent", new String[] {"id", "name"},
			"SELECT DISTINCT table_agent.agent_id, agent_name FROM table_sess_agent, table_agent "
			+ "WHERE table_sess_agent.agent_id=table_agent.agent_id AND campaign_session_id=? ORDER BY table_agent.agent_id", sessionId);
	}

	/**
	 * Execution options of a session: &lt;object&gt;&lt;option onParentFailed onParentUnknown pick/&gt;&lt;/object&gt;.
	 */
	public String _getExecutionOptionsXml(String sessionId) {
		Vector<String[]> rows = queryRows("SELECT on_parent_failed, on_parent_unknown, pick FROM table_sess "
			+ "WHERE campaign_session_id=?", sessionId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {"0", "0", "0"} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<object>");
		appendXmlElement(xml, "option", new String[] {"onParentFailed", "onParentUnknown", "pick"}, row);
		return xml.append("</object>").toString();
	}

	/**
	 * SUT of a session: &lt;sut id name version/&gt; (version of its latest revision; id -1 when the
	 * session has no SUT).
	 */
	public String _getSutXml(String sessionId) {
		Vector<String[]> rows = queryRows("SELECT table_sut.sut_id, sut_name, sut_version FROM table_sess, table_sut "
			+ "LEFT JOIN table_sut_revision ON table_sut_revision.sut_id=table_sut.sut_id "
			+ "AND revision=(SELECT MAX(revision) FROM table_sut_revision WHERE sut_id=table_sut.sut_id) "
			+ "WHERE table_sess.sut_id=table_sut.sut_id AND campaign_session_id=?", sessionId);
		StringBuffer xml = new StringBuffer(XML_HEADER);
		appendXmlElement(xml, "sut", new String[] {"id", "name", "version"},
			(rows == null || rows.isEmpty()) ? new String[] {"-1", "", ""} : rows.get(0));
		return xml.toString();
	}

	/**
	 * Mail address the report of a session goes to ("" when none).
	 */
	public String getRecipientEmail(String sessionId) {
		return or(queryValue("SELECT to_email FROM table_sess WHERE campaign_session_id=?", sessionId), "");
	}

	public String getToEmail(String sessionId) {
		return getRecipientEmail(sessionId);
	}

	public String _getToEmail(String sessionId) {
		return getRecipientEmail(sessionId);
	}

	/**
	 * Users copied on the report of a session: &lt;users&gt;&lt;user id name email/&gt;...&lt;/users&gt;.
	 */
	public String getCcUsersXml(String sessionId) {
		return queryXmlList("users", "user", new String[] {"id", "name", "email"},
			"SELECT table_user.user_id, user_name, email FROM table_sess_cc, table_user "
			+ "WHERE table_sess_cc.user_id=table_user.user_id AND campaign_session_id=? ORDER BY user_name", sessionId);
	}

	public String _getCcEmailsXml(String sessionId) {
		return getCcUsersXml(sessionId);
	}

	/**
	 * Status of the latest run of a test on an agent instance in a session.
	 */
	public ExecutionResult getExecutionResult(String sessionId, String testId, String agentId, String instanceIndex) {
		String status = queryValue("SELECT status FROM table_test_exec WHERE campaign_session_id=? AND test_id=? "
			+ "AND agent_id=? AND instance_index=? ORDER BY test_exec_id DESC LIMIT 1", sessionId, testId, agentId, instanceIndex);
		return new ExecutionResult((status == null) ? null : Integer.valueOf(status));
	}

	/**
	 * Percentage of successful testcases of the latest run of a test on an agent instance in a
	 * session.
	 */
	public ExecutionResult getPassResult(String sessionId, String testId, String agentId, String instanceIndex) {
		String percentage = queryValue("SELECT ROUND(100 * SUM(table_case_exec.status=1) / COUNT(*)) FROM table_case_exec "
			+ "WHERE test_exec_id=(SELECT MAX(test_exec_id) FROM table_test_exec WHERE campaign_session_id=? AND test_id=? "
			+ "AND agent_id=? AND instance_index=?)", sessionId, testId, agentId, instanceIndex);
		return new ExecutionResult((percentage == null) ? null : Integer.valueOf(percentage));
	}

	/**
	 * Testcase results of a session: &lt;list&gt;&lt;testcase id testName name status/&gt;...&lt;/list&gt;
	 * (the latest result of each testcase run in the session).
	 */
	public String getTestcaseStatusesXml(String sessionId) {
		return queryXmlList("list", "testcase", new String[] {"id", "testName", "name", "status"},
			"SELECT table_case.case_id, test_name, testcase_name, table_case_exec.status FROM table_test_exec, table_case_exec, "
			+ "table_case, table_test WHERE table_test_exec.test_exec_id=table_case_exec.test_exec_id "
			+ "AND table_case_exec.case_id=table_case.case_id AND table_case.test_id=table_test.test_id "
			+ "AND table_test_exec.campaign_session_id=? AND table_case_exec.testcase_exec_id=(SELECT MAX(e.testcase_exec_id) "
			+ "FROM table_case_exec e, table_test_exec x WHERE e.test_exec_id=x.test_exec_id AND e.case_id=table_case.case_id "
			+ "AND x.campaign_session_id=table_test_exec.campaign_session_id AND x.agent_id<=>table_test_exec.agent_id "
			+ "AND x.instance_index<=>table_test_exec.instance_index) ORDER BY test_name, testcase_index", sessionId);
	}

	// ---------------------------------------------------------------------------------------------
	// SUT custom fields (source type 11). Field types: 1 string, 2 integer, 3 boolean, 4 html, 5 choice.

	private static final String[] CUSTOM_FIELD_TYPES = {"string", "integer", "boolean", "html", "choice"};

	/**
	 * Custom field values of the latest revision of one owner (values hang on the data_id of the
	 * owner's revision table, e.g. table_sut_revision and sut_id):
	 * &lt;list&gt;&lt;object id="owner id"&gt;&lt;item name value/&gt;...&lt;/object&gt;&lt;/list&gt;.
	 */
	private String customFieldValuesXml(int fieldType, String sourceType, String revisionTable, String ownerColumn, String ownerId) {
		String t = CUSTOM_FIELD_TYPES[fieldType - 1];
		String r = sqlName(revisionTable), o = sqlName(ownerColumn);
		return groupedPairsXml("name", "value", "SELECT r." + o + ", f.cust_" + t + "_name, v.value FROM table_cust_" + t + " f, "
			+ "table_cust_" + t + "_value v, " + r + " r WHERE f.cust_" + t + "_id=v.cust_" + t + "_id AND f.cust_" + t
			+ "_source_type=? AND v.source_id=r.data_id AND r." + o + "=? AND r.revision=(SELECT MAX(revision) FROM " + r
			+ " WHERE " + o + "=r." + o + ") ORDER BY f.position, f.cust_" + t + "_name", sourceType, ownerId);
	}

	public String _getCustomFieldsXml1(String sutId) {
		return customFieldValuesXml(1, "11", "table_sut_revision", "sut_id", sutId);
	}

	public String _getCustomFieldsXml2(String sutId) {
		return customFieldValuesXml(2, "11", "table_sut_revision", "sut_id", sutId);
	}

	public String _getCustomFieldsXml3(String sutId) {
		return customFieldValuesXml(3, "11", "table_sut_revision", "sut_id", sutId);
	}

	public String _getCustomFieldsXml4(String sutId) {
		return customFieldValuesXml(4, "11", "table_sut_revision", "sut_id", sutId);
	}

	public String _getCustomFieldsXml5(String sutId) {
		return customFieldValuesXml(5, "11", "table_sut_revision", "sut_id", sutId);
	}

	// ---------------------------------------------------------------------------------------------
	// External (generic) defects, btsType 2 (ItemDetailsPanel3). Links of a defect are the rows of
	// table_def_link whose link_type is the object type of the linked item (4 requirement,
	// 5 specification, 6 test, 10 defect); table_def_int_sut type 1 = found in, 2 = fixed in.

	/**
	 * Details form of an external defect: formItem 0 its id, 1 its external id.
	 */
	public String _getDetailsXml(String defectId) {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", defectId, true, "");
		appendFormItem(xml, "string", 1, "label.External_identifier",
			or(queryValue("SELECT external_id FROM table_def_generic WHERE defect_id=?", defectId), ""), false, " mandatory=\"true\"");
		return xml.append("</form>").toString();
	}

	/**
	 * SUTs a defect was found in: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;.
	 */
	public String _getFoundInXml(String defectId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT table_sut.sut_id, sut_name "
			+ "FROM table_def_int_sut, table_sut WHERE table_def_int_sut.sut_id=table_sut.sut_id AND type=1 AND defect_id=? "
			+ "ORDER BY sut_name", defectId);
	}

	/**
	 * Defects linked to an external defect: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;.
	 */
	public String _getDefectsXml(String defectId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT table_def_generic.defect_id, external_id "
			+ "FROM table_def_link, table_def_generic WHERE linked_id=table_def_generic.defect_id AND link_type=10 "
			+ "AND table_def_link.defect_id=? ORDER BY external_id", defectId);
	}

	/**
	 * Requirements linked to a defect: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;.
	 */
	public String _getDisplayXml(String defectId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT requirement_id, requirement_name "
			+ "FROM table_def_link, table_req_int WHERE linked_id=requirement_id AND link_type=4 AND defect_id=? "
			+ "ORDER BY requirement_name", defectId);
	}

	/**
	 * Specifications linked to a defect: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;.
	 */
	public String _getSpecificationXml(String defectId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT specification_id, specification_name "
			+ "FROM table_def_link, table_spec WHERE linked_id=specification_id AND link_type=5 AND defect_id=? "
			+ "ORDER BY specification_name", defectId);
	}

	/**
	 * Tests linked to a defect: &lt;list&gt;&lt;test id name/&gt;...&lt;/list&gt;.
	 */
	public String _getTestDisplayXml(String defectId) {
		return queryXmlList("list", "test", new String[] {"id", "name"}, "SELECT test_id, test_name "
			+ "FROM table_def_link, table_test WHERE linked_id=test_id AND link_type=6 AND defect_id=? ORDER BY test_name", defectId);
	}

	// ---------------------------------------------------------------------------------------------
	// SUT coverage status (ResultStatusToggler, DispRequestPanel): a SUT is referenced (coverage
	// 100) while requirements are linked to it (table_req_sut), excluded (0) otherwise; each change
	// adds a SUT revision.

	/**
	 * Form of a SUT's status: formItem 0 id, 1 name, 2 version and 3 coverage ("0"/"100") of its
	 * latest revision (ResultStatusToggler writes the next revision with them).
	 */
	public Node _getResultNode(String sutId) {
		Vector<String[]> rows = queryRows("SELECT table_sut.sut_id, sut_name, sut_version, coverage FROM table_sut "
			+ "LEFT JOIN table_sut_revision ON table_sut_revision.sut_id=table_sut.sut_id "
			+ "AND revision=(SELECT MAX(revision) FROM table_sut_revision WHERE sut_id=table_sut.sut_id) WHERE table_sut.sut_id=?", sutId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {sutId, "", "", "0"} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "string", 1, "label.Name", row[1], true, "");
		appendFormItem(xml, "string", 2, "label.Version", or(row[2], ""), true, "");
		appendFormItem(xml, "integer", 3, "label.Status", or(row[3], "0"), true, "");
		xml.append("</form>");
		return CXmlDocumentFactory.createXMLDoc(xml.toString()).getFirstChild();
	}

	/**
	 * Number of the latest revision of a SUT ("0" when it has none).
	 */
	public String _getResultCount(String sutId) {
		return or(queryValue("SELECT MAX(revision) FROM table_sut_revision WHERE sut_id=?", sutId), "0");
	}

	/**
	 * Number of requirements linked to a SUT, as text.
	 */
	public String getUserValue(String sutId) {
		return "" + Math.max(0, countEq("table_req_sut", "sut_id", sutId));
	}

	// ---------------------------------------------------------------------------------------------
	// Generic name checks and id look-ups (table and column names come from the callers' literals).
	// In the count methods a further column that is the table's primary key leaves that row out
	// (the item being renamed); any other column must equal its value (same parent, same type).

	/** Primary key column per table, read once from the database's catalog. */
	private final Hashtable<String, String> primaryKeys = new Hashtable<String, String>();

	/**
	 * The primary key column of a table ("" when it has none).
	 */
	private String primaryKeyOf(String table) {
		String key = primaryKeys.get(table);
		if (key == null) {
			key = or(queryValue("SELECT COLUMN_NAME FROM information_schema.KEY_COLUMN_USAGE WHERE TABLE_SCHEMA=DATABASE() "
				+ "AND TABLE_NAME=? AND CONSTRAINT_NAME='PRIMARY' ORDER BY ORDINAL_POSITION LIMIT 1", table), "");
			primaryKeys.put(table, key);
		}
		return key;
	}

	/**
	 * Number of rows of the table whose nameColumn is name and whose further columns match (pairs
	 * column, value; the primary key column excludes, the others must be equal); -1 on failure.
	 */
	private int countNamed(String table, String nameColumn, String name, String... columnsAndValues) {
		StringBuffer sql = new StringBuffer("SELECT COUNT(*) FROM " + sqlName(table) + " WHERE " + sqlName(nameColumn) + "=?");
		Vector<Object> params = new Vector<Object>();
		params.add(name);
		for (int i = 0; i + 1 < columnsAndValues.length; i += 2) {
			String column = sqlName(columnsAndValues[i]);
			sql.append(" AND " + column + (column.equals(primaryKeyOf(table)) ? "<>?" : "=?"));
			params.add(columnsAndValues[i + 1]);
		}
		return (int) queryLong(sql.toString(), params.toArray());
	}

	public int countRows(String table, String nameColumn, String name) {
		return countNamed(table, nameColumn, name);
	}

	public int countRows(String table, String nameColumn, String name, String column, String value) {
		return countNamed(table, nameColumn, name, column, value);
	}

	public int countMatching(String table, String nameColumn, String name) {
		return countNamed(table, nameColumn, name);
	}

	public int countMatching(String table, String nameColumn, String name, String column, String value) {
		return countNamed(table, nameColumn, name, column, value);
	}

	public int countMatches(String table, String nameColumn, String name, String column, String value) {
		return countNamed(table, nameColumn, name, column, value);
	}

	public int countMatches(String table, String nameColumn, String name, String parentColumn, String parentId,
			String idColumn, String id) {
		return countNamed(table, nameColumn, name, parentColumn, parentId, idColumn, id);
	}

	public int countDuplicates(String table, String nameColumn, String name, String idColumn, String id) {
		return countNamed(table, nameColumn, name, idColumn, id);
	}

	public int countDuplicates(String table, String nameColumn, String name, String parentColumn, String parentId,
			String idColumn, String id) {
		return countNamed(table, nameColumn, name, parentColumn, parentId, idColumn, id);
	}

	public int countDuplicatesWithFilter(String table, String nameColumn, String name, String parentColumn, String parentId,
			String filterColumn, String filterValue, String idColumn, String id) {
		return countNamed(table, nameColumn, name, parentColumn, parentId, filterColumn, filterValue, idColumn, id);
	}

	public int countRowsExcluding(String table, String nameColumn, String name, String parentColumn, String parentId,
			String idColumn, String id) {
		return countNamed(table, nameColumn, name, parentColumn, parentId, idColumn, id);
	}

	public int countOtherItems(String table, String nameColumn, String name, String parentColumn, String parentId,
			String idColumn, String id) {
		return countNamed(table, nameColumn, name, parentColumn, parentId, idColumn, id);
	}

	public int countItems(String table, String nameColumn, String name, String parentColumn, String parentId) {
		return countNamed(table, nameColumn, name, parentColumn, parentId);
	}

	public int countCampaigns(String table, String nameColumn, String name, String parentColumn, String parentId) {
		return countNamed(table, nameColumn, name, parentColumn, parentId);
	}

	public int countNameConflicts(String table, String nameColumn, String name, String idColumn, String id) {
		return countNamed(table, nameColumn, name, idColumn, id);
	}

	public int countByNameAndSourceType(String table, String nameColumn, String name, String sourceTypeColumn, String sourceType) {
		return countNamed(table, nameColumn, name, sourceTypeColumn, sourceType);
	}

	public int countWhere(String table, String nameColumn, String name, String sourceTypeColumn, String sourceType) {
		return countNamed(table, nameColumn, name, sourceTypeColumn, sourceType);
	}

	/**
	 * Number of other SUTs with this name whose latest revision has this version.
	 */
	public int countByName(String name, String version, String sutId) {
		return (int) queryLong("SELECT COUNT(*) FROM table_sut, table_sut_revision WHERE table_sut.sut_id=table_sut_revision.sut_id "
			+ "AND revision=(SELECT MAX(revision) FROM table_sut_revision WHERE sut_id=table_sut.sut_id) "
			+ "AND sut_name=? AND sut_version=? AND table_sut.sut_id<>?", name, version, sutId);
	}

	/**
	 * Number of the user's absences, other than the given one, that overlap the period.
	 */
	public int countOverlappingAbsences(String userId, String absenceId, String startDate, String stopDate) {
		return (int) queryLong("SELECT COUNT(*) FROM table_absence WHERE user_id=? AND absence_id<>? "
			+ "AND start_date<=? AND stop_date>=?", userId, absenceId, stopDate, startDate);
	}

	/**
	 * Number of tests linked to a requirement, as text.
	 */
	public String countTestsForRequirement(String requirementId) {
		return "" + Math.max(0, countEq("table_test_req", "requirement_id", requirementId));
	}

	/**
	 * Number of requirements a test is linked to, as text.
	 */
	public String getLinkCount(String testId) {
		return "" + Math.max(0, countEq("table_test_req", "test_id", testId));
	}

	/**
	 * The primary key of the first row whose columns equal the values (pairs column, value); -1
	 * when there is none.
	 */
	private int findIdWhere(String table, String... columnsAndValues) {
		return findId(table, primaryKeyOf(table), (Object[]) columnsAndValues);
	}

	public int findIdByValue(String table, String column, String value) {
		return findIdWhere(table, column, value);
	}

	public int findIdByColumn(String table, String column, String value) {
		return findIdWhere(table, column, value);
	}

	public int findIdByTwoValues(String table, String column1, String value1, String column2, String value2) {
		return findIdWhere(table, column1, value1, column2, value2);
	}

	public int findIdByTwoColumns(String table, String column1, String value1, String column2, String value2) {
		return findIdWhere(table, column1, value1, column2, value2);
	}

	public int findIdByThreeValues(String table, String column1, String value1, String column2, String value2,
			String column3, String value3) {
		return findIdWhere(table, column1, value1, column2, value2, column3, value3);
	}

	public int findIdByThreeColumns(String table, String column1, String value1, String column2, String value2,
			String column3, String value3) {
		return findIdWhere(table, column1, value1, column2, value2, column3, value3);
	}

	// ---------------------------------------------------------------------------------------------
	// Single values read by the detail panels.

	/**
	 * Number of requirements linked to a SUT, as text ("0": no coverage can be required).
	 */
	public String getRequiredCoverage(String sutId) {
		return getUserValue(sutId);
	}

	/**
	 * Number of the latest revision of a SUT ("0" when it has none).
	 */
	public String getVersion(String sutId) {
		return _getResultCount(sutId);
	}

	/**
	 * Number of the latest revision of an internal defect ("0" when it has none).
	 */
	public String getRevision(String defectId) {
		return or(queryValue("SELECT MAX(revision) FROM table_def_int_data WHERE defect_id=?", defectId), "0");
	}

	/**
	 * Id of the test a testcase belongs to ("" when there is no such testcase).
	 */
	public String findTestcaseId(String caseId) {
		return or(queryValue("SELECT test_id FROM table_case WHERE case_id=?", caseId), "");
	}

	public String getParentId(String caseId) {
		return findTestcaseId(caseId);
	}

	/**
	 * Author of the current content of a testcase ("" when unknown).
	 */
	public String findOwner(String caseId) {
		return or(queryValue("SELECT author_id FROM table_case_data, table_case WHERE data_id=last_data_id AND table_case.case_id=?",
			caseId), "");
	}

	/**
	 * Revision number of the current content of a testcase ("0" when it has none).
	 */
	public String getCount(String caseId) {
		return or(queryValue("SELECT revision FROM table_case_data, table_case WHERE data_id=last_data_id AND table_case.case_id=?",
			caseId), "0");
	}

	public String getReleaseCount(String caseId) {
		return getCount(caseId);
	}

	/**
	 * "1" when the development of a testcase is completed, else "0".
	 */
	public String getValidationStatus(String caseId) {
		return or(queryValue("SELECT dev_completed FROM table_case WHERE case_id=?", caseId), "0");
	}

	/**
	 * Id of the latest result of a testcase on an agent instance in a session ("" when none).
	 */
	public String findMessageId(String sessionId, String caseId, String instanceIndex, String agentId) {
		return or(queryValue("SELECT MAX(testcase_exec_id) FROM table_case_exec, table_test_exec "
			+ "WHERE table_case_exec.test_exec_id=table_test_exec.test_exec_id AND campaign_session_id=? AND case_id=? "
			+ "AND instance_index=? AND agent_id=?", sessionId, caseId, instanceIndex, agentId), "");
	}

	// ---------------------------------------------------------------------------------------------
	// Attachments: table_<owner>_attach (attachment_id, <prefix>_id, attachment_name, hidden) and
	// table_<owner>_attach_data (one row per revision: data, size, user_id, locked, locked_by,
	// date_submitted). Table rows for AttachmentsPanel:
	//   <list><object id containerId containerType containerPath containerUniqueId name size
	//   dateSubmitted lastAuthor revision locked lockedBy/>...</list>  (containerType: object type of
	//   the owner, 3 folder, 2 category; containerUniqueId its node key)

	private static final String[] ATTACHMENT_ATTRIBUTES = {"id", "containerId", "containerType", "containerPath", "containerUniqueId",
		"name", "size", "dateSubmitted", "lastAuthor", "revision", "locked", "lockedBy"};

	/**
	 * The attachment table of an owner: a table name ("table_folder") or an object type code
	 * (NodeData.getObjectCode: "3" folder, "2" category, "4" requirement, "5" specification, "6"
	 * test, "7" testcase, "9" session, "10" defect, "11" SUT, "26" project, "27" task, "28" sprint).
	 */
	private static String attachmentOwnerTable(String code) {
		String[][] codes = {{"2", "table_category"}, {"3", "table_folder"}, {"4", "table_req_int"}, {"5", "table_spec"},
			{"6", "table_test"}, {"7", "table_case"}, {"9", "table_sess"}, {"10", "table_def_int"}, {"26", "table_project"},
			{"11", "table_sut"}, {"27", "table_task"}, {"28", "table_sprint"}};
		for (String[] pair : codes) {
			if (pair[0].equals(code)) {
				return pair[1];
			}
		}
		return sqlName(code);
	}

	/**
	 * Object type of the owners of an attachment table (the containerType of its rows).
	 */
	private static String attachmentOwnerType(String table) {
		String[][] types = {{"table_category", "2"}, {"table_folder", "3"}, {"table_req_int", "4"}, {"table_spec", "5"},
			{"table_test", "6"}, {"table_case", "7"}, {"table_case_exec", "7"}, {"table_sess", "9"}, {"table_def_int", "10"},
			{"table_sut", "11"}, {"table_company", "13"}, {"table_project", "26"}, {"table_task", "27"}, {"table_sprint", "28"}};
		for (String[] pair : types) {
			if (pair[0].equals(table)) {
				return pair[1];
			}
		}
		return "0";
	}

	/**
	 * Appends the attachment rows (latest revision of each) of one owner to a list.
	 */
	private void appendAttachmentRows(StringBuffer xml, String table, String prefix, String ownerId, String containerPath) {
		String t = sqlName(table);
		Vector<String[]> rows = queryRows("SELECT a.attachment_id, a." + sqlName(prefix + "_id") + ", a.attachment_name, d.size, "
			+ "DATE_FORMAT(d.date_submitted, '%Y-%m-%d %H:%i:%s'), u.user_name, d.revision, d.locked, l.user_name "
			+ "FROM " + t + "_attach a JOIN " + t + "_attach_data d ON d.attachment_id=a.attachment_id "
			+ "AND d.revision=(SELECT MAX(revision) FROM " + t + "_attach_data WHERE attachment_id=a.attachment_id) "
			+ "LEFT JOIN table_user u ON u.user_id=d.user_id LEFT JOIN table_user l ON l.user_id=d.locked_by "
			+ "WHERE a." + sqlName(prefix + "_id") + "=? AND (a.hidden IS NULL OR a.hidden=0) ORDER BY a.attachment_name", ownerId);
		if (rows != null) {
			for (String[] row : rows) {
				String type = attachmentOwnerType(table);
				appendXmlElement(xml, "object", ATTACHMENT_ATTRIBUTES, new String[] {row[0], row[1], type, containerPath,
					NodeData.buildKey(Short.parseShort(type), Integer.parseInt(row[1])), row[2], or(row[3], "0"), or(row[4], ""), or(row[5], ""), or(row[6], "1"), or(row[7], "0"), or(row[8], "")});
			}
		}
	}

	/**
	 * Attachments of one owner: table and column prefix as the callers give them ("table_category",
	 * "category"), the owner id.
	 */
	public String getAttachmentsXml(String table, String prefix, String ownerId) {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<list>");
		appendAttachmentRows(xml, table, prefix, ownerId, "");
		return xml.append("</list>").toString();
	}

	public String getAttachments(String table, String prefix, String ownerId) {
		return getAttachmentsXml(table, prefix, ownerId);
	}

	public String getXml(String table, String prefix, String ownerId) {
		return getAttachmentsXml(table, prefix, ownerId);
	}

	/**
	 * Attachments inherited from the folders above an item (the item's folder up to its tree root),
	 * containerType 3 and containerPath the folder's path.
	 */
	private String inheritedAttachmentsXml(String folderId) {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<list>");
		Hashtable<String, String[]> folders = loadFolders();
		String id = folderId;
		for (int depth = 0; id != null && depth < 100; depth++) {
			String[] folder = folders.get(id);
			if (folder == null || folder[0].equals(id)) {
				break;
			}
			appendAttachmentRows(xml, "table_folder", "folder", id, folderPath(folders, id));
			id = folder[0];
		}
		return xml.append("</list>").toString();
	}

	/** Attachments inherited by a task from its folders. */
	public String getAttachmentFiltersXml(String taskId) {
		return inheritedAttachmentsXml(queryValue("SELECT folder_id FROM table_task WHERE task_id=?", taskId));
	}

	/** Attachments inherited by a test (SpecificationDetailsPanel) from its folders. */
	public String getAttachmentInfoXml(String testId) {
		return inheritedAttachmentsXml(queryValue("SELECT folder_id FROM table_test WHERE test_id=?", testId));
	}

	/** Attachments inherited by a project: projects hang on no folder, so the list is empty. */
	public String getAttachmentsView(String projectId) {
		return XML_HEADER + "<list></list>";
	}

	/**
	 * Writes a revision of an attachment (the latest when revision is null) to
	 * directory/prefix+name (directory null: the temporary directory) and returns the file; null
	 * when there is no such attachment or the file cannot be written.
	 */
	private File writeAttachment(String table, String attachmentId, String revision, String directory, String prefix) {
		String t = attachmentOwnerTable(table);
		String name = queryValue("SELECT attachment_name FROM " + t + "_attach WHERE attachment_id=?", attachmentId);
		byte[] data = queryBytes("SELECT data FROM " + t + "_attach_data WHERE attachment_id=? AND revision="
			+ ((revision == null) ? "(SELECT MAX(revision) FROM " + t + "_attach_data WHERE attachment_id=?)" : "?"),
			attachmentId, (revision == null) ? attachmentId : revision);
		if (name == null) {
			return null;
		}
		File file = new File((directory == null) ? System.getProperty("java.io.tmpdir") : directory,
			((prefix == null) ? "" : prefix) + new File(name).getName());
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write((data == null) ? new byte[0] : data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			CTraceUtils.trace((short) 1, true, "[sql query eng ]  ", "cannot write " + file + ": " + e.getMessage());
			return null;
		}
		return file;
	}

	/**
	 * Downloads the latest revision of an attachment ("table_folder", "table_category",
	 * "table_case_exec"...) into the temporary directory; the file, null on failure. converted is
	 * set false (the content is written as stored).
	 */
	public File downloadAttachment(String table, String attachmentId, boolean lock, String directory, String prefix,
			CMutableBoolean converted) {
		if (converted != null) {
			converted.setValue(false);
		}
		return writeAttachment(table, attachmentId, null, directory, prefix);
	}

	/**
	 * Saves a revision of an attachment: owner object type code (NodeData.getObjectCode), attachment
	 * id, the file name prefix "r&lt;revision&gt;_" naming the revision (otherwise the latest); the file,
	 * null on failure.
	 */
	public File saveAttachment(String objectCode, String attachmentId, boolean lock, String directory, String prefix,
			CMutableBoolean converted) {
		if (converted != null) {
			converted.setValue(false);
		}
		String revision = (prefix != null && prefix.matches("r\\d+_")) ? prefix.substring(1, prefix.length() - 1) : null;
		return writeAttachment(objectCode, attachmentId, revision, directory, prefix);
	}

	// ---------------------------------------------------------------------------------------------
	// Campaign session copies (CopyCampaignSessionPanel): attributes and parameters of the tests of
	// a session's campaign.

	/**
	 * Attribute values of the tests of a session's campaign: rows &lt;object id typeAttr name testId
	 * testPath testName testUniqueId value/&gt;.
	 */
	public String findAttributes(String sessionId) {
		return attributeRowsXml("table_sess, table_camp_test", "table_sess.campaign_id=table_camp_test.campaign_id "
			+ "AND table_camp_test.test_id=t.test_id AND table_sess.campaign_session_id=?", sessionId);
	}

	/**
	 * Parameters of the tests of a session's campaign: rows &lt;object id typeAttr name select value
	 * testId testName/&gt; (typeAttr = the parameter level 1, 2 or 3; select "false").
	 */
	public String findParams(String sessionId) {
		return queryXmlList("list", "object", new String[] {"id", "typeAttr", "name", "select", "value", "testId", "testName"},
			"SELECT param_id, level, param_name, 'false', param_value, table_test.test_id, test_name "
			+ "FROM table_sess, table_camp_test, table_param, table_test WHERE table_sess.campaign_id=table_camp_test.campaign_id "
			+ "AND table_camp_test.test_id=table_param.test_id AND table_param.test_id=table_test.test_id "
			+ "AND campaign_session_id=? ORDER BY test_name, level, param_name", sessionId);
	}

	// ---------------------------------------------------------------------------------------------
	// Users, user groups (tree node 33), profiles, absences.

	/**
	 * One absence: &lt;list&gt;&lt;object id typeAbsence startDate stopDate comment status/&gt;&lt;/list&gt;.
	 */
	public String getAbsence(String absenceId) {
		return queryXmlList("list", "object", new String[] {"id", "typeAbsence", "startDate", "stopDate", "comment", "status"},
			"SELECT absence_id, type_absence, DATE_FORMAT(start_date, '%Y-%m-%d %H:%i:%s'), "
			+ "DATE_FORMAT(stop_date, '%Y-%m-%d %H:%i:%s'), comment, status FROM table_absence WHERE absence_id=?", absenceId);
	}

	/**
	 * Details form of a user group: formItem 0 its id, 1 its name.
	 */
	public String getSutDetailsXml(String groupId) {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", groupId, true, "");
		appendFormItem(xml, "string", 1, "label.Name",
			or(queryValue("SELECT user_group_name FROM table_user_group WHERE user_group_id=?", groupId), ""), false,
			" mandatory=\"true\" maxLength=\"128\"");
		return xml.append("</form>").toString();
	}

	/**
	 * Members of a user group: &lt;users&gt;&lt;user id name email/&gt;...&lt;/users&gt;.
	 */
	public String getSutMembersXml(String groupId) {
		return queryXmlList("users", "user", new String[] {"id", "name", "email"},
			"SELECT table_user.user_id, user_name, email FROM table_user_group_member, table_user "
			+ "WHERE table_user_group_member.user_id=table_user.user_id AND user_group_id=? ORDER BY user_name", groupId);
	}

	/**
	 * A rights document of a user group as stored (columns menu_rights, classic_rights,
	 * advanced_rights; group 10 holds the defaults); &lt;rights/&gt; when none is stored.
	 */
	private String rightsXml(String column, String groupId) {
		String xml = queryValue("SELECT " + sqlName(column) + " FROM table_user_group WHERE user_group_id=?", groupId);
		return (xml == null || xml.trim().length() == 0) ? XML_HEADER + "<rights/>" : xml;
	}

	public String getMenuRightsXml(String groupId) {
		return rightsXml("menu_rights", groupId);
	}

	public String getClassicRightsXml(String groupId) {
		return rightsXml("classic_rights", groupId);
	}

	public String getAdvancedRightsXml(String groupId) {
		return rightsXml("advanced_rights", groupId);
	}

	public String getDefaultMenuRightsXml() {
		return rightsXml("menu_rights", "10");
	}

	public String getDefaultClassicRightsXml() {
		return rightsXml("classic_rights", "10");
	}

	public String getDefaultAdvancedRightsXml() {
		return rightsXml("advanced_rights", "10");
	}

	/**
	 * Every user: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt; (CaseFieldUpdater.convertUsers).
	 */
	public String getAllUsers() {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT user_id, user_name FROM table_user ORDER BY user_name");
	}

	/**
	 * Every user group: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt; (CaseFieldUpdater.convertGroups).
	 */
	public String getAllGroups() {
		return queryXmlList("list", "object", new String[] {"id", "name"},
			"SELECT user_group_id, user_group_name FROM table_user_group ORDER BY user_group_name");
	}

	/**
	 * Groups a user belongs to: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;.
	 */
	public String getUserGroupsXml(String userId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT table_user_group.user_group_id, user_group_name "
			+ "FROM table_user_group_member, table_user_group WHERE table_user_group_member.user_group_id=table_user_group.user_group_id "
			+ "AND user_id=? ORDER BY user_group_name", userId);
	}

	public Hashtable<Integer, String> getUserNames() {
		return getUserIdUserNameTable();
	}

	public Hashtable<Integer, String> loadUserIdUserNames() {
		return getUserIdUserNameTable();
	}

	public String loadUserCountryIds() {
		return getUserCountries();
	}

	public String loadUserWeekendDays() {
		return getUserWeekendDays();
	}

	/**
	 * Name of a user ("" when there is none).
	 */
	public String getUserName(String userId) {
		return or(queryValue("SELECT user_name FROM table_user WHERE user_id=?", userId), "");
	}

	public String getUserDescription(String userId) {
		return getUserName(userId);
	}

	/**
	 * Profiles: &lt;profiles&gt;&lt;profile id name content/&gt;...&lt;/profiles&gt; (content: the encoded rights).
	 */
	public String getProfilesXml() {
		return queryXmlList("profiles", "profile", new String[] {"id", "name", "content"},
			"SELECT profile_id, profile_name, content FROM table_profile ORDER BY profile_name");
	}

	/**
	 * Details form of a user (UserDetailPanel): formItem 0 id, 1 name, 2 password (the stored one,
	 * decrypted), 3 preferred language, 4 location (country code), 5 authentication type (the
	 * name from the terms of "0" internal or "1" LDAP), 6 profile name, 7 e-mail (read-only: the
	 * panel does not save it).
	 * Also records each profile name with its id in AppConfig.fieldValues, where UserDetailPanel
	 * maps the chosen profile back to its id.
	 */
	public String getItemDetailsXml(String userId) {
		Vector<String[]> rows = queryRows("SELECT user_id, user_name, language, country_code, authentication_type, profile_name, email, "
			+ "password FROM table_user LEFT JOIN table_country ON table_user.country_id=table_country.country_id "
			+ "LEFT JOIN table_profile ON table_user.profile_id=table_profile.profile_id WHERE user_id=?", userId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {userId, "", "en", "", "0", "", "", ""} : rows.get(0);
		String language = new java.util.Locale(or(row[2], "en")).getDisplayLanguage(java.util.Locale.ENGLISH);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "alpha_string", 1, "label.Name", row[1], false, " mandatory=\"true\" maxLength=\"128\"");
		String password = new String(Crypto.decrypt(or(row[7], "")), java.nio.charset.StandardCharsets.UTF_8);
		appendFormItem(xml, "password", 2, "label.Password", password.startsWith(row[1]) ? password.substring(row[1].length()) : "", false, "");
		xml.append("<formItem type=\"string_choice\" id=\"3\" name=\"" + xmlEscape(AppConfig.terms.getTerm("label.Preferred_language"))
			+ "\" value=\"" + xmlEscape(language) + "\" readOnly=\"false\">");
		Vector<String> languages = new Vector<String>(java.util.Arrays.asList("English", "French", "German", "Spanish", "Italian"));
		if (!languages.contains(language)) {
			languages.add(language);
		}
		for (String choice : languages) {
			xml.append("<choice value=\"" + xmlEscape(choice) + "\"/>");
		}
		xml.append("</formItem><formItem type=\"string_choice\" id=\"4\" name=\"" + xmlEscape(AppConfig.terms.getTerm("label.Location"))
			+ "\" value=\"" + xmlEscape(or(row[3], "")) + "\" readOnly=\"false\">");
		Vector<String[]> countries = queryRows("SELECT country_code FROM table_country ORDER BY country_code");
		if (countries != null) {
			for (String[] country : countries) {
				xml.append("<choice value=\"" + xmlEscape(country[0]) + "\"/>");
			}
		}
		xml.append("</formItem><formItem type=\"string_choice\" id=\"5\" name=\""
			+ xmlEscape(AppConfig.terms.getTerm("label.Authentication")) + "\" value=\""
			+ xmlEscape(AppConfig.terms.getTerm("label.authentication_type." + or(row[4], "0"))) + "\" readOnly=\"false\"><choice value=\""
			+ xmlEscape(AppConfig.terms.getTerm("label.authentication_type.0")) + "\"/><choice value=\""
			+ xmlEscape(AppConfig.terms.getTerm("label.authentication_type.1")) + "\"/></formItem>");
		xml.append("<formItem type=\"string_choice\" id=\"6\" name=\"" + xmlEscape(AppConfig.terms.getTerm("label.Profile"))
			+ "\" value=\"" + xmlEscape(or(row[5], "")) + "\" readOnly=\"false\">");
		Vector<String[]> profiles = queryRows("SELECT profile_id, profile_name FROM table_profile ORDER BY profile_name");
		if (profiles != null) {
			for (String[] profile : profiles) {
				AppConfig.fieldValues.put(or(profile[1], ""), profile[0]);
				xml.append("<choice value=\"" + xmlEscape(profile[1]) + "\"/>");
			}
		}
		xml.append("</formItem>");
		appendFormItem(xml, "email_address", 7, "label.Email", or(row[6], ""), true, " maxLength=\"50\"");
		return xml.append("</form>").toString();
	}

	// ---------------------------------------------------------------------------------------------
	// Internal defects: the properties fragment EmailDefectThread wraps in <properties>:
	//   <id>..</id><name>..</name><status>..</status><reporter name email/>
	//   <assignedTo name email/>... <cc name email/>...

	/**
	 * Notification properties of an internal defect (see above); "" when there is no such defect.
	 */
	public String getNotifiedUserIds(String defectId) {
		Vector<String[]> rows = queryRows("SELECT table_def_int.defect_id, defect_name, status, user_name, email FROM table_def_int "
			+ "LEFT JOIN table_def_int_data ON table_def_int_data.defect_id=table_def_int.defect_id "
			+ "AND revision=(SELECT MAX(revision) FROM table_def_int_data WHERE defect_id=table_def_int.defect_id) "
			+ "LEFT JOIN table_user ON table_user.user_id=reporter WHERE table_def_int.defect_id=?", defectId);
		if (rows == null || rows.isEmpty()) {
			return "";
		}
		String[] row = rows.get(0);
		StringBuffer xml = new StringBuffer("<id>" + xmlEscape(row[0]) + "</id><name>" + xmlEscape(row[1]) + "</name><status>"
			+ xmlEscape(or(row[2], "")) + "</status>");
		appendXmlElement(xml, "reporter", new String[] {"name", "email"}, new String[] {row[3], row[4]});
		Vector<String[]> assigned = queryRows("SELECT user_name, email FROM table_def_int_assigned_to, table_user "
			+ "WHERE assigned_to=user_id AND defect_id=? ORDER BY user_name", defectId);
		if (assigned != null) {
			for (String[] user : assigned) {
				appendXmlElement(xml, "assignedTo", new String[] {"name", "email"}, user);
			}
		}
		Vector<String[]> copied = queryRows("SELECT user_name, email FROM table_def_int_cc, table_user "
			+ "WHERE table_def_int_cc.user_id=table_user.user_id AND defect_id=? ORDER BY user_name", defectId);
		if (copied != null) {
			for (String[] user : copied) {
				appendXmlElement(xml, "cc", new String[] {"name", "email"}, user);
			}
		}
		return xml.toString();
	}

	public String getUserEmails(String defectId) {
		return getNotifiedUserIds(defectId);
	}

	public String getRecipientList(String defectId) {
		return getNotifiedUserIds(defectId);
	}

	public String getNotificationData(String defectId) {
		return getNotifiedUserIds(defectId);
	}

	// ---------------------------------------------------------------------------------------------
	// Change history (table_change): rows <object date itemId user userUniqueId action information/>
	// (action: the name CaseFieldUpdater.getActionName gives the stored code).

	/**
	 * Change rows selected by the condition (on table_change), newest first.
	 */
	private String changesXml(String condition, Object... params) {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<list>");
		Vector<String[]> rows = queryRows("SELECT DATE_FORMAT(date_submitted, '%Y-%m-%d %H:%i:%s'), object_id, user_name, "
			+ "table_change.user_id, action, description FROM table_change LEFT JOIN table_user ON table_user.user_id=table_change.user_id "
			+ "WHERE " + condition + " ORDER BY date_submitted DESC, change_id DESC", params);
		if (rows != null) {
			for (String[] row : rows) {
				String action = (row[4] == null) ? "" : CaseFieldUpdater.getActionName(Short.parseShort(row[4]));
				appendXmlElement(xml, "object", new String[] {"date", "itemId", "user", "userUniqueId", "action", "information"},
					new String[] {row[0], row[1], or(row[2], ""), (row[3] == null) ? "" : NodeData.buildKey((short) 12, Integer.parseInt(row[3])),
						action, or(row[5], "")});
			}
		}
		return xml.append("</list>").toString();
	}

	/**
	 * Changes of one object: object type code ("27" task, "26" project, "6" test, "28" sprint...)
	 * and id.
	 */
	public String getChangesXml(String objectType, String objectId) {
		return changesXml("object_type=? AND object_id=?", objectType, objectId);
	}

	public String getChanges(String objectType, String objectId) {
		return getChangesXml(objectType, objectId);
	}

	/** Changes of one object, by node key or id (SQL report screen, ItemDetailsPanel). */
	public String getXmlForType(String objectType, String objectId) {
		return getChangesXml(objectType, keyId(objectId));
	}

	/**
	 * Every change matching the search panel's filter: the first-commit SQL fragment of
	 * FilterBuilder.appendIntFilter (" AND table_change.user_id in ('1', '2')..."; "" for all).
	 */
	public String getChanges(String filter) {
		return changesXml("1=1 " + filter);
	}

	// ---------------------------------------------------------------------------------------------
	// Test executions (CategorySessionData, CategorySession2, AgentSession, LauncherConfigPanel).

	/**
	 * Tests of a category in a folder (with its sub-folders when includeSubfolders):
	 * &lt;tests&gt;&lt;test id name folderId&gt;&lt;testcase id index name/&gt;...&lt;/test&gt;...&lt;/tests&gt;.
	 */
	public String getCategoryTestsXml(String folderId, String categoryId, boolean includeSubfolders) {
		Vector<String> folderIds = new Vector<String>();
		folderIds.add(folderId);
		for (int i = 0; includeSubfolders && i < folderIds.size(); i++) {
			Vector<String[]> children = queryRows("SELECT folder_id FROM table_folder WHERE folder_id_2=? AND folder_id<>folder_id_2",
				folderIds.get(i));
			if (children != null) {
				for (String[] child : children) {
					folderIds.add(child[0]);
				}
			}
		}
		StringBuffer xml = new StringBuffer(XML_HEADER + "<tests>");
		Vector<String[]> tests = queryRows("SELECT test_id, test_name, table_test.folder_id FROM table_test, table_folder "
			+ "WHERE table_test.folder_id=table_folder.folder_id AND FIND_IN_SET(table_test.folder_id, ?) "
			+ "AND (table_folder.category_id=? OR table_folder.category_id IS NULL) ORDER BY test_name",
			CConversionUtils.vectorToDelimitedString(folderIds), categoryId);
		if (tests != null) {
			for (String[] test : tests) {
				xml.append("<test id=\"" + test[0] + "\" name=\"" + xmlEscape(test[1]) + "\" folderId=\"" + test[2] + "\">");
				Vector<String[]> cases = queryRows("SELECT case_id, testcase_index, testcase_name FROM table_case WHERE test_id=? "
					+ "ORDER BY testcase_index", test[0]);
				if (cases != null) {
					for (String[] testcase : cases) {
						appendXmlElement(xml, "testcase", new String[] {"id", "index", "name"}, testcase);
					}
				}
				xml.append("</test>");
			}
		}
		return xml.append("</tests>").toString();
	}

	/**
	 * Canonical path and additional information (prerequisites) of the latest revision of tests
	 * (ids "1,2,3"): &lt;list&gt;&lt;object id canonicalPath additionalInfo/&gt;...&lt;/list&gt;.
	 */
	public String getTestInfosXml(String testIds) {
		return queryXmlList("list", "object", new String[] {"id", "canonicalPath", "additionalInfo"},
			"SELECT table_test.test_id, COALESCE(canonical_path, ''), COALESCE(prerequisites, '') FROM table_test "
			+ "LEFT JOIN table_test_data ON table_test_data.test_id=table_test.test_id AND revision=(SELECT MAX(revision) "
			+ "FROM table_test_data WHERE test_id=table_test.test_id) WHERE FIND_IN_SET(table_test.test_id, ?)", testIds);
	}

	/**
	 * Additional information (description of the current content) of testcases (ids "1,2,3"):
	 * &lt;list&gt;&lt;object id additionalInfo/&gt;...&lt;/list&gt;.
	 */
	public String getTestcaseInfosXml(String caseIds) {
		return queryXmlList("list", "object", new String[] {"id", "additionalInfo"},
			"SELECT table_case.case_id, COALESCE(table_case_data.description, table_case.description, '') FROM table_case "
			+ "LEFT JOIN table_case_data ON data_id=last_data_id WHERE FIND_IN_SET(table_case.case_id, ?)", caseIds);
	}

	/** Attachments of tests: id-to-(id, name) list (see groupedPairsXml). */
	public String getTestAttachments(Vector testIds) {
		return groupedPairsXml("id", "name", "SELECT test_id, attachment_id, attachment_name FROM table_test_attach "
			+ "WHERE FIND_IN_SET(test_id, ?) ORDER BY test_id, attachment_name", CConversionUtils.vectorToDelimitedString(testIds));
	}

	/** Attachments of testcases: id-to-(id, name) list. */
	public String getTestcaseAttachments(Vector caseIds) {
		return groupedPairsXml("id", "name", "SELECT case_id, attachment_id, attachment_name FROM table_case_attach "
			+ "WHERE FIND_IN_SET(case_id, ?) ORDER BY case_id, attachment_name", CConversionUtils.vectorToDelimitedString(caseIds));
	}

	/** Defects linked to tests (table_def_link type 6): id-to-(defect id, defect name) list. */
	public String getTestDefects(Vector testIds) {
		return groupedPairsXml("id", "name", "SELECT linked_id, table_def_int.defect_id, defect_name FROM table_def_link, table_def_int "
			+ "WHERE table_def_link.defect_id=table_def_int.defect_id AND link_type=6 AND FIND_IN_SET(linked_id, ?) "
			+ "ORDER BY linked_id, defect_name", CConversionUtils.vectorToDelimitedString(testIds));
	}

	/** Custom field values of the current content of testcases (source type 7): id-to-(name, value) list. */
	public String getTestcaseCustomFields(Vector caseIds) {
		StringBuffer union = new StringBuffer();
		for (String t : CUSTOM_FIELD_TYPES) {
			union.append((union.length() == 0) ? "" : " UNION ALL ");
			union.append("SELECT c.case_id, f.cust_" + t + "_name, v.value FROM table_case c, table_cust_" + t + " f, table_cust_" + t
				+ "_value v WHERE f.cust_" + t + "_id=v.cust_" + t + "_id AND f.cust_" + t + "_source_type=7 "
				+ "AND v.source_id=c.last_data_id AND FIND_IN_SET(c.case_id, ?)");
		}
		String ids = CConversionUtils.vectorToDelimitedString(caseIds);
		return groupedPairsXml("name", "value", "SELECT * FROM (" + union + ") fields ORDER BY 1", ids, ids, ids, ids, ids);
	}

	/** Properties of testcases (index, name, type, owner, status): id-to-(name, value) list. */
	public String getTestcaseProperties(Vector caseIds) {
		return groupedPairsXml("name", "value", "SELECT * FROM (SELECT case_id, 'index', testcase_index FROM table_case "
			+ "WHERE FIND_IN_SET(case_id, ?) UNION ALL SELECT case_id, 'name', testcase_name FROM table_case WHERE FIND_IN_SET(case_id, ?) "
			+ "UNION ALL SELECT case_id, 'type', type_id FROM table_case WHERE FIND_IN_SET(case_id, ?) "
			+ "UNION ALL SELECT table_case.case_id, 'owner', owner_id FROM table_case, table_case_data WHERE data_id=last_data_id "
			+ "AND FIND_IN_SET(table_case.case_id, ?) UNION ALL SELECT table_case.case_id, 'status', table_case_data.status "
			+ "FROM table_case, table_case_data WHERE data_id=last_data_id AND FIND_IN_SET(table_case.case_id, ?)) properties ORDER BY 1",
			ids5(caseIds));
	}

	private static Object[] ids5(Vector ids) {
		String list = CConversionUtils.vectorToDelimitedString(ids);
		return new Object[] {list, list, list, list, list};
	}

	/** Attributes of the tests of testcases: id-to-(name, value) list. */
	public String getTestcaseAttributes(Vector caseIds) {
		return groupedPairsXml("name", "value", "SELECT c.case_id, COALESCE(b.attr_boolean_name, i.attr_integer_name, s.attr_string_name), "
			+ "v.value FROM table_case c JOIN table_attr_value v ON v.test_id=c.test_id "
			+ "LEFT JOIN table_attr_boolean b ON v.attr_type=1 AND b.attr_boolean_id=v.attr_id "
			+ "LEFT JOIN table_attr_integer i ON v.attr_type=2 AND i.attr_integer_id=v.attr_id "
			+ "LEFT JOIN table_attr_string s ON v.attr_type=3 AND s.attr_string_id=v.attr_id "
			+ "WHERE FIND_IN_SET(c.case_id, ?) ORDER BY c.case_id", CConversionUtils.vectorToDelimitedString(caseIds));
	}

	/** Notes of testcases (the description of their current content): id-to-(name, value) list. */
	public String getTestcaseNotes(Vector caseIds) {
		return groupedPairsXml("name", "value", "SELECT table_case.case_id, 'description', table_case_data.description FROM table_case, table_case_data "
			+ "WHERE data_id=last_data_id AND table_case_data.description IS NOT NULL AND FIND_IN_SET(table_case.case_id, ?) "
			+ "ORDER BY table_case.case_id",
			CConversionUtils.vectorToDelimitedString(caseIds));
	}

	/** Requirements linked to the tests of testcases: id-to-(requirement name, requirement id) list. */
	public String getTestcaseLinks(Vector caseIds) {
		return groupedPairsXml("name", "value", "SELECT case_id, requirement_name, table_req_int.requirement_id FROM table_case, "
			+ "table_test_req, table_req_int WHERE table_case.test_id=table_test_req.test_id "
			+ "AND table_test_req.requirement_id=table_req_int.requirement_id AND FIND_IN_SET(case_id, ?) ORDER BY case_id, requirement_name",
			CConversionUtils.vectorToDelimitedString(caseIds));
	}

	/**
	 * Agents of a session: &lt;agents&gt;&lt;agent id name/&gt;...&lt;/agents&gt;.
	 */
	public String getSessionAgents(String sessionId) {
		return _getAgentsXml(sessionId);
	}

	/**
	 * Agents of a session run for a user (or for nobody in particular):
	 * &lt;agents&gt;&lt;agent id name/&gt;...&lt;/agents&gt;.
	 */
	public String getSessionAgentsOfUser(String sessionId, String userId) {
		return queryXmlList("agents", "agent", new String[] {"id", "name"},
			"SELECT DISTINCT table_agent.agent_id, agent_name FROM table_sess_agent, table_agent "
			+ "WHERE table_sess_agent.agent_id=table_agent.agent_id AND campaign_session_id=? "
			+ "AND (user_id IS NULL OR user_id=?) ORDER BY table_agent.agent_id", sessionId, userId);
	}

	/**
	 * Instances of an agent in a session: &lt;instances&gt;&lt;instance id index synchronization/&gt;...&lt;/instances&gt;.
	 */
	public String getInstancesXml(String sessionId, String agentId) {
		return queryXmlList("instances", "instance", new String[] {"id", "index", "synchronization"},
			"SELECT instance_index, instance_index, synchronization FROM table_sess_agent WHERE campaign_session_id=? AND agent_id=? "
			+ "ORDER BY instance_index", sessionId, agentId);
	}

	/**
	 * Configurations of a category (by name): &lt;configurations&gt;&lt;configuration id
	 * name&gt;content&lt;/configuration&gt;...&lt;/configurations&gt; (the text is never empty:
	 * LauncherConfigPanel reads the first child's value).
	 */
	public String getCategoryConfigurations(String categoryName) {
		Vector<String[]> rows = queryRows("SELECT config_id, config_name, COALESCE(content, '') FROM table_category_config, table_category "
			+ "WHERE table_category_config.category_id=table_category.category_id AND category_name=? ORDER BY config_name", categoryName);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<configurations>");
		for (int i = 0; rows != null && i < rows.size(); i++) {
			String[] row = rows.get(i);
			xml.append("<configuration id=\"" + row[0] + "\" name=\"" + xmlEscape(row[1]) + "\">"
				+ (row[2].length() == 0 ? " " : xmlEscape(row[2])) + "</configuration>");
		}
		return xml.append("</configurations>").toString();
	}

	/**
	 * Content of a launcher configuration ("" when there is none).
	 */
	public String getConfiguration(String configId) {
		return or(queryValue("SELECT content FROM table_category_config WHERE config_id=?", configId), "");
	}

	// ---------------------------------------------------------------------------------------------
	// Folder, company and custom field screens (RootPanel, FolderPanel, CompanyPanel).

	/**
	 * Details form of a folder of the tree of that type, read from the external requirement database
	 * for a requirement folder (type 4) when the requirements are there, read-only then: formItem 0
	 * its id, 1 its name, 2 its description (FolderDetailPanel reads values 0, 1, 2).
	 */
	public String getFolderDetailsXml(String folderId, short treeType) {
		String query = "SELECT folder_id, folder_name, folder_description FROM table_folder WHERE folder_id=?";
		boolean external = treeType == 4 && AppConfig.requirementType == 6;
		Vector<String[]> rows = external ? ModuleTrees.externalRows(query, 3, folderId) : queryRows(query, folderId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {folderId, "", ""} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "string", 1, "label.Name", or(row[1], ""), external, " mandatory=\"true\" maxLength=\"255\"");
		appendFormItem(xml, "html", 2, "label.Description", or(row[2], ""), external, " mode=\"edit\"");
		xml.append("</form>");
		return xml.toString();
	}

	/**
	 * Details form of a company: formItem 0 its id, 1 its name (NewCompanyPanel reads values 0, 1).
	 */
	public String getCompanyDetailsXml(String companyId) {
		Vector<String[]> rows = queryRows("SELECT company_id, company_name FROM table_company WHERE company_id=?", companyId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {companyId, ""} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "string", 1, "label.Name", or(row[1], ""), false, " mandatory=\"true\" maxLength=\"128\"");
		xml.append("</form>");
		return xml.toString();
	}

	/**
	 * Custom fields of the items of a source type (11 SUT, 4 requirement, 5 specification, 7 test,
	 * 10 defect), by position: &lt;list&gt;&lt;object id typeAttr name position mandatory
	 * defaultValue possibleValues/&gt;...&lt;/list&gt;, typeAttr 1 string, 2 integer, 3 boolean,
	 * 4 html, 5 choice (the type codes DeleteCustomFieldPanel deletes by).
	 */
	public String getCustomFieldListXml(String sourceType) {
		return queryXmlList("list", "object", new String[] {"id", "typeAttr", "name", "position", "mandatory", "defaultValue", "possibleValues"},
			"SELECT cust_string_id, 1, cust_string_name, position, mandatory, default_value, '' FROM table_cust_string WHERE cust_string_source_type=? "
			+ "UNION ALL SELECT cust_integer_id, 2, cust_integer_name, position, mandatory, default_value, '' FROM table_cust_integer WHERE cust_integer_source_type=? "
			+ "UNION ALL SELECT cust_boolean_id, 3, cust_boolean_name, position, 0, default_value, '' FROM table_cust_boolean WHERE cust_boolean_source_type=? "
			+ "UNION ALL SELECT cust_html_id, 4, cust_html_name, position, mandatory, default_value, '' FROM table_cust_html WHERE cust_html_source_type=? "
			+ "UNION ALL SELECT cust_choice_id, 5, cust_choice_name, position, mandatory, default_value, possible_values FROM table_cust_choice WHERE cust_choice_source_type=? "
			+ "ORDER BY 4, 3", sourceType, sourceType, sourceType, sourceType, sourceType);
	}

	// ---------------------------------------------------------------------------------------------
	// Custom fields in forms. Each custom field of an object type (source type: 4 requirement,
	// 5 specification, 7 testcase, 10 defect, 11 SUT) is one form item:
	//   <formItem type="string|integer|boolean|html|string_choice" id="100000*fieldType+fieldId"
	//     name="field name" value="value or default" readOnly mandatory itemTypeId="1..5"
	//     customFieldId="field id">[<choice value/>... for choice fields]</formItem>
	// (field types 1 string, 2 integer, 3 boolean, 4 html, 5 choice; possible values ';'-separated).

	private static final String[] CUSTOM_FIELD_ITEM_TYPES = {"string", "integer", "boolean", "html", "string_choice"};

	/**
	 * Appends the custom field items of a source type; values of the object revision dataId (null:
	 * the defaults).
	 */
	private void appendCustomFieldItems(StringBuffer xml, String sourceType, boolean editable, String dataId) {
		for (int type = 1; type <= CUSTOM_FIELD_TYPES.length; type++) {
			String t = CUSTOM_FIELD_TYPES[type - 1];
			Vector<String[]> fields = queryRows("SELECT f.cust_" + t + "_id, f.cust_" + t + "_name, "
				+ ((type == 3) ? "0" : "f.mandatory") + ", COALESCE(v.value, f.default_value, ''), "
				+ ((type == 5) ? "f.possible_values" : "''") + " FROM table_cust_" + t + " f LEFT JOIN table_cust_" + t + "_value v "
				+ "ON v.cust_" + t + "_id=f.cust_" + t + "_id AND v.source_id=? WHERE f.cust_" + t + "_source_type=? "
				+ "ORDER BY f.position, f.cust_" + t + "_name", (dataId == null) ? "-1" : dataId, sourceType);
			if (fields == null) {
				continue;
			}
			for (String[] field : fields) {
				xml.append("<formItem type=\"" + CUSTOM_FIELD_ITEM_TYPES[type - 1] + "\" id=\"" + (100000 * type + Integer.parseInt(field[0]))
					+ "\" name=\"" + xmlEscape(field[1]) + "\" value=\"" + xmlEscape(field[3]) + "\" readOnly=\"" + !editable
					+ "\" mandatory=\"" + "1".equals(field[2]) + "\" itemTypeId=\"" + type + "\" customFieldId=\"" + field[0] + "\">");
				if (type == 5 && field[4] != null) {
					for (String choice : field[4].split(";")) {
						if (choice.trim().length() > 0) {
							xml.append("<choice value=\"" + xmlEscape(choice.trim()) + "\"/>");
						}
					}
				}
				xml.append("</formItem>");
			}
		}
	}

	/**
	 * The custom field items (with their defaults) of an object type, to append to a creation form.
	 */
	public String getCustomFieldsFormXml(short sourceType, boolean editable) {
		StringBuffer xml = new StringBuffer();
		appendCustomFieldItems(xml, "" + sourceType, editable, null);
		return xml.toString();
	}

	public String getFormItemsXml(short sourceType, boolean editable) {
		return getCustomFieldsFormXml(sourceType, editable);
	}

	/**
	 * One custom field definition: &lt;list&gt;&lt;object id name mandatory defaultValue position
	 * possibleValues/&gt;&lt;/list&gt;.
	 */
	public String getCustomFieldXml(String fieldId, short fieldType) {
		String t = CUSTOM_FIELD_TYPES[fieldType - 1];
		return queryXmlList("list", "object", new String[] {"id", "name", "mandatory", "defaultValue", "position", "possibleValues"},
			"SELECT cust_" + t + "_id, cust_" + t + "_name, " + ((fieldType == 3) ? "0" : "mandatory") + ", default_value, position, "
			+ ((fieldType == 5) ? "possible_values" : "''") + " FROM table_cust_" + t + " WHERE cust_" + t + "_id=?", fieldId);
	}

	/**
	 * Custom field criteria of a saved search for one field table ("cust_string"...):
	 * &lt;objects&gt;&lt;object id="field id" value/&gt;...&lt;/objects&gt;.
	 */
	public String getObjectsXml(String searchId, String fieldTable) {
		int type = 1 + java.util.Arrays.asList(CUSTOM_FIELD_TYPES).indexOf(fieldTable.replaceFirst("^(table_)?cust_", ""));
		return queryXmlList("objects", "object", new String[] {"id", "value"},
			"SELECT field_id, value FROM table_conf_field WHERE conf_id=? AND field_type=? ORDER BY field_id", searchId, type);
	}

	public String getCustomFieldValuesXml(String searchId, String fieldTable) {
		return getObjectsXml(searchId, fieldTable);
	}

	// ---------------------------------------------------------------------------------------------
	// Saved searches, filters.

	/**
	 * Saved searches of a kind (table_conf.conf_type): &lt;list&gt;&lt;object id name content/&gt;...&lt;/list&gt;.
	 */
	public String getSearchesXml(String searchType) {
		return queryXmlList("list", "object", new String[] {"id", "name", "content"},
			"SELECT conf_id, conf_name, content FROM table_conf WHERE conf_type=? ORDER BY conf_name", searchType);
	}

	/**
	 * Tree filters: &lt;list&gt;&lt;object id name content/&gt;...&lt;/list&gt;.
	 */
	public String getFiltersXml() {
		return queryXmlList("list", "object", new String[] {"id", "name", "content"},
			"SELECT filter_id, filter_name, content FROM table_filter ORDER BY filter_name");
	}

	/**
	 * Operands of filter expressions, the attributes: &lt;list&gt;&lt;object id type name/&gt;...&lt;/list&gt;
	 * (type 1 boolean, 2 integer, 3 string).
	 */
	public String getFilterXml() {
		return queryXmlList("list", "object", new String[] {"id", "type", "name"},
			"SELECT attr_boolean_id, 1, attr_boolean_name FROM table_attr_boolean UNION ALL "
			+ "SELECT attr_integer_id, 2, attr_integer_name FROM table_attr_integer UNION ALL "
			+ "SELECT attr_string_id, 3, attr_string_name FROM table_attr_string ORDER BY 3");
	}

	// ---------------------------------------------------------------------------------------------
	// Tests (SpecificationDetailsPanel shows a test: rights 6xx, table_test attachments, changes 6).

	/**
	 * Details form of a test (latest revision): formItem 0 id, 1 name, 2 canonical path, 3 priority,
	 * 4 estimated time, 5 OS, 6 hardware, 7 revision.
	 */
	public String getDetailsXml(String testId) {
		Vector<String[]> rows = queryRows("SELECT table_test.test_id, test_name, canonical_path, priority, estimated_time, os, hardware, "
			+ "revision FROM table_test LEFT JOIN table_test_data ON table_test_data.test_id=table_test.test_id "
			+ "AND revision=(SELECT MAX(revision) FROM table_test_data WHERE test_id=table_test.test_id) WHERE table_test.test_id=?", testId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {testId, "", "", "", "", "", "", ""} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "string", 1, "label.Name", row[1], true, "");
		appendFormItem(xml, "string", 2, "label.Canonical_path", or(row[2], ""), true, "");
		appendFormItem(xml, "integer", 3, "label.Priority", or(row[3], ""), true, "");
		appendFormItem(xml, "integer", 4, "label.Estimated_time", or(row[4], ""), true, "");
		appendFormItem(xml, "string", 5, "label.Os", or(row[5], ""), true, "");
		appendFormItem(xml, "string", 6, "label.Hardware", or(row[6], ""), true, "");
		appendFormItem(xml, "integer", 7, "label.Revision", or(row[7], ""), true, "");
		return xml.append("</form>").toString();
	}

	/**
	 * The same details (ItemEditPanel passes a grouping, not needed here).
	 */
	public String getDetailsXml(String testId, String groupBy) {
		return getDetailsXml(testId);
	}

	/**
	 * Scope form of a test (latest revision): formItem 0 description, 1 prerequisites (html).
	 */
	public String getScopeXml(String testId) {
		Vector<String[]> rows = queryRows("SELECT description, prerequisites FROM table_test_data WHERE test_id=? "
			+ "ORDER BY revision DESC LIMIT 1", testId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {"", ""} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "html", 0, "label.Description", or(row[0], ""), true, " mode=\"view\"");
		appendFormItem(xml, "html", 1, "label.Prerequisites", or(row[1], ""), true, " mode=\"view\"");
		return xml.append("</form>").toString();
	}

	public String getScopeXml(String testId, String groupBy) {
		return getScopeXml(testId);
	}

	/**
	 * Runs of a test in campaign sessions: rows &lt;object campaignSessionName campaignSessionUniqueId
	 * startDate stopDate sutName sutUniqueId agentName agentUniqueId instanceIndex result/&gt;.
	 */
	public String getHistoryXml(String testId) {
		return executionHistoryXml("table_test_exec.test_id=?", testId);
	}

	/**
	 * Execution rows of the runs selected by the condition (on table_test_exec), newest first.
	 */
	private String executionHistoryXml(String condition, Object... params) {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<list>");
		Vector<String[]> rows = queryRows("SELECT campaign_session_name, table_sess.campaign_session_id, "
			+ "DATE_FORMAT(campaign_session_startDate, '%Y-%m-%d %H:%i:%s'), DATE_FORMAT(campaign_session_stopDate, '%Y-%m-%d %H:%i:%s'), "
			+ "sut_name, table_sess.sut_id, agent_name, table_test_exec.agent_id, instance_index, table_test_exec.status "
			+ "FROM table_test_exec JOIN table_sess ON table_sess.campaign_session_id=table_test_exec.campaign_session_id "
			+ "LEFT JOIN table_sut ON table_sut.sut_id=table_sess.sut_id LEFT JOIN table_agent ON table_agent.agent_id=table_test_exec.agent_id "
			+ "WHERE " + condition + " ORDER BY campaign_session_startDate DESC, table_test_exec.test_exec_id DESC", params);
		if (rows != null) {
			for (String[] row : rows) {
				appendXmlElement(xml, "object", new String[] {"campaignSessionName", "campaignSessionUniqueId", "startDate", "stopDate",
					"sutName", "sutUniqueId", "agentName", "agentUniqueId", "instanceIndex", "result"},
					new String[] {row[0], NodeData.buildKey((short) 9, Integer.parseInt(row[1])), or(row[2], ""), or(row[3], ""),
						or(row[4], ""), (row[5] == null) ? "" : NodeData.buildKey((short) 11, Integer.parseInt(row[5])), or(row[6], ""),
						(row[7] == null) ? "" : NodeData.buildKey((short) 24, Integer.parseInt(row[7])), or(row[8], "0"), or(row[9], "")});
			}
		}
		return xml.append("</list>").toString();
	}

	/**
	 * Author (user id) of a test: the first user of its authorizations; "-1" when none.
	 */
	public String getAuthorId(String testId) {
		return or(queryValue("SELECT MIN(user_id) FROM table_test_auth WHERE test_id=?", testId), "-1");
	}

	/**
	 * Developer (user id) of a test: the last user of its authorizations; "" when it has one user or none.
	 */
	public String getDeveloperId(String testId) {
		return or(queryValue("SELECT MAX(user_id) FROM table_test_auth WHERE test_id=? HAVING COUNT(*)>1", testId), "");
	}

	/**
	 * Every attribute: &lt;list&gt;&lt;object id typeAttr dynamic name defaultValues/&gt;...&lt;/list&gt;.
	 */
	public String getAllAttributesXml() {
		return queryXmlList("list", "object", new String[] {"id", "typeAttr", "dynamic", "name", "defaultValues"},
			"SELECT attr_boolean_id, 1, dynamic, attr_boolean_name, '' FROM table_attr_boolean UNION ALL "
			+ "SELECT attr_integer_id, 2, dynamic, attr_integer_name, default_values FROM table_attr_integer UNION ALL "
			+ "SELECT attr_string_id, 3, dynamic, attr_string_name, default_values FROM table_attr_string ORDER BY 4");
	}

	/**
	 * Attribute values of a test: &lt;list&gt;&lt;object id typeAttr name select value/&gt;...&lt;/list&gt; (select "true").
	 */
	public String getAttributeValuesXml(String testId) {
		return queryXmlList("list", "object", new String[] {"id", "typeAttr", "name", "select", "value"},
			"SELECT v.attr_id, v.attr_type, COALESCE(b.attr_boolean_name, i.attr_integer_name, s.attr_string_name), 'true', v.value "
			+ "FROM table_attr_value v LEFT JOIN table_attr_boolean b ON v.attr_type=1 AND b.attr_boolean_id=v.attr_id "
			+ "LEFT JOIN table_attr_integer i ON v.attr_type=2 AND i.attr_integer_id=v.attr_id "
			+ "LEFT JOIN table_attr_string s ON v.attr_type=3 AND s.attr_string_id=v.attr_id WHERE v.test_id=? ORDER BY 3", testId);
	}

	/**
	 * Defects linked to a test: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;.
	 */
	public String getDefectsXml(String testId) {
		return linkedDefectsXml("6", testId);
	}

	/**
	 * Defects of the tracker in use (the internal ones, or with the generic tracker the external ones
	 * named by their external id, as the defects tree reads them) linked to the runs
	 * (table_test_exec_def) of a test (object type 6), or of the tests of a specification (5) or
	 * requirement (4).
	 */
	private String linkedDefectsXml(String objectType, String itemId) {
		String tests = "6".equals(objectType) ? "?" : "5".equals(objectType)
			? "SELECT test_id FROM table_spec_test WHERE specification_id=?" : "SELECT test_id FROM table_test_req WHERE requirement_id=?";
		String defects = (AppConfig.btsType == 2) ? "external_id FROM table_def_generic d" : "defect_name FROM table_def_int d";
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT DISTINCT d.defect_id, " + defects
			+ ", table_test_exec, table_test_exec_def WHERE table_test_exec.test_exec_id=table_test_exec_def.test_exec_id "
			+ "AND table_test_exec_def.defect_id=d.defect_id AND test_id IN (" + tests + ") ORDER BY 2", itemId);
	}

	/**
	 * SUTs a test has been run on: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;.
	 */
	public String getCoverageXml(String testId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT DISTINCT table_sut.sut_id, sut_name "
			+ "FROM table_test_exec, table_sess, table_sut WHERE table_test_exec.campaign_session_id=table_sess.campaign_session_id "
			+ "AND table_sess.sut_id=table_sut.sut_id AND test_id=? ORDER BY sut_name", testId);
	}

	/**
	 * Requirements linked to a test: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;.
	 */
	public String getRequirementsXml(String testId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT table_req_int.requirement_id, requirement_name "
			+ "FROM table_test_req, table_req_int WHERE table_test_req.requirement_id=table_req_int.requirement_id AND test_id=? "
			+ "ORDER BY requirement_name", testId);
	}

	/**
	 * Specifications linked to a test: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;.
	 */
	public String getLifecycleXml(String testId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT table_spec.specification_id, specification_name "
			+ "FROM table_spec_test, table_spec WHERE table_spec_test.specification_id=table_spec.specification_id AND test_id=? "
			+ "ORDER BY specification_name", testId);
	}

	/**
	 * Revisions of a test: &lt;list&gt;&lt;object id revision dateSubmitted author name canonicalPath
	 * priority/&gt;...&lt;/list&gt;, newest first.
	 */
	public String getRevisionsXml(String testId) {
		return queryXmlList("list", "object", new String[] {"id", "revision", "dateSubmitted", "author", "name", "canonicalPath", "priority"},
			"SELECT table_test_data.test_id, revision, DATE_FORMAT(date_submitted, '%Y-%m-%d %H:%i:%s'), user_name, test_name, "
			+ "canonical_path, priority FROM table_test_data JOIN table_test ON table_test_data.test_id=table_test.test_id "
			+ "LEFT JOIN table_user ON user_id=author_id WHERE table_test.test_id=? ORDER BY revision DESC", testId);
	}

	// ---------------------------------------------------------------------------------------------
	// Requirements (ItemDetailsPanel9, RequirementDetailPanel).

	/** Name of a requirement's category ('c'), priority ('p') or status ('s') code; "" for none. */
	private static String codeName(String code, char kind) {
		if (code == null || code.length() == 0) {
			return "";
		}
		short c = Short.parseShort(code);
		return (kind == 'c') ? MetricUtils.getCategoryName(c) : (kind == 'p') ? MetricUtils.getPriorityName(c) : MetricUtils.getStatusName(c);
	}

	/**
	 * Details form of a requirement (latest revision), read from the external requirement database
	 * when the requirements are there: formItem 0 id, 1 category, 2 name, 3 description,
	 * 4 priority, 5 status, 6 category (names of the codes), 7 coverage, then its custom fields.
	 */
	public String getRequirementDetailsXml(String requirementId) {
		String query = "SELECT table_req_int.requirement_id, category_id, requirement_name, description, priority, "
			+ "status, coverage, data_id FROM table_req_int LEFT JOIN table_req_int_data ON table_req_int_data.requirement_id="
			+ "table_req_int.requirement_id AND revision=(SELECT MAX(revision) FROM table_req_int_data WHERE requirement_id="
			+ "table_req_int.requirement_id) WHERE table_req_int.requirement_id=?";
		Vector<String[]> rows = (AppConfig.requirementType == 6) ? ModuleTrees.externalRows(query, 8, requirementId)
			: queryRows(query, requirementId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {requirementId, "", "", "", "", "", "", null} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "string", 1, "label.Category", codeName(row[1], 'c'), false, "");
		appendFormItem(xml, "string", 2, "label.Name", row[2], false, " mandatory=\"true\" maxLength=\"128\"");
		appendFormItem(xml, "html", 3, "label.Description", or(row[3], ""), false, " mode=\"edit\"");
		appendFormItem(xml, "string", 4, "label.Priority", codeName(row[4], 'p'), false, "");
		appendFormItem(xml, "string", 5, "label.Status", codeName(row[5], 's'), false, "");
		appendFormItem(xml, "string", 6, "label.Category", codeName(row[1], 'c'), false, "");
		appendFormItem(xml, "percentage", 7, "label.Coverage", or(row[6], "0"), false, "");
		appendCustomFieldItems(xml, "4", true, row[7]);
		return xml.append("</form>").toString();
	}

	/** SUTs linked to a requirement: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;. */
	public String getRequestCoverageXml(String requirementId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT table_sut.sut_id, sut_name FROM table_req_sut, "
			+ "table_sut WHERE table_req_sut.sut_id=table_sut.sut_id AND requirement_id=? ORDER BY sut_name", requirementId);
	}

	/** Specifications linked to a requirement: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;. */
	public String getLifecycleCoverageXml(String requirementId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT table_spec.specification_id, specification_name "
			+ "FROM table_spec_req, table_spec WHERE table_spec_req.specification_id=table_spec.specification_id AND requirement_id=? "
			+ "ORDER BY specification_name", requirementId);
	}

	/** Tests linked to a requirement: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;. */
	public String getSpecificationCoverageXml(String requirementId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT table_test.test_id, test_name FROM table_test_req, "
			+ "table_test WHERE table_test_req.test_id=table_test.test_id AND requirement_id=? ORDER BY test_name", requirementId);
	}

	/** Internal defects linked to a requirement: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;. */
	public String getRequirementDefectsXml(String requirementId) {
		return linkedDefectsXml("4", requirementId);
	}

	// ---------------------------------------------------------------------------------------------
	// Categories (ItemDetailPanel), projects (ItemDetailsPanel7), tasks (ItemDetailsPanel8).

	/**
	 * Details form of a category: formItem 0 id, 1 name, 2 description, 3 launcher (CategoryDetailPanel).
	 */
	public String getCategoryDetailsXml(String categoryId) {
		Vector<String[]> rows = queryRows("SELECT category_id, category_name, category_description, launcher FROM table_category "
			+ "WHERE category_id=?", categoryId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {categoryId, "", "", ""} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "string", 1, "label.Name", row[1], false, " mandatory=\"true\" maxLength=\"128\"");
		appendFormItem(xml, "html", 2, "label.Description", or(row[2], ""), false, " mode=\"edit\"");
		appendFormItem(xml, "string", 3, "label.Launcher", or(row[3], ""), false, "");
		return xml.append("</form>").toString();
	}

	/**
	 * Statistics of a category over a period: &lt;list&gt;&lt;stat date nbTests ... /&gt;...&lt;/list&gt;, the
	 * rows recorded in table_category_stat (whose data is one &lt;stat/&gt; element each).
	 */
	public String getStatisticsXml(String categoryId, Calendar from, Calendar to) {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<list>");
		Vector<String[]> rows = queryRows("SELECT data FROM table_category_stat WHERE category_id=? AND date_submitted>=? "
			+ "AND date_submitted<=? ORDER BY date_submitted", categoryId, CCalendarUtils.calendarToString(from),
			CCalendarUtils.calendarToString(to));
		if (rows != null) {
			for (String[] row : rows) {
				xml.append(or(row[0], ""));
			}
		}
		return xml.append("</list>").toString();
	}

	/**
	 * Daily results of tests over a period, for the charts: &lt;list&gt;&lt;slice date value0 value1
	 * value2/&gt;...&lt;/list&gt; (success, failure, unknown runs started that day; tests as ids), in the
	 * sessions of the SUT groupType (-1: all SUTs).
	 */
	public String getTestResultsXml(Calendar from, Calendar to, Vector testIds, int groupType) {
		return queryXmlList("list", "slice", new String[] {"date", "value0", "value1", "value2"},
			"SELECT DATE_FORMAT(campaign_session_startDate, '%Y-%m-%d'), SUM(table_test_exec.status=1), SUM(table_test_exec.status=2), "
			+ "SUM(table_test_exec.status NOT IN (1, 2) OR table_test_exec.status IS NULL) FROM table_test_exec, table_sess "
			+ "WHERE table_test_exec.campaign_session_id=table_sess.campaign_session_id AND FIND_IN_SET(test_id, ?) "
			+ "AND campaign_session_startDate>=? AND campaign_session_startDate<=? AND (?=-1 OR sut_id=?) GROUP BY 1 ORDER BY 1",
			CConversionUtils.vectorToDelimitedString(testIds), CCalendarUtils.calendarToString(from), CCalendarUtils.calendarToString(to),
			groupType, groupType);
	}

	/**
	 * Daily results of testcases over a period: &lt;list&gt;&lt;slice date value0 value1 value2 value3/&gt;
	 * ...&lt;/list&gt; (success, failure, relative, not executed; testcases as ids), in the sessions of
	 * the SUT groupType (-1: all SUTs).
	 */
	public String getTestcaseResultsXml(Calendar from, Calendar to, Vector caseIds, int groupType) {
		return queryXmlList("list", "slice", new String[] {"date", "value0", "value1", "value2", "value3"},
			"SELECT DATE_FORMAT(date_submitted, '%Y-%m-%d'), SUM(status=1), SUM(status=2), SUM(status=3), "
			+ "SUM(status NOT IN (1, 2, 3) OR status IS NULL) FROM table_case_exec WHERE FIND_IN_SET(case_id, ?) "
			+ "AND date_submitted>=? AND date_submitted<=? AND (?=-1 OR test_exec_id IN (SELECT test_exec_id FROM table_test_exec, "
			+ "table_sess WHERE table_test_exec.campaign_session_id=table_sess.campaign_session_id AND sut_id=?)) GROUP BY 1 ORDER BY 1",
			CConversionUtils.vectorToDelimitedString(caseIds), CCalendarUtils.calendarToString(from), CCalendarUtils.calendarToString(to),
			groupType, groupType);
	}

	/**
	 * Details form of a project (a folder of the projects tree, type 26): formItem 0 id, 1 name.
	 */
	public String getProjectDetailsXml(String projectId) {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", projectId, true, "");
		appendFormItem(xml, "string", 1, "label.Name",
			or(queryValue("SELECT folder_name FROM table_folder WHERE folder_id=?", projectId), ""), false, " mandatory=\"true\"");
		return xml.append("</form>").toString();
	}

	/**
	 * Users working on the sprints of a project: &lt;users&gt;&lt;user id name email/&gt;...&lt;/users&gt;.
	 */
	public String getManagersXml(String projectId) {
		return queryXmlList("users", "user", new String[] {"id", "name", "email"},
			"SELECT DISTINCT table_user.user_id, user_name, email FROM table_sprint, table_sprint_user, table_user "
			+ "WHERE table_sprint.sprint_id=table_sprint_user.sprint_id AND table_sprint_user.user_id=table_user.user_id "
			+ "AND project_id=? ORDER BY user_name", projectId);
	}

	/**
	 * Details form of a task: formItem 0 id, 1 name, 2 description, 3 start date, 4 completion
	 * (TaskDetailPanel), 5 priority, 6 estimated time.
	 */
	public String getTaskXml(String taskId) {
		Vector<String[]> rows = queryRows("SELECT task_id, task_name, description, DATE_FORMAT(start_date, '%Y-%m-%d'), "
			+ "completion, priority, estimated FROM table_task WHERE task_id=?", taskId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {taskId, "", "", "", "0", "", ""} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "string", 1, "label.Name", row[1], false, " mandatory=\"true\" maxLength=\"128\"");
		appendFormItem(xml, "html", 2, "label.Description", or(row[2], ""), false, " mode=\"edit\"");
		appendFormItem(xml, "date", 3, "label.Start_date", or(row[3], ""), false, "");
		appendFormItem(xml, "percentage", 4, "label.Completion", or(row[4], "0"), false, "");
		appendFormItem(xml, "integer", 5, "label.Priority", or(row[5], ""), true, "");
		appendFormItem(xml, "integer", 6, "label.Estimated_time", or(row[6], ""), true, "");
		return xml.append("</form>").toString();
	}

	// ---------------------------------------------------------------------------------------------
	// Searches. The filters are SQL fragments that the first-commit search panels build
	// (" AND (test_name like '%...%' ...)"); the queries expose the column names they use.

	/**
	 * Tasks matching the filter (task_name, task_description): rows &lt;task id name priority
	 * estimated lastModified/&gt;.
	 */
	public String getTasksXml(String filter) {
		return queryXmlList("list", "task", new String[] {"id", "name", "priority", "estimated", "lastModified"},
			"SELECT * FROM (SELECT task_id, task_name, priority, estimated, (SELECT DATE_FORMAT(MAX(date_submitted), '%Y-%m-%d') "
			+ "FROM table_change WHERE object_type=27 AND object_id=task_id) last_modified, description task_description "
			+ "FROM table_task) tasks WHERE 1=1 " + or(filter, "") + " ORDER BY task_name");
	}

	/**
	 * Tests matching the filter (test_name, test_description, test_prerequisites of the latest
	 * revision): rows &lt;test id name testUniqueId lastModified/&gt;.
	 */
	public String getTestsXml(String filter) {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<list>");
		Vector<String[]> rows = queryRows("SELECT * FROM (SELECT t.test_id, t.test_name, (SELECT DATE_FORMAT(MAX(date_submitted), "
			+ "'%Y-%m-%d') FROM table_change WHERE object_type=6 AND object_id=t.test_id) last_modified, d.description test_description, "
			+ "d.prerequisites test_prerequisites FROM table_test t LEFT JOIN table_test_data d ON d.test_id=t.test_id "
			+ "AND d.revision=(SELECT MAX(revision) FROM table_test_data WHERE test_id=t.test_id)) tests WHERE 1=1 " + or(filter, "")
			+ " ORDER BY test_name");
		if (rows != null) {
			for (String[] row : rows) {
				appendXmlElement(xml, "test", new String[] {"id", "name", "testUniqueId", "lastModified"},
					new String[] {row[0], row[1], NodeData.buildKey((short) 6, Integer.parseInt(row[0])), or(row[2], "")});
			}
		}
		return xml.append("</list>").toString();
	}

	/**
	 * Testcases: with a session id, the latest results of the session (getTestcaseStatusesXml,
	 * SessionMonitor counts testcase[@status]); otherwise the testcases matching the search
	 * filter (testcase_name, testcase_description, testcase_steps, table_case_data.data_id):
	 * rows &lt;testcase id testName name uniqueId testUniqueId authCompleted devCompleted lastModified/&gt;.
	 */
	public String getTestcasesXml(String sessionIdOrFilter) {
		if (sessionIdOrFilter != null && sessionIdOrFilter.trim().matches("\\d+")) {
			return getTestcaseStatusesXml(sessionIdOrFilter.trim());
		}
		StringBuffer xml = new StringBuffer(XML_HEADER + "<list>");
		Vector<String[]> rows = queryRows("SELECT case_id, test_name, testcase_name, test_id, auth_completed, dev_completed, "
			+ "last_modified FROM (SELECT c.case_id, t.test_name, c.testcase_name, c.test_id, c.auth_completed, c.dev_completed, "
			+ "(SELECT DATE_FORMAT(MAX(date_submitted), '%Y-%m-%d') FROM table_change WHERE object_type=7 AND object_id=c.case_id) "
			+ "last_modified, COALESCE(d.description, c.description) testcase_description, d.procedure_content testcase_steps, d.data_id "
			+ "FROM table_case c JOIN table_test t ON t.test_id=c.test_id LEFT JOIN table_case_data d ON d.data_id=c.last_data_id) "
			+ "table_case_data WHERE 1=1 " + or(sessionIdOrFilter, "") + " ORDER BY test_name, testcase_name");
		if (rows != null) {
			for (String[] row : rows) {
				appendXmlElement(xml, "testcase", new String[] {"id", "testName", "name", "uniqueId", "testUniqueId", "authCompleted",
					"devCompleted", "lastModified"}, new String[] {row[0], row[1], row[2], NodeData.buildKey((short) 7, Integer.parseInt(row[0])),
					NodeData.buildKey((short) 6, Integer.parseInt(row[3])), or(row[4], "0"), or(row[5], "0"), or(row[6], "")});
			}
		}
		return xml.append("</list>").toString();
	}

	/**
	 * Specification coverage of the tests of the folders of category folderId:
	 * &lt;list&gt;&lt;object property value/&gt;&lt;/list&gt;, the percentage of tests linked to a specification and
	 * of those not linked (the coverage tab of a category, BasePanel2.createSpecificationCoverage).
	 */
	public String getCategorySpecificationCoverageXml(String folderId) {
		return folderCoverageXml(folderId, "SELECT COUNT(DISTINCT test_id) FROM table_spec_test WHERE test_id IN ");
	}

	/**
	 * Items of a coverage chart (CoverageChartPanel kinds 1 to 5: requirements covered by
	 * specifications, specifications covered by tests, tests covering specifications, tests covering
	 * requirements, specifications covering requirements): &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt; of
	 * all the items (covered null), or of those the kind's link table links (true) or not (false).
	 */
	public String getCoverageItemsXml(short kind, Boolean covered) {
		String[] item = (kind == 1) ? new String[] {"table_req_int", "requirement_id", "requirement_name", "table_spec_req"}
			: (kind == 2 || kind == 5) ? new String[] {"table_spec", "specification_id", "specification_name", kind == 2 ? "table_spec_test" : "table_spec_req"}
			: new String[] {"table_test", "test_id", "test_name", kind == 3 ? "table_spec_test" : "table_test_req"};
		String linked = "EXISTS (SELECT 1 FROM " + item[3] + " l WHERE l." + item[1] + "=i." + item[1] + ")";
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT i." + item[1] + ", i." + item[2] + " FROM " + item[0]
			+ " i" + ((covered == null) ? "" : covered.booleanValue() ? " WHERE " + linked : " WHERE NOT " + linked) + " ORDER BY 2");
	}

	/** Requirement coverage of the same tests: the percentage of tests linked to a requirement, and of the others. */
	public String getCategoryRequirementCoverageXml(String folderId) {
		return folderCoverageXml(folderId, "SELECT COUNT(DISTINCT test_id) FROM table_test_req WHERE test_id IN ");
	}

	private String folderCoverageXml(String folderId, String coveredQuery) {
		String tests = "(SELECT test_id FROM table_test WHERE folder_id IN (WITH RECURSIVE f (folder_id) AS (SELECT folder_id FROM table_folder WHERE category_id=CAST(? AS SIGNED) UNION "
			+ "SELECT c.folder_id FROM table_folder c, f WHERE c.folder_id_2=f.folder_id AND c.folder_id<>c.folder_id_2) "
			+ "SELECT folder_id FROM f))";
		long total = queryLong("SELECT COUNT(*) FROM table_test WHERE test_id IN " + tests, folderId);
		long covered = queryLong(coveredQuery + tests, folderId);
		long percent = total == 0 ? 0 : Math.round(100.0 * covered / total);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<list>");
		appendXmlElement(xml, "object", new String[] {"property", "value"}, new String[] {AppConfig.terms.getTerm("label.Covered"), "" + percent});
		appendXmlElement(xml, "object", new String[] {"property", "value"}, new String[] {AppConfig.terms.getTerm("label.Not_covered"), "" + (total == 0 ? 0 : 100 - percent)});
		return xml.append("</list>").toString();
	}

	/**
	 * Absences of a user (Absences tab of ItemDetailsPanel2), by start date: &lt;list&gt;&lt;object id
	 * typeAbsence (its label) startDate stopDate (yyyy-MM-dd) comment status (its label)
	 * statusColorRGB/&gt;...&lt;/list&gt;. Status 30 is approved, any other new.
	 */
	public String getTestDetailsXml(String userId) {
		Vector<String[]> rows = queryRows("SELECT absence_id, type_absence, DATE_FORMAT(start_date, '%Y-%m-%d'), "
			+ "DATE_FORMAT(stop_date, '%Y-%m-%d'), comment, status FROM table_absence WHERE user_id=? ORDER BY start_date", userId);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<list>");
		for (int i = 0; (rows != null) && (i < rows.size()); i++) {
			String[] row = rows.get(i);
			boolean approved = "30".equals(row[5]);
			appendXmlElement(xml, "object", new String[] {"id", "typeAbsence", "startDate", "stopDate", "comment", "status", "statusColorRGB"},
				new String[] {row[0], AbsenceTypes.getTypeLabel((short) Integer.parseInt(or(row[1], "-1"))), or(row[2], ""), or(row[3], ""),
					or(row[4], ""), AppConfig.terms.getTerm(approved ? "label.calendar.Absence_approved" : "label.calendar.Absence_new"),
					"" + (approved ? com.zenrano.xcommon.IConstantsStyle.COLOR_TREE_CALENDAR_ABSENCE_APPROVED_BG
						: com.zenrano.xcommon.IConstantsStyle.COLOR_TREE_CALENDAR_ABSENCE_NEW_BG).getRGB()});
		}
		return xml.append("</list>").toString();
	}

	// ---------------------------------------------------------------------------------------------
	// Testcases (ItemDetailsPanel4, Database.getData()).

	/**
	 * Details form of a testcase (current content): formItem 0 id, 1 index, 2 name, 3 description,
	 * 4 test id, 5 revision, 6 owner, 7 status, 8 type id, then its custom fields (CaseDetailPanel).
	 */
	public Node getCaseDetails(String caseId) {
		Vector<String[]> rows = queryRows("SELECT table_case.case_id, testcase_index, testcase_name, "
			+ "COALESCE(table_case_data.description, table_case.description), test_id, revision, owner_id, table_case_data.status, "
			+ "type_id, last_data_id FROM table_case LEFT JOIN table_case_data ON data_id=last_data_id WHERE table_case.case_id=?", caseId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {caseId, "", "", "", "", "", "", "", "", null} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "integer", 1, "label.Index", or(row[1], ""), false, " mandatory=\"true\"");
		appendFormItem(xml, "string", 2, "label.Name", or(row[2], ""), false, " maxLength=\"128\"");
		appendFormItem(xml, "html", 3, "label.Description", or(row[3], ""), false, " mode=\"edit\"");
		appendFormItem(xml, "integer", 4, "element.Test", or(row[4], ""), true, "");
		appendFormItem(xml, "integer", 5, "label.Revision", or(row[5], ""), true, "");
		appendFormItem(xml, "string", 6, "label.Owner", or(row[6], ""), false, "");
		appendFormItem(xml, "string", 7, "label.Status", or(row[7], ""), false, "");
		appendFormItem(xml, "integer", 8, "label.Type", or(row[8], ""), false, "");
		appendCustomFieldItems(xml, "7", true, row[9]);
		xml.append("</form>");
		return CXmlDocumentFactory.createXMLDoc(xml.toString()).getFirstChild();
	}

	/**
	 * Editor type of a testcase's current content ("1" when it has none).
	 */
	public String getEditorType(String caseId) {
		return or(queryValue("SELECT editor_type FROM table_case, table_case_data WHERE data_id=last_data_id "
			+ "AND table_case.case_id=?", caseId), "1");
	}

	/**
	 * Procedure of a testcase's current content ("" when it has none).
	 */
	public String getProcedure(String caseId) {
		return or(queryValue("SELECT procedure_content FROM table_case, table_case_data WHERE data_id=last_data_id "
			+ "AND table_case.case_id=?", caseId), "");
	}

	/**
	 * Every test parameter: &lt;list&gt;&lt;object id typeAttr name select value/&gt;...&lt;/list&gt; (select "false").
	 */
	public String getParamsSummary() {
		return queryXmlList("list", "object", new String[] {"id", "typeAttr", "name", "select", "value"},
			"SELECT param_id, level, param_name, 'false', param_value FROM table_param ORDER BY level, param_name");
	}

	/**
	 * Parameters of a testcase's test: &lt;list&gt;&lt;object id typeAttr name select value/&gt;...&lt;/list&gt; (select "true").
	 */
	public String getCaseParams(String caseId) {
		return queryXmlList("list", "object", new String[] {"id", "typeAttr", "name", "select", "value"},
			"SELECT param_id, level, param_name, 'true', param_value FROM table_param, table_case "
			+ "WHERE table_param.test_id=table_case.test_id AND case_id=? ORDER BY level, param_name", caseId);
	}

	/**
	 * Runs of a testcase: the rows of getHistoryXml, result = the testcase's result in the run.
	 */
	public String getCaseHistory(String caseId) {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<list>");
		Vector<String[]> rows = queryRows("SELECT campaign_session_name, table_sess.campaign_session_id, "
			+ "DATE_FORMAT(campaign_session_startDate, '%Y-%m-%d %H:%i:%s'), DATE_FORMAT(campaign_session_stopDate, '%Y-%m-%d %H:%i:%s'), "
			+ "sut_name, table_sess.sut_id, agent_name, table_test_exec.agent_id, instance_index, table_case_exec.status "
			+ "FROM table_case_exec JOIN table_test_exec ON table_test_exec.test_exec_id=table_case_exec.test_exec_id "
			+ "JOIN table_sess ON table_sess.campaign_session_id=table_test_exec.campaign_session_id "
			+ "LEFT JOIN table_sut ON table_sut.sut_id=table_sess.sut_id LEFT JOIN table_agent ON table_agent.agent_id=table_test_exec.agent_id "
			+ "WHERE table_case_exec.case_id=? ORDER BY campaign_session_startDate DESC, table_case_exec.testcase_exec_id DESC", caseId);
		if (rows != null) {
			for (String[] row : rows) {
				appendXmlElement(xml, "object", new String[] {"campaignSessionName", "campaignSessionUniqueId", "startDate", "stopDate",
					"sutName", "sutUniqueId", "agentName", "agentUniqueId", "instanceIndex", "result"},
					new String[] {row[0], NodeData.buildKey((short) 9, Integer.parseInt(row[1])), or(row[2], ""), or(row[3], ""),
						or(row[4], ""), (row[5] == null) ? "" : NodeData.buildKey((short) 11, Integer.parseInt(row[5])), or(row[6], ""),
						(row[7] == null) ? "" : NodeData.buildKey((short) 24, Integer.parseInt(row[7])), or(row[8], "0"), or(row[9], "")});
			}
		}
		return xml.append("</list>").toString();
	}

	/**
	 * Revisions of a testcase's content: &lt;list&gt;&lt;object id revision dateSubmitted author name owner
	 * status/&gt;...&lt;/list&gt;, newest first (author: the user name when the author id is a user).
	 */
	public String getCaseRevisions(String caseId) {
		return queryXmlList("list", "object", new String[] {"id", "revision", "dateSubmitted", "author", "name", "owner", "status"},
			"SELECT data_id, revision, DATE_FORMAT(date_submitted, '%Y-%m-%d %H:%i:%s'), COALESCE(user_name, author_id), name, owner_id, "
			+ "status FROM table_case_data "
			+ "LEFT JOIN table_user ON CAST(user_id AS CHAR)=author_id WHERE case_id=? ORDER BY revision DESC", caseId);
	}

	/**
	 * Activity measure of the installation: the number of recorded changes.
	 */
	public long getActivityPoints() {
		return Math.max(0, queryLong("SELECT COUNT(*) FROM table_change"));
	}

	/**
	 * Number of enabled users.
	 */
	public long getNamedUserCount() {
		return Math.max(0, queryLong("SELECT COUNT(*) FROM table_user WHERE enabled=1"));
	}

	// ---------------------------------------------------------------------------------------------
	// Sprints (SprintDetailsPanel, Database.reader()).

	/**
	 * Form of a sprint: formItem 0 id, 1 name, 2 description, 3 type, 4 project id, 5 start date,
	 * 6 end date ("yyyy-MM-dd").
	 */
	public String getSprintXml(String sprintId) {
		Vector<String[]> rows = queryRows("SELECT sprint_id, sprint_name, description, sprint_type, project_id, "
			+ "DATE_FORMAT(start_date, '%Y-%m-%d'), DATE_FORMAT(end_date, '%Y-%m-%d') FROM table_sprint WHERE sprint_id=?",
			sprintId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {sprintId, "", "", "0", "", "", ""} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "string", 1, "label.Name", row[1], false, " mandatory=\"true\" maxLength=\"128\"");
		appendFormItem(xml, "html", 2, "label.Description", or(row[2], ""), false, " mode=\"edit\"");
		appendFormItem(xml, "integer", 3, "label.Type", or(row[3], "0"), false, "");
		appendFormItem(xml, "integer", 4, "element.Project", or(row[4], ""), true, "");
		appendFormItem(xml, "date", 5, "label.Start_date", or(row[5], ""), false, "");
		appendFormItem(xml, "date", 6, "label.Stop_date", or(row[6], ""), false, "");
		return xml.append("</form>").toString();
	}

	/**
	 * Users of a sprint: &lt;users&gt;&lt;user id name email/&gt;...&lt;/users&gt;.
	 */
	public String getSprintUsersXml(String sprintId) {
		return queryXmlList("users", "user", new String[] {"id", "name", "email"},
			"SELECT table_user.user_id, user_name, email FROM table_sprint_user, table_user "
			+ "WHERE table_sprint_user.user_id=table_user.user_id AND sprint_id=? ORDER BY user_name", sprintId);
	}

	/**
	 * Root folder of a sprint's tasks (the tasks tree root 9 when none is set).
	 */
	public String getSprintRootFolderId(String sprintId) {
		return or(queryValue("SELECT root_folder_id FROM table_sprint WHERE sprint_id=?", sprintId), "9");
	}

	/**
	 * Tasks below a sprint's root folder: &lt;list&gt;&lt;object type="27" id name priority estimated completion/&gt;...&lt;/list&gt;.
	 */
	public String getSprintBacklogXml(String sprintId) {
		return queryXmlList("list", "object", new String[] {"type", "id", "name", "priority", "estimated", "completion"},
			"SELECT 27, task_id, task_name, priority, estimated, completion FROM table_task WHERE FIND_IN_SET(folder_id, ?) ORDER BY task_name",
			CConversionUtils.vectorToDelimitedString(sprintFolderIds(sprintId)));
	}

	/**
	 * The sprint's root folder and every folder below it.
	 */
	private Vector<String> sprintFolderIds(String sprintId) {
		Vector<String> folderIds = new Vector<String>();
		folderIds.add(getSprintRootFolderId(sprintId));
		for (int i = 0; i < folderIds.size(); i++) {
			Vector<String[]> children = queryRows("SELECT folder_id FROM table_folder WHERE folder_id_2=? AND folder_id<>folder_id_2",
				folderIds.get(i));
			if (children != null) {
				for (String[] child : children) {
					folderIds.add(child[0]);
				}
			}
		}
		return folderIds;
	}

	/**
	 * Velocity of a sprint: formItem 0 id, 1 name, 2 estimated total of its tasks, 3 estimated total
	 * done (weighted by completion), 4 number of tasks.
	 */
	public String getSprintVelocityXml(String sprintId) {
		Vector<String[]> rows = queryRows("SELECT COALESCE(SUM(estimated), 0), COALESCE(ROUND(SUM(estimated * completion / 100)), 0), "
			+ "COUNT(*) FROM table_task WHERE FIND_IN_SET(folder_id, ?)", CConversionUtils.vectorToDelimitedString(sprintFolderIds(sprintId)));
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {"0", "0", "0"} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", sprintId, true, "");
		appendFormItem(xml, "string", 1, "label.Name",
			or(queryValue("SELECT sprint_name FROM table_sprint WHERE sprint_id=?", sprintId), ""), true, "");
		appendFormItem(xml, "integer", 2, "label.Estimated_time", row[0], true, "");
		appendFormItem(xml, "integer", 3, "label.Velocity", row[1], true, "");
		appendFormItem(xml, "integer", 4, "element.Tasks", row[2], true, "");
		return xml.append("</form>").toString();
	}

	/**
	 * Velocity trend of a sprint: &lt;list&gt; with the recorded table_sprint_stat data (one element each).
	 */
	public String getVelocityTrendXml(String sprintId) {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<list>");
		Vector<String[]> rows = queryRows("SELECT data FROM table_sprint_stat WHERE sprint_id=? ORDER BY date_submitted", sprintId);
		if (rows != null) {
			for (String[] row : rows) {
				xml.append(or(row[0], ""));
			}
		}
		return xml.append("</list>").toString();
	}

	// ---------------------------------------------------------------------------------------------
	// Exploratory sessions (Database.selectAccess(), DaoFactory.getUserDao()).

	/**
	 * Form of an exploratory session: formItem 0 id, 1 name, 2 SUT name, 3 assignee, 4 objective and
	 * 5 notes (value and text), 10 tester name, 11 status name, 12 version, 13 run count, 14 @value1..4,
	 * 15 start date, 16 duration in seconds.
	 */
	public String getExploratorySessionDetails(String explId) {
		Vector<String[]> rows = queryRows("SELECT expl_id, expl_name, sut_name, assignee, objective, notes, user_name, status, version, "
			+ "run_count, value1, value2, value3, value4, DATE_FORMAT(startDate, '%Y-%m-%d %H:%i:%s'), duration FROM table_expl "
			+ "LEFT JOIN table_user ON table_user.user_id=tester_id LEFT JOIN table_sut ON table_sut.sut_id=table_expl.sut_id "
			+ "WHERE expl_id=?", explId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[16] : rows.get(0);
		for (int i = 0; i < row.length; i++) {
			row[i] = or(row[i], "");
		}
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", explId, true, "");
		appendFormItem(xml, "string", 1, "label.Name", row[1], false, " mandatory=\"true\" maxLength=\"128\"");
		appendFormItem(xml, "string", 2, "element.Sut", row[2], true, "");
		appendFormItem(xml, "string", 3, "label.Assignee", row[3], false, "");
		xml.append("<formItem type=\"html\" id=\"4\" name=\"" + xmlEscape(AppConfig.terms.getTerm("label.Objective")) + "\" value=\""
			+ xmlEscape(row[4]) + "\" readOnly=\"false\" mode=\"edit\">" + xmlEscape(row[4]) + "</formItem>");
		xml.append("<formItem type=\"html\" id=\"5\" name=\"" + xmlEscape(AppConfig.terms.getTerm("label.Notes")) + "\" value=\""
			+ xmlEscape(row[5]) + "\" readOnly=\"false\" mode=\"edit\">" + xmlEscape(row[5]) + "</formItem>");
		appendFormItem(xml, "string", 10, "label.Tester", row[6], true, "");
		appendFormItem(xml, "string", 11, "label.Status", row[7].length() == 0 ? "" : CampaignNodeStats.getStatusLabel(Short.parseShort(row[7])), true, "");
		appendFormItem(xml, "integer", 12, "label.Version", row[8], true, "");
		appendFormItem(xml, "integer", 13, "label.Run_count", row[9], true, "");
		xml.append("<formItem type=\"string\" id=\"14\" name=\"" + xmlEscape(AppConfig.terms.getTerm("label.Labels")) + "\" value=\"\" value1=\""
			+ xmlEscape(row[10]) + "\" value2=\"" + xmlEscape(row[11]) + "\" value3=\"" + xmlEscape(row[12]) + "\" value4=\""
			+ xmlEscape(row[13]) + "\" readOnly=\"false\"/>");
		appendFormItem(xml, "string", 15, "label.Start_date", row[14], true, "");
		appendFormItem(xml, "string", 16, "label.Duration", row[15], true, "");
		return xml.append("</form>").toString();
	}

	/**
	 * The same form, by the node id or the explicit session id (ItemDetailsPanel6 passes both; a
	 * positive second id wins).
	 */
	public String getNodeDetails(String nodeId, String explId) {
		return getExploratorySessionDetails((explId != null && explId.matches("[1-9]\\d*")) ? explId : nodeId);
	}

	/** Run count of an exploratory session ("0" when none). */
	public String getRunCount(String explId) {
		return or(queryValue("SELECT run_count FROM table_expl WHERE expl_id=?", explId), "0");
	}

	public String getExploratorySessionNumber(String explId) {
		return getRunCount(explId);
	}

	/** Version of an exploratory session ("0" when none). */
	public String getExplorationVersion(String explId) {
		return or(queryValue("SELECT version FROM table_expl WHERE expl_id=?", explId), "0");
	}

	/** Defects of an exploratory session: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;. */
	public String getExploratorySessionDefects(String explId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT table_def_int.defect_id, defect_name "
			+ "FROM table_expl_def, table_def_int WHERE table_expl_def.defect_id=table_def_int.defect_id AND expl_id=? "
			+ "ORDER BY defect_name", explId);
	}

	public String getLinkedDefects(String explId) {
		return getExploratorySessionDefects(explId);
	}

	// ---------------------------------------------------------------------------------------------
	// Specifications (SpecificationStatusHelper), users' absences, SUTs by folder list.

	/**
	 * Form of a specification (latest revision): formItem 0 id, 1 formal, 2 name, 3 description,
	 * 4 input, 5 pass criteria, 6 completion ("0"/"100"), 7 priority, 8 status, then its custom
	 * fields (source type 5).
	 */
	public Node getSpecificationNode(String specificationId) {
		Vector<String[]> rows = queryRows("SELECT table_spec.specification_id, formal, specification_name, description, input, "
			+ "pass_criteria, completion, priority, status, data_id FROM table_spec LEFT JOIN table_spec_data "
			+ "ON table_spec_data.specification_id=table_spec.specification_id AND revision=(SELECT MAX(revision) FROM table_spec_data "
			+ "WHERE specification_id=table_spec.specification_id) WHERE table_spec.specification_id=?", specificationId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {specificationId, "", "", "", "", "", "0", "", "", null} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "string", 1, "label.Formal", or(row[1], ""), true, "");
		appendFormItem(xml, "string", 2, "label.Name", or(row[2], ""), true, "");
		appendFormItem(xml, "html", 3, "label.Description", or(row[3], ""), true, "");
		appendFormItem(xml, "html", 4, "label.Input", or(row[4], ""), true, "");
		appendFormItem(xml, "html", 5, "label.Pass_criteria", or(row[5], ""), true, "");
		appendFormItem(xml, "integer", 6, "label.Completion", or(row[6], "0"), true, "");
		appendFormItem(xml, "integer", 7, "label.Priority", or(row[7], ""), true, "");
		appendFormItem(xml, "integer", 8, "label.Status", or(row[8], ""), true, "");
		appendCustomFieldItems(xml, "5", true, row[9]);
		xml.append("</form>");
		return CXmlDocumentFactory.createXMLDoc(xml.toString()).getFirstChild();
	}

	/** Latest revision number of a specification ("0" when none). */
	public String getCountText(String specificationId) {
		return or(queryValue("SELECT MAX(revision) FROM table_spec_data WHERE specification_id=?", specificationId), "0");
	}


	// ---------------------------------------------------------------------------------------------
	// SUT tab (CampaignTreePanel2 loads these into AppConfig before it builds the tree).

	/** The SUT tree (ConfigStore.getSutTreeXml). */
	public String getCountryDao() {
		return DaoRegistry.getConfigDao().getSutTreeXml();
	}

	/**
	 * Coverage of each SUT, merged into the SUT tree: &lt;list&gt;&lt;object type="11" id sut
	 * requirementCoverage/&gt;...&lt;/list&gt;, sut and requirementCoverage being the coverage
	 * ("0"/"100") of its latest revision.
	 */
	public String getStatusDao() {
		return queryXmlList("list", "object", new String[] {"type", "id", "sut", "requirementCoverage"},
			"SELECT '11', table_sut.sut_id, COALESCE(coverage, 0), COALESCE(coverage, 0) FROM table_sut LEFT JOIN table_sut_revision "
			+ "ON table_sut_revision.sut_id=table_sut.sut_id AND revision=(SELECT MAX(revision) FROM table_sut_revision "
			+ "WHERE sut_id=table_sut.sut_id)");
	}

	/**
	 * Number of SUTs of each node of the SUT tree (key NodeData.buildKey to Integer): a SUT counts
	 * 1, a folder the SUTs below it, a company those of its folders, the root all.
	 */
	public Hashtable getTypeDao() {
		Hashtable counts = new Hashtable();
		Hashtable<String, String[]> folders = loadFolders();
		Vector<String[]> suts = queryRows("SELECT sut_id, folder_id FROM table_sut");
		int total = 0;
		for (int i = 0; suts != null && i < suts.size(); i++) {
			total++;
			counts.put(NodeData.buildKey((short) 11, Integer.parseInt(suts.get(i)[0])), Integer.valueOf(1));
			String id = suts.get(i)[1];
			for (int depth = 0; id != null && depth < 100; depth++) {
				String[] folder = folders.get(id);
				if (folder == null || folder[0].equals(id)) {
					break;
				}
				String key = NodeData.buildKey((short) 3, Integer.parseInt(id));
				counts.put(key, Integer.valueOf(((counts.get(key) == null) ? 0 : ((Integer) counts.get(key)).intValue()) + 1));
				if (folder[0].equals("2")) {
					String company = queryValue("SELECT company_id FROM table_folder WHERE folder_id=?", id);
					if (company != null) {
						String companyKey = NodeData.buildKey((short) 13, Integer.parseInt(company));
						counts.put(companyKey, Integer.valueOf(((counts.get(companyKey) == null) ? 0
							: ((Integer) counts.get(companyKey)).intValue()) + 1));
					}
				}
				id = folder[0];
			}
		}
		counts.put(NodeData.buildKey((short) 1, 2), Integer.valueOf(total));
		return counts;
	}

	/**
	 * A folder of the SUT tree as a read-only form (FolderListPanel): formItem 0 id, 1 name, 2 the
	 * number of its SUTs, 3 the number of them covered, then one item per SUT (name: version).
	 */
	public Node queryNode(String folderId, String typeId) {
		Vector<String[]> suts = queryRows("SELECT sut_name, COALESCE(sut_version, ''), COALESCE(coverage, 0) FROM table_sut "
			+ "LEFT JOIN table_sut_revision ON table_sut_revision.sut_id=table_sut.sut_id AND revision=(SELECT MAX(revision) "
			+ "FROM table_sut_revision WHERE sut_id=table_sut.sut_id) WHERE folder_id=? ORDER BY sut_name", folderId);
		int covered = 0;
		for (int i = 0; suts != null && i < suts.size(); i++) {
			covered += "0".equals(suts.get(i)[2]) ? 0 : 1;
		}
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", folderId, true, "");
		appendFormItem(xml, "string", 1, "label.Name", or(queryValue("SELECT folder_name FROM table_folder WHERE folder_id=?", folderId), ""),
			true, "");
		appendFormItem(xml, "integer", 2, "element.Suts", "" + ((suts == null) ? 0 : suts.size()), true, "");
		appendFormItem(xml, "integer", 3, "label.Coverage", "" + covered, true, "");
		for (int i = 0; suts != null && i < suts.size(); i++) {
			xml.append("<formItem type=\"string\" id=\"" + (10 + i) + "\" name=\"" + xmlEscape(suts.get(i)[0]) + "\" value=\""
				+ xmlEscape(suts.get(i)[1]) + "\" readOnly=\"true\"/>");
		}
		return CXmlDocumentFactory.createXMLDoc(xml.append("</form>").toString()).getFirstChild();
	}

	// ---------------------------------------------------------------------------------------------
	// Requirement edition (RequirementEditPanel, RequirementDetailPanel).

	/**
	 * Editable form of a requirement (latest revision), items as RequirementDetailPanel reads them:
	 * 0 id, 1 non-functional type name, 2 name, 3 description, 4 priority and 5 status codes (10, 20,
	 * 30), 6 global type name (functional or not), 7 coverage, then its custom fields.
	 */
	public String getRequirementFormXml(String requirementId) {
		Vector<String[]> rows = queryRows("SELECT table_req_int.requirement_id, COALESCE(category_id, 10), requirement_name, "
			+ "description, COALESCE(priority, 20), COALESCE(status, 10), COALESCE(coverage, 0), data_id FROM table_req_int "
			+ "LEFT JOIN table_req_int_data ON table_req_int_data.requirement_id=table_req_int.requirement_id AND revision="
			+ "(SELECT MAX(revision) FROM table_req_int_data WHERE requirement_id=table_req_int.requirement_id) "
			+ "WHERE table_req_int.requirement_id=?", requirementId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {requirementId, "10", "", "", "20", "10", "0", null} : rows.get(0);
		short category = Short.parseShort(row[1]);
		boolean functional = category < 11;
		StringBuffer statuses = new StringBuffer();
		short[] codes = {10, 20, 30};
		java.awt.Color[] colors = {com.zenrano.xcommon.IConstantsStyle.COLOR_STATUS_NEW, com.zenrano.xcommon.IConstantsStyle.COLOR_STATUS_ACKNOWLEDGED,
			com.zenrano.xcommon.IConstantsStyle.COLOR_STATUS_APPROVED};
		for (int i = 0; i < codes.length; i++) {
			statuses.append(((i > 0) ? ";" : "") + MetricUtils.getStatusName(codes[i]) + ":" + colors[i].getRGB() + ":" + codes[i] + ":1");
		}
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "string", 2, "label.Name", row[2], false, " mandatory=\"true\" maxLength=\"128\"");
		xml.append("<formItem type=\"string_choice\" id=\"6\" name=\"" + xmlEscape(AppConfig.terms.getTerm("label.Category"))
			+ "\" value=\"" + xmlEscape(MetricUtils.getCategoryName(functional ? (short) 1 : (short) 2)) + "\" readOnly=\"false\">"
			+ "<choice value=\"" + xmlEscape(MetricUtils.getCategoryName((short) 1)) + "\" enable=\"\" disable=\"1\"/>"
			+ "<choice value=\"" + xmlEscape(MetricUtils.getCategoryName((short) 2)) + "\" enable=\"1\" disable=\"\"/></formItem>");
		xml.append("<formItem type=\"string_choice\" id=\"1\" name=\"" + xmlEscape(AppConfig.terms.getTerm("label.Type"))
			+ "\" value=\"" + xmlEscape(MetricUtils.getCategoryName(functional ? (short) 11 : category)) + "\" readOnly=\"false\">"
			+ MetricUtils.getCategoryChoices() + "</formItem>");
		appendFormItem(xml, "slider_string", 4, "label.Priority", row[4], false,
			" direction=\"1\" parameters=\"" + xmlEscape(MetricUtils.getSliderParameters()) + "\"");
		appendFormItem(xml, "slider_status_generic", 5, "label.Status", row[5], false,
			" parameters=\"" + xmlEscape(statuses.toString()) + "\"");
		appendFormItem(xml, "html", 3, "label.Description", or(row[3], ""), false, " mode=\"edit\"");
		appendFormItem(xml, "percentage", 7, "label.Coverage", row[6], false, "");
		appendCustomFieldItems(xml, "4", true, row[7]);
		return xml.append("</form>").toString();
	}

	/** Number of the latest revision of a requirement ("0" when it has none). */
	public String getRequirementVersion(String requirementId) {
		return or(queryValue("SELECT MAX(revision) FROM table_req_int_data WHERE requirement_id=?", requirementId), "0");
	}

	/**
	 * Coverage a requirement must have: "0" when no test covers it (it may then only be 0), else
	 * the number of tests linked to it.
	 */
	public String getExpectedCoverage(String requirementId) {
		return countTestsForRequirement(requirementId);
	}

	/** The same with the specifications linked to the requirement (specifications in the lifecycle). */
	public String getExpectedCoverageWithLifecycle(String requirementId) {
		return "" + Math.max(0, countEq("table_spec_req", "requirement_id", requirementId));
	}

	// ---------------------------------------------------------------------------------------------
	// Session runs (CategorySession, SessionContentPanel, CopyCampaignSessionPanel2, defects links).

	/**
	 * Agents of a session: &lt;agents&gt;&lt;agent id name/&gt;...&lt;/agents&gt;.
	 */
	public String getAgentsXmlByCategory(String sessionId) {
		return _getAgentsXml(sessionId);
	}

	/**
	 * Agents of a session limited to the chosen agent (a test run from the client), or all of them
	 * when agentId is not an id: &lt;agents&gt;&lt;agent id name/&gt;...&lt;/agents&gt;.
	 */
	public String getAgentsXml(String sessionId, String agentId) {
		if (agentId == null || !agentId.trim().matches("\\d+")) {
			return _getAgentsXml(sessionId);
		}
		return queryXmlList("agents", "agent", new String[] {"id", "name"},
			"SELECT DISTINCT table_agent.agent_id, agent_name FROM table_sess_agent, table_agent "
			+ "WHERE table_sess_agent.agent_id=table_agent.agent_id AND campaign_session_id=? AND table_agent.agent_id=?",
			sessionId, agentId.trim());
	}

	/**
	 * Latest run of each test of a session on an agent instance: &lt;list&gt;&lt;test id status timestamp
	 * nbDefects/&gt;...&lt;/list&gt; (SessionContentPanel).
	 */
	public String queryXml(String sessionId, String agentId, String instanceIndex) {
		return queryXmlList("list", "test", new String[] {"id", "status", "timestamp", "nbDefects"},
			"SELECT test_id, status, COALESCE(exec_timestamp, 0), (SELECT COUNT(*) FROM table_test_exec_def d "
			+ "WHERE d.test_exec_id=e.test_exec_id) FROM table_test_exec e WHERE campaign_session_id=? AND agent_id=? AND instance_index=? "
			+ "AND test_exec_id=(SELECT MAX(test_exec_id) FROM table_test_exec x WHERE x.campaign_session_id=e.campaign_session_id "
			+ "AND x.test_id=e.test_id AND x.agent_id=e.agent_id AND x.instance_index=e.instance_index) ORDER BY test_id",
			sessionId, agentId, instanceIndex);
	}

	/**
	 * Latest run of each test of a session: &lt;list&gt;&lt;test id status timestamp nbDefects/&gt;...&lt;/list&gt;
	 * (timestamp in milliseconds).
	 */
	public String getSessionXml(String sessionId) {
		return queryXmlList("list", "test", new String[] {"id", "status", "timestamp", "nbDefects"},
			"SELECT test_id, COALESCE(status, 0), COALESCE(exec_timestamp, 0), (SELECT COUNT(*) FROM table_test_exec_def d "
			+ "WHERE d.test_exec_id=e.test_exec_id) FROM table_test_exec e WHERE campaign_session_id=? AND test_exec_id="
			+ "(SELECT MAX(test_exec_id) FROM table_test_exec x WHERE x.campaign_session_id=e.campaign_session_id "
			+ "AND x.test_id=e.test_id) ORDER BY test_id", sessionId);
	}

	/** Name of a campaign session ("" when none). */
	public String getSessionName(String sessionId) {
		return or(queryValue("SELECT campaign_session_name FROM table_sess WHERE campaign_session_id=?", sessionId), "");
	}

	public String getSessionName(int sessionId) {
		return getSessionName("" + sessionId);
	}

	/** Campaign of a session (null when none). */
	public String getCampaignIdFor(String sessionId) {
		return queryValue("SELECT campaign_id FROM table_sess WHERE campaign_session_id=?", sessionId);
	}

	/** Tests of a campaign: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;. */
	public String getCampaignXml(String campaignId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT table_test.test_id, test_name FROM table_camp_test, "
			+ "table_test WHERE table_camp_test.test_id=table_test.test_id AND campaign_id=? ORDER BY test_name", campaignId);
	}

	/**
	 * Runs of the selected tests in a session (the latest of each test, on the given agent and
	 * instance when they are ids &gt;= 0): &lt;list&gt;&lt;object id testId/&gt;...&lt;/list&gt; (ids of table_test_exec).
	 */
	private String sessionRunsXml(String sessionId, Vector testIds, String agentId, String instanceIndex) {
		boolean agent = agentId != null && agentId.matches("\\d+");
		boolean instance = instanceIndex != null && instanceIndex.matches("\\d+");
		return queryXmlList("list", "object", new String[] {"id", "testId"}, "SELECT MAX(test_exec_id), test_id FROM table_test_exec "
			+ "WHERE campaign_session_id=? AND FIND_IN_SET(test_id, ?) AND (? OR agent_id=?) AND (? OR instance_index=?) "
			+ "GROUP BY test_id ORDER BY test_id", sessionId, CConversionUtils.vectorToDelimitedString(testIds), !agent, agentId,
			!instance, instanceIndex);
	}

	/**
	 * Runs the defects may be linked to (LinkedDefectsPanel): the latest run of each selected test of
	 * the session on the agent (sourceId) and instance (targetId): &lt;list&gt;&lt;object id testId/&gt;...&lt;/list&gt;.
	 */
	public String getAllowedDefectsXml(String sessionId, Vector testIds, String agentId, String instanceIndex) {
		return sessionRunsXml(sessionId, testIds, agentId, instanceIndex);
	}

	/**
	 * Runs of the selected tests in a session, to link to a new defect (CreateDefectPanel):
	 * &lt;list&gt;&lt;object id testId/&gt;...&lt;/list&gt; (the project argument is not needed; agent, instance as above).
	 */
	public String getExecutionListXml(String projectId, Vector testIds, String sessionId, String agentId) {
		return sessionRunsXml(sessionId, testIds, agentId, null);
	}

	/**
	 * Defects linked to the runs of the selected tests in a session on an instance:
	 * &lt;list&gt;&lt;defect id name/&gt;...&lt;/list&gt;.
	 */
	public String getLinkedDefectsXml(String sessionId, Vector testIds, String instanceIndex) {
		boolean instance = instanceIndex != null && instanceIndex.matches("\\d+");
		return queryXmlList("list", "defect", new String[] {"id", "name"}, "SELECT DISTINCT table_def_int.defect_id, defect_name "
			+ "FROM table_test_exec, table_test_exec_def, table_def_int WHERE table_test_exec.test_exec_id=table_test_exec_def.test_exec_id "
			+ "AND table_test_exec_def.defect_id=table_def_int.defect_id AND campaign_session_id=? AND FIND_IN_SET(test_id, ?) "
			+ "AND (? OR instance_index=?) ORDER BY defect_name", sessionId, CConversionUtils.vectorToDelimitedString(testIds),
			!instance, instanceIndex);
	}

	/**
	 * Latest run of a test (suite) in a session (plan) on an agent (run) — setTestResult stores the
	 * agent there; "" when none.
	 */
	public String getTestResultId(String sessionId, String testId, String agentId) {
		return or(queryValue("SELECT MAX(test_exec_id) FROM table_test_exec WHERE campaign_session_id=? AND test_id=? AND agent_id=?",
			sessionId, testId, agentId), "");
	}

	/**
	 * The result of a testcase run: &lt;message&gt;&lt;step timeStamp status message/&gt;&lt;/message&gt;, status as
	 * the icon of the result (the Result column of TestCaseMessagePanel shows it).
	 */
	public String getMessageXml(String caseExecId) {
		return queryXmlList("message", "step", new String[] {"timeStamp", "status", "message"},
			"SELECT DATE_FORMAT(date_submitted, '%Y-%m-%d %H:%i:%s'), COALESCE(ELT(status + 1, 'RESULTNOTEXECUTED', 'RESULTSUCCESS', "
			+ "'RESULTFAILURE', 'RESULTRELATIVE'), 'RESULTUNKNOWN'), message FROM table_case_exec WHERE testcase_exec_id=?",
			caseExecId);
	}

	// ---------------------------------------------------------------------------------------------
	// Test dependencies (TestDependencyPanel): table_test_dependency(from_test_id, to_test_id).

	/** Tests the given tests depend on: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;. */
	public String getFromTestsXml(Vector testIds) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT DISTINCT from_test_id, test_name "
			+ "FROM table_test_dependency, table_test WHERE from_test_id=test_id AND FIND_IN_SET(to_test_id, ?) ORDER BY test_name",
			CConversionUtils.vectorToDelimitedString(testIds));
	}

	/** Tests depending on the given tests: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;. */
	public String getToTestsXml(Vector testIds) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT DISTINCT to_test_id, test_name "
			+ "FROM table_test_dependency, table_test WHERE to_test_id=test_id AND FIND_IN_SET(from_test_id, ?) ORDER BY test_name",
			CConversionUtils.vectorToDelimitedString(testIds));
	}

	/** Every dependency by its source: &lt;list&gt;&lt;object id="from test" target="to test"/&gt;...&lt;/list&gt;. */
	public String getFromLinksXml() {
		return queryXmlList("list", "object", new String[] {"id", "target"},
			"SELECT from_test_id, to_test_id FROM table_test_dependency ORDER BY from_test_id, to_test_id");
	}

	/** Every dependency by its target: &lt;list&gt;&lt;object id="to test" target="from test"/&gt;...&lt;/list&gt;. */
	public String getToLinksXml() {
		return queryXmlList("list", "object", new String[] {"id", "target"},
			"SELECT to_test_id, from_test_id FROM table_test_dependency ORDER BY to_test_id, from_test_id");
	}

	// ---------------------------------------------------------------------------------------------
	// Defect report fragments (FolderReportExporter appends them inside <defect>).

	/** Defects linked to a defect: &lt;links&gt;&lt;link id name/&gt;...&lt;/links&gt;. */
	public String getDefectLinksXml(String defectId) {
		StringBuffer xml = new StringBuffer("<links>");
		Vector<String[]> rows = queryRows("SELECT table_def_int.defect_id, defect_name FROM table_def_link, table_def_int "
			+ "WHERE linked_id=table_def_int.defect_id AND link_type=10 AND table_def_link.defect_id=? ORDER BY defect_name", defectId);
		if (rows != null) {
			for (String[] row : rows) {
				appendXmlElement(xml, "link", new String[] {"id", "name"}, row);
			}
		}
		return xml.append("</links>").toString();
	}

	/** SUTs (latest version) of a defect for a link type: &lt;sut id name version/&gt; elements. */
	private String defectSutsXml(String defectId, int type) {
		StringBuffer xml = new StringBuffer();
		Vector<String[]> rows = queryRows("SELECT table_sut.sut_id, sut_name, sut_version FROM table_def_int_sut JOIN table_sut "
			+ "ON table_sut.sut_id=table_def_int_sut.sut_id LEFT JOIN table_sut_revision ON table_sut_revision.sut_id=table_sut.sut_id "
			+ "AND revision=(SELECT MAX(revision) FROM table_sut_revision WHERE sut_id=table_sut.sut_id) "
			+ "WHERE defect_id=? AND type=? ORDER BY sut_name", defectId, type);
		if (rows != null) {
			for (String[] row : rows) {
				appendXmlElement(xml, "sut", new String[] {"id", "name", "version"}, row);
			}
		}
		return xml.toString();
	}

	/** SUTs a defect is fixed in (type 2). */
	public String getFixedInXml(String defectId) {
		return defectSutsXml(defectId, 2);
	}

	/** SUTs a defect was found in (type 1). */
	public String getFoundInXml(String defectId) {
		return defectSutsXml(defectId, 1);
	}

	// ---------------------------------------------------------------------------------------------
	// SQL reports (ItemDetailsPanel, reports tree kind 34), attachment details.

	/** The number at the end of a node key ("sqlreport12" gives "12"); the key itself when it has none. */
	private static String keyId(String key) {
		return (key != null && key.matches(".*?\\d+")) ? key.replaceAll("^.*?(\\d+)$", "$1") : key;
	}

	/**
	 * Details form of an SQL report, by node key or id: formItem 0 id, 1 name, 2 query, 3 revision.
	 */
	public Node getXmlByKey(String reportKey) {
		Vector<String[]> rows = queryRows("SELECT sqlreport_id, sqlreport_name, sqlreport_query, revision FROM table_sqlreport "
			+ "WHERE sqlreport_id=?", keyId(reportKey));
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {keyId(reportKey), "", "", "1"} : rows.get(0);
		// The form is named after the query: the report screen runs its details' name (SqlReportPanel).
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form name=\"" + xmlEscape(or(row[2], "")) + "\">");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "string", 1, "label.Name", or(row[1], ""), true, "");
		appendFormItem(xml, "sql_query", 2, "label.Sql_query", or(row[2], ""), true, "");
		appendFormItem(xml, "integer", 3, "label.Revision", or(row[3], "1"), true, "");
		xml.append("</form>");
		return CXmlDocumentFactory.createXMLDoc(xml.toString()).getFirstChild();
	}

	/**
	 * Revisions of an SQL report (the current one): &lt;list&gt;&lt;object revision dateSubmitted author name/&gt;&lt;/list&gt;.
	 */
	public String getXmlForItem(String reportKey) {
		return queryXmlList("list", "object", new String[] {"revision", "dateSubmitted", "author", "name"},
			"SELECT revision, (SELECT DATE_FORMAT(MAX(date_submitted), '%Y-%m-%d %H:%i:%s') FROM table_change WHERE object_type=34 "
			+ "AND object_id=sqlreport_id), (SELECT user_name FROM table_change LEFT JOIN table_user ON table_user.user_id=table_change.user_id "
			+ "WHERE object_type=34 AND object_id=sqlreport_id ORDER BY date_submitted DESC, change_id DESC LIMIT 1), sqlreport_name "
			+ "FROM table_sqlreport WHERE sqlreport_id=?", keyId(reportKey));
	}

	/**
	 * Details of an attachment of an owner kind (NodeData.getTableName: "test", "requirement",
	 * "folder"...): &lt;form&gt; formItem 0 id, 1 name, 2 size, 3 revision, 4 date, 5 last author,
	 * 6 locked by.
	 */
	public String getObjectXml(String ownerKind, String attachmentId) {
		String[][] tables = {{"requirement", "table_req_int"}, {"specification", "table_spec"}, {"test", "table_test"},
			{"testcase", "table_case"}, {"campaignsession", "table_sess"}, {"defect", "table_def_int"}, {"project", "table_project"},
			{"task", "table_task"}, {"sprint", "table_sprint"}, {"category", "table_category"}, {"sut", "table_sut"}};
		String table = "table_folder";
		for (String[] pair : tables) {
			if (pair[0].equals(ownerKind)) {
				table = pair[1];
			}
		}
		Vector<String[]> rows = queryRows("SELECT a.attachment_id, a.attachment_name, d.size, d.revision, "
			+ "DATE_FORMAT(d.date_submitted, '%Y-%m-%d %H:%i:%s'), u.user_name, l.user_name FROM " + table + "_attach a JOIN " + table
			+ "_attach_data d ON d.attachment_id=a.attachment_id AND d.revision=(SELECT MAX(revision) FROM " + table
			+ "_attach_data WHERE attachment_id=a.attachment_id) LEFT JOIN table_user u ON u.user_id=d.user_id "
			+ "LEFT JOIN table_user l ON l.user_id=d.locked_by WHERE a.attachment_id=?", attachmentId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {attachmentId, "", "", "", "", "", ""} : rows.get(0);
		String[] names = {"label.Identifier", "label.Name", "label.Size", "label.Last_revision", "label.Last_modified",
			"label.Last_author", "label.Locked_by"};
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		for (int i = 0; i < names.length; i++) {
			appendFormItem(xml, (i == 0 || i == 2 || i == 3) ? "integer" : "string", i, names[i], or(row[i], ""), true, "");
		}
		return xml.append("</form>").toString();
	}

	/**
	 * Test categories: &lt;list&gt;&lt;category id name/&gt;...&lt;/list&gt; (statistics capture).
	 */
	public String getCategoriesXml() {
		return queryXmlList("list", "category", new String[] {"id", "name"},
			"SELECT category_id, category_name FROM table_category ORDER BY category_name");
	}


	// ---------------------------------------------------------------------------------------------
	// SUT screen (SutNode: SutDetailPanel, coverage tab).

	/**
	 * Editable form of a SUT (latest revision), as SutDetailPanel reads it: formItem 0 id, 1 name,
	 * 2 version, 3 coverage ("0" or "100"), then its custom fields (type 11).
	 */
	public String getSutFormXml(String sutId) {
		Vector<String[]> rows = queryRows("SELECT table_sut.sut_id, sut_name, COALESCE(sut_version, ''), COALESCE(coverage, 0), data_id "
			+ "FROM table_sut LEFT JOIN table_sut_revision ON table_sut_revision.sut_id=table_sut.sut_id AND revision=(SELECT "
			+ "MAX(revision) FROM table_sut_revision WHERE sut_id=table_sut.sut_id) WHERE table_sut.sut_id=?", sutId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {sutId, "", "", "0", null} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "string", 1, "label.Name", row[1], false, " mandatory=\"true\" maxLength=\"128\"");
		appendFormItem(xml, "string", 2, "label.Version", row[2], false, " maxLength=\"128\"");
		xml.append("<formItem type=\"string_choice\" id=\"3\" name=\"" + xmlEscape(AppConfig.terms.getTerm("label.Coverage"))
			+ "\" value=\"" + ("0".equals(row[3]) ? "0" : "100") + "\" readOnly=\"false\"><choice value=\"0\"/><choice value=\"100\"/></formItem>");
		appendCustomFieldItems(xml, "11", true, row[4]);
		return xml.append("</form>").toString();
	}

	/** Requirements linked to a SUT: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;. */
	public String getSutRequirementsXml(String sutId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT table_req_int.requirement_id, requirement_name "
			+ "FROM table_req_sut, table_req_int WHERE table_req_sut.requirement_id=table_req_int.requirement_id AND sut_id=? "
			+ "ORDER BY requirement_name", sutId);
	}


	// ---------------------------------------------------------------------------------------------
	// Specification screen (ItemDetailsPanel5 tabs).

	/**
	 * SUTs covering a specification through its requirements (table_spec_req, table_req_sut):
	 * &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;.
	 */
	public String getDefectCoverage(String specificationId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT DISTINCT table_sut.sut_id, sut_name FROM table_spec_req, "
			+ "table_req_sut, table_sut WHERE table_spec_req.requirement_id=table_req_sut.requirement_id AND table_req_sut.sut_id="
			+ "table_sut.sut_id AND specification_id=? ORDER BY sut_name", specificationId);
	}

	/** Requirements linked to a specification: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;. */
	public String getRequirementCoverage(String specificationId) {
		return queryXmlList("list", "object", new String[] {"id", "name"}, "SELECT table_req_int.requirement_id, requirement_name "
			+ "FROM table_spec_req, table_req_int WHERE table_spec_req.requirement_id=table_req_int.requirement_id "
			+ "AND specification_id=? ORDER BY requirement_name", specificationId);
	}

	/** Tests linked to a specification: &lt;list&gt;&lt;test id name/&gt;...&lt;/list&gt; (SpecTestDisplayPanel). */
	public String getTestCoverage(String specificationId) {
		return queryXmlList("list", "test", new String[] {"id", "name"}, "SELECT table_test.test_id, test_name FROM table_spec_test, "
			+ "table_test WHERE table_spec_test.test_id=table_test.test_id AND specification_id=? ORDER BY test_name", specificationId);
	}

	/** Internal defects linked to a specification: &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt;. */
	public String getDefects(String specificationId) {
		return linkedDefectsXml("5", specificationId);
	}

	/** The attachments of an item itself (table and column prefix as the callers give them). */
	public String getItemDetails(String table, String prefix, String ownerId) {
		return getAttachmentsXml(table, prefix, ownerId);
	}

	/** Attachments a specification inherits from its folders. */
	public String getAttachments(String specificationId) {
		return inheritedAttachmentsXml(queryValue("SELECT folder_id FROM table_spec WHERE specification_id=?", specificationId));
	}

	/**
	 * Revisions of a specification, newest first: &lt;list&gt;&lt;object revision dateSubmitted
	 * author name/&gt;...&lt;/list&gt;.
	 */
	public String getRevisions(String specificationId) {
		return queryXmlList("list", "object", new String[] {"revision", "dateSubmitted", "author", "name"}, "SELECT revision, "
			+ "DATE_FORMAT(date_submitted, '%Y-%m-%d %H:%i:%s'), user_name, specification_name FROM table_spec_data JOIN table_spec "
			+ "ON table_spec_data.specification_id=table_spec.specification_id LEFT JOIN table_user ON user_id=author_id "
			+ "WHERE table_spec.specification_id=? ORDER BY revision DESC", specificationId);
	}

	// ---------------------------------------------------------------------------------------------
	// Campaign screen (DateRangeListener) and campaign session screen (ParentWindow, its copy).

	/**
	 * Details form of a campaign: formItem 0 its id, 1 its name, 2 its description
	 * (CampaignDetailPanel reads values 0, 1, 2).
	 */
	public String getCampaignDetailsXml(String campaignId) {
		Vector<String[]> rows = queryRows("SELECT campaign_id, campaign_name, description FROM table_camp WHERE campaign_id=?", campaignId);
		String[] row = (rows == null || rows.isEmpty()) ? new String[] {campaignId, "", ""} : rows.get(0);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<form>");
		appendFormItem(xml, "integer", 0, "label.Identifier", row[0], true, "");
		appendFormItem(xml, "string", 1, "label.Name", or(row[1], ""), false, " mandatory=\"true\" maxLength=\"128\"");
		xml.append("<formItem type=\"html\" id=\"2\" name=\"" + xmlEscape(AppConfig.terms.getTerm("label.Description")) + "\" value=\""
			+ xmlEscape(or(row[2], "")) + "\" readOnly=\"false\" mode=\"edit\">" + xmlEscape(or(row[2], "")) + "</formItem>");
		return xml.append("</form>").toString();
	}

	/** Tests of a campaign with their folder path: &lt;list&gt;&lt;object id testPath testName/&gt;...&lt;/list&gt;. */
	public String getCampaignTestsXml(String campaignId) {
		Vector<String[]> rows = queryRows("SELECT table_test.test_id, table_test.folder_id, test_name FROM table_camp_test, table_test "
			+ "WHERE table_camp_test.test_id=table_test.test_id AND campaign_id=? ORDER BY test_name", campaignId);
		Hashtable<String, String[]> folders = loadFolders();
		StringBuffer xml = new StringBuffer(XML_HEADER + "<list>");
		for (int i = 0; rows != null && i < rows.size(); i++) {
			appendXmlElement(xml, "object", new String[] {"id", "testPath", "testName"},
				new String[] {rows.get(i)[0], folderPath(folders, rows.get(i)[1]), rows.get(i)[2]});
		}
		return xml.append("</list>").toString();
	}

	/** Operator (user id) of a session; "-1" when none. */
	public String getSessionOperatorId(String sessionId) {
		return or(queryValue("SELECT operator_id FROM table_sess WHERE campaign_session_id=?", sessionId), "-1");
	}

	/** Agent mode of a session: "1" all its agents, "2" the first available one (column pick; "1" when not set). */
	public String getSessionAgentMode(String sessionId) {
		return "2".equals(queryValue("SELECT pick FROM table_sess WHERE campaign_session_id=?", sessionId)) ? "2" : "1";
	}

	/** Agents of a session: &lt;agents&gt;&lt;agent id name nbInstances synchronization/&gt;...&lt;/agents&gt;. */
	public String getSessionAgentsConfigXml(String sessionId) {
		return queryXmlList("agents", "agent", new String[] {"id", "name", "nbInstances", "synchronization"},
			"SELECT table_agent.agent_id, agent_name, COUNT(*), MAX(synchronization) FROM table_sess_agent, table_agent "
			+ "WHERE table_sess_agent.agent_id=table_agent.agent_id AND campaign_session_id=? "
			+ "GROUP BY table_agent.agent_id, agent_name ORDER BY table_agent.agent_id", sessionId);
	}

	/** Monitoring agent of a session; "-1" when none. */
	public String getSessionMonitoringAgent(String sessionId) {
		return or(queryValue("SELECT monitoring_agent_id FROM table_sess WHERE campaign_session_id=?", sessionId), "-1");
	}

	/** Servers (agents) a session monitors: &lt;servers&gt;&lt;agent id name/&gt;...&lt;/servers&gt;. */
	public String getSessionMonitoredServersXml(String sessionId) {
		return queryXmlList("servers", "agent", new String[] {"id", "name"}, "SELECT table_agent.agent_id, agent_name "
			+ "FROM table_sess_server, table_agent WHERE table_sess_server.agent_id=table_agent.agent_id AND campaign_session_id=? "
			+ "ORDER BY agent_name", sessionId);
	}

	/** Monitoring configuration of a session: &lt;list&gt;&lt;object id name content/&gt;&lt;/list&gt; (empty when none). */
	public String getSessionMonitoringConfXml(String sessionId) {
		return queryXmlList("list", "object", new String[] {"id", "name", "content"}, "SELECT c.monitoring_conf_id, "
			+ "monitoring_conf_name, COALESCE(content, '') FROM table_sess s, table_monitoring_conf c "
			+ "WHERE s.monitoring_conf_id=c.monitoring_conf_id AND campaign_session_id=?", sessionId);
	}

	/** SUT of a session; "-1" when none. */
	public String getSessionSutId(String sessionId) {
		return or(queryValue("SELECT sut_id FROM table_sess WHERE campaign_session_id=?", sessionId), "-1");
	}

	/**
	 * Categories of the tests of a session's campaign, each with the launcher configuration the
	 * session uses for it (configId -1 when none): &lt;list&gt;&lt;object id name launcher configId
	 * configName&gt;content&lt;/object&gt;...&lt;/list&gt;.
	 */
	public String getSessionCategoriesXml(String sessionId) {
		Vector<String[]> rows = queryRows("SELECT DISTINCT c.category_id, c.category_name, COALESCE(c.launcher, ''), "
			+ "COALESCE(cc.config_id, -1), COALESCE(cc.config_name, ''), COALESCE(cc.content, '') "
			+ "FROM table_sess s JOIN table_camp_test ct ON ct.campaign_id=s.campaign_id JOIN table_test t ON t.test_id=ct.test_id "
			+ "JOIN table_folder f ON f.folder_id=t.folder_id JOIN table_category c ON c.category_id=f.category_id "
			+ "LEFT JOIN (table_sess_config sc JOIN table_category_config cc ON cc.config_id=sc.config_id) "
			+ "ON sc.campaign_session_id=s.campaign_session_id AND cc.category_id=c.category_id "
			+ "WHERE s.campaign_session_id=? ORDER BY c.category_name", sessionId);
		StringBuffer xml = new StringBuffer(XML_HEADER + "<list>");
		for (int i = 0; rows != null && i < rows.size(); i++) {
			String[] row = rows.get(i);
			xml.append("<object id=\"" + row[0] + "\" name=\"" + xmlEscape(row[1]) + "\" launcher=\"" + xmlEscape(row[2])
				+ "\" configId=\"" + row[3] + "\" configName=\"" + xmlEscape(row[4]) + "\">" + xmlEscape(row[5]) + "</object>");
		}
		return xml.append("</list>").toString();
	}

	/** Tests of a session's campaign: &lt;objects&gt;&lt;object id/&gt;...&lt;/objects&gt;. */
	public String getSessionTestsXml(String sessionId) {
		return queryXmlList("objects", "object", new String[] {"id"}, "SELECT ct.test_id FROM table_sess s, table_camp_test ct "
			+ "WHERE ct.campaign_id=s.campaign_id AND s.campaign_session_id=? ORDER BY ct.test_id", sessionId);
	}

	/**
	 * The tests tree of a session's campaign: the tests root folder 5 (type 1), the categories
	 * (type 2) of the campaign's tests, the folders (type 3) that lead to them, the tests (type 6)
	 * and their testcases (type 7).
	 */
	public String getSessionTestTreeXml(String sessionId) {
		Vector<String[]> folders = queryRows("SELECT folder_id, folder_id_2, folder_name, COALESCE(category_id, 0) FROM table_folder");
		Vector<String[]> tests = queryRows("SELECT t.folder_id, t.test_id, t.test_name FROM table_sess s, table_camp_test ct, table_test t "
			+ "WHERE ct.campaign_id=s.campaign_id AND t.test_id=ct.test_id AND s.campaign_session_id=? ORDER BY t.test_name", sessionId);
		Vector<String[]> categories = queryRows("SELECT category_id, category_name FROM table_category ORDER BY category_name");
		Hashtable<String, String[]> byId = new Hashtable<String, String[]>();
		for (int i = 0; folders != null && i < folders.size(); i++) {
			byId.put(folders.get(i)[0], folders.get(i));
		}
		// the folders on the way from the root to a test of the campaign
		Hashtable<String, String> used = new Hashtable<String, String>();
		for (int i = 0; tests != null && i < tests.size(); i++) {
			String[] folder = byId.get(tests.get(i)[0]);
			for (int depth = 0; folder != null && !folder[0].equals(folder[1]) && depth < 100; depth++) {
				used.put(folder[0], folder[3]);
				folder = byId.get(folder[1]);
			}
		}
		StringBuffer xml = new StringBuffer(XML_HEADER + "<object type=\"1\" id=\"5\" name=\""
			+ xmlEscape(queryValue("SELECT folder_name FROM table_folder WHERE folder_id=5")) + "\">");
		for (int c = 0; categories != null && c < categories.size(); c++) {
			String categoryId = categories.get(c)[0];
			if (used.containsValue(categoryId)) {
				xml.append("<object type=\"2\" id=\"" + categoryId + "\" name=\"" + xmlEscape(categories.get(c)[1]) + "\">");
				appendSessionTestFolders(xml, "5", categoryId, folders, used, tests);
				xml.append("</object>");
			}
		}
		return xml.append("</object>").toString();
	}

	private void appendSessionTestFolders(StringBuffer xml, String parentId, String categoryId, Vector<String[]> folders,
			Hashtable<String, String> used, Vector<String[]> tests) {
		for (int i = 0; i < folders.size(); i++) {
			String[] folder = folders.get(i);
			if (folder[1].equals(parentId) && !folder[0].equals(parentId) && categoryId.equals(used.get(folder[0]))) {
				xml.append("<object type=\"3\" id=\"" + folder[0] + "\" name=\"" + xmlEscape(folder[2]) + "\">");
				appendSessionTestFolders(xml, folder[0], categoryId, folders, used, tests);
				for (int j = 0; j < tests.size(); j++) {
					if (tests.get(j)[0].equals(folder[0])) {
						xml.append("<object type=\"6\" id=\"" + tests.get(j)[1] + "\" name=\"" + xmlEscape(tests.get(j)[2]) + "\">");
						Vector<String[]> cases = queryRows("SELECT '7', case_id, testcase_name FROM table_case WHERE test_id=? "
							+ "ORDER BY testcase_index, case_id", tests.get(j)[1]);
						for (int k = 0; cases != null && k < cases.size(); k++) {
							appendXmlElement(xml, "object", new String[] {"type", "id", "name"}, cases.get(k));
						}
						xml.append("</object>");
					}
				}
				xml.append("</object>");
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Internal defects: the defect screen (TestPlanDialog) and its tabs.

	/**
	 * An internal defect with its latest revision: {id, name, description, priority, severity,
	 * status, steps to reproduce, reproducibility, platform name, OS name, fix target date, fix
	 * target version, completion, fix type, fix description, fix patches, revision data id, reporter
	 * id, folder id} ("" for missing values); null when there is no such defect.
	 */
	public String[] getDefectRow(String defectId) {
		Vector<String[]> rows = queryRows("SELECT i.defect_id, i.defect_name, d.defect_description, d.priority, d.severity, "
			+ "d.status, d.step_to_reproduce, d.reproducibility, p.platform_name, o.os_name, d.fix_target_date, "
			+ "d.fix_target_version, d.completion_percentage, d.fix_type, d.fix_description, d.fix_patches, d.data_id, "
			+ "i.reporter, i.folder_id FROM table_def_int i LEFT JOIN table_def_int_data d ON d.defect_id=i.defect_id "
			+ "AND d.revision=(SELECT MAX(revision) FROM table_def_int_data WHERE defect_id=i.defect_id) "
			+ "LEFT JOIN table_platform p ON p.platform_id=d.platform_id LEFT JOIN table_os o ON o.os_id=d.os_id "
			+ "WHERE i.defect_id=?", defectId);
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		String[] row = rows.get(0);
		for (int i = 0; i < row.length; i++) {
			row[i] = or(row[i], "");
		}
		return row;
	}

	/** The custom field items of a defect's form, with the values of its latest revision. */
	public String getDefectCustomFieldsXml(String defectId) {
		StringBuffer xml = new StringBuffer();
		appendCustomFieldItems(xml, "10", true,
			queryValue("SELECT data_id FROM table_def_int_data WHERE defect_id=? ORDER BY revision DESC LIMIT 1", defectId));
		return xml.toString();
	}

	/** Ids (Integer) of the users a defect is assigned to. */
	public Vector<Integer> getAssignedUserIds(String defectId) {
		Vector<Integer> ids = new Vector<Integer>();
		Vector<String[]> rows = queryRows("SELECT assigned_to FROM table_def_int_assigned_to WHERE defect_id=?", defectId);
		for (int i = 0; rows != null && i < rows.size(); i++) {
			ids.add(Integer.valueOf(rows.get(i)[0]));
		}
		return ids;
	}

	/** The users in copy of a defect: &lt;list&gt;&lt;user id name/&gt;...&lt;/list&gt;. */
	public String getDefectCcUsersXml(String defectId) {
		return queryXmlList("list", "user", new String[] {"id", "name"}, "SELECT table_user.user_id, user_name "
			+ "FROM table_def_int_cc, table_user WHERE table_def_int_cc.user_id=table_user.user_id AND defect_id=? "
			+ "ORDER BY user_name", defectId);
	}

	/** The tests whose runs an internal defect is linked to: &lt;list&gt;&lt;test id name/&gt;...&lt;/list&gt;. */
	public String getDefectTestsXml(String defectId) {
		return queryXmlList("list", "test", new String[] {"id", "name"}, "SELECT DISTINCT table_test.test_id, test_name "
			+ "FROM table_test_exec, table_test_exec_def, table_test WHERE table_test_exec.test_exec_id=table_test_exec_def.test_exec_id "
			+ "AND table_test_exec.test_id=table_test.test_id AND defect_id=? ORDER BY test_name", defectId);
	}


	// ---------------------------------------------------------------------------------------------
	// Calendar of the users (CalendarDays) and holidays of a country (ParentDialog); calrep

	/**
	 * What the calendar shows from day "from" to day "to" (yyyy-MM-dd): &lt;calendar&gt; with
	 * &lt;absence user start stop status/&gt; (absences overlapping the period), &lt;holiday user
	 * date/&gt; (the holidays of each user's country) and &lt;sprint user start end/&gt; (the sprints
	 * the user works on that overlap the period).
	 */
	public String getCalendarXml(String from, String to) {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<calendar>");
		Vector<String[]> rows = queryRows("SELECT user_id, DATE_FORMAT(start_date, '%Y-%m-%d'), DATE_FORMAT(COALESCE(stop_date, start_date), '%Y-%m-%d'), "
			+ "COALESCE(status, 10) FROM table_absence WHERE DATE(start_date)<=? AND DATE(COALESCE(stop_date, start_date))>=?", to, from);
		for (int i = 0; rows != null && i < rows.size(); i++) {
			appendXmlElement(xml, "absence", new String[] {"user", "start", "stop", "status"}, rows.get(i));
		}
		rows = queryRows("SELECT table_user.user_id, DATE_FORMAT(holiday_date, '%Y-%m-%d') FROM table_holiday, table_user "
			+ "WHERE table_holiday.country_id=table_user.country_id AND holiday_date>=? AND holiday_date<=?", from, to);
		for (int i = 0; rows != null && i < rows.size(); i++) {
			appendXmlElement(xml, "holiday", new String[] {"user", "date"}, rows.get(i));
		}
		rows = queryRows("SELECT user_id, DATE_FORMAT(start_date, '%Y-%m-%d'), DATE_FORMAT(COALESCE(end_date, start_date), '%Y-%m-%d') FROM table_sprint, "
			+ "table_sprint_user WHERE table_sprint.sprint_id=table_sprint_user.sprint_id AND DATE(start_date)<=? AND DATE(COALESCE(end_date, start_date))>=?",
			to, from);
		for (int i = 0; rows != null && i < rows.size(); i++) {
			appendXmlElement(xml, "sprint", new String[] {"user", "start", "end"}, rows.get(i));
		}
		return xml.append("</calendar>").toString();
	}

	/**
	 * The holidays of the country of the code ("US"), as a tree for TreeBuilder (kind 11): the
	 * country (type 1, its id) and one node per holiday (type 3, holiday id, "date name").
	 */
	public String getHolidaysXml(String countryCode) {
		String countryId = or(queryValue("SELECT country_id FROM table_country WHERE country_code=?", countryCode), "0");
		StringBuffer xml = new StringBuffer(XML_HEADER + "<object type=\"1\" id=\"" + xmlEscape(countryId) + "\" name=\""
			+ xmlEscape(or(countryCode, "")) + "\">");
		Vector<String[]> rows = queryRows("SELECT holiday_id, CONCAT(DATE_FORMAT(holiday_date, '%Y-%m-%d'), ' ', COALESCE(holiday_name, '')) "
			+ "FROM table_holiday WHERE country_id=? ORDER BY holiday_date", countryId);
		for (int i = 0; rows != null && i < rows.size(); i++) {
			appendXmlElement(xml, "object", new String[] {"type", "id", "name"}, new String[] {"3", rows.get(i)[0], rows.get(i)[1]});
		}
		return xml.append("</object>").toString();
	}

	/**
	 * Tests of a session's campaign in a test category, with their testcases (as getCategoryTestsXml):
	 * &lt;tests&gt;&lt;test id name folderId&gt;&lt;testcase id index name/&gt;...&lt;/test&gt;...&lt;/tests&gt;.
	 */
	public String getSessionCategoryTestsXml(String sessionId, String categoryId) {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<tests>");
		Vector<String[]> tests = queryRows("SELECT t.test_id, t.test_name, t.folder_id FROM table_sess s "
			+ "JOIN table_camp_test ct ON ct.campaign_id=s.campaign_id JOIN table_test t ON t.test_id=ct.test_id "
			+ "JOIN table_folder f ON f.folder_id=t.folder_id WHERE s.campaign_session_id=? AND f.category_id=? "
			+ "ORDER BY t.test_name, t.test_id", sessionId, categoryId);
		for (int i = 0; tests != null && i < tests.size(); i++) {
			String[] test = tests.get(i);
			xml.append("<test id=\"" + test[0] + "\" name=\"" + xmlEscape(test[1]) + "\" folderId=\"" + test[2] + "\">");
			Vector<String[]> cases = queryRows("SELECT case_id, testcase_index, testcase_name FROM table_case WHERE test_id=? "
				+ "ORDER BY testcase_index, case_id", test[0]);
			for (int j = 0; cases != null && j < cases.size(); j++) {
				appendXmlElement(xml, "testcase", new String[] {"id", "index", "name"}, cases.get(j));
			}
			xml.append("</test>");
		}
		return xml.append("</tests>").toString();
	}

	// ---- attachment revisions (misc: AttachmentRevisionPanel)

	/**
	 * Revisions of an attachment of table_&lt;owner&gt;_attach ("table_folder"...), latest first:
	 * &lt;list&gt;&lt;object id revision dateSubmitted size lastAuthor/&gt;...&lt;/list&gt;.
	 */
	public String getAttachmentRevisionsXml(String table, String attachmentId) {
		return queryXmlList("list", "object", new String[] {"id", "revision", "dateSubmitted", "size", "lastAuthor"},
			"SELECT d.attachment_id, d.revision, DATE_FORMAT(d.date_submitted, '%Y-%m-%d %H:%i:%s'), d.size, u.user_name FROM "
			+ table + "_attach_data d LEFT JOIN table_user u ON u.user_id=d.user_id WHERE d.attachment_id=? ORDER BY d.revision DESC",
			attachmentId);
	}


	/**
	 * Custom fields of an object type (source type, e.g. "7" testcases) for the custom field
	 * criteria of the searches (FilterBuilder.buildFilterPanel): &lt;list&gt;&lt;object id type
	 * name/&gt;...&lt;/list&gt;, type 1 string, 2 integer, 3 boolean, 4 html, 5 choice.
	 */
	public String getCustomFieldFilterXml(String sourceType) {
		return queryXmlList("list", "object", new String[] {"id", "type", "name"},
			"SELECT id, typeAttr, name FROM (SELECT cust_string_id id, 1 typeAttr, cust_string_name name, position FROM table_cust_string WHERE cust_string_source_type=? "
			+ "UNION ALL SELECT cust_integer_id, 2, cust_integer_name, position FROM table_cust_integer WHERE cust_integer_source_type=? "
			+ "UNION ALL SELECT cust_boolean_id, 3, cust_boolean_name, position FROM table_cust_boolean WHERE cust_boolean_source_type=? "
			+ "UNION ALL SELECT cust_html_id, 4, cust_html_name, position FROM table_cust_html WHERE cust_html_source_type=? "
			+ "UNION ALL SELECT cust_choice_id, 5, cust_choice_name, position FROM table_cust_choice WHERE cust_choice_source_type=?) f "
			+ "ORDER BY position, name", sourceType, sourceType, sourceType, sourceType, sourceType);
	}
}
