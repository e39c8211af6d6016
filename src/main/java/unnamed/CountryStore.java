package unnamed;

import java.util.Vector;

/**
 * Report tree DAO (DaoRegistry.getCountryDao()): root/company/folder/SUT tree id lists for reports.
 */
public class CountryStore extends StoreBase {

	// SUT reports (SutReportPanel): the SUT tree (tree type 2, root folder 2; its top-level folders
	// carry the company_id). Each method returns an XML fragment without declaration or root
	// element; ReportUtils wraps it (and SutReportPanel may wrap a folder's fragment in its ancestor
	// folders first):
	//   <company id name> <folder id name> sub-folders... <sut id name version/>... </folder> </company>

	private static final String[] SUT_ATTRIBUTES = {"id", "name", "version"};

	/** SUTs with the version of their latest revision; the caller appends the condition. */
	private static final String SUT_QUERY = "SELECT table_sut.sut_id, sut_name, sut_version FROM table_sut "
		+ "LEFT JOIN table_sut_revision ON table_sut_revision.sut_id=table_sut.sut_id "
		+ "AND revision=(SELECT MAX(revision) FROM table_sut_revision WHERE sut_id=table_sut.sut_id) WHERE ";

	/**
	 * Every company with its SUT folders.
	 */
	public String getRootTreeIds() {
		StringBuffer xml = new StringBuffer();
		Vector<String[]> companies = queryRows("SELECT company_id FROM table_company ORDER BY company_name");
		if (companies != null) {
			for (String[] company : companies) {
				xml.append(getCompanyTreeIds(company[0]));
			}
		}
		return xml.toString();
	}

	/**
	 * One company with its SUT folders.
	 */
	public String getCompanyTreeIds(String companyId) {
		StringBuffer xml = new StringBuffer("<company id=\"" + xmlEscape(companyId) + "\" name=\""
			+ xmlEscape(queryValue("SELECT company_name FROM table_company WHERE company_id=?", companyId)) + "\">");
		Vector<String[]> folders = queryRows("SELECT folder_id, folder_name FROM table_folder "
			+ "WHERE folder_id_2=2 AND folder_id<>2 AND company_id=? ORDER BY folder_name", companyId);
		if (folders != null) {
			for (String[] folder : folders) {
				appendFolderXml(xml, folder[0], folder[1], "sut", SUT_ATTRIBUTES, SUT_QUERY + "folder_id=? ORDER BY sut_name");
			}
		}
		return xml.append("</company>").toString();
	}

	/**
	 * One folder with its sub-folders and SUTs.
	 */
	public String getFolderTreeIds(String folderId) {
		StringBuffer xml = new StringBuffer();
		appendFolderXml(xml, folderId, queryValue("SELECT folder_name FROM table_folder WHERE folder_id=?", folderId),
			"sut", SUT_ATTRIBUTES, SUT_QUERY + "folder_id=? ORDER BY sut_name");
		return xml.toString();
	}

	/**
	 * One SUT.
	 */
	public String getSutTreeIds(String sutId) {
		StringBuffer xml = new StringBuffer();
		Vector<String[]> rows = queryRows(SUT_QUERY + "table_sut.sut_id=?", sutId);
		if (rows != null) {
			for (String[] row : rows) {
				appendXmlElement(xml, "sut", SUT_ATTRIBUTES, row);
			}
		}
		return xml.toString();
	}
}
