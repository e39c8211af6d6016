/*
 * Builds XML text for folders, their defects, attachments and assignees, reading either SQL tables
 * or a folder cache depending on AppConfig.btsType. For types 1 and 2 the methods hand queries to
 * runBoundQuery, whose functionId chooses how rows become XML. Several of its cases call back into
 * getFolderXml, getDefectsXml or getDefectXml, so one call walks a folder, then its attachments,
 * defects and subfolders, recursively. For type 6, loadFolders fills the shared folders table from
 * the setting DAO and the XML is built from cached entries. Any other btsType yields an empty
 * string from each switch.
 */
package unnamed;

import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class FolderReportExporter implements PanelActions, DefectReportSource, ApplicationInterface {

	/**
	 * Filled only when btsType is 6; keys are Integer folder ids and values are LabeledValue
	 * entries whose value is the id string and whose label is the name.
	 */
	Hashtable folders;
	/**
	 * Guards loadFolders; unloadFolders only clears this flag and does not drop the table, so the
	 * next load replaces it from the DAO.
	 */
	private boolean loaded=false;

	private void loadFolders() {
		if (!loaded) {
			// For other btsType values nothing is loaded, but loaded still becomes true.
			if (AppConfig.btsType==6) {
				DaoRegistry.getSettingDao().loadFolderCache();
				folders=DaoRegistry.getSettingDao().getFolderCache();
			}
			loaded=true;
		}
	}

	private void unloadFolders() {
		loaded=false;
	}

	public String getRootFolderIds() {

		BusyFlag.setBusy(true);

			loadFolders();

			String result="";

			// Types 1 and 2 share the SQL path: the query selects folders whose folder_id_2 is 7,
			// excluding folder 7 itself, sorted by name, and function 3 expands each row through
			// getFolderXml.
			switch (AppConfig.btsType) {
				case 1:
				case 2:
					// define main query
					String query = "SELECT folder_id FROM table_folder WHERE folder_id_2=7 "
								 + "AND folder_id!=7 "
								 + "ORDER BY folder_name";
					// execute query
					result = runQuery((short) 3, query,"","","");
					break;
				case 6:
					StringBuffer buffer=new StringBuffer();
					// Keys come in Hashtable order, not sorted by name, and must be Integer
					// because of the cast below.
					Enumeration enumeration=folders.keys();
					while (enumeration.hasMoreElements()) {
						int folderId=(Integer) enumeration.nextElement();
						buffer.append(getFolderXml(""+folderId));
					}
					result=buffer.toString();
					break;
			}

			// getFolderXml also clears the flag each time it finishes, including calls nested in
			// the loop above, so the cache load runs again for the next folder.
			unloadFolders();

		BusyFlag.setBusy(false);

		// return result
		return result;

	}

	public String getFolderXml(String folderId) {

		BusyFlag.setBusy(true);

			loadFolders();

			String result="";

			switch (AppConfig.btsType) {
				case 1:
				case 2:
					String query="SELECT folder_id, folder_name, folder_description "
							   + "FROM table_folder "
							   + "WHERE folder_id=?";
					// Function 4 writes at most one folder element and recurses into its
					// attachments, defects and subfolders.
					result = runBoundQuery((short) 4, query,"","","",folderId);
					break;
				case 6:
					StringBuffer buffer=new StringBuffer();
					// The id string is parsed to an int to match the Integer keys; an id that is
					// not in the table leaves folder null, and the next line throws.
					LabeledValue folder=(LabeledValue) folders.get(Integer.parseInt(folderId));
					String folderId0=folder.value;
					String folderName=folder.label;
					buffer.append("<folder id=\""+folderId0+"\" name=\""+CTextUtils.escapeAttributeString(folderName)+"\">\n");
					// In the cache path a folder element holds only its defects, with no
					// description, attachments or subfolders.
					buffer.append(getDefectsXml(folderId0));
					buffer.append("</folder>\n");
					result=buffer.toString();
					break;
			}

			unloadFolders();

		BusyFlag.setBusy(false);

		// return result
		return result;

	}

	/**
	 * Function 5 passes each child id back to getFolderXml, which recurses until a folder has no
	 * children.
	 */
	private String getSubfolderXml(String folderId) {

		// define main query
		String query="SELECT folder_id, folder_name "
					+"FROM table_folder "
					+"WHERE folder_id_2=? "
					+"ORDER BY folder_name";

		// execute query
		String result = runBoundQuery((short) 5, query,"","","",folderId);

		// return result
		return result;

	}

	private String getDefectsXml(String folderId) {

		String result="";

		// Type 1 lists defects sorted by name and expands each through getDefectXml; type 2 sorts
		// by external_id descending.
		switch (AppConfig.btsType) {
			case 1:
				// define main query
				String query = "SELECT defect_id FROM table_def_int WHERE folder_id=? ORDER BY defect_name";
				// execute query
				result = runBoundQuery((short) 6, query,"","","",folderId);
				break;
			case 2:
				// define main query
				query = "SELECT defect_id FROM table_def_generic WHERE folder_id=? ORDER BY external_id DESC";
				// execute query
				result = runBoundQuery((short) 6, query,"","","",folderId);
				break;
			case 6:
				// Type 6 reads the folder's defects from the setting DAO directly, without the
				// folders cache.
				Enumeration defects=DaoRegistry.getSettingDao().getFolderDefects(folderId).elements();
				StringBuffer buffer=new StringBuffer();
				while (defects.hasMoreElements()) {
					ItemEntry defect=(ItemEntry) defects.nextElement();
					int order=defect.order;
					String defectId=defect.key;
					String defectName=defect.toString();
					String defectUrl;
					defectUrl=AppConfig.bugTracker.getUrlPattern().replaceFirst("bug_id",defectId);
					// The id attribute carries the entry's order, while its key fills bug_id in
					// the tracker URL pattern; for example, key 42 turns a pattern containing
					// bug_id into one containing 42.
					buffer.append("         <defect id=\""+order+"\" name=\""+CTextUtils.escapeAttributeString(defectName)+"\" url=\""+CTextUtils.escapeAttributeString(defectUrl)+"\">\n");
					buffer.append("         </defect>\n");
				}
				result=buffer.toString();
				break;
		}
		return result;

	}

	private String getAttachmentsXml(String folderId) {

		// define main query
		String query = "SELECT attachment_id, attachment_name, hidden FROM table_folder_attach WHERE folder_id=? ORDER BY attachment_name";
		// execute query
		String result = runBoundQuery((short) 100, query,"","","",folderId);

		return result;

	}

	public String getDefectXml(String defectId) {

		String result="";

		// Type 1 returns full defect XML through function 20; type 2 returns a short element with
		// a URL through function 21; other types return an empty string.
		switch (AppConfig.btsType) {
			case 1:
				String query="";
				// The derived table tmp finds each defect's highest revision, so the join keeps
				// only the latest data row, along with its platform, its OS and the reporter's
				// name.
				query="SELECT table_def_int.defect_id AS did, "
					+"defect_name, "
					+"defect_description, "
					+"priority, "
					+"    severity, "
					+"    ( "
					+"   SELECT user_name "
					+"\t FROM table_user "
					+"\t WHERE user_id=reporter "
					+"\t ) AS repname, "
					+"    status, "
					+"step_to_reproduce, "
					+"    reproducibility, "
					+"fix_target_date, "
					+"fix_target_version, "
					+"completion_percentage, "
					+"    fix_type, "
					+"fix_description, "
					+"fix_patches, "
					+"    platform_name, "
					+"os_name "
					+"FROM table_def_int, "
					+"table_def_int_data, "
					+"table_platform, "
					+"table_os, "
					+"   ( "
					+"    SELECT defect_id, MAX(revision) as rev "
					+"    FROM table_def_int_data "
					+"    GROUP BY defect_id "
					+"   ) tmp "
					+"WHERE table_def_int.defect_id=table_def_int_data.defect_id "
					+"AND table_def_int_data.defect_id=tmp.defect_id "
					+"AND table_def_int_data.revision=tmp.rev "
					+"AND table_def_int_data.platform_id=table_platform.platform_id "
					+"AND table_def_int_data.os_id=table_os.os_id "
					+"AND table_def_int.defect_id=?";

				// execute query
				result = runBoundQuery((short) 20, query,"","","",defectId);
				break;
			case 2:
				query="SELECT defect_id, external_id FROM table_def_generic WHERE defect_id=?";
				// execute query
				result = runBoundQuery((short) 21, query,"","","",defectId);
				break;
		}

		return result;

	}

	public String getDefectAttachmentsXml(String defectId) {

		BusyFlag.setBusy(true);
		String query;
		query="SELECT attachment_id, attachment_name, hidden FROM table_def_int_attach WHERE defect_id=? ORDER BY attachment_name";

		// execute query
		String result = runBoundQuery((short) 100,query,"","","",defectId);

		BusyFlag.setBusy(false);
		return result;

	}

	public String getDefectAssigneesXml(String defectId) {

		BusyFlag.setBusy(true);
		String query;
		query="SELECT user_id, user_name FROM table_user, table_def_int_assigned_to WHERE defect_id=? AND table_def_int_assigned_to.assigned_to=table_user.user_id ORDER BY user_name";

		// execute query
		String result = runBoundQuery((short) 101,query,"","","",defectId);

		BusyFlag.setBusy(false);
		return result;

	}

	/**
	 * Runs a query that has no parameters; params is then an empty array, so nothing is bound.
	 */
	public String runQuery(short functionId, String query, String recordPrefix, String header, String footer) {
		return runBoundQuery(functionId, query, recordPrefix, header, footer);
	}

	/**
	 * Returns header, then XML for each row as chosen by functionId, then footer; recordPrefix is
	 * not read. On an exception the XML built so far is still returned, with the footer added.
	 */
	private String runBoundQuery(short functionId, String query, String recordPrefix, String header, String footer, String... params) {

		// prepare buffer for holding XML resultset
		StringBuffer xmlResultset=new StringBuffer();

		// append XML header to resultset
		xmlResultset.append(header);

		ResultSet resultSet=null;
		Connection conn=null;
		PreparedStatement statement=null;
		try {

			// retrieve connection, then allocate a Statement from it
			conn = AppConfig.connectionPool.getConnection();
			// Each call takes its own pool connection and keeps it while nested calls run, so a
			// deep folder tree holds several connections at once.
			statement = conn.prepareStatement(query);
			for (int i=0; i<params.length; i++) {
				// JDBC parameters are 1-based, so params[0] binds the first placeholder; every
				// value is bound as a string.
				statement.setString(i+1, params[i]);
			}

			switch (functionId) {

				case 3:
					CTraceUtils.trace((short) 3,true,"[sql query eng ]  ","executing query FUNCTION_GETDEFECTROOTFOLDERS...");
					resultSet=statement.executeQuery();
						while (resultSet.next()) {
							String folderId=resultSet.getString(1);
							// Each root folder row is expanded into a complete folder subtree
							// while this result set is still open.
							xmlResultset.append(getFolderXml(folderId));
						}
					break;

				case 4:
					CTraceUtils.trace((short) 3,true,"[sql query eng ]  ","executing query FUNCTION_GETFOLDER...");
					resultSet=statement.executeQuery();
					if (resultSet.next()) {
						String folderId=resultSet.getString(1);
						String folderName=resultSet.getString(2);
						String folderDescription=resultSet.getString(3);
						// The id attribute uses the int value of column 1, while the nested calls
						// below use its string form.
						xmlResultset.append("      <folder id=\""+resultSet.getInt(1)+"\" name=\""+CTextUtils.escapeAttributeString(folderName)+"\">\n");
						xmlResultset.append("         <description><![CDATA["+CConversionUtils.pseudoHtmlToHtml(folderDescription,false)+"]]></description>\n");
						// Child order inside a folder is fixed: attachments, then defects, then
						// subfolders.
						xmlResultset.append(getAttachmentsXml(folderId));
						xmlResultset.append(getDefectsXml(folderId));
						xmlResultset.append(getSubfolderXml(folderId));
						xmlResultset.append("      </folder>\n");
					}
					break;

				case 5:
					CTraceUtils.trace((short) 3,true,"[sql query eng ]  ","executing query FUNCTION_GETFOLDER_SUBFOLDERS...");
					resultSet=statement.executeQuery();
						while (resultSet.next()) {
							String folderId=resultSet.getString(1);
							xmlResultset.append(getFolderXml(folderId));
						}
					break;

				case 6:
					CTraceUtils.trace((short) 3,true,"[sql query eng ]  ","executing query FUNCTION_GETFOLDER_DEFECTS...");
					resultSet=statement.executeQuery();
						while (resultSet.next()) {
							String defectId=resultSet.getString(1);
							xmlResultset.append(getDefectXml(defectId));
						}
					break;

				case 20:
					CTraceUtils.trace((short) 3,true,"[sql query eng ]  ","executing query FUNCTION_GETDEFECTS_INTEGRATED...");
					resultSet=statement.executeQuery();
						while (resultSet.next()) {

							// Column indexes follow the select list of getDefectXml's type 1
							// query, 17 columns in order, ending with platform_name and os_name.
							int defectId = resultSet.getInt(1);
							String defectName = resultSet.getString(2);
							String defectDescription= resultSet.getString(3);
							short defectPriority = resultSet.getShort(4);
							short defectSeverity = resultSet.getShort(5);
							String defectReporter = resultSet.getString(6);
							short defectStatus = resultSet.getShort(7);
							String defectStepToReproduce = resultSet.getString(8);
							short defectReproducibility = resultSet.getShort(9);
							String defectFixTargetDate = resultSet.getString(10);
							String defectFixTargetVersion = resultSet.getString(11);
							String defectCompletionPercentage = resultSet.getString(12);
							short defectFixType = resultSet.getShort(13);
							String defectFixDescription = resultSet.getString(14);
							String defectFixPatches = resultSet.getString(15);
							String defectPlatformName = resultSet.getString(16);
							String defectOSName = resultSet.getString(17);

							xmlResultset.append("         <defect id=\""+defectId+"\" name=\""+CTextUtils.escapeAttributeString(defectName)+"\" priority=\""+defectPriority+"\" severity=\""+defectSeverity+"\" reporter=\""+CTextUtils.escapeAttributeString(defectReporter)+"\" status=\""+defectStatus+"\" reproducibility=\""+defectReproducibility+"\" fix_target_date=\""+CTextUtils.escapeAttributeString(defectFixTargetDate)+"\" fix_target_version=\""+CTextUtils.escapeAttributeString(defectFixTargetVersion)+"\" completion_percentage=\""+CTextUtils.escapeAttributeString(defectCompletionPercentage)+"\" fix_type=\""+defectFixType+"\" fix_patches=\""+CTextUtils.escapeAttributeString(defectFixPatches)+"\" platform_name=\""+CTextUtils.escapeAttributeString(defectPlatformName)+"\" os_name=\""+CTextUtils.escapeAttributeString(defectOSName)+"\">\n");
							// Free text goes into CDATA sections after pseudoHtmlToHtml, while
							// short values are escaped as attributes.
							xmlResultset.append("            <description><![CDATA["+CConversionUtils.pseudoHtmlToHtml(defectDescription,false)+"]]></description>\n");
							xmlResultset.append("            <stepToReproduce><![CDATA["+CConversionUtils.pseudoHtmlToHtml(defectStepToReproduce,false)+"]]></stepToReproduce>\n");
							xmlResultset.append("            <fixDescription><![CDATA["+CConversionUtils.pseudoHtmlToHtml(defectFixDescription,false)+"]]></fixDescription>\n");
							// Attachments, assignees, links, fixed-in and found-in lists are
							// fetched separately for each defect, nested inside its element.
							xmlResultset.append(getDefectAttachmentsXml(resultSet.getString(1)));
							xmlResultset.append(getDefectAssigneesXml(resultSet.getString(1)));
							xmlResultset.append(DaoRegistry.getUserDao().getDefectLinksXml(resultSet.getString(1)));
							xmlResultset.append("            <fixedIn>\n");
							xmlResultset.append(DaoRegistry.getUserDao().getFixedInXml(resultSet.getString(1)));
							xmlResultset.append("            </fixedIn>\n");
							xmlResultset.append("            <foundIn>\n");
							xmlResultset.append(DaoRegistry.getUserDao().getFoundInXml(resultSet.getString(1)));
							xmlResultset.append("            </foundIn>\n");
							xmlResultset.append("         </defect>\n");
						}
					break;

				case 21:
					CTraceUtils.trace((short) 3,true,"[sql query eng ]  ","executing query FUNCTION_GETDEFECTS_GENERIC...");
					resultSet=statement.executeQuery();
						while (resultSet.next()) {
							int defectId=resultSet.getInt(1);
							// Column 2, the external id, replaces the first bug_id in the tracker
							// URL pattern.
							String defectUrl = AppConfig.bugTracker.getUrlPattern().replaceFirst("bug_id",resultSet.getString(2));
							xmlResultset.append("<defect id=\""+defectId+"\" url=\""+CTextUtils.escapeAttributeString(defectUrl)+"\"/>");
						}
					break;

				case 22:
				case 24:
				case 25:
					CTraceUtils.trace((short) 3,true,"[sql query eng ]  ","executing query FUNCTION_GETDEFECTS_MANTIS/BUGZILLA/TRAC...");
					resultSet=statement.executeQuery();
						while (resultSet.next()) {
							int defectId=resultSet.getInt(1);
							// These cases put column 1, the defect id itself, into the URL.
							String defectUrl = AppConfig.bugTracker.getUrlPattern().replaceFirst("bug_id",resultSet.getString(1));
							xmlResultset.append("<defect id=\""+defectId+"\" url=\""+CTextUtils.escapeAttributeString(defectUrl)+"\"/>");
						}
					break;

				case 23:
					CTraceUtils.trace((short) 3,true,"[sql query eng ]  ","executing query FUNCTION_GETDEFECTS_JIRA...");
					resultSet=statement.executeQuery();
					while (resultSet.next()) {
						// The URL key comes from the setting DAO, looked up by the int defect id.
						String externalKey=DaoRegistry.getSettingDao().getExternalKey(resultSet.getInt(1));
						int defectId=resultSet.getInt(1);
						String defectUrl = AppConfig.bugTracker.getUrlPattern().replaceFirst("bug_id",externalKey);
						xmlResultset.append("<defect id=\""+defectId+"\" url=\""+CTextUtils.escapeAttributeString(defectUrl)+"\"/>");
					}
					break;

				case 100:
					CTraceUtils.trace((short) 3,true,"[sql query eng ]  ","executing query FUNCTION_GETATTACHMENTS...");
					resultSet=statement.executeQuery();
						while (resultSet.next()) {
							int attachmentId=resultSet.getInt(1);
							String attachmentName=resultSet.getString(2);
							String attachmentHidden=resultSet.getString(3);
							xmlResultset.append("   <attachment id=\""+attachmentId+"\" name=\""+CTextUtils.escapeAttributeString(attachmentName)+"\" hidden=\""+attachmentHidden+"\" />\n");
						}
					break;

				case 101:
					CTraceUtils.trace((short) 3,true,"[sql query eng ]  ","executing query FUNCTION_GETASSIGNEDTO...");
					resultSet=statement.executeQuery();
						while (resultSet.next()) {
							int userId=resultSet.getInt(1);
							String userName=resultSet.getString(2);
							xmlResultset.append("   <assigned_to id=\""+userId+"\" name=\""+CTextUtils.escapeAttributeString(userName)+"\"/>\n");
						}
					break;

				default:
					// An unknown functionId executes nothing, so the result is just header plus
					// footer.
					CTraceUtils.trace((short) 1,true,"[thread utils  ]  ","SQL Function Id "+functionId+" not found !");

			}

			// free resources
			if (resultSet!=null) {
				// A failed close is logged and prompts a restart, but does not stop the method
				// from returning.
				try {
					resultSet.close();
				} catch (SQLException e) {
					CTraceUtils.trace((short) 1,true,"[thread utils  ]  ","SQLException: " + e.getMessage());
					ThreadUtils.promptRestart();
				}
			}
			if (statement!=null) {
				try {
					statement.close();
				} catch (SQLException e) {
					CTraceUtils.trace((short) 1,true,"[thread utils  ]  ","SQLException: " + e.getMessage());
					ThreadUtils.promptRestart();
				}
			}

		} catch (SQLException ex) {
			// SQL errors log the message and the query text, then prompt a restart.
			CTraceUtils.trace((short) 1,true,"[thread utils  ]  ","SQLException: " + ex.getMessage());
			CTraceUtils.trace((short) 1,true,"[thread utils  ]  ","Query: " + query);
			ex.printStackTrace();
			ThreadUtils.promptRestart();
		} catch (Exception ex) {
			CTraceUtils.trace((short) 1,true,"[thread utils  ]  ","sql connection lost");
			ex.printStackTrace();
			ThreadUtils.promptRestart();
		} finally {
			// The finally block closes the result set and statement again, which covers paths
			// where an exception skipped the closes above.
			if (resultSet!=null) {
				try {
					resultSet.close();
				} catch (SQLException e) {
					CTraceUtils.trace((short) 1,true,"[thread utils  ]  ","SQLException: " + e.getMessage());
					ThreadUtils.promptRestart();
				}
			}
			if (statement!=null) {
				try {
					statement.close();
				} catch (SQLException e) {
					CTraceUtils.trace((short) 1,true,"[thread utils  ]  ","SQLException: " + e.getMessage());
					ThreadUtils.promptRestart();
				}
			}
		}

		// append XML footer to resultset
		xmlResultset.append(footer);

		// free connection resources
		AppConfig.connectionPool.freeConnection(conn);

		// return resultset
		return xmlResultset.toString();

	}

}
