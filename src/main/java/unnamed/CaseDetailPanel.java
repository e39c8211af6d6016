/*
 * Shows an editable case form in a bordered panel and, on submit, stores only what differs from
 * the values read when the panel was built. The constructor snapshots the form's index, name,
 * description, type, owner, status and selections, and submit compares the current form against
 * that snapshot. Submit validates the index, writes case columns through the profile DAO and
 * owner, status and selection changes as a new history row, then logs each changed field and
 * reselects the case in the tree. refresh reloads the form but leaves the snapshot as it was taken
 * in the constructor.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

public class CaseDetailPanel extends AbstractDispPanel implements PanelActions {

	/**
	 * Form read by numeric slot: 0 is the case id, 1 the index, 2 the name, 3 the description, 6
	 * the owner, 7 the status and 8 the type id.
	 */
	private final FormPanel caseModel;
	/**
	 * Snapshot taken once in the constructor; submit diffs the live form against these to decide
	 * which writes and log entries to make.
	 */
	private final String originalTestcaseIndex;
	private final String originalName;
	private final String originalDescription;
	private final String originalTypeId;
	private final String originalOwner;
	private final String originalStatus;
	private final Vector originalValues;
	private final Vector originalSelections;

	public CaseDetailPanel(BasePanel2 parent, String title, Node node) {
		this(parent, title, node, true);
	}

	/**
	 * The control bar is added only when feature 631 is enabled and showControls is true; the
	 * three-argument constructor always passes true.
	 */
	public CaseDetailPanel(BasePanel2 parent, String title, Node node, boolean showControls) {
		super(parent);
		CTraceUtils.trace((short) 3, true, "[disp case det ]  ", "disp panel list constructed");

		CheckBoxPanel customFields = new CheckBoxPanel(AppConfig.validLicenses.get("CUSTOM_FIELDS") == null, AppConfig.dictionary.getTerm("ads.info.custom_fields", AppConfig.locale));
		ControlBar controlBar = new ControlBar(0L + 1L + 2L, this);
		caseModel = new FormPanel(parent, title, node);
		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.panelBorder);

		if (customFields.isShown()) {
			panel.add(customFields.getPanel(), BorderLayout.NORTH);
		}

		panel.add(caseModel.getPanel(), BorderLayout.CENTER);
		if (AppConfig.hasFeature(631) && showControls) {
			panel.add(controlBar.getButtonPanel(), BorderLayout.SOUTH);
		}
		// Must run after caseModel is built, because these values come from the freshly loaded
		// form.
		originalTestcaseIndex = caseModel.getValue(1);
		originalName = caseModel.getValue(2);
		originalDescription = caseModel.getValue(3);
		originalTypeId = caseModel.getValue(8);
		originalOwner = caseModel.getValue(6);
		originalStatus = caseModel.getValue(7);
		originalValues = caseModel.getValues();
		originalSelections = caseModel.getSelections();
	}

	/**
	 * Reads the live form value, not the snapshot.
	 */
	public String getCaseOwner() {
		return caseModel.getValue(6);
	}

	public String getCaseStatus() {
		return caseModel.getValue(7);
	}

	/** Name of the testcase as shown in the form (stored with each new procedure revision). */
	public String getName() {
		return caseModel.getValue(2);
	}

	public String getDescription() {
		return caseModel.getValue(3);
	}

	@Override
	public void cancel() {
		CTraceUtils.trace((short) 3, true, "[disp case det ]  ", "cancel pressed");
	}

	@Override
	public void submit() {
		CTraceUtils.trace((short) 3, true, "[disp case det ]  ", "submit pressed");
		// Reading every slot once up front keeps validation, writes and log entries working on the
		// same values.
		String caseId = caseModel.getValue(0);
		String testcaseIndex = caseModel.getValue(1);
		String name = caseModel.getValue(2);
		String description = caseModel.getValue(3);
		String typeId = caseModel.getValue(8);
		String owner = caseModel.getValue(6);
		String status = caseModel.getValue(7);
		Vector values = caseModel.getValues();
		Vector selections = caseModel.getSelections();

		// The index must be a number.
		try {
			// The parsed number is discarded, and the index is stored as text; a value such as
			// "3a" shows an error and ends submit before any database call.
			Integer.parseInt(testcaseIndex);
		} catch (NumberFormatException ex) {
			CUtils.showErrorMessage(panel, AppConfig.dictionary.getTerm("error.title.Invalid_format"),
					AppConfig.dictionary.getTerm("error.content._Testcase_index_not_a_number",
							"" + testcaseIndex), AppConfig.dictionary
							.getTerm("error.resolution.Enter_a_number"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		String testId = DaoRegistry.getUserDao().findTestcaseId(caseId);
		// An empty test id counts as a failed lookup; it is also parsed later to build the tree
		// key, so a value is needed before going on.
		if (testId.length() == 0) {
			CUtils.showErrorMessage(panel, AppConfig.dictionary.getTerm("error.title.Sql_error"),
					AppConfig.dictionary.getTerm("error.content.Sql_error"), AppConfig.dictionary
							.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// set to 1 once at least one update has been stored
		int updatesStored = 0;
		// The duplicate check runs only when the index was edited; any match aborts the whole
		// submit before anything is written.
		if (originalTestcaseIndex.equals(testcaseIndex) == false) {
			int n = DaoRegistry.getUserDao().countMatches("table_case", "testcase_index", testcaseIndex, "test_id", testId, "case_id", caseId);
			if (n > 0) {
				CUtils.showErrorMessage(panel, AppConfig.dictionary
						.getTerm("error.title.Invalid_name"), AppConfig.dictionary
						.getTerm("error.content.Item_already_exists"), AppConfig.dictionary
						.getTerm("error.resolution.Set_index_not_already_in_use"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// One call writes all four case columns even if only one of them changed; a negative
		// result shows an error, but submit goes on to the history step.
		if (originalTestcaseIndex.equals(testcaseIndex) == false || originalName.equals(name) == false || originalDescription.equals(description) == false
				|| originalTypeId.equals(typeId) == false) {
			int result = DaoRegistry.getProfileDao().updateCase(caseId, testcaseIndex, name, description, typeId);
			if (result < 0) {
				CUtils.showErrorMessage(panel, AppConfig.dictionary
						.getTerm("error.title.Sql_error"), AppConfig.dictionary
						.getTerm("error.content.Sql_error"), AppConfig.dictionary
						.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
			} else {
				updatesStored = 1;
			}
		}
		// Selections are compared with Vector.equals, element by element in order, so a reordered
		// selection counts as a change.
		if (originalOwner.equals(owner) == false || originalStatus.equals(status) == false
				|| originalSelections.equals(selections) == false) {
			// The history text comes from the editor of the enclosing context, which must be an
			// ItemDetailsPanel4 or the cast throws.
			String desc = ((ItemDetailsPanel4) context).getEditor().getContent();
			String user = DaoRegistry.getUserDao().findOwner(caseId);
			// Falls back to 1 when the stored count is not a number, so the history number written
			// is hisId + 1: a count of "4" gives "5", an unparsable count gives "2".
			int hisId = 1;
			try {
				hisId = Integer.parseInt(DaoRegistry.getUserDao().getCount(caseId));
			} catch (NumberFormatException ex) {
			}
			int id = DaoRegistry.getUserGroupDao().insertHistory(desc, owner, status, user, "" + (hisId + 1));
			if (id < 0) {
				CUtils.showErrorMessage(panel, AppConfig.dictionary
						.getTerm("error.title.Sql_error"), AppConfig.dictionary
						.getTerm("error.content.Sql_error"), AppConfig.dictionary
						.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
			} else {
				// The case is pointed at the new history row; only once that succeeds is the
				// submit counted as stored and are the custom fields written against the same id.
				int result = DaoRegistry.getUserGroupDao().updateLast(caseId, "" + id);
				if (result < 0) {
					CUtils.showErrorMessage(panel, AppConfig.dictionary
							.getTerm("error.title.Sql_error"), AppConfig.dictionary
							.getTerm("error.content.Sql_error"), AppConfig.dictionary
							.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
				} else {
					updatesStored = 1;
					// A failure here is reported, but updatesStored is already 1, so logging and
					// the tree refresh still run.
					int r = CaseFieldUpdater.update(caseModel, "" + id);
					if (r < 0) {
						CUtils.showErrorMessage(panel, AppConfig.dictionary
								.getTerm("error.title.Sql_error"), AppConfig.dictionary
								.getTerm("error.content.Sql_error"), AppConfig.dictionary
								.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		if (updatesStored > 0) {
			// One timestamp is shared by every log entry of this submit.
			Calendar cal = Calendar.getInstance();
			if (testcaseIndex.equals(originalTestcaseIndex) == false) {
				DaoRegistry.getUserGroupDao().insertLog("7", "" + caseId, CCalendarUtils.calendarToString(cal), ""
						+ AppConfig.userId, "17", originalTestcaseIndex + " --> " + testcaseIndex);

			}
			if (name.equals(originalName) == false) {
				DaoRegistry.getUserGroupDao().insertLog("7", "" + caseId, CCalendarUtils.calendarToString(cal), ""
						+ AppConfig.userId, "15", originalName + " --> " + name);

			}
			if (description.equals(originalDescription) == false) {
				DaoRegistry.getUserGroupDao().insertLog("7", "" + caseId, CCalendarUtils.calendarToString(cal), ""
						+ AppConfig.userId, "18", originalDescription + " --> " + description);

			}
			if (typeId.equals(originalTypeId) == false) {
				DaoRegistry.getUserGroupDao().insertLog("7", "" + caseId, CCalendarUtils.calendarToString(cal), ""
						+ AppConfig.userId, "19", originalTypeId + " --> " + typeId);

			}
			// An owner change is logged with empty detail text, unlike the other fields, which
			// record "old --> new".
			if (owner.equals(originalOwner) == false) {
				DaoRegistry.getUserGroupDao().insertLog("7", "" + caseId, CCalendarUtils.calendarToString(cal), ""
						+ AppConfig.userId, "16", "");

			}
			if (status.equals(originalStatus) == false) {
				DaoRegistry.getUserGroupDao().insertLog("7", "" + caseId, CCalendarUtils.calendarToString(cal), ""
						+ AppConfig.userId, "48", originalStatus + " --> " + status);

			}
			// Selection differences are logged by CaseFieldUpdater, using the snapshot, the
			// current selections and the current values.
			CaseFieldUpdater.logChanges(originalSelections, selections, values, cal, (short) 7, caseId);
			AppConfig.mainWindow.reload();
			// The tree is reloaded first, then the test's node is looked up in the global node map
			// under kind 6 and the test id.
			String nodeKey = NodeData.buildKey((short) 6, Integer.parseInt(testId));
			FilteredTreeNode caseNode = (FilteredTreeNode) AppConfig.getNodeMap().get(nodeKey);
			if (caseNode == null) {
				CUtils.showErrorMessage(panel, AppConfig.dictionary
						.getTerm("error.title.Sql_error"), AppConfig.dictionary
						.getTerm("error.content.Sql_error"), AppConfig.dictionary
						.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);

				return;
			}
			// The tree is re-rooted on the test node, then the case node (kind 7, case id) is
			// found in the tree host's own map and selected; if either node is missing, an error
			// is shown and submit stops.
			DialogHost treeHost = (DialogHost) (AppConfig.mainWindow.getMainView().getTreeView());
			treeHost.setRootNode(caseNode);
			String testcaseNodeKey = NodeData.buildKey((short) 7, Integer.parseInt(caseId));
			FilteredTreeNode testcaseNode = (FilteredTreeNode) treeHost.getNodeMap().get(testcaseNodeKey);
			if (testcaseNode == null) {
				CUtils.showErrorMessage(panel, AppConfig.dictionary
						.getTerm("error.title.Sql_error"), AppConfig.dictionary
						.getTerm("error.content.Sql_error"), AppConfig.dictionary
						.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);

				return;
			}
			treeHost.getSubView().getTreeView().selectNode(testcaseNode, false);
			// The other views are refreshed only when the description or type changed.
			if (originalDescription.equals(description) == false || originalTypeId.equals(typeId) == false) {
				AppConfig.mainWindow.refreshViews();
			}
		}
	}

	@Override
	public void refresh() {
		// Reloads the form only; the original values are kept, so a later submit still diffs
		// against the constructor snapshot.
		if (caseModel != null) {
			caseModel.reload();
		}
	}

}
