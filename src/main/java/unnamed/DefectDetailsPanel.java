/*
 * Wraps a FormPanel showing one defect, takes a snapshot of its field values when built, and on
 * submit compares the current form values against that snapshot. Submit first checks a changed
 * name for duplicates in the same folder and renames it, then rejects a changed fix date earlier
 * than one day ago. If any field differs, it writes all fields in one update with an incremented
 * revision and saves the custom fields. It then records one change entry per changed field,
 * refreshes the defect view and may start an EmailDefectThread with the collected change lines.
 * The snapshot fields are the baseline for every comparison, so they must hold the values loaded
 * before any edit.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * Panel showing and editing the details of a defect.
 * 
 */
public class DefectDetailsPanel extends AbstractDispPanel implements PanelActions, ApplicationInterface {

	/**
	 * Values are read by position: 0 defect id, 1 name, 2 description, 3 status code, 4 severity,
	 * 5 priority, 6 steps to reproduce, 7 reproducibility, 8 platform, 9 OS, 10 fix date, 11 fixed
	 * version, 12 completion, 13 fix type, 14 fix description, 15 fix patches.
	 */
	private final FormPanel form;

	/**
	 * Set through setDialog; submit disposes it only after a save that reaches the change-logging
	 * stage, and does nothing when it is still null.
	 */
	private JDialog dialog = null;

	/**
	 * Snapshot of the values at load time; submit compares against these, and the change entries
	 * show them as the old side of each "old --> new" text.
	 */
	private String name = "";
	private String description = "";
	private String stepsToReproduce = "";
	private String reproducibility = "";
	private String platform = "";
	private String os = "";
	/**
	 * Status, severity and priority are kept as label names rather than codes, so submit detects
	 * their changes by comparing labels.
	 */
	private String statusName = "";
	private String severityName = "";
	private String priorityName = "";
	private String fixDate = "";
	private String fixedVersion = "";
	private String completion = "";
	private String fixType = "";
	private String fixDescription = "";
	private String fixPatches = "";
	/**
	 * Unlike the other snapshot fields, submit overwrites this with the current form status code
	 * before using it.
	 */
	private String statusCode = "";
	
	private final Vector customFields;
	/**
	 * Custom field values at load time, in the same order as the labels; submit compares them with
	 * the new values as a whole and then index by index.
	 */
	private final Vector customFieldsOld;

	/**
	 * Standard constructor for the DefectDetailsPanel class.
	 * 
	 * @param controllingPanel
	 *           The owner for this panel
	 * @param defectId
	 *           id of the defect to display details of
	 * @param node
	 *           double-clicked tree node
	 */
	public DefectDetailsPanel(BasePanel2 controllingPanel, String defectId, Node node) {
		// Passes true, so the button bar is added whenever the user also holds the required right.
		this(controllingPanel, defectId, node, true);
	}
	
	/**
	 * Standard constructor for the DefectDetailsPanel class.
	 * 
	 * @param controllingPanel
	 *           The owner for this panel
	 * @param defectId
	 *           id of the defect to display details of
	 * @param node
	 *           double-clicked tree node
	 * @param addButton
	 *           whether the button bar may be added to this panel
	 */
	public DefectDetailsPanel(BasePanel2 controllingPanel, String defectId, Node node, boolean addButton) {
		super(controllingPanel);
		CTraceUtils.trace((short) 3, true, "[disp def det  ]  ", "disp panel list constructed");

		// The first argument is true when the CUSTOM_FIELDS feature has no entry; the checkbox
		// panel goes to the top only if it reports itself shown.
		CheckBoxPanel checkBoxPnl =
			new CheckBoxPanel(
				AppConfig.features.get("CUSTOM_FIELDS") == null,
				AppConfig.terms.getTerm("ads.info.custom_fields", AppConfig.adsParameter));

		// The flags argument evaluates to 3.
		ControlBar buttonBar = new ControlBar(0L + 1L + 2L, this);

		form = new FormPanel(controllingPanel, defectId, node);
		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.panelBorder);

		if (checkBoxPnl.isShown()) {
			panel.add(checkBoxPnl.getPanel(), BorderLayout.NORTH);
		}
		panel.add(form.getPanel(), BorderLayout.CENTER);

		// Both conditions must hold for the bar to appear; the form and the snapshot are set up
		// either way.
		if (AppConfig.hasRight(804) && addButton) {
			panel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
		}

		// The snapshot must be taken right after the form is built, before any edit, because
		// submit treats these values as the originals.
		name = form.getValue(1);
		description = form.getValue(2);
		stepsToReproduce = form.getValue(6);
		reproducibility = form.getValue(7);
		platform = form.getValue(8);
		os = form.getValue(9);
		// Status, severity and priority form values must parse as shorts, or the constructor
		// throws NumberFormatException.
		statusName = ValueLabels.getStatusName(Short.parseShort(form.getValue(3)));
		severityName = ValueLabels.getSeverityName(Short.parseShort(form.getValue(4)));
		priorityName = ValueLabels.getPriorityName(Short.parseShort(form.getValue(5)));
		fixDate = form.getValue(10);
		fixedVersion = form.getValue(11);
		completion = form.getValue(12);
		fixType = form.getValue(13);
		fixDescription = form.getValue(14);
		fixPatches = form.getValue(15);
		statusCode = form.getValue(3);
		
		// The editors at positions 13 and 3 must be a SearchCombo and a FieldBinder, or these
		// casts throw ClassCastException.
		SearchCombo searchCombo = (SearchCombo)form.getFormItem(13).getEditor();
		searchCombo.reload();
		
		FieldBinder fieldBinder = (FieldBinder)form.getFormItem(3).getEditor();
		fieldBinder.setStatus(Short.parseShort(form.getValue(3)));

		customFields = form.getCustomFieldLabels();
		customFieldsOld = form.getCustomFieldValues();
	}

	/**
	 * This method is called when cancel button pressed.
	 * 
	 */
	@Override
	public void cancel() {
		// Only traces; no field, form or dialog state changes.
		CTraceUtils.trace((short) 3, true, "[disp def det  ]  ", "cancel pressed");
	}

	/**
	 * This method is called when submit button pressed.
	 * 
	 */
	@Override
	public void submit() {
		CTraceUtils.trace((short) 3, true, "[disp def det  ]  ", "submit pressed");

		// Every value is read fresh from the form; the snapshot fields stay untouched apart from
		// statusCode.
		String defectId = form.getValue(0);
		String newName = form.getValue(1);
		String newDescription = form.getValue(2);
		String newStepsToReproduce = form.getValue(6);
		String newReproducibility = form.getValue(7);
		String newPlatform = form.getValue(8);
		String newOs = form.getValue(9);
		statusCode = form.getValue(3);
		String newSeverity = form.getValue(4);
		String newPriority = form.getValue(5);
		String newFixDate = form.getValue(10);
		String newFixedVersion = form.getValue(11);
		String newCompletion = form.getValue(12);
		String newFixType = form.getValue(13);
		String newFixDescription = form.getValue(14);
		String newFixPatches = form.getValue(15);

		Vector customFieldLabels = form.getCustomFieldLabels();
		Vector customFieldsNew = form.getCustomFieldValues();

		// The selected node's parent must wrap a NodeData. The duplicate check is limited to
		// that folder and excludes this defect's own id.
		FilteredTreeNode parentNode = (FilteredTreeNode) getPanel2().getSelectedNode().getParent();
		NodeData folderNode = (NodeData) parentNode.getUserObject();

		// Set to 1 by a successful rename or a successful update; the change log and notification
		// below run only when it is nonzero.
		int done = 0;

		// The duplicate check and rename run only when the name changed, and they happen before
		// the date check and the field update.
		if (name.equals(newName) == false) {
			int duplicates =
				DaoRegistry.getUserDao().countDuplicates(
					"table_def_int",
					"defect_name",
					newName,
					"folder_id",
					"" + 
					folderNode.getId(),
				    "defect_id",
					defectId);
			if (duplicates > 0) {
				CUtils.showErrorMessage(
					panel,
					AppConfig.terms.getTerm("error.title.Invalid_name"),
					AppConfig.terms.getTerm("error.content.Item_already_exists"),
					AppConfig.terms.getTerm("error.resolution.Set_name_not_already_in_use"),
					JOptionPane.ERROR_MESSAGE);
				// Nothing has been written yet, so the user can correct the name and submit again.
				return;
			}
			else {
				duplicates = DaoRegistry.getProfileDao().renameDefect(
					defectId,
					newName);
				// A negative result shows an SQL error, but submit goes on to the date check and
				// the field update.
				if (duplicates < 0) {
					CUtils.showErrorMessage(
						panel,
						AppConfig.terms.getTerm("error.title.Sql_error"),
						AppConfig.terms.getTerm("error.content.Sql_error"),
						AppConfig.terms.getTerm("error.resolution.Check_sql_access"),
						JOptionPane.ERROR_MESSAGE);
				}
				else {
					done = 1;
				}
			}
		}

		// When the text does not parse to a Calendar, the date check is skipped.
		Calendar newFixDate2 = CCalendarUtils.stringToCalendar(newFixDate);

		// The check runs only for a date that differs from the loaded one. For example, if now is
		// the 10th at 12:00, the cutoff is the 9th at 12:00: a date on the 8th is rejected, and
		// the 9th at 12:00 or later passes.
		if (newFixDate2 != null && (fixDate == null || fixDate.equals(newFixDate) == false)) {
			Calendar yesterday = Calendar.getInstance();
			yesterday.add(Calendar.DAY_OF_YEAR, -1);
			if (newFixDate2.before(yesterday)) {
				CTraceUtils.trace((short) 2, true, "[disp def det  ]  ", "fix date is in the past !");
				CUtils.showErrorMessage(
					panel,
					AppConfig.terms.getTerm("error.title.Invalid_date"),
					AppConfig.terms.getTerm("error.content.Invalid_fixdate"),
					AppConfig.terms.getTerm("error.resolution.Set_valid_fixdate"),
					JOptionPane.ERROR_MESSAGE);
				// A rename done above has already been written when this return is taken.
				return;
			}
		}
		// Captured once, so every change entry and the email share one timestamp.
		Calendar now = Calendar.getInstance();

		// these status codes reset the completion
		boolean completionChanged = false;
		// Codes 10 and 20 always force completion to "0", whatever the user entered.
		switch (Short.parseShort(statusCode)) {
			case 10 :
			case 20 :
				newCompletion = "0";
				completionChanged = true;
				break;
			default :
				break;
		}

		String newStatusName = ValueLabels.getStatusName(Short.parseShort(statusCode));
		if (newStatusName.equals(statusName) == false) {
			// Code 40 forces completion to "0" only when the status label changed; if the status
			// was already 40, a completion of "50" is kept.
			switch (Integer.parseInt(statusCode)) {
				case 40 :
					newCompletion = "0";
					completionChanged = true;
					break;
			}
		}

		// The update runs only if some field differs. Severity and priority are compared by label,
		// so two codes with the same label count as unchanged.
		if (name.equals(newName) == false
			|| description.equals(newDescription) == false
			|| stepsToReproduce.equals(newStepsToReproduce) == false
			|| reproducibility.equals(newReproducibility) == false
			|| platform.equals(newPlatform) == false
			|| os.equals(newOs) == false
			|| statusName.equals(newStatusName) == false
			|| severityName.equals(ValueLabels.getSeverityName(Short.parseShort(newSeverity))) == false
			|| priorityName.equals(ValueLabels.getPriorityName(Short.parseShort(newPriority))) == false
			|| fixDate.equals(newFixDate) == false
			|| fixedVersion.equals(newFixedVersion) == false
			|| completion.equals(newCompletion) == false
			|| fixType.equals(newFixType) == false
			|| fixDescription.equals(newFixDescription) == false
			|| fixPatches.equals(newFixPatches) == false
			|| customFieldsOld.equals(customFieldsNew) == false) {

			// The revision defaults to 1 when the stored value is not numeric, and revision + 1 is
			// written. For example, "4" becomes "5" and an unparseable value becomes "2".
			int revision = 1;
			try {
				revision = Integer.parseInt(DaoRegistry.getUserDao().getRevision(defectId));
			}
			catch (NumberFormatException ex) {
			}

			// The name is not passed here because the rename step handles it. Reproducibility, fix
			// type, platform and OS are converted from display values to stored ids first.
			int defectIdAdded =
				DaoRegistry.getUserGroupDao().updateDefect(
					defectId,
					newDescription,
					newPriority,
					newSeverity,
					statusCode,
					newStepsToReproduce,
					"" + ValueLabels.parseReproducibility(newReproducibility),
					"" + AppConfig.platformIds.get(newPlatform),
					"" + AppConfig.osIds.get(newOs),
					newFixDate,
					newFixedVersion,
					newCompletion,
					"" + ValueLabels.parseCorrection(newFixType),
					newFixDescription,
					newFixPatches,
					"" + (revision + 1));

			// Zero or negative is a failure; a positive result is the id used for saving the
			// custom fields.
			if (defectIdAdded <= 0) {
				CUtils.showErrorMessage(
					panel,
					AppConfig.terms.getTerm("error.title.Sql_error"),
					AppConfig.terms.getTerm("error.content.Sql_error"),
					AppConfig.terms.getTerm("error.resolution.Check_sql_access"),
					JOptionPane.ERROR_MESSAGE);
			}
			else {
				done = 1;

				// A negative count shows an SQL error, but done stays 1, so the change log and
				// notification still run.
				int changedCount = CaseFieldUpdater.saveCustomFields(form, "" + defectIdAdded);
				if (changedCount < 0) {
					CUtils.showErrorMessage(
						panel,
						AppConfig.terms.getTerm("error.title.Sql_error"),
						AppConfig.terms.getTerm("error.content.Sql_error"),
						AppConfig.terms.getTerm("error.resolution.Check_sql_access"),
						JOptionPane.ERROR_MESSAGE);
				}

				AppConfig.defectView.refreshTree();
				AppConfig.defectView.refreshDetails();
			}

			// done may be 1 from the rename alone even when the update failed, in which case
			// change entries are still written.
			if (done != 0) {
				// changes collects readable lines for the email. Each addChange call stores the
				// entity code "10", the defect id, the timestamp, the user id, a per-field code
				// and a text.
				Vector changes = new Vector();

				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(now.getTimeInMillis() - 1000);
				
				if (!newName.equals(name)) {
					changes.add("Name: " + name + " --> " + newName);

					DaoRegistry.getUserGroupDao().addChange(
						"10",
						"" + defectId,
						CCalendarUtils.calendarToString(now),
						"" + AppConfig.userId,
						"15",
						name + " --> " + newName);
				}
				if (!newDescription.equals(description)) {
					// An empty old value is shown as "--> new" with no old side.
					changes.add("Description: " + (description.length() == 0 ? "--> " + newDescription : description + " --> " + newDescription));

					// Description and steps store "(check revision)" instead of their text.
					DaoRegistry.getUserGroupDao().addChange(
						"10",
						"" + defectId,
						CCalendarUtils.calendarToString(now),
						"" + AppConfig.userId,
						"16",
						"(check revision)");
				}
				if (!newStepsToReproduce.equals(stepsToReproduce)) {
					changes.add("Step to reproduce: " + (stepsToReproduce.length() == 0 ? "--> " + newStepsToReproduce : stepsToReproduce + " --> " + newStepsToReproduce));

					DaoRegistry.getUserGroupDao().addChange(
						"10",
						"" + defectId,
						CCalendarUtils.calendarToString(now),
						"" + AppConfig.userId,
						"21",
						"(check revision)");
				}

				if (!newReproducibility.equals(reproducibility)) {
					changes.add("Reproducibility: " + reproducibility + " --> " + newReproducibility);

					DaoRegistry.getUserGroupDao().addChange(
						"10",
						"" + defectId,
						CCalendarUtils.calendarToString(now),
						"" + AppConfig.userId,
						"86",
						reproducibility + " --> " + newReproducibility);
				}

				if (!newPlatform.equals(platform)) {
					changes.add("Platform: " + platform + " --> " + newPlatform);

					DaoRegistry.getUserGroupDao().addChange(
						"10",
						"" + defectId,
						CCalendarUtils.calendarToString(now),
						"" + AppConfig.userId,
						"87",
						platform + " --> " + newPlatform);
				}

				if (!newOs.equals(os)) {
					changes.add("OS: " + os + " --> " + newOs);

					DaoRegistry.getUserGroupDao().addChange(
						"10",
						"" + defectId,
						CCalendarUtils.calendarToString(now),
						"" + AppConfig.userId,
						"88",
						os + " --> " + newOs);
				}

				if (!newStatusName.equals(statusName)) {
					changes.add("Status: " + statusName + " --> " + newStatusName);

					DaoRegistry.getUserGroupDao().addChange(
						"10",
						"" + defectId,
						CCalendarUtils.calendarToString(now),
						"" + AppConfig.userId,
						"83",
						statusName + " --> " + newStatusName);
				}
				String newSeverityName = ValueLabels.getSeverityName(Short.parseShort(newSeverity));
				if (!newSeverityName.equals(severityName)) {
					changes.add("Severity: " + severityName + " --> " + newSeverityName);

					DaoRegistry.getUserGroupDao().addChange(
						"10",
						"" + defectId,
						CCalendarUtils.calendarToString(now),
						"" + AppConfig.userId,
						"84",
						severityName + " --> " + newSeverityName);
				}
				String newPriorityName = ValueLabels.getPriorityName(Short.parseShort(newPriority));
				if (!newPriorityName.equals(priorityName)) {
					changes.add("Priority: " + priorityName + " --> " + newPriorityName);

					DaoRegistry.getUserGroupDao().addChange(
						"10",
						"" + defectId,
						CCalendarUtils.calendarToString(now),
						"" + AppConfig.userId,
						"85",
						priorityName + " --> " + newPriorityName);
				}
				// Three cases are covered: the date is cleared, it is set where there was none, or
				// it is changed to another value.
				if (fixDate != null && newFixDate == null) {
					changes.add("Fix target date: " + CCalendarUtils.dateTimetoDate(fixDate) + " --> (none)");

					DaoRegistry.getUserGroupDao().addChange(
						"10",
						"" + defectId,
						CCalendarUtils.calendarToString(now),
						"" + AppConfig.userId,
						"61",
						CCalendarUtils.dateTimetoDate(fixDate) + " --> (none)");
				}
				else {
					if (newFixDate != null) {
						if (fixDate == null) {
							changes.add("Fix target date: (none) --> " + CCalendarUtils.dateTimetoDate(newFixDate));

							DaoRegistry.getUserGroupDao().addChange(
								"10",
								"" + defectId,
								CCalendarUtils.calendarToString(now),
								"" + AppConfig.userId,
								"61",
								"(none)"
									+ " --> "
									+ CCalendarUtils.dateTimetoDate(newFixDate));
						}
						else {
							if (newFixDate.equals(fixDate) == false) {
								changes.add(
									"Fix target date: "
										+ CCalendarUtils.dateTimetoDate(fixDate)
										+ " --> "
										+ CCalendarUtils.dateTimetoDate(newFixDate));

								DaoRegistry.getUserGroupDao().addChange(
									"10",
									"" + defectId,
									CCalendarUtils.calendarToString(now),
									"" + AppConfig.userId,
									"61",
									CCalendarUtils.dateTimetoDate(fixDate)
										+ " --> "
										+ CCalendarUtils.dateTimetoDate(newFixDate));
							}
						}
					}
				}
				if (!newFixedVersion.equals(fixedVersion)) {
					changes.add("Fixed target version: " + (fixedVersion.length() == 0 ? "--> " + newFixedVersion : fixedVersion + " --> " + newFixedVersion));

					DaoRegistry.getUserGroupDao().addChange(
						"10",
						"" + defectId,
						CCalendarUtils.calendarToString(now),
						"" + AppConfig.userId,
						"62",
						fixedVersion.length() == 0 ? "--> " + newFixedVersion : fixedVersion + " --> " + newFixedVersion);
				}

				// The "(re-initialized)" suffix marks a completion forced to 0 by the status, for
				// example "50% --> 0% (re-initialized)".
				if (!newCompletion.equals(completion)) {
					changes.add(
						"Completion: "
							+ completion
							+ "% --> "
							+ newCompletion
							+ "%"
							+ (completionChanged ? " (re-initialized)" : ""));

					DaoRegistry.getUserGroupDao().addChange(
						"10",
						"" + defectId,
						CCalendarUtils.calendarToString(now),
						"" + AppConfig.userId,
						"63",
						completion
							+ "% --> "
							+ newCompletion
							+ "%"
							+ (completionChanged ? " (re-initialized)" : ""));
				}

				if (!newFixType.equals(fixType)) {
					changes.add("Fix type: " + fixType + " --> " + newFixType);

					DaoRegistry.getUserGroupDao().addChange(
						"10",
						"" + defectId,
						CCalendarUtils.calendarToString(now),
						"" + AppConfig.userId,
						"64",
						fixType + " --> " + newFixType);
				}

				if (!newFixDescription.equals(fixDescription)) {
					changes.add(
						"Fix description: "
							+ (fixDescription.length()
								== 0
									? "--> " + newFixDescription
										: fixDescription + " --> " + newFixDescription));

					// The stored text is capped. With no old value, "--> new" is cut to 255
					// characters. Otherwise each side is cut to 124, so with " --> " the text is
					// at most 253 characters.
					DaoRegistry.getUserGroupDao().addChange(
						"10",
						"" + defectId,
						CCalendarUtils.calendarToString(now),
						"" + AppConfig.userId,
						"65",
						fixDescription.length() == 0
							? CTextUtils.left(
								"--> " + newFixDescription,
								255)
							: CTextUtils.left(fixDescription, 124)
								+ " --> "
								+ CTextUtils.left(
									newFixDescription,
									124));
				}

				if (!newFixPatches.equals(fixPatches)) {
					changes.add(
						"Fix patches: "
							+ (fixPatches.length() == 0
								? "--> " + newFixPatches
									: fixPatches + " --> " + newFixPatches));

					// Here the whole "old --> new" text is cut to 255 characters, not each side.
					DaoRegistry.getUserGroupDao().addChange(
						"10",
						"" + defectId,
						CCalendarUtils.calendarToString(now),
						"" + AppConfig.userId,
						"66",
						fixPatches.length() == 0
							? CTextUtils.left("--> " + newFixPatches, 255)
							: CTextUtils.left(
								fixPatches + " --> " + newFixPatches,
								255));
				}

				// log the custom field changes
				CaseFieldUpdater.logCustomFieldChanges(
					customFieldsOld,
					customFieldsNew,
					customFieldLabels,
					now,
					(short) 10,
					defectId);

				// list the changed custom fields for the notification
				for (int i = 0; i < customFieldLabels.size(); i++) {
					// Relies on the label, old and new vectors sharing the same order and length.
					if (((String) customFieldsNew.get(i)).equals(customFieldsOld.get(i)) == false) {
						changes.add(((String) customFieldLabels.get(i)) + ": " + (((String) customFieldsOld.get(i)).length() == 0 ? "--> " + (String) customFieldsNew.get(i) : (String) customFieldsOld.get(i) + " --> " + (String) customFieldsNew.get(i)));
					}
				}

				AppConfig.defectView.refreshTree();
				AppConfig.defectView.refreshDetails();

				if (dialog != null) {
					dialog.dispose();
				}

				// Mail is sent when the status-only preference is off, or when it is on and the
				// status label changed.
				if (AppConfig.preferences.isEmailNotificationOnlyOnStatusChangeEnabled() == false
					|| AppConfig.preferences.isEmailNotificationOnlyOnStatusChangeEnabled() && !newStatusName.equals(statusName)) {

					String userIds = DaoRegistry.getUserDao().getNotifiedUserIds(defectId);

					EmailDefectThread t =
						new EmailDefectThread(CCalendarUtils.calendarToString(now), changes, userIds);
					t.start();
				}
			}
		}
	}
	
	/**
	 * Sets the dialog property.
	 * 
	 * @param dialog
	 *           The dialog to set
	 */
	public void setDialog(JDialog dialog) {
		// Without this, submit leaves any enclosing dialog open.
		this.dialog = dialog;
	}

	/**
	 * Refresh this panel.
	 * 
	 */
	@Override
	public void refresh() {
		// Reloads the form only; the snapshot fields keep their constructor values, so a later
		// submit still compares against the original load.
		if (form != null) {
			form.refresh();
		}
	}
}
