package unnamed;

import com.zenrano.xcommon.CApplicationConfProperties;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xstudio.gui.CStudioMain;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Static navigation of the client: the dialogs the screens are shown in, the show-only-selected
 * state of the tree views, the object links and the exit. CampaignWindowNavigator, PanelManager,
 * GuiController and PanelDialog are this class under other names.
 */
public class Navigator implements PanelActions {

	/** Dialogs opened through showDialog and still open, the latest last. */
	private static final Vector<JDialog> dialogs = new Vector<JDialog>();

	/** Ids of the objects whose statistics were looked at, oldest first. */
	private static final Vector<String> history = new Vector<String>();

	/** Link ids are "type_id", e.g. "5_12" for the specification 12. */
	private static final Pattern OBJECT_ID = Pattern.compile("(\\d+)\\D+(\\d+)");

	/**
	 * Shows content in the given dialog over the main window (or over parent when given). A modal
	 * dialog returns only once it is closed. A null size packs the dialog to its content.
	 */
	public static void showDialog(JDialog dialog, Component content, String title, boolean modal,
			boolean resizable, Component parent, Dimension size) {
		dialog.setTitle(title);
		dialog.setModal(modal);
		dialog.setResizable(resizable);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.getContentPane().removeAll();
		dialog.getContentPane().add(content);
		if (size != null) {
			dialog.setSize(size);
		} else {
			dialog.pack();
		}
		dialog.setLocationRelativeTo((parent != null) ? parent : CStudioMain.getMainFrame());
		dialogs.add(dialog);
		dialog.setVisible(true);
		// A modal dialog is closed by now; one closed by its window button is dropped here.
		if (!dialog.isDisplayable()) {
			dialogs.remove(dialog);
		}
	}

	/** Closes the latest dialog opened through showDialog; the screens call it from cancel/submit. */
	public static void close() {
		while (!dialogs.isEmpty()) {
			JDialog dialog = dialogs.remove(dialogs.size() - 1);
			if (dialog.isDisplayable()) {
				dialog.dispose();
				return;
			}
		}
	}

	public static void closeDialog() { close(); }
	public static void closeCurrent() { close(); }
	public static void closeCurrentPanel() { close(); }
	public static void closeAll() { close(); }
	public static void closeWindow() { close(); }
	public static void closePanel() { close(); }
	public static void closePopup() { close(); }
	public static void closeAbsenceEditor() { close(); }
	public static void closeAgentDialog() { close(); }
	public static void closeAttachmentDialog() { close(); }
	public static void closeAttributeDialog() { close(); }
	public static void closeCampaignWindow() { close(); }
	public static void closeConfigurationPanel() { close(); }
	public static void closeCreationPanel() { close(); }
	public static void closeCreateExploratorySessionPanel() { close(); }
	public static void closeCustomFieldEditor() { close(); }
	public static void closeCustomParamPanel() { close(); }
	public static void closeDeleteRequirementPanel() { close(); }
	public static void closeDeleteSpecificationPanel() { close(); }
	public static void closeDeleteTestcasePanel() { close(); }
	public static void closeDependencyPanel() { close(); }
	public static void closeEditorPanel() { close(); }
	public static void closeHelp() { close(); }
	public static void closeHelpPanel() { close(); }
	public static void closeMoveWindow() { close(); }
	public static void closeReportChoice() { close(); }
	public static void closeReportPanel() { close(); }
	public static void closeSqlReportPanel() { close(); }
	public static void closeSutDeletion() { close(); }
	public static void closeTestDialog() { close(); }
	public static void back() { close(); }
	public static void goBack() { close(); }
	public static void goHome() { close(); }
	public static void showHome() { close(); }
	public static void showPreviousPanel() { close(); }
	public static void returnToList() { close(); }
	public static void showDefaultPanel() { close(); }
	public static void showAgentsView() { close(); }
	public static void showTestsView() { close(); }
	public static void showCategoryList() { close(); }
	public static void showConfigurationList() { close(); }
	public static void ungrabControl() { close(); }

	/** Closes the filter dialog of a tree; the filter screen has already handed its result over. */
	public static void closeFilterPanel(boolean submitted, Window dialog) {
		CTraceUtils.trace((short) 3, true, "[navigator     ]  ", "closing filter dialog, submitted: " + submitted);
		dialogs.remove(dialog);
		dialog.dispose();
	}

	/**
	 * Sets whether the view's tree shows only its selected nodes. The views call it together with
	 * their show-selected button, so the flag matches the button.
	 */
	public static void showOnlySelected(SelectionOnlyView view, boolean showOnlySelected) {
		view.setShowingOnlySelected(showOnlySelected);
	}

	public static void updateView(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }
	public static void showView(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }
	public static void display(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }
	public static void show(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }
	public static void showPanel(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }
	public static void displayTree(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }
	public static void registerPanel(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }
	public static void activate(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }
	public static void setActiveEditor(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }
	public static void applyPanelMode(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }
	public static void applyShowOnlySelected(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }
	public static void applyShowingOnlySelected(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }
	public static void refreshSelection(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }
	public static void setPanelSelection(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }
	public static void updateSelection(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }
	public static void updateSelectionView(SelectionOnlyView view, boolean b) { showOnlySelected(view, b); }

	/**
	 * Opens the object of a link id ("type_id", as --id and the protocol handler pass it): the
	 * main window brings its module forward and selects the node there.
	 */
	public static void openObject(String objectId) {
		CTraceUtils.trace((short) 3, true, "[navigator     ]  ", "opening object " + objectId + "...");
		Matcher m = (objectId == null) ? null : OBJECT_ID.matcher(objectId.trim());
		if ((m == null) || !m.matches()) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "wrong object id: " + objectId);
			return;
		}
		if (AppConfig.mainPanel == null) {
			// The window is not up yet; CStudioMain opens the startup object once it is.
			AppConfig.startupObjectId = objectId;
			return;
		}
		JFrame frame = CStudioMain.getMainFrame();
		if (frame != null) {
			frame.setExtendedState(frame.getExtendedState() & ~JFrame.ICONIFIED);
			frame.toFront();
		}
		AppConfig.mainPanel.openObject(Short.parseShort(m.group(1)), Integer.parseInt(m.group(2)));
	}

	/** Records the id of an object looked at, for the navigation history. */
	public static void addToHistory(String objectId) {
		history.add(objectId);
	}

	public static Vector<String> getHistory() {
		return history;
	}

	/** Stores today's test statistics of a category (for the category's Statistics tab). */
	public static void captureTests(String categoryId) {
		if (DaoRegistry.getUserGroupDao().insertCategoryStatistics(categoryId) < 0) {
			CTraceUtils.trace((short) 1, true, "#thread stats  #  ", "cannot store the statistics of category " + categoryId);
		}
	}

	/**
	 * Stores the defect statistics of one defect type at the given time, for a project ("" for
	 * all) and a container ("" for all).
	 */
	public static void captureDefects(String projectId, short type, String containerId, String time) {
		if (DaoRegistry.getUserGroupDao().insertDefectStatistics(projectId, type, containerId, time) < 0) {
			CTraceUtils.trace((short) 1, true, "#thread stats  #  ", "cannot store the defect statistics of type " + type);
		}
	}

	public static void captureContainerDefects(String projectId, short type, String containerId, String time) {
		captureDefects(projectId, type, containerId, time);
	}

	/** Saves the main window's place and size, then ends the program. */
	public static void exitApplication() {
		JFrame frame = CStudioMain.getMainFrame();
		CApplicationConfProperties properties = AppConfig.applicationConfProperties;
		// A frame not shown yet (a licence refusal at start) has no place worth keeping.
		if ((frame != null) && frame.isShowing() && (properties != null)) {
			CTraceUtils.trace((short) 3, true, "[navigator     ]  ", "saving windows sizing/location...");
			properties.setLastLocationX(frame.getX());
			properties.setLastLocationY(frame.getY());
			properties.setLastDimensionWidth(frame.getWidth());
			properties.setLastDimensionHeight(frame.getHeight());
			properties.saveProperties();
		}
		CTraceUtils.trace((short) 3, true, "[navigator     ]  ", "exiting...");
		System.exit(0);
	}

	public static void exitProgram() { exitApplication(); }

	//--------------------------------------------------------------------------
	// Tests area (tests helper)
	//--------------------------------------------------------------------------

	/**
	 * Imports tests from a file in the background (J62): type 10, a CSV file of tests, one per
	 * line (TestImportTask); type 11, a CSV file of testcases, one per line (ImportThread); a file
	 * named *.xml, the categories, folders, tests and testcases of an XML document
	 * (TestImportThread). New categories and folders are given to the user groups of
	 * AppConfig.selectedIds. Returns the state of the import (4 once done), null without a file.
	 */
	public static com.zenrano.xcommon.thread.CThreadState importData(short type, java.io.File file) {
		if (file == null) {
			return null;
		}
		CTraceUtils.trace((short) 3, true, "[navigator     ]  ", "importing " + file + " (type " + type + ")...");
		com.zenrano.xcommon.thread.CThreadState state = new com.zenrano.xcommon.thread.CThreadState("import " + file.getName(),
			com.zenrano.xcommon.thread.CThreadState.RUNNING);
		Vector groups = com.zenrano.xcommon.utils.CConversionUtils.vectorStringToVectorInt(AppConfig.selectedIds);
		com.zenrano.xcommon.thread.CThread task;
		if (file.getName().toLowerCase().endsWith(".xml")) {
			org.w3c.dom.Document document = com.zenrano.xcommon.CXmlDocumentFactory.createXMLDoc(
				com.zenrano.xcommon.utils.CFileUtils.FileToString(file, "UTF-8"));
			task = new TestImportThread(state, document.getDocumentElement(), groups);
		} else if (type == 11) {
			task = new ImportThread(state, file);
		} else {
			task = new TestImportTask(state, file, groups);
		}
		task.start();
		return state;
	}

	/**
	 * Shows only the selected rows (the select column checked) of a table screen, or all rows
	 * again; the screens call it together with their "show only selected" box.
	 */
	public static void showPanel(PanelProvider provider, boolean onlySelected) {
		CoveragePresentationPanel list = provider.getModel();
		if ((list == null) || (list.getRecords() == null) || (list.getTableHolder() == null)) {
			return;
		}
		final int select = list.getRecords().selectColumn;
		javax.swing.JTable table = list.getTableHolder().getJTable();
		if ((select < 0) || (table == null)) {
			return;
		}
		javax.swing.table.TableRowSorter<javax.swing.table.TableModel> sorter = new javax.swing.table.TableRowSorter<javax.swing.table.TableModel>(table.getModel());
		if (onlySelected) {
			sorter.setRowFilter(new javax.swing.RowFilter<javax.swing.table.TableModel, Integer>() {
				@Override
				public boolean include(Entry<? extends javax.swing.table.TableModel, ? extends Integer> entry) {
					return Boolean.TRUE.equals(entry.getValue(select));
				}
			});
		}
		table.setRowSorter(sorter);
	}

	public static void applySelectionFilter(PanelProvider provider, boolean onlySelected) { showPanel(provider, onlySelected); }

	/** Attribute values of a test editable or not (the "enabled" box of its Attributes tab). */
	public static void setAttributesEnabled(AttributesTabPanel panel, boolean enabled) {
		panel.setEditable(enabled);
	}

	private static boolean validationFailed;

	/**
	 * The test dependencies just saved form a cycle (TestDependencyPanel): the user is told, and
	 * isValidationFailed() stays true until the dependencies are sound again.
	 */
	public static void setValidationFailed(boolean failed) {
		validationFailed = failed;
		if (failed) {
			com.zenrano.xcommon.utils.CUtils.showErrorMessage(CStudioMain.getMainFrame(), AppConfig.terms.getTerm("error.title.Invalid_testplan"),
				AppConfig.terms.getTerm("label.Cycling_test_dependencies"), 2);
		}
	}

	public static boolean isValidationFailed() {
		return validationFailed;
	}

	/**
	 * ActionDispatcher case 6, the test toolbar: moves the tests selected in the tests tree
	 * (SpecificationDetailsPanel.moveTests, found by name as the toolbars find their actions).
	 */
	public static void handleSpecificationDetailsPanel(BasePanel2 panel) {
		try {
			panel.getClass().getMethod("moveTests").invoke(panel);
		} catch (ReflectiveOperationException e) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "cannot move the tests: " + e);
		}
	}
}
