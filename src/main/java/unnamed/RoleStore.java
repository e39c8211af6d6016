package unnamed;

import java.util.Vector;

/**
 * Test plan report DAO (DaoRegistry.getRoleDao()): root/folder/item/range test plan XML.
 */
public class RoleStore extends StoreBase {

	// Test plan reports (TestplanReportPanel): the specifications tree (tree type 5, root folder 4).
	// Each method returns an XML fragment without declaration or root element; ReportUtils wraps it
	// (and TestplanReportPanel may wrap a folder's fragment in its ancestor folders first):
	//   <folder id name> sub-folders... <specification id name priority status description/>... </folder>

	private static final String[] SPECIFICATION_ATTRIBUTES = {"id", "name", "priority", "status", "description"};

	/** Specifications with the data of their latest revision; the caller appends the condition. */
	private static final String SPECIFICATION_QUERY = "SELECT table_spec.specification_id, specification_name, priority, status, "
		+ "description FROM table_spec LEFT JOIN table_spec_data ON table_spec_data.specification_id=table_spec.specification_id "
		+ "AND revision=(SELECT MAX(revision) FROM table_spec_data WHERE specification_id=table_spec.specification_id) WHERE ";

	/**
	 * The whole specifications tree: one folder fragment per top-level folder.
	 */
	public String getRootTestplanXml() {
		StringBuffer xml = new StringBuffer();
		Vector<String[]> folders = queryRows("SELECT folder_id, folder_name FROM table_folder "
			+ "WHERE folder_id_2=4 AND folder_id<>4 ORDER BY folder_name");
		if (folders != null) {
			for (String[] folder : folders) {
				appendFolderXml(xml, folder[0], folder[1], "specification", SPECIFICATION_ATTRIBUTES,
					SPECIFICATION_QUERY + "folder_id=? ORDER BY specification_name");
			}
		}
		return xml.toString();
	}

	/**
	 * One folder with its sub-folders and specifications.
	 */
	public String getFolderTestplanXml(String folderId) {
		StringBuffer xml = new StringBuffer();
		appendFolderXml(xml, folderId, queryValue("SELECT folder_name FROM table_folder WHERE folder_id=?", folderId),
			"specification", SPECIFICATION_ATTRIBUTES, SPECIFICATION_QUERY + "folder_id=? ORDER BY specification_name");
		return xml.toString();
	}

	/**
	 * One specification.
	 */
	public String getItemTestplanXml(String specificationId) {
		StringBuffer xml = new StringBuffer();
		Vector<String[]> rows = queryRows(SPECIFICATION_QUERY + "table_spec.specification_id=?", specificationId);
		if (rows != null) {
			for (String[] row : rows) {
				appendXmlElement(xml, "specification", SPECIFICATION_ATTRIBUTES, row);
			}
		}
		return xml.toString();
	}

	/**
	 * The specifications of a folder whose name starts with the given prefix.
	 */
	public String getRangeTestplanXml(String folderId, String namePrefix) {
		StringBuffer xml = new StringBuffer();
		Vector<String[]> rows = queryRows(SPECIFICATION_QUERY + "folder_id=? AND specification_name LIKE ? ORDER BY specification_name",
			folderId, ((namePrefix == null) ? "" : namePrefix.replace("%", "\\%").replace("_", "\\_")) + "%");
		if (rows != null) {
			for (String[] row : rows) {
				appendXmlElement(xml, "specification", SPECIFICATION_ATTRIBUTES, row);
			}
		}
		return xml.toString();
	}
}
