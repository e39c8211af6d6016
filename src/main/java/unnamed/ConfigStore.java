package unnamed;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Settings, tree and version DAO (DaoRegistry.getConfigDao(), also Database.getConfigDao/filters).
 */
public class ConfigStore extends StoreBase {

	/** Test plan sentences by id, filled by loadTestplanSentences. */
	private Hashtable<Integer, String> testplanSentences = new Hashtable<Integer, String>();

	/**
	 * Reloads the test plan sentences from the database and returns them.
	 */
	public Hashtable<Integer, String> loadTestplanSentences() {
		Hashtable<Integer, String> sentences = new Hashtable<Integer, String>();
		Vector<String[]> rows = queryRows("SELECT sentence_id, sentence FROM table_testplan_sentence");
		if (rows != null) {
			for (String[] row : rows) {
				sentences.put(Integer.valueOf(row[0]), (row[1] == null) ? "" : row[1]);
			}
		}
		testplanSentences = sentences;
		return testplanSentences;
	}

	// ---- settings, options, versions, workflow, attributes: lists of the form
	// <list><item id="KEY" value="VALUE"/>...</list> (RootTreeNode, ParamsPanel, PatchPanel,
	// WorkflowPanel, ProjectDisplayPanel hand them to AppConfig/AppContext)

	/** The value of a setting ("" when there is none). */
	public String getValue(String key) {
		String value = queryValue("SELECT setting_value FROM table_setting WHERE setting_key=?", key);
		return (value == null) ? "" : value;
	}

	/** The version of the database schema in use (setting current_version). */
	public String getCurrentVersion() {
		return getValue("current_version");
	}

	/** The latest version known (setting last_version). */
	public String getLastVersion() {
		return getValue("last_version");
	}

	/** The application settings (group "settings"). */
	public String getSettings() {
		return queryItemList("SELECT setting_key, setting_value FROM table_setting WHERE setting_group='settings' ORDER BY setting_key");
	}

	/** The default values (group "defaults"). */
	public String getDefaults() {
		return queryItemList("SELECT setting_key, setting_value FROM table_setting WHERE setting_group='defaults' ORDER BY setting_key");
	}

	/** The options (group "options"). */
	public String getOptions() {
		return queryItemList("SELECT setting_key, setting_value FROM table_setting WHERE setting_group='options' ORDER BY setting_key");
	}

	/** The settings of the logged-in user (AppConfig.userId). */
	public String getUserSettings() {
		return queryItemList("SELECT setting_key, setting_value FROM table_user_setting WHERE user_id=? ORDER BY setting_key",
			AppConfig.userId);
	}

	/** The project attributes, label to value. */
	public String getAttributes() {
		return queryItemList("SELECT attribute_label, attribute_value FROM table_project_attribute ORDER BY attribute_label");
	}

	/** The workflow states, id to name. */
	public String getWorkflowStates() {
		return queryItemList("SELECT state_id, state_name FROM table_workflow_state ORDER BY state_id");
	}

	/** The workflow transitions: &lt;list&gt;&lt;transition from="id" to="id" right="N"/&gt;...&lt;/list&gt;. */
	public String getWorkflowTransitions() {
		return queryXmlList("list", "transition", new String[] {"from", "to", "right"},
			"SELECT from_state, to_state, right_id FROM table_workflow_transition ORDER BY from_state, to_state");
	}

	/**
	 * The workflow as a tree for the tree builders: a root object (type 1) with one object (type 2)
	 * per state.
	 */
	public String getWorkflowItems() {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<object type=\"1\" id=\"0\" name=\"workflow\">");
		Vector<String[]> rows = queryRows("SELECT state_id, state_name FROM table_workflow_state ORDER BY state_id");
		if (rows != null) {
			for (String[] row : rows) {
				appendXmlElement(xml, "object", new String[] {"type", "id", "name"}, new String[] {"2", row[0], row[1]});
			}
		}
		return xml.append("</object>").toString();
	}

	/** The latest statistics entry of each category: category id to its data. */
	public String getStatistics() {
		return queryItemList("SELECT s.category_id, s.data FROM table_category_stat s WHERE s.entry_id="
			+ "(SELECT MAX(entry_id) FROM table_category_stat WHERE category_id=s.category_id) ORDER BY s.category_id");
	}

	// ---- trees built from table_folder as nested <object type id name> elements (TreeBuilder)

	/**
	 * Appends the object of a folder with its sub-folders (folderType) and, when itemQuery is
	 * given, its items (itemType; itemQuery returns id and name of the items of the folder id).
	 */
	private void appendTree(StringBuffer xml, String type, String folderId, String name, String folderType,
			String itemType, String itemQuery) {
		xml.append("<object type=\"" + type + "\" id=\"" + folderId + "\" name=\"" + xmlEscape(name) + "\">");
		Vector<String[]> folders = queryRows("SELECT folder_id, folder_name FROM table_folder "
			+ "WHERE folder_id_2=? AND folder_id<>folder_id_2 ORDER BY folder_name", folderId);
		if (folders != null) {
			for (String[] folder : folders) {
				appendTree(xml, folderType, folder[0], folder[1], folderType, itemType, itemQuery);
			}
		}
		Vector<String[]> items = (itemQuery == null) ? null : queryRows(itemQuery, folderId);
		if (items != null) {
			for (String[] item : items) {
				appendXmlElement(xml, "object", new String[] {"type", "id", "name"}, new String[] {itemType, item[0], item[1]});
			}
		}
		xml.append("</object>");
	}

	/** The XML tree below the root folder of a tree. */
	private String treeXml(String rootFolderId, String folderType, String itemType, String itemQuery) {
		StringBuffer xml = new StringBuffer(XML_HEADER);
		String rootName = queryValue("SELECT folder_name FROM table_folder WHERE folder_id=?", rootFolderId);
		appendTree(xml, "1", rootFolderId, (rootName == null) ? "" : rootName, folderType, itemType, itemQuery);
		return xml.toString();
	}

	/**
	 * The defects tree (root folder 7): folders (type 3) and, with withDefects, the internal defects
	 * (type 10) in them.
	 */
	public FilteredTreeNode createTree(boolean withDefects) {
		return TreeBuilder.createRootNode((short) 9, treeXml("7", "3", "10",
			withDefects ? "SELECT defect_id, defect_name FROM table_def_int WHERE folder_id=? ORDER BY defect_name" : null));
	}

	public FilteredTreeNode getRootNode(boolean withDefects) {
		return createTree(withDefects);
	}

	/**
	 * The projects tree (root folder 9) as XML: folders (type 26, the sprints' root folders among
	 * them) and, with withTasks, their tasks (type 27). The second flag is not used.
	 */
	public String createFilter(boolean withTasks, boolean unused) {
		return treeXml("9", "26", "27",
			withTasks ? "SELECT task_id, task_name FROM table_task WHERE folder_id=? ORDER BY task_name" : null);
	}

	/**
	 * The SQL reports tree of the SQL reports tab (ProjectDisplayPanel, ReportTreeBuilder): root folder 11
	 * (type 1), its folders (type 3) and SQL reports (type 34).
	 */
	public String getProjectTree() {
		return treeXml("11", "3", "34", "SELECT sqlreport_id, sqlreport_name FROM table_sqlreport WHERE folder_id=? ORDER BY sqlreport_name");
	}

	// ---- folder paths (CategorySessionData: prepareFolderPaths, then getFolderPath per test)

	/** Folder id to {name, parent id}, filled by prepareFolderPaths. */
	private Hashtable<Integer, String[]> folders = new Hashtable<Integer, String[]>();

	/** Loads every folder's name and parent for getFolderPath. */
	public void prepareFolderPaths() {
		Hashtable<Integer, String[]> table = new Hashtable<Integer, String[]>();
		Vector<String[]> rows = queryRows("SELECT folder_id, folder_name, folder_id_2 FROM table_folder");
		if (rows != null) {
			for (String[] row : rows) {
				table.put(Integer.valueOf(row[0]), new String[] {row[1], row[2]});
			}
		}
		folders = table;
	}

	/**
	 * The names of the folder and its ancestors below the tree root, top-down, joined with "/"
	 * ("Folder/Sub folder"); "" for an unknown folder.
	 */
	public String getFolderPath(int folderId) {
		StringBuffer path = new StringBuffer();
		Integer id = Integer.valueOf(folderId);
		String[] folder = folders.get(id);
		for (int depth = 0; folder != null && !folder[1].equals("" + id) && depth < 100; depth++) {
			path.insert(0, folder[0] + (path.length() > 0 ? "/" : ""));
			id = Integer.valueOf(folder[1]);
			folder = folders.get(id);
		}
		return path.toString();
	}

	// ---- tests of an item of the tests tree (ItemDetailPanel statistics)

	/** The ids (Integer) of the tests in the folders of the category and all folders below them. */
	public Vector<Integer> getTestList(int folderId) {
		return queryIds("WITH RECURSIVE f (folder_id) AS (SELECT folder_id FROM table_folder WHERE category_id=CAST(? AS SIGNED) UNION SELECT c.folder_id FROM table_folder c, f "
			+ "WHERE c.folder_id_2=f.folder_id AND c.folder_id<>c.folder_id_2) "
			+ "SELECT test_id FROM table_test WHERE folder_id IN (SELECT folder_id FROM f) ORDER BY test_id", folderId);
	}

	/** The ids (Integer) of the test cases of those tests. */
	public Vector<Integer> getTestcaseList(int folderId) {
		return queryIds("WITH RECURSIVE f (folder_id) AS (SELECT folder_id FROM table_folder WHERE category_id=CAST(? AS SIGNED) UNION SELECT c.folder_id FROM table_folder c, f "
			+ "WHERE c.folder_id_2=f.folder_id AND c.folder_id<>c.folder_id_2) "
			+ "SELECT case_id FROM table_case WHERE test_id IN (SELECT test_id FROM table_test WHERE folder_id IN "
			+ "(SELECT folder_id FROM f)) ORDER BY case_id", folderId);
	}

	/** The ids (Integer) of the tests of a campaign (the campaign screen's results). */
	public Vector<Integer> getCampaignTestList(int campaignId) {
		return queryIds("SELECT test_id FROM table_camp_test WHERE campaign_id=? ORDER BY test_id", campaignId);
	}

	/** The ids (Integer) of the test cases of those tests. */
	public Vector<Integer> getCampaignTestcaseList(int campaignId) {
		return queryIds("SELECT case_id FROM table_case WHERE test_id IN (SELECT test_id FROM table_camp_test WHERE campaign_id=?) "
			+ "ORDER BY case_id", campaignId);
	}

	/** The first column of the query's rows as Integers. */
	private Vector<Integer> queryIds(String query, Object... params) {
		Vector<Integer> ids = new Vector<Integer>();
		Vector<String[]> rows = queryRows(query, params);
		if (rows != null) {
			for (String[] row : rows) {
				ids.add(Integer.valueOf(row[0]));
			}
		}
		return ids;
	}

	// ---- node cache of the external tracker's tree (TracQueryEngine)

	/** Node key (NodeData.getUniqueId()) to node, and node to key. */
	private Hashtable nodeTable = new Hashtable(), nodeIndexTable = new Hashtable();

	public void setNodeTable(Hashtable table) {
		nodeTable = table;
	}

	public void setNodeIndexTable(Hashtable table) {
		nodeIndexTable = table;
	}

	/** Registers a node of the tree of the given type under its key. */
	public void registerNode(short treeType, FilteredTreeNode node) {
		String key = ((NodeData) node.getUserObject()).getUniqueId();
		nodeTable.put(key, node);
		nodeIndexTable.put(node, key);
	}

	/** The registered nodes by key. */
	public Hashtable getNodesByKey() {
		return nodeTable;
	}

	// ---- raw maps for the report builders (TestplanReportPanel, SutReportPanel)

	/**
	 * Runs a first-commit query and maps its first column (Integer) to: with mode 1000 the second
	 * column (Integer); with mode 1001 a Vector of the second column of the key's first row followed
	 * by the third column (Integer) of each of its rows that has one (folder id to name and child
	 * folder ids). An SQL failure gives an empty map.
	 */
	public HashMap queryToMap(short mode, String query) {
		HashMap map = new HashMap();
		Vector<String[]> rows = queryRows(query);
		if (rows == null) {
			return map;
		}
		for (String[] row : rows) {
			Integer key = Integer.valueOf(row[0]);
			if (mode == 1000) {
				map.put(key, (row[1] == null) ? null : Integer.valueOf(row[1]));
			} else {
				Vector entry = (Vector) map.get(key);
				if (entry == null) {
					entry = new Vector();
					entry.add(row[1]);
					map.put(key, entry);
				}
				if (row.length > 2 && row[2] != null) {
					entry.add(Integer.valueOf(row[2]));
				}
			}
		}
		return map;
	}

	// ---- users tree (module tab Users, AppConfig.getUserTreeData) and agents tree (module tab
	// Agents, AppConfig.getAgentTreeData)

	/**
	 * The users tree as XML: the root folder 1 (type 1), the companies (type 13), the folders of
	 * each company (type 3, top-level ones carry its company_id) with their sub-folders, users
	 * (type 12) and user groups (type 33).
	 */
	public String getUserTreeXml() {
		StringBuffer xml = new StringBuffer(XML_HEADER);
		String rootName = queryValue("SELECT folder_name FROM table_folder WHERE folder_id=1");
		xml.append("<object type=\"1\" id=\"1\" name=\"" + xmlEscape(rootName) + "\">");
		Vector<String[]> companies = queryRows("SELECT company_id, company_name FROM table_company ORDER BY company_name");
		if (companies != null) {
			for (String[] company : companies) {
				xml.append("<object type=\"13\" id=\"" + company[0] + "\" name=\"" + xmlEscape(company[1]) + "\">");
				Vector<String[]> folders = queryRows("SELECT folder_id, folder_name FROM table_folder WHERE folder_id_2=1 "
					+ "AND folder_id<>1 AND company_id=? ORDER BY folder_name", company[0]);
				if (folders != null) {
					for (String[] folder : folders) {
						appendUserFolder(xml, folder[0], folder[1]);
					}
				}
				xml.append("</object>");
			}
		}
		return xml.append("</object>").toString();
	}

	private void appendUserFolder(StringBuffer xml, String folderId, String name) {
		xml.append("<object type=\"3\" id=\"" + folderId + "\" name=\"" + xmlEscape(name) + "\">");
		Vector<String[]> folders = queryRows("SELECT folder_id, folder_name FROM table_folder WHERE folder_id_2=? "
			+ "AND folder_id<>folder_id_2 ORDER BY folder_name", folderId);
		if (folders != null) {
			for (String[] folder : folders) {
				appendUserFolder(xml, folder[0], folder[1]);
			}
		}
		Vector<String[]> users = queryRows("SELECT '12', user_id, user_name FROM table_user WHERE folder_id=? ORDER BY user_name", folderId);
		Vector<String[]> groups = queryRows("SELECT '33', user_group_id, user_group_name FROM table_user_group WHERE folder_id=? "
			+ "ORDER BY user_group_name", folderId);
		for (int i = 0; i < 2; i++) {
			Vector<String[]> items = (i == 0) ? users : groups;
			for (int j = 0; (items != null) && (j < items.size()); j++) {
				appendXmlElement(xml, "object", new String[] {"type", "id", "name"}, items.get(j));
			}
		}
		xml.append("</object>");
	}

	/**
	 * The agents tree as XML: the root folder 8 (type 1), its folders (type 3) and the agents
	 * (type 24) with their operating system, mode and status.
	 */
	public String getAgentTreeXml() {
		StringBuffer xml = new StringBuffer(XML_HEADER);
		appendAgentFolder(xml, "1", "8", queryValue("SELECT folder_name FROM table_folder WHERE folder_id=8"));
		return xml.toString();
	}

	private void appendAgentFolder(StringBuffer xml, String type, String folderId, String name) {
		xml.append("<object type=\"" + type + "\" id=\"" + folderId + "\" name=\"" + xmlEscape(name) + "\">");
		Vector<String[]> folders = queryRows("SELECT folder_id, folder_name FROM table_folder WHERE folder_id_2=? "
			+ "AND folder_id<>folder_id_2 ORDER BY folder_name", folderId);
		if (folders != null) {
			for (String[] folder : folders) {
				appendAgentFolder(xml, "3", folder[0], folder[1]);
			}
		}
		Vector<String[]> agents = queryRows("SELECT '24', agent_id, agent_name, COALESCE(os, ''), mode, status FROM table_agent "
			+ "WHERE folder_id=? ORDER BY agent_name", folderId);
		if (agents != null) {
			for (String[] agent : agents) {
				appendXmlElement(xml, "object", new String[] {"type", "id", "name", "os", "mode", "status"}, agent);
			}
		}
		xml.append("</object>");
	}


	/**
	 * Access of a user to the objects whose access is restricted to some user groups (table_access:
	 * object type 0 company, 1 folder, 2 category): "type_id" to true when one of the user's groups
	 * is among them, false otherwise. Objects without access rows are open to all and not listed.
	 */
	public Hashtable<String, Boolean> getAccessTable(String userId) {
		Hashtable<String, Boolean> table = new Hashtable<String, Boolean>();
		Vector<String[]> rows = queryRows("SELECT a.object_type, a.object_id, MAX(CASE WHEN m.user_id IS NULL THEN 0 ELSE 1 END) "
			+ "FROM table_access a LEFT JOIN table_user_group_member m ON m.user_group_id=a.user_group_id AND m.user_id=? "
			+ "GROUP BY a.object_type, a.object_id", userId);
		if (rows != null) {
			for (String[] row : rows) {
				table.put(row[0] + "_" + row[1], Boolean.valueOf("1".equals(row[2])));
			}
		}
		return table;
	}


	// ---- SUT, requirement and specification trees (CampaignTreePanel2, ItemDisplayPanel,
	//      SpecificationTreeHolder and the coverage panels build their trees from these)

	/**
	 * XML of the folders below a folder and of the items hung on them: a type 3 object per folder
	 * (folders: rows folder id, parent id, name), in it its sub-folders then its items (items: rows
	 * whose column 0 is the folder id, the next columns the values of itemAttributes, which start
	 * with type, id and name). Also used for the external requirement database.
	 */
	public static void appendFolderTree(StringBuffer xml, String folderId, Vector<String[]> folders, Vector<String[]> items,
			String[] itemAttributes, String[] folderAttributes, String[] folderValues) {
		for (int i = 0; folders != null && i < folders.size(); i++) {
			String[] folder = folders.get(i);
			if (folder[1].equals(folderId) && !folder[0].equals(folderId)) {
				xml.append("<object type=\"3\" id=\"" + folder[0] + "\" name=\"" + xmlEscape(folder[2]) + "\"");
				for (int a = 0; folderAttributes != null && a < folderAttributes.length; a++) {
					xml.append(" " + folderAttributes[a] + "=\"" + xmlEscape(folderValues[a]) + "\"");
				}
				xml.append(">");
				appendFolderTree(xml, folder[0], folders, items, itemAttributes, folderAttributes, folderValues);
				xml.append("</object>");
			}
		}
		for (int i = 0; items != null && i < items.size(); i++) {
			String[] item = items.get(i);
			if (item[0].equals(folderId)) {
				String[] values = new String[itemAttributes.length];
				for (int a = 0; a < values.length; a++) {
					values[a] = (item[a + 1] == null) ? "" : item[a + 1];
				}
				appendXmlElement(xml, "object", itemAttributes, values);
			}
		}
	}

	private static final String[] CONTAINER_ATTRIBUTES = { "value", "version", "sut", "count" };
	private static final String[] CONTAINER_VALUES = { "", "0", "", "0" };

	/**
	 * The SUT tree: root folder 2 (type 1, kind 2), each company (type 13) with the top-level SUT
	 * folders that carry its company_id, their sub-folders (type 3) and the SUTs (type 11) with the
	 * version (value) and revision number (version) of their latest revision.
	 */
	public String getSutTreeXml() {
		StringBuffer xml = new StringBuffer(XML_HEADER);
		xml.append("<object type=\"1\" id=\"2\" kind=\"2\" name=\""
			+ xmlEscape(queryValue("SELECT folder_name FROM table_folder WHERE folder_id=2")) + "\" value=\"\" version=\"0\" sut=\"\" count=\"0\">");
		Vector<String[]> folders = queryRows("SELECT folder_id, folder_id_2, folder_name, COALESCE(company_id, 0) FROM table_folder "
			+ "WHERE folder_id<>folder_id_2 ORDER BY folder_name");
		Vector<String[]> suts = queryRows("SELECT table_sut.folder_id, '11', table_sut.sut_id, sut_name, COALESCE(sut_version, ''), "
			+ "COALESCE(revision, 0) FROM table_sut LEFT JOIN table_sut_revision ON table_sut_revision.sut_id=table_sut.sut_id "
			+ "AND revision=(SELECT MAX(revision) FROM table_sut_revision WHERE sut_id=table_sut.sut_id) ORDER BY sut_name");
		Vector<String[]> companies = queryRows("SELECT company_id, company_name FROM table_company ORDER BY company_name");
		String[] sutAttributes = { "type", "id", "name", "value", "version" };
		for (int c = 0; companies != null && c < companies.size(); c++) {
			String[] company = companies.get(c);
			xml.append("<object type=\"13\" id=\"" + company[0] + "\" name=\"" + xmlEscape(company[1])
				+ "\" value=\"\" version=\"0\" sut=\"\" count=\"0\">");
			Vector<String[]> top = new Vector<String[]>();
			for (int i = 0; folders != null && i < folders.size(); i++) {
				String[] folder = folders.get(i);
				if (folder[1].equals("2") && folder[3].equals(company[0])) {
					top.add(folder);
				}
			}
			for (int i = 0; i < top.size(); i++) {
				String[] folder = top.get(i);
				xml.append("<object type=\"3\" id=\"" + folder[0] + "\" name=\"" + xmlEscape(folder[2])
					+ "\" value=\"\" version=\"0\" sut=\"\" count=\"0\">");
				appendFolderTree(xml, folder[0], folders, suts, sutAttributes, CONTAINER_ATTRIBUTES, CONTAINER_VALUES);
				xml.append("</object>");
			}
			xml.append("</object>");
		}
		return xml.append("</object>").toString();
	}

	/**
	 * The requirement tree of the product database: root folder 3 (type 1, kind 4), its folders
	 * (type 3) and the requirements that are not archived (type 4) with category (subtype), priority,
	 * status, coverage and revision (version) of their latest revision.
	 */
	public String getRequirementTreeXml() {
		StringBuffer xml = new StringBuffer(XML_HEADER);
		xml.append("<object type=\"1\" id=\"3\" kind=\"4\" name=\""
			+ xmlEscape(queryValue("SELECT folder_name FROM table_folder WHERE folder_id=3")) + "\">");
		appendFolderTree(xml, "3", queryRows("SELECT folder_id, folder_id_2, folder_name FROM table_folder "
			+ "WHERE folder_id<>folder_id_2 ORDER BY folder_name"), queryRows("SELECT r.folder_id, '4', r.requirement_id, "
			+ "r.requirement_name, COALESCE(d.category_id, 10), COALESCE(d.priority, 20), COALESCE(d.status, 10), "
			+ "COALESCE(d.coverage, 0), COALESCE(d.revision, 0) FROM table_req_int r LEFT JOIN table_req_int_data d "
			+ "ON d.requirement_id=r.requirement_id AND d.revision=(SELECT MAX(revision) FROM table_req_int_data "
			+ "WHERE requirement_id=r.requirement_id) WHERE COALESCE(r.archived, 0)=0 ORDER BY r.requirement_name"),
			new String[] { "type", "id", "name", "subtype", "priority", "status", "coverage", "version" }, null, null);
		return xml.append("</object>").toString();
	}

	/**
	 * Items covering each requirement: "specification" gives the specifications (table_spec_req),
	 * else the tests (table_test_req); requirement id to the Vector of their ids (Integer).
	 */
	public Hashtable<Integer, Vector<Integer>> getRequirementCoverageIds(boolean specifications) {
		Hashtable<Integer, Vector<Integer>> table = new Hashtable<Integer, Vector<Integer>>();
		Vector<String[]> rows = queryRows(specifications ? "SELECT requirement_id, specification_id FROM table_spec_req"
			: "SELECT requirement_id, test_id FROM table_test_req");
		for (int i = 0; rows != null && i < rows.size(); i++) {
			Integer requirement = Integer.valueOf(rows.get(i)[0]);
			if (!table.containsKey(requirement)) {
				table.put(requirement, new Vector<Integer>());
			}
			table.get(requirement).add(Integer.valueOf(rows.get(i)[1]));
		}
		return table;
	}

	/**
	 * The specification tree: root folder 4 (type 1, kind 5), its folders (type 3) and the
	 * specifications (type 5) with priority, status, completion (level), number of requirements
	 * (nbSpecifications) and the ids of their tests (testIds, ','-separated) of the latest revision.
	 */
	public String getSpecificationTreeXml() {
		StringBuffer xml = new StringBuffer(XML_HEADER);
		xml.append("<object type=\"1\" id=\"4\" kind=\"5\" name=\""
			+ xmlEscape(queryValue("SELECT folder_name FROM table_folder WHERE folder_id=4")) + "\">");
		appendFolderTree(xml, "4", queryRows("SELECT folder_id, folder_id_2, folder_name FROM table_folder "
			+ "WHERE folder_id<>folder_id_2 ORDER BY folder_name"), queryRows("SELECT s.folder_id, '5', s.specification_id, "
			+ "s.specification_name, COALESCE(d.priority, 20), COALESCE(d.status, 10), COALESCE(d.completion, 0), "
			+ "(SELECT COUNT(*) FROM table_spec_req q WHERE q.specification_id=s.specification_id), "
			+ "(SELECT GROUP_CONCAT(t.test_id) FROM table_spec_test t WHERE t.specification_id=s.specification_id) "
			+ "FROM table_spec s LEFT JOIN table_spec_data d ON d.specification_id=s.specification_id AND d.revision="
			+ "(SELECT MAX(revision) FROM table_spec_data WHERE specification_id=s.specification_id) ORDER BY s.specification_name"),
			new String[] { "type", "id", "name", "priority", "status", "level", "nbSpecifications", "testIds" }, null, null);
		return xml.append("</object>").toString();
	}

	// ---- campaigns tree (CampaignTreeHolder, the campaigns tab)

	private static final String[] CAMPAIGN_SESSION_ATTRIBUTES = { "type", "id", "cycleId", "name", "status", "startDate", "nbSuccess",
		"nbFailure", "nbUnknown", "nbNotExecuted", "defectCount" };

	/**
	 * The campaigns tree: root folder 6 (type 1, kind 8), its folders (type 3) and in each folder its
	 * campaigns (type 8) and exploratory sessions (type 35, with status); below a campaign its
	 * sessions (type 9: cycleId = the session id, status, start date, the numbers of executed tests by result and of the
	 * campaign's tests not executed yet, and the number of defects linked to its executions) and its
	 * schedules (type 25).
	 */
	public String getCampaignTreeXml() {
		Vector<String[]> sessions = queryRows("SELECT s.campaign_id, '9', s.campaign_session_id, s.campaign_session_id, s.campaign_session_name, "
			+ "COALESCE(s.status, 0), COALESCE(DATE_FORMAT(s.campaign_session_startDate, '%Y-%m-%d %H:%i:%s'), ''), "
			+ "(SELECT COUNT(*) FROM table_test_exec e WHERE e.campaign_session_id=s.campaign_session_id AND e.status=1), "
			+ "(SELECT COUNT(*) FROM table_test_exec e WHERE e.campaign_session_id=s.campaign_session_id AND e.status=2), "
			+ "(SELECT COUNT(*) FROM table_test_exec e WHERE e.campaign_session_id=s.campaign_session_id AND e.status=6), "
			+ "(SELECT COUNT(*) FROM table_camp_test t WHERE t.campaign_id=s.campaign_id AND t.test_id NOT IN "
			+ "(SELECT e.test_id FROM table_test_exec e WHERE e.campaign_session_id=s.campaign_session_id AND e.status<>0)), "
			+ "(SELECT COUNT(*) FROM table_test_exec e, table_test_exec_def d WHERE d.test_exec_id=e.test_exec_id "
			+ "AND e.campaign_session_id=s.campaign_session_id) FROM table_sess s ORDER BY s.campaign_session_name");
		Vector<String[]> schedules = queryRows("SELECT campaign_id, '25', schedule_id, schedule_name FROM table_sch "
			+ "WHERE campaign_id IS NOT NULL ORDER BY schedule_name");
		StringBuffer xml = new StringBuffer(XML_HEADER);
		xml.append("<object type=\"1\" id=\"6\" kind=\"8\" name=\""
			+ xmlEscape(queryValue("SELECT folder_name FROM table_folder WHERE folder_id=6")) + "\">");
		appendCampaignFolder(xml, "6", sessions, schedules);
		return xml.append("</object>").toString();
	}

	/** Sub-folders, campaigns (with their sessions and schedules) and exploratory sessions of a campaigns folder. */
	private void appendCampaignFolder(StringBuffer xml, String folderId, Vector<String[]> sessions, Vector<String[]> schedules) {
		Vector<String[]> folders = queryRows("SELECT folder_id, folder_name FROM table_folder WHERE folder_id_2=? "
			+ "AND folder_id<>folder_id_2 ORDER BY folder_name", folderId);
		for (int i = 0; folders != null && i < folders.size(); i++) {
			xml.append("<object type=\"3\" id=\"" + folders.get(i)[0] + "\" name=\"" + xmlEscape(folders.get(i)[1]) + "\">");
			appendCampaignFolder(xml, folders.get(i)[0], sessions, schedules);
			xml.append("</object>");
		}
		Vector<String[]> campaigns = queryRows("SELECT campaign_id, campaign_name FROM table_camp WHERE folder_id=? ORDER BY campaign_name",
			folderId);
		for (int i = 0; campaigns != null && i < campaigns.size(); i++) {
			String campaignId = campaigns.get(i)[0];
			xml.append("<object type=\"8\" id=\"" + campaignId + "\" name=\"" + xmlEscape(campaigns.get(i)[1]) + "\">");
			for (int j = 0; sessions != null && j < sessions.size(); j++) {
				if (campaignId.equals(sessions.get(j)[0])) {
					String[] row = sessions.get(j);
					String[] values = new String[row.length - 1];
					System.arraycopy(row, 1, values, 0, values.length);
					appendXmlElement(xml, "object", CAMPAIGN_SESSION_ATTRIBUTES, values);
				}
			}
			for (int j = 0; schedules != null && j < schedules.size(); j++) {
				if (campaignId.equals(schedules.get(j)[0])) {
					appendXmlElement(xml, "object", new String[] { "type", "id", "name" },
						new String[] { "25", schedules.get(j)[2], schedules.get(j)[3] });
				}
			}
			xml.append("</object>");
		}
		Vector<String[]> explorations = queryRows("SELECT '35', expl_id, expl_name, COALESCE(status, 0) FROM table_expl "
			+ "WHERE folder_id=? ORDER BY expl_name", folderId);
		for (int i = 0; explorations != null && i < explorations.size(); i++) {
			appendXmlElement(xml, "object", new String[] { "type", "id", "name", "status" }, explorations.get(i));
		}
	}


	/**
	 * The defect tree: root folder 7 (type 1, kind 9), its folders (type 3) and the internal defects
	 * (type 10) with the status, severity and priority of their latest revision.
	 */
	public String getDefectTreeXml() {
		StringBuffer xml = new StringBuffer(XML_HEADER);
		xml.append("<object type=\"1\" id=\"7\" kind=\"9\" name=\""
			+ xmlEscape(queryValue("SELECT folder_name FROM table_folder WHERE folder_id=7")) + "\">");
		appendFolderTree(xml, "7", queryRows("SELECT folder_id, folder_id_2, folder_name FROM table_folder "
			+ "WHERE folder_id<>folder_id_2 ORDER BY folder_name"), queryRows("SELECT i.folder_id, '10', i.defect_id, i.defect_name, "
			+ "COALESCE(d.status, 0), COALESCE(d.severity, 0), COALESCE(d.priority, 0) FROM table_def_int i LEFT JOIN table_def_int_data d "
			+ "ON d.defect_id=i.defect_id AND d.revision=(SELECT MAX(revision) FROM table_def_int_data WHERE defect_id=i.defect_id) "
			+ "ORDER BY i.defect_name"), new String[] { "type", "id", "name", "status", "severity", "priority" }, null, null);
		return xml.append("</object>").toString();
	}

	// ---- external (generic) defects tree (DefectTrees, the defects tab when btsType is 2)

	/**
	 * The defects tree of the external defects: root folder 7 (type 1, kind 9), its folders (type
	 * 3) and the defects of table_def_generic (type 10), named by their external id.
	 */
	public String getGenericDefectTreeXml() {
		StringBuffer xml = new StringBuffer(XML_HEADER);
		xml.append("<object type=\"1\" id=\"7\" kind=\"9\" name=\""
			+ xmlEscape(queryValue("SELECT folder_name FROM table_folder WHERE folder_id=7")) + "\">");
		appendFolderTree(xml, "7", queryRows("SELECT folder_id, folder_id_2, folder_name FROM table_folder "
			+ "WHERE folder_id<>folder_id_2 ORDER BY folder_name"), queryRows("SELECT folder_id, '10', defect_id, external_id "
			+ "FROM table_def_generic ORDER BY external_id"), new String[] { "type", "id", "name" }, null, null);
		return xml.append("</object>").toString();
	}

	// ---- tests tree (tests helper: TestTrees, the tests tab and the test pickers)

	/**
	 * The tests tree: root folder 5 (type 1, kind 7), its categories (type 2), in each category
	 * the folders of tree 7 that carry its category_id (type 3, the top ones below folder 5) and the
	 * tests (type 6) with their number of testcases (testcaseCount) and the status of their latest
	 * execution (lastStatus, -1 when never executed); with testcases, below each test its testcases
	 * (type 7, named "[index] name") with their authoring and development status (0/1).
	 */
	public String getTestTreeXml(boolean withTestcases) {
		Vector<String[]> folders = queryRows("SELECT folder_id, folder_id_2, folder_name, COALESCE(category_id, 0) FROM table_folder "
			+ "WHERE folder_id<>folder_id_2 AND category_id IS NOT NULL ORDER BY folder_name");
		Vector<String[]> tests = queryRows("SELECT t.folder_id, t.test_id, t.test_name, "
			+ "(SELECT COUNT(*) FROM table_case c WHERE c.test_id=t.test_id), "
			+ "COALESCE((SELECT e.status FROM table_test_exec e WHERE e.test_id=t.test_id "
			+ "ORDER BY e.exec_timestamp DESC, e.test_exec_id DESC LIMIT 1), -1) FROM table_test t ORDER BY t.test_name");
		Vector<String[]> cases = withTestcases ? queryRows("SELECT test_id, case_id, COALESCE(testcase_index, 0), "
			+ "COALESCE(testcase_name, ''), COALESCE(auth_completed, 0), COALESCE(dev_completed, 0) FROM table_case "
			+ "ORDER BY testcase_index") : null;
		Vector<String[]> categories = queryRows("SELECT category_id, category_name FROM table_category ORDER BY category_name");
		StringBuffer xml = new StringBuffer(XML_HEADER);
		xml.append("<object type=\"1\" id=\"5\" kind=\"7\" name=\""
			+ xmlEscape(queryValue("SELECT folder_name FROM table_folder WHERE folder_id=5")) + "\">");
		for (int c = 0; categories != null && c < categories.size(); c++) {
			String[] category = categories.get(c);
			xml.append("<object type=\"2\" id=\"" + category[0] + "\" name=\"" + xmlEscape(category[1]) + "\">");
			for (int i = 0; folders != null && i < folders.size(); i++) {
				String[] folder = folders.get(i);
				if (folder[1].equals("5") && folder[3].equals(category[0])) {
					appendTestFolder(xml, folder, folders, tests, cases);
				}
			}
			xml.append("</object>");
		}
		return xml.append("</object>").toString();
	}

	/** A tests folder with its sub-folders and its tests (and their testcases). */
	private static void appendTestFolder(StringBuffer xml, String[] folder, Vector<String[]> folders, Vector<String[]> tests,
			Vector<String[]> cases) {
		xml.append("<object type=\"3\" id=\"" + folder[0] + "\" name=\"" + xmlEscape(folder[2]) + "\">");
		for (int i = 0; i < folders.size(); i++) {
			if (folders.get(i)[1].equals(folder[0])) {
				appendTestFolder(xml, folders.get(i), folders, tests, cases);
			}
		}
		for (int i = 0; tests != null && i < tests.size(); i++) {
			String[] test = tests.get(i);
			if (!test[0].equals(folder[0])) {
				continue;
			}
			xml.append("<object type=\"6\" id=\"" + test[1] + "\" name=\"" + xmlEscape(test[2]) + "\" testcaseCount=\"" + test[3]
				+ "\" lastStatus=\"" + test[4] + "\">");
			for (int j = 0; cases != null && j < cases.size(); j++) {
				String[] testcase = cases.get(j);
				if (testcase[0].equals(test[1])) {
					xml.append("<object type=\"7\" id=\"" + testcase[1] + "\" name=\"" + xmlEscape("[" + testcase[2] + "] " + testcase[3])
						+ "\" index=\"" + testcase[2] + "\" authoringStatus=\"" + testcase[4] + "\" developmentStatus=\"" + testcase[5] + "\"/>");
				}
			}
			xml.append("</object>");
		}
		xml.append("</object>");
	}


	// ---- projects tab (ProjectTreeHolder, TaskTreeEditor; calrep)

	/**
	 * The projects tab tree: root folder 9 (type 1) and, below each folder, the sprints of the
	 * project it is (type 28, table_sprint.project_id = the folder id), its sub-folders (projects,
	 * type 26) and its tasks (type 27, with their completion as percent and their estimate).
	 */
	public String getProjectTabXml() {
		StringBuffer xml = new StringBuffer(XML_HEADER);
		String name = queryValue("SELECT folder_name FROM table_folder WHERE folder_id=9");
		appendProjectXml(xml, "1", "9", (name == null) ? "" : name);
		return xml.toString();
	}

	private void appendProjectXml(StringBuffer xml, String type, String folderId, String name) {
		xml.append("<object type=\"" + type + "\" id=\"" + folderId + "\" name=\"" + xmlEscape(name) + "\">");
		Vector<String[]> sprints = queryRows("SELECT sprint_id, sprint_name FROM table_sprint WHERE project_id=? "
			+ "ORDER BY start_date, sprint_name", folderId);
		for (int i = 0; sprints != null && i < sprints.size(); i++) {
			appendXmlElement(xml, "object", new String[] {"type", "id", "name"}, new String[] {"28", sprints.get(i)[0], sprints.get(i)[1]});
		}
		Vector<String[]> folders = queryRows("SELECT folder_id, folder_name FROM table_folder "
			+ "WHERE folder_id_2=? AND folder_id<>folder_id_2 ORDER BY folder_name", folderId);
		for (int i = 0; folders != null && i < folders.size(); i++) {
			appendProjectXml(xml, "26", folders.get(i)[0], folders.get(i)[1]);
		}
		Vector<String[]> tasks = queryRows("SELECT task_id, task_name, COALESCE(completion, 0), COALESCE(estimated, 0) FROM table_task "
			+ "WHERE folder_id=? ORDER BY task_name", folderId);
		for (int i = 0; tasks != null && i < tasks.size(); i++) {
			appendXmlElement(xml, "object", new String[] {"type", "id", "name", "percent", "estimate"},
				new String[] {"27", tasks.get(i)[0], tasks.get(i)[1], tasks.get(i)[2], tasks.get(i)[3]});
		}
		xml.append("</object>");
	}

	// ---- documents tab (misc: RootTreeNode, DocumentTreePanel)

	/** Root folder of the documents tree (seeded, the root of no other tree). */
	public static final String DOCUMENTS_ROOT = "10";

	/**
	 * The documents tree: the root (type 1), its folders (type 3) and the documents in them, the
	 * files attached to those folders (type 30, id = attachment id, with locked "true"/"false",
	 * lockedBy the user who holds the lock and categoryIndex that user's id, -1 when unlocked: the
	 * Locked by column of TableColumnSpec shows its name), as nested &lt;object type id name/&gt; elements.
	 */
	public String getDocumentsTreeXml() {
		StringBuffer xml = new StringBuffer(XML_HEADER);
		appendDocumentFolder(xml, DOCUMENTS_ROOT, "1", AppConfig.terms.getTerm("element.Documents"));
		return xml.toString();
	}

	private void appendDocumentFolder(StringBuffer xml, String folderId, String type, String name) {
		appendXmlElement(xml, "object", new String[] {"type", "id", "name"}, new String[] {type, folderId, name});
		xml.setLength(xml.length() - 2);
		xml.append(">");
		Vector<String[]> folders = queryRows("SELECT folder_id, folder_name FROM table_folder WHERE folder_id_2=? AND folder_id<>folder_id_2 "
			+ "ORDER BY folder_name", folderId);
		for (int i = 0; folders != null && i < folders.size(); i++) {
			appendDocumentFolder(xml, folders.get(i)[0], "3", folders.get(i)[1]);
		}
		Vector<String[]> documents = queryRows("SELECT a.attachment_id, a.attachment_name, IF(d.locked=1, 'true', 'false'), "
			+ "COALESCE(u.user_name, ''), IF(d.locked=1, COALESCE(d.locked_by, -1), -1) FROM table_folder_attach a JOIN table_folder_attach_data d ON d.attachment_id=a.attachment_id "
			+ "AND d.revision=(SELECT MAX(revision) FROM table_folder_attach_data WHERE attachment_id=a.attachment_id) "
			+ "LEFT JOIN table_user u ON u.user_id=d.locked_by WHERE a.folder_id=? AND (a.hidden IS NULL OR a.hidden=0) "
			+ "ORDER BY a.attachment_name", folderId);
		for (int i = 0; documents != null && i < documents.size(); i++) {
			String[] d = documents.get(i);
			appendXmlElement(xml, "object", new String[] {"type", "id", "name", "locked", "lockedBy", "categoryIndex"},
				new String[] {"30", d[0], d[1], d[2], d[3], d[4]});
		}
		xml.append("</object>");
	}
}
