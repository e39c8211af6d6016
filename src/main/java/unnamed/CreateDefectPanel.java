/*
 * Builds the Swing panel for creating a defect from a session and links it to the session's test
 * executions. The constructor puts four tabs above a control bar: a folder tree, a details form
 * generated from XML, an assigned-user tree and a CC-user tree. submit() checks the folder, name
 * and assignees, then writes in order the defect, its content, the SUT link, the form fields, a
 * history change, the CC users and the execution links. It then refreshes the parent and the main
 * tree and starts a notification thread. Both submit() and cancel() end with clearComponents() and
 * Navigator.goBack().
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The final ids from the constructor are read only by submit(). sutId gives the SUT link;
 * projectId, testIds, cycleId and testSetId select the executions to link to the new defect.
 */
public class CreateDefectPanel extends BasePanel2 implements PanelActions,
		ApplicationInterface {
	private final ControlBar buttonPanel;
	private final FormPanel detailsForm;
	private final EmbeddedPanel folderTree;
	private final UserTree assignedTree;
	private final CcUserTree ccTree;
	private final Vector testIds;
	private final int sutId;
	private final int projectId;
	private final int cycleId;
	private final int testSetId;
	/**
	 * After a successful submit, this panel's results are refreshed over its own currently
	 * selected range.
	 */
	private final SessionContentPanel parent;

	public CreateDefectPanel(SessionContentPanel parent, final Vector testIds,
			final int sutId, final int projectId, final int cycleId,
			final int testSetId) {
		super(null);

		this.parent = parent;

		this.testIds = testIds;
		this.sutId = sutId;
		this.projectId = projectId;
		this.cycleId = cycleId;
		this.testSetId = testSetId;

		// Button panel

		buttonPanel = new ControlBar(0L + 1L + 2L, this);

		// Folder tree of the action panel

		final FilteredTreeNode folderTreeRootNode = TreeBuilder.createRootNode(
				(short) 9, AppConfig.getDefectFolderFilter());
		// Each tree gets its own pair of tables, filled by TreeBuilder.fillTables before the tree
		// panel is built from them.
		final Hashtable folderTreeCacheTable = new Hashtable();
		final Hashtable folderTreePassedIdTable = new Hashtable();

		TreeBuilder.fillTables(folderTreeRootNode, folderTreeCacheTable,
				folderTreePassedIdTable);

		folderTree = new EmbeddedPanel(this, folderTreeRootNode,
				folderTreeCacheTable, folderTreePassedIdTable);

		// Form panel of the action panel

		final StringBuffer xmlStringBuffer = new StringBuffer();
		// Each formItem id is the key that submit() passes to detailsForm.getValue, so renumbering
		// an item here means changing the matching read in submit(). The ids are not in document
		// order: 6 to 9 come before 3 to 5.
		xmlStringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xmlStringBuffer.append("<form>");
		// Name is the only item marked mandatory. submit() also rejects an empty name itself and
		// checks that it is unique.
		xmlStringBuffer.append("<formItem "
				+ "type=\"string\"         id=\"1\"  name=\""
				+ AppConfig.dictionary.getTerm("label.Name")
				+ "\" value=\"\" readOnly=\"false\" mandatory=\"true\"/>");
		xmlStringBuffer
				.append("<formItem "
						+ "type=\"html\"           id=\"2\"  name=\""
						+ AppConfig.dictionary.getTerm("label.Description")
						+ "\" width=\"450\" height=\"110\" value=\"\" readOnly=\"false\" mode=\"edit\"/>");
		xmlStringBuffer
				.append("<formItem "
						+ "type=\"html\"           id=\"6\"  name=\""
						+ AppConfig.dictionary.getTerm("label.Steps_to_reproduce")
						+ "\" width=\"450\" height=\"70\" readOnly=\"false\" mode=\"edit\"/>");
		// The choices are display names. submit() turns the selected name back into a code with
		// ValueLabels.parseReproducibility before storing it.
		xmlStringBuffer.append("<formItem "
				+ "type=\"string_choice\"  id=\"7\"  name=\""
				+ AppConfig.dictionary.getTerm("label.Reproducibility") + "\" value=\""
				+ ValueLabels.getReproducibilityName((short) 10)
				+ "\" readOnly=\"false\">");
		for (int i = 0; i < REPRODUCIBILITY_VALUES.length; i++) {
			xmlStringBuffer.append("<choice value=\""
					+ ValueLabels.getReproducibilityName(REPRODUCIBILITY_VALUES[i])
					+ "\"/>");
		}
		xmlStringBuffer.append("</formItem>");
		xmlStringBuffer.append("<formItem "
				+ "type=\"string_choice\"  id=\"8\"  name=\""
				+ AppConfig.dictionary.getTerm("label.Platform")
				+ "\" value=\"\" readOnly=\"false\">");
		// The choices are the sorted keys of AppConfig.platforms, and submit() looks the chosen
		// key up in the same map. The default value is empty, and a key not in the map makes the
		// lookup return null, which the concatenation in submit() stores as the text "null".
		final Enumeration platformEnum = CUtils.sortEnumeration(AppConfig.platforms
				.keys());
		while (platformEnum.hasMoreElements()) {
			xmlStringBuffer.append("<choice value=\""
					+ (String) platformEnum.nextElement() + "\"/>");
		}
		xmlStringBuffer.append("</formItem>");
		xmlStringBuffer.append("<formItem "
				+ "type=\"string_choice\"  id=\"9\"  name=\""
				+ AppConfig.dictionary.getTerm("label.Os")
				+ "\" value=\"\" readOnly=\"false\">");
		// This works like the platform list but draws on AppConfig.operatingSystems, which
		// submit() uses for the lookup.
		final Enumeration osEnum = CUtils.sortEnumeration(AppConfig.operatingSystems.keys());
		while (osEnum.hasMoreElements()) {
			xmlStringBuffer.append("<choice value=\""
					+ (String) osEnum.nextElement() + "\"/>");
		}
		xmlStringBuffer.append("</formItem>");
		// The status slider starts at 10, and its style string is taken for that same status.
		xmlStringBuffer
				.append("<formItem "
						+ "type=\"slider_status_defect\"  id=\"3\" name=\""
						+ AppConfig.dictionary.getTerm("label.Status") + "\" value=\""
						+ 10 + "\" " + "parameters=\""
						+ ValueLabels.getStatusStyleString((short) 10)
						+ "\" readOnly=\"false\"/>");
		// Severity and priority sliders both start at 20 with direction 1, each with its own style
		// string.
		xmlStringBuffer
				.append("<formItem "
						+ "type=\"slider_string\"  id=\"4\" name=\""
						+ AppConfig.dictionary.getTerm("label.Severity") + "\" value=\""
						+ 20 + "\" " + "direction=\"" + 1 + "\" "
						+ "parameters=\"" + ValueLabels.getSeverityStyleString()
						+ "\" readOnly=\"false\"/>");
		xmlStringBuffer
				.append("<formItem "
						+ "type=\"slider_string\"  id=\"5\" name=\""
						+ AppConfig.dictionary.getTerm("label.Priority") + "\" value=\""
						+ 20 + "\" " + "direction=\"" + 1 + "\" "
						+ "parameters=\""
						+ ValueLabels.getPriorityStyleString()
						+ "\" readOnly=\"false\"/>");
		// Custom field items go inside the form element. submit() saves their values through
		// CaseFieldUpdater.updateFields, keyed by the new defect content id.
		xmlStringBuffer.append(DaoRegistry.getUserDao().getCustomFieldsFormXml(
				(short) 10, true));
		xmlStringBuffer.append("</form>");

		// The XML declaration is not a DOM child, and no text comes before <form>, so
		// getFirstChild returns the form element.
		final Document xmlDocument = CXmlDocumentFactory
				.createXMLDoc(xmlStringBuffer.toString());

		Node firstFormNode = xmlDocument.getFirstChild();

		// The form node is prepared before FormPanel is built from it.
		CaseFieldUpdater.prepareFormNode(firstFormNode);

		detailsForm = new FormPanel(this, null, firstFormNode);

		// Assigned tree of the action panel

		final FilteredTreeNode assignedTreeRootNode = TreeBuilder.createRootNode(
				(short) 1, AppConfig.getUserFilter());
		// The assigned and CC trees use separate root nodes and tables, so checking users in one
		// does not check them in the other.
		final Hashtable assignedTreeCacheTable = new Hashtable();
		final Hashtable assignedTreePassedIdTable = new Hashtable();

		TreeBuilder.fillTables(assignedTreeRootNode, assignedTreeCacheTable,
				assignedTreePassedIdTable);

		assignedTree = new UserTree(this, assignedTreeRootNode,
				assignedTreeCacheTable, assignedTreePassedIdTable);

		// CC emails tree of the action panel

		final FilteredTreeNode ccTreeRootNode = TreeBuilder.createRootNode(
				(short) 1, AppConfig.getUserFilter());
		final Hashtable ccTreeCacheTable = new Hashtable();
		final Hashtable ccTreePassedIdTable = new Hashtable();

		TreeBuilder.fillTables(ccTreeRootNode, ccTreeCacheTable, ccTreePassedIdTable);

		ccTree = new CcUserTree(this, ccTreeRootNode, ccTreeCacheTable,
				ccTreePassedIdTable);

		// Set tabs

		final JTabbedPane tabs = new JTabbedPane();

		tabs.setBorder(AppConfig.tabBorder);

		// The folder, details and assignee tabs carry the same icon; the CC tab has none.
		tabs.addTab(AppConfig.dictionary.getTerm("label.Destination_folder"),
				IconLoader.getIcon("EXCLAMATION"), folderTree.getPanel(),
				AppConfig.dictionary.getTerm("tooltip.item._set",
						"label.the_destination_folder"));
		tabs.addTab(AppConfig.dictionary.getTerm("label.Details"), IconLoader
				.getIcon("EXCLAMATION"), detailsForm.getPanel(),
				AppConfig.dictionary.getTerm("tooltip.item._set",
						"label.some_details"));
		tabs.addTab(AppConfig.dictionary.getTerm("label.Assigned_to"), IconLoader
				.getIcon("EXCLAMATION"), assignedTree.getPanel(),
				AppConfig.dictionary
						.getTerm("tooltip.item._set", "label.the_author"));
		tabs.addTab(AppConfig.dictionary.getTerm("label.CCEmails"), null, ccTree.getPanel(),
				AppConfig.dictionary.getTerm("tooltip.item._set",
						"label.the_ccemails"));

		// Set up
		mainPanel = new JPanel(new BorderLayout());

		mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		mainPanel.add(tabs, BorderLayout.CENTER);
		mainPanel.add(buttonPanel.getButtonPanel(), BorderLayout.SOUTH);
	}

	@Override
	public void clearComponents() {
		// Only the form and button panels are emptied. Both cancel() and a successful submit()
		// call this just before Navigator.goBack().
		CTraceUtils.trace((short) 3, true, "[panel crt dfct]  ",
				"disposing all internal components of CPanel_CreateDefect...");

		detailsForm.getPanel().removeAll();
		buttonPanel.getButtonPanel().removeAll();
	}

	@Override
	public void cancel() {
		CTraceUtils.trace((short) 3, true, "[panel crt dfct]  ",
				"cancel pressed");

		this.clearComponents();

		// Navigation
		Navigator.goBack();
	}

	@Override
	public void submit() {
		CTraceUtils.trace((short) 3, true, "[panel crt dfct]  ",
				"submit pressed");

		int actionCounter = 0;
		// Retrieve chosen folder node
		FilteredTreeNode filteredTreeNode = folderTree
				.getTreeView().getSelectedNode();
		// With no folder selected, control goes to the else branch, which shows a
		// missing-selection dialog.
		if (filteredTreeNode != null) {
			// User object associated to the current tree node, used for node
			// definition
			final DefectNodeData3 nodeUserObject3 = (DefectNodeData3) filteredTreeNode
					.getUserObject();
			// The node's user object must be a DefectNodeData3, or the cast throws
			// ClassCastException. A folder id of zero or less is only traced, with no dialog, and
			// nothing is inserted.
			final int folderId = nodeUserObject3.getId();
			// Check the chosen folder
			if (folderId <= 0) {
				CTraceUtils
						.trace((short) 1, true,
								"[panel crt dfct]  ",
								"chosen folder is not a valid target");
				return;
			}
			// Retrieve form fields
			// Fill name
			final String panelTitle = detailsForm.getValue(1);
			// Fill description
			final String panelDescription = detailsForm.getValue(2);
			// Fill reproduction steps
			final String panelStepsToReproduce = detailsForm.getValue(6);
			// Fill reproducibility
			final String panelReproducibility = detailsForm.getValue(7);
			// Fill platform
			final String panelPlatform = detailsForm.getValue(8);
			// Fill OS
			final String panelOs = detailsForm.getValue(9);
			// Fill actual status
			final String panelStatus = detailsForm.getValue(3);
			// Fill actual severity
			final String panelSeverity = detailsForm.getValue(4);
			// Fill actual priority
			final String panelPriority = detailsForm.getValue(5);

			// Check name length
			if (panelTitle.length() == 0) {
				// An empty title stops here before any database access.
				CUtils.showErrorMessage(mainPanel, AppConfig.dictionary
						.getTerm("error.title.Invalid_name"), AppConfig.dictionary
						.getTerm("error.content.Empty_name"), AppConfig.dictionary
						.getTerm("error.resolution.Set_valid_name"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Check name is not already in use
			if (DaoRegistry.getUserDao().countRows("table_def_int", "defect_name", panelTitle) > 0) {
				// Uniqueness is checked by counting rows of table_def_int whose defect_name equals
				// the title; any match stops the submit.
				CUtils.showErrorMessage(
						mainPanel,
						AppConfig.dictionary.getTerm("error.title.Invalid_name"),
						AppConfig.dictionary
								.getTerm("error.content.Item_already_exists"),
						AppConfig.dictionary
								.getTerm("error.resolution.Set_name_not_already_in_use"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Author
			final String panelAuthor = AppConfig.currentUser;
			// Assigned user via TREE
			// Assigned user list object
			final Vector panelAssignedUserList = assignedTree.getTree()
					.getCheckedIds((short) 12);
			// At least one checked user is required. The same getCheckedIds((short) 12) call later
			// reads the CC tree.
			if (panelAssignedUserList.size() == 0) {
				CUtils.showErrorMessage(
						mainPanel,
						AppConfig.dictionary
								.getTerm("error.title.Missing_selection"),
						AppConfig.dictionary
								.getTerm(
										"error.content._Missing_selection",
										"element.user"),
						AppConfig.dictionary
								.getTerm(
										"error.resolution._Select_item",
										"element.a_user",
										"element.users"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			// ALL CONTROLS PASSED -> INSERT FIELDS !

			// INSERT DEFECT INTO DATABASE
			final int defectId = DaoRegistry.getUserGroupDao().insertDefect(
					panelTitle, "" + folderId, panelAuthor,
					panelAssignedUserList);
			// From here on, each failed step returns at once, and the rows inserted by earlier
			// steps remain.
			if (defectId <= 0) {
				CTraceUtils.trace((short) 1, true,
						"[panel crt dfct]  ",
						"couldn't create the defect !");
				return;
			}

			// Insert the defect content

			final int defectContentId = DaoRegistry.getUserGroupDao()
					.insertDefectContent("" + defectId,
							panelDescription, panelPriority, panelSeverity,
							panelStatus, panelStepsToReproduce,
							""
									+ ValueLabels
											.parseReproducibility(panelReproducibility),
							"" + AppConfig.platforms.get(panelPlatform),
							"" + AppConfig.operatingSystems.get(panelOs), "NULL",
							"", "0", "1", "", "", "1");

			// The content id is needed later because the custom form fields are stored under it.
			if (defectContentId <= 0) {
				CTraceUtils.trace((short) 1, true,
						"[panel crt dfct]  ",
						"couldn't create the defect content !");
				return;
			}

			// Put the SUT id into a vector
			Vector args = new Vector();
			// The vector holds one SUT id, so the link count must be exactly 1 for the submit to
			// go on.
			args.add(Integer.valueOf(sutId));

			// Link the defect to the sut
			final int numberOfInsertedRelationship = DaoRegistry.getUserGroupDao().insertLinks((short) 1, defectId + "",
							args, false);

			if (numberOfInsertedRelationship != args.size()) {
				CTraceUtils.trace((short) 1, true,
						"[panel crt dfct]  ",
						"couldn't link the defect to the SUT!");
				return;
			}

			// Store the form fields of the new defect content
			if (CaseFieldUpdater.updateFields(detailsForm,
					"" + defectContentId) < 0) {
				// A failure to store the fields shows a dialog but does not return, so history, CC
				// users and execution links are still written.
				CUtils.showErrorMessage(mainPanel, AppConfig.dictionary
						.getTerm("error.title.Sql_error"), AppConfig.dictionary
						.getTerm("error.content.Sql_error"), AppConfig.dictionary
						.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
			}

			// History change recording
			final Calendar c = Calendar.getInstance();
			// The same Calendar c stamps this change and the notification thread, so both carry
			// the same time.
			if (DaoRegistry.getUserGroupDao()
					.insertChange(
							"10",
							defectId + "",
							CCalendarUtils
									.calendarToString(c),
							"" + AppConfig.currentUser,
							"1", "") < 0) {
				CTraceUtils
						.trace((short) 1, true,
								"[panel crt dfct]  ",
								"couldn't insert the change!");
				return;
			}

			// INSERT all CC emails in the same way just done with the to-user.
			// Retrieve cc users ids thanks to the CC emails tree
			final Vector ccUserList = ccTree.getTree().getCheckedIds(
					(short) 12);

			// The cc list is optional
			if (ccUserList.size() > 0) {
				// Run insertion
				final int insertNumber = DaoRegistry.getUserGroupDao()
						.insertCcUsers(ccUserList, defectId + "");
				// Compare results
				if (insertNumber != ccUserList.size()) {
					// Set up dialog
					CUtils
							.showErrorMessage(mainPanel, AppConfig.dictionary
									.getTerm("error.title.Sql_error"), AppConfig.dictionary
									.getTerm("error.content.Sql_error"),
									AppConfig.dictionary
											.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
					// A count mismatch shows a dialog and traces the expected and actual counts,
					// then stops. The execution links are not written in that case.
					CTraceUtils
							.trace((short) 1, true,
									"[panel crt sch ]  ",
									"number of inserted cc emails: "
											+ insertNumber + " - should be "
											+ ccUserList.size() + " !!!");
					return;
				}
			}

			// Associate the test executions with the new defect

			// Retrieve the executions
			final Document executionListDocument = CXmlDocumentFactory
					.createXMLDoc(DaoRegistry.getUserDao().getExecutionListXml(projectId + "",
							testIds, cycleId + "", testSetId + ""));

			// Execution ids are collected as Integers from every list/object/@id attribute.
			// Integer.parseInt throws NumberFormatException on a non-numeric id.
			final Vector ids = new Vector();

			// Read the ids of the listed objects
			final NodeList nodeList = CXmlDocumentFactory
					.getNodeObjListFromXPath(executionListDocument,
							"list/object/@id");
			// Add elements to internal table
			for (int idIndex = 0; idIndex < nodeList.getLength(); idIndex++) {
				final int idValue = Integer.parseInt(nodeList
						.item(idIndex).getNodeValue());
				ids.add(Integer.valueOf(idValue));
			}
			// Insert new association
			if (DaoRegistry.getUserGroupDao().insertExecutionLinks(
					ids, defectId + "") != ids.size()) {
				// If no executions are listed, both counts are 0 and the submit continues.
				CTraceUtils
						.trace((short) 1, true,
								"[panel crt dfct]  ",
								"couldn't associate the bug to the test execution!");
				return;
			}
			
			// The parent is refreshed before the main tree.
			parent.refreshResults(parent.getSelectedFrom(), parent.getSelectedTo());

			// Tree update

			// Refresh tree cache
			AppConfig.mainTreePanel.reloadCache();
			// The cache is reloaded before refresh() so the new defect is in the tree, and then it
			// is selected as node type 10 with defectId.
			AppConfig.mainTreePanel.refresh();

			((TreeTableBuilder) AppConfig.mainTreePanel.getDefectsPanel()
					.getTreeView())
					.updateSelectState(NodeData.create((short) 10,
							defectId));

			// Notification data is fetched by defect id after all inserts, so it reflects the
			// finished defect.
			String phpString = DaoRegistry.getUserDao().getNotificationData(
					"" + defectId);

			// Notify the creation
			final NotificationThread mailNotify = new NotificationThread(
					CCalendarUtils.calendarToString(c), phpString);
			// The thread runs on its own, so the panel clears and navigates back without waiting
			// for the notification.
			mailNotify.start();

			// Actions
			this.clearComponents();

			// Navigation
			Navigator.goBack();
		} else {
			// This is reached only when no folder node is selected; nothing has been written yet.
			CUtils.showErrorMessage(mainPanel, AppConfig.dictionary
					.getTerm("error.title.Missing_selection"), AppConfig.dictionary
					.getTerm("error.content._Missing_selection",
							"element.folder"), AppConfig.dictionary.getTerm(
					"error.resolution._Select_item", "element.a_folder",
					"element.defects"), JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

	/**
	 * This returns the same ControlBar that was built in the constructor and placed at the bottom
	 * of mainPanel.
	 */
	public ControlBar getButtonPanel() {
		return buttonPanel;
	}
}
