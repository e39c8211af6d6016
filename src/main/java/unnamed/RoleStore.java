package unnamed;

import java.util.Vector;

/**
 * Test plan report DAO (DaoRegistry.getRoleDao()): root/folder/item/range test plan XML.
 */
public class RoleStore extends StoreBase {
	// Test plan reports (TestplanReportPanel): the tests tree (tree type 7, root folder 5). Each
	// method returns an XML fragment without declaration or root element; ReportUtils wraps it in
	// <report type="testplan" domain="1 root|2 category|3 folder|4 campaign" ...> (and
	// TestplanReportPanel may wrap a folder's fragment in its ancestor <folder id name> elements):
	//   <category id name description> <folder id name> sub-folders... <test id name priority
	//   description prerequisites defects (ids of the defects linked to its runs)> <testcase id index
	//   name description authored developed/>... </test>... </folder>... </category>
	// and for a campaign <campaign id name description> <test .../>... </campaign>.

	/**
	 * The whole tests tree: one category fragment per category.
	 */
	public String getRootTestplanXml() {
		StringBuffer xml = new StringBuffer();
		Vector<String[]> categories = queryRows("SELECT category_id FROM table_category ORDER BY category_name");
		for (int i = 0; categories != null && i < categories.size(); i++) {
			appendCategoryXml(xml, categories.get(i)[0]);
		}
		return xml.toString();
	}

	/**
	 * One folder with its sub-folders and tests.
	 */
	public String getFolderTestplanXml(String folderId) {
		StringBuffer xml = new StringBuffer();
		appendTestFolderXml(xml, folderId);
		return xml.toString();
	}

	/**
	 * One category with its folders.
	 */
	public String getItemTestplanXml(String categoryId) {
		StringBuffer xml = new StringBuffer();
		appendCategoryXml(xml, categoryId);
		return xml.toString();
	}

	/**
	 * The tests of a campaign (the second argument, the campaign's node key, is not needed).
	 */
	public String getRangeTestplanXml(String campaignId, String unused) {
		StringBuffer xml = new StringBuffer();
		Vector<String[]> rows = queryRows("SELECT campaign_id, campaign_name, COALESCE(description, '') FROM table_camp WHERE campaign_id=?",
			campaignId);
		if (rows == null || rows.isEmpty()) {
			return "";
		}
		appendOpenElement(xml, "campaign", new String[] {"id", "name", "description"}, rows.get(0));
		Vector<String[]> tests = queryRows("SELECT table_camp_test.test_id FROM table_camp_test, table_test "
			+ "WHERE table_camp_test.test_id=table_test.test_id AND campaign_id=? ORDER BY test_name", campaignId);
		for (int i = 0; tests != null && i < tests.size(); i++) {
			appendTestXml(xml, tests.get(i)[0]);
		}
		return xml.append("</campaign>").toString();
	}

	private void appendCategoryXml(StringBuffer xml, String categoryId) {
		Vector<String[]> rows = queryRows("SELECT category_id, category_name, COALESCE(category_description, '') FROM table_category "
			+ "WHERE category_id=?", categoryId);
		if (rows == null || rows.isEmpty()) {
			return;
		}
		appendOpenElement(xml, "category", new String[] {"id", "name", "description"}, rows.get(0));
		Vector<String[]> folders = queryRows("SELECT folder_id FROM table_folder WHERE folder_id_2=5 AND folder_id<>5 AND category_id=? "
			+ "ORDER BY folder_name", categoryId);
		for (int i = 0; folders != null && i < folders.size(); i++) {
			appendTestFolderXml(xml, folders.get(i)[0]);
		}
		xml.append("</category>");
	}

	private void appendTestFolderXml(StringBuffer xml, String folderId) {
		String name = queryValue("SELECT folder_name FROM table_folder WHERE folder_id=?", folderId);
		appendOpenElement(xml, "folder", new String[] {"id", "name"}, new String[] {folderId, (name == null) ? "" : name});
		Vector<String[]> folders = queryRows("SELECT folder_id FROM table_folder WHERE folder_id_2=? AND folder_id<>folder_id_2 "
			+ "ORDER BY folder_name", folderId);
		for (int i = 0; folders != null && i < folders.size(); i++) {
			appendTestFolderXml(xml, folders.get(i)[0]);
		}
		Vector<String[]> tests = queryRows("SELECT test_id FROM table_test WHERE folder_id=? ORDER BY test_name", folderId);
		for (int i = 0; tests != null && i < tests.size(); i++) {
			appendTestXml(xml, tests.get(i)[0]);
		}
		xml.append("</folder>");
	}

	/** A test with the data of its latest revision, the defects linked to its runs and its testcases. */
	private void appendTestXml(StringBuffer xml, String testId) {
		Vector<String[]> rows = queryRows("SELECT table_test.test_id, test_name, COALESCE(priority, ''), COALESCE(description, ''), "
			+ "COALESCE(prerequisites, ''), COALESCE((SELECT GROUP_CONCAT(DISTINCT d.defect_id SEPARATOR ' ') FROM table_test_exec e, "
			+ "table_test_exec_def d WHERE d.test_exec_id=e.test_exec_id AND e.test_id=table_test.test_id), '') "
			+ "FROM table_test LEFT JOIN table_test_data ON table_test_data.test_id=table_test.test_id "
			+ "AND revision=(SELECT MAX(revision) FROM table_test_data WHERE test_id=table_test.test_id) WHERE table_test.test_id=?", testId);
		if (rows == null || rows.isEmpty()) {
			return;
		}
		appendOpenElement(xml, "test", new String[] {"id", "name", "priority", "description", "prerequisites", "defects"}, rows.get(0));
		Vector<String[]> cases = queryRows("SELECT case_id, COALESCE(testcase_index, 0), COALESCE(testcase_name, ''), COALESCE(description, ''), "
			+ "COALESCE(auth_completed, 0), COALESCE(dev_completed, 0) FROM table_case WHERE test_id=? ORDER BY testcase_index", testId);
		for (int i = 0; cases != null && i < cases.size(); i++) {
			appendXmlElement(xml, "testcase", new String[] {"id", "index", "name", "description", "authored", "developed"}, cases.get(i));
		}
		xml.append("</test>");
	}

	/** &lt;element a="v" ...&gt;, left open. */
	private static void appendOpenElement(StringBuffer xml, String element, String[] attributes, String[] values) {
		xml.append("<" + element);
		for (int i = 0; i < attributes.length; i++) {
			xml.append(" " + attributes[i] + "=\"" + xmlEscape(values[i]) + "\"");
		}
		xml.append(">");
	}
}
