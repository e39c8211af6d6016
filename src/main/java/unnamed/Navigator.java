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
		if (view.getTreeView() != null) {
			view.getTreeView().showOnlySelected(showOnlySelected);
		}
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

	/** Shows again the item of a visit kept in the history (PageSelectionPanel): its tab and its node. */
	public static void showEvent(ActivityEvent event) {
		if ((AppConfig.mainPanel != null) && (event.getNodeData() instanceof NodeData)) {
			NodeData data = (NodeData) event.getNodeData();
			AppConfig.mainPanel.openObject(data.getType(), data.getId());
		}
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
	 * Imports tests from a file in the background: type 10, a CSV file of tests, one per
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
				AppConfig.terms.getTerm("label.Cycling_test_dependencies"), javax.swing.JOptionPane.WARNING_MESSAGE);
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


	/**
	 * ActionDispatcher cases 5, 7 and 11 (requirement, specification and SUT screens): the deletion
	 * of the requirements or specifications picked in their tree, the report of the SUT. The
	 * actions are looked up by name (ItemDetailsPanel9Actions, ItemDetailsPanel5Actions,
	 * SutNode.openReport), so this class does not depend on the screens.
	 */
	public static void handleItemTab(ItemTab tab) {
		runAction("unnamed.ItemDetailsPanel9Actions", tab, 9, 32L);
	}

	public static void handleItemDetailsPanel5(BasePanel2 panel) {
		runAction("unnamed.ItemDetailsPanel5Actions", panel, 9, 64L);
	}

	public static void handleSutNode(Object panel) {
		try {
			panel.getClass().getMethod("openReport").invoke(panel);
		} catch (ReflectiveOperationException e) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "cannot open the SUT report: " + e);
		}
	}

	private static void runAction(String actions, Object owner, int slot, long bit) {
		try {
			Class.forName(actions).getMethod("run", Object.class, int.class, long.class).invoke(null, owner, slot, bit);
		} catch (ReflectiveOperationException e) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "cannot run " + actions + ": " + e);
		}
	}


	//--------------------------------------------------------------------------
	// Saved searches (calrep: SearchPanel3)
	//--------------------------------------------------------------------------

	/**
	 * Opens the dialog that picks a saved search of the type (SearchChoicePanel, made by its name):
	 * the listener is told the search chosen, or that none was. Returns once the dialog is closed.
	 */
	public static void showOpenDialog(FilterListener listener, short type) {
		try {
			BasePanel2 chooser = (BasePanel2) Class.forName("unnamed.SearchChoicePanel").getConstructor(FilterListener.class, short.class)
				.newInstance(listener, Short.valueOf(type));
			showDialog(new JDialog(CStudioMain.getMainFrame()), chooser.getPanel(), AppConfig.terms.getTerm("label.Choose_a_search"), true,
				true, null, null);
		} catch (ReflectiveOperationException | LinkageError e) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "cannot open the saved searches: " + e);
			listener.setSubmitted(false);
		}
	}

	/** Asks for the name of a search: the listener gets it (setCustomName, then setSubmitted(true)), or setSubmitted(false). */
	public static void showNameDialog(FilterListener listener) {
		String name = javax.swing.JOptionPane.showInputDialog(CStudioMain.getMainFrame(), AppConfig.terms.getTerm("label.Name"));
		if ((name != null) && (name.trim().length() > 0)) {
			listener.setCustomName(name.trim());
			listener.setSubmitted(true);
		} else {
			listener.setSubmitted(false);
		}
	}


	/** The same dialogs under the names the other search panels use (SearchPanel, SearchPanel2). */
	public static void openSelectionDialog(FilterListener listener, short type) { showOpenDialog(listener, type); }
	public static void openNameDialog(FilterListener listener) { showNameDialog(listener); }
	public static void navigate(FilterListener listener, short type) { showOpenDialog(listener, type); }
	public static void navigate(FilterListener listener) { showNameDialog(listener); }

	//--------------------------------------------------------------------------
	// Attachments and tree filters (misc)
	//--------------------------------------------------------------------------

	/** Shows the details form of an item (e.g. an attachment of AttachmentsPanel), read-only. */
	public static void openDetails(AbstractDispPanel owner, org.w3c.dom.Node form) {
		DetailsPanel details = new DetailsPanel(owner.getPanel2(), null, form, false);
		showDialog(new JDialog(CStudioMain.getMainFrame()), details.getPanel(), AppConfig.terms.getTerm("label.Details"), true, true,
			null, null);
	}

	/** ActionDispatcher case 30 (attachments toolbar): deletes the selected attachments after a confirmation (DeleteAttachmentPanel). */
	public static void handleAttachmentsPanel(AbstractDispPanel attachments) {
		showPanelOf("unnamed.DeleteAttachmentPanel", attachments, AppConfig.terms.getTerm("action._delete", "element.Documents"));
	}

	/** ActionDispatcher case 30 (documents): deletes the documents of the documents tab after a confirmation. */
	public static void handlePanelContext(Object context) {
		showPanelOf("unnamed.DeleteAttachmentPanel", context, AppConfig.terms.getTerm("action._delete", "element.Documents"));
	}

	/** Shows in a modal dialog the screen of that class made with its one-argument constructor taking the argument. */
	static void showPanelOf(String className, Object argument, String title) {
		try {
			for (java.lang.reflect.Constructor c : Class.forName(className).getConstructors()) {
				if (c.getParameterCount() == 1 && c.getParameterTypes()[0].isInstance(argument)) {
					BasePanel2 screen = (BasePanel2) c.newInstance(argument);
					showDialog(new JDialog(CStudioMain.getMainFrame()), screen.getPanel(), title, true, true, null, null);
					return;
				}
			}
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "no " + className + " for " + argument);
		} catch (ReflectiveOperationException | LinkageError e) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "cannot open " + className + ": " + e);
		}
	}

	/**
	 * FilterConfigPanel "open": picks a saved filter (FilterChooserPanel), which hands its id, name
	 * and content to the panel and makes it editable; not editable when none is picked.
	 */
	public static <T extends BasePanel2 & FilterListener> void showFilterNameDialog(T panel) {
		panel.setEditable(false);
		showPanelOf("unnamed.FilterChooserPanel", panel, AppConfig.terms.getTerm("label.Choose_a_filter"));
	}

	/**
	 * FilterConfigPanel "save as" and "rename": asks for a name; the panel gets it (setCustomName)
	 * and is made editable, or not editable when none is given.
	 */
	public static void showFilterNameDialog(FilterListener listener) {
		String name = javax.swing.JOptionPane.showInputDialog(CStudioMain.getMainFrame(), AppConfig.terms.getTerm("label.Name"));
		boolean given = (name != null) && (name.trim().length() > 0);
		if (given) {
			listener.setCustomName(name.trim());
		}
		if (listener instanceof BasePanel2) {
			((BasePanel2) listener).setEditable(given);
		}
		listener.setSubmitted(given);
	}

	/**
	 * Opens the filter of a tree view (FilterConfigPanel) in the dialog of its tree
	 * (DialogHost.getDialog, which the panel closes), at the size of the panel, so that its
	 * toolbars show whole.
	 */
	public static void showFilterPanel(TestPlanView owner) {
		try {
			BasePanel2 filter = (BasePanel2) Class.forName("unnamed.FilterConfigPanel").getConstructor(TestPlanView.class).newInstance(owner);
			JDialog dialog = (owner.getTreeView() instanceof DialogHost) ? ((DialogHost) owner.getTreeView()).getDialog()
				: new JDialog(CStudioMain.getMainFrame());
			showDialog(dialog, filter.getPanel(), AppConfig.terms.getTerm("label.Filter"), true, true, null, null);
		} catch (ReflectiveOperationException | LinkageError e) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "cannot open the filter: " + e);
		}
	}


	//--------------------------------------------------------------------------
	// Help, About, support, searches and database maintenance (misc; menu items of MainPanel)
	//--------------------------------------------------------------------------

	/** Help > Help: the help page (resources/help/help.txt, pseudo-HTML) in HtmlHelpPanel; its links open in the browser. */
	public static void showHelp() {
		try {
			java.io.InputStream in = Navigator.class.getClassLoader().getResourceAsStream("help/help.txt");
			String content = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
			in.close();
			BasePanel2 help = (BasePanel2) Class.forName("unnamed.HtmlHelpPanel").getConstructor(String.class).newInstance(content);
			showDialog(new JDialog(CStudioMain.getMainFrame()), help.getPanel(), AppConfig.terms.getTerm("menu.help.Help"), false, true, null, null);
		} catch (ReflectiveOperationException | LinkageError | java.io.IOException e) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "cannot show the help: " + e);
		}
	}

	/** Help > About: the About window (AboutFrame shows itself). */
	public static void showAbout() {
		try {
			Class.forName("unnamed.AboutFrame").getConstructor().newInstance();
		} catch (ReflectiveOperationException | LinkageError e) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "cannot show the About window: " + e);
		}
	}

	/** Help > Request support: the support dialog (SupportPanel2, Yes sends the request mail). */
	public static void showSupport() {
		try {
			BasePanel2 support = (BasePanel2) Class.forName("unnamed.SupportPanel2").getConstructor().newInstance();
			showDialog(new JDialog(CStudioMain.getMainFrame()), support.getPanel(), AppConfig.terms.getTerm("menu.help.Support"), true, false, null, null);
		} catch (ReflectiveOperationException | LinkageError e) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "cannot show the support dialog: " + e);
		}
	}

	/** Tools > Database maintenance: purge and auto-correction (XmlImportPanel). */
	public static void showMaintenance() {
		try {
			BasePanel2 maintenance = (BasePanel2) Class.forName("unnamed.XmlImportPanel").getConstructor().newInstance();
			showDialog(new JDialog(CStudioMain.getMainFrame()), maintenance.getPanel(), AppConfig.terms.getTerm("menu.tools.Maintenance"), true,
				true, null, null);
		} catch (ReflectiveOperationException | LinkageError e) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "cannot show the maintenance screen: " + e);
		}
	}

	/** Tools > Holidays: the holidays of a country, to delete those checked (ParentDialog). */
	public static void showHolidays() {
		showDialog(new JDialog(CStudioMain.getMainFrame()), new ParentDialog().getPanel(), AppConfig.terms.getTerm("menu.tools.Holidays"), true,
			true, null, null);
	}

	/**
	 * Tools > Database update: runs the statements of an SQL script (SqlUpdateTask), then
	 * the database patch 44-45 (CPatch_44_45: duplicate defect statistics of a day); whether the
	 * script ran without error. A null script asks for the file.
	 */
	public static boolean updateDatabase(java.io.File script) {
		if (script == null) {
			javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
			if (chooser.showOpenDialog(CStudioMain.getMainFrame()) != javax.swing.JFileChooser.APPROVE_OPTION) {
				return false;
			}
			script = chooser.getSelectedFile();
		}
		boolean ok = SqlUpdateTask.run(com.zenrano.xcommon.utils.CFileUtils.FileToString(script, "UTF-8"), 0);
		try {
			ThreadAware patch = (ThreadAware) Class.forName("com.zenrano.xstudio.patch.CPatch_44_45").getConstructor().newInstance();
			CTraceUtils.trace((short) 3, true, "[navigator     ]  ", patch.apply() + " duplicate statistics removed");
		} catch (ReflectiveOperationException | LinkageError e) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "patch 44-45 not applied: " + e);
		}
		if (AppConfig.mainFrame != null && AppConfig.mainFrame.isShowing()) {
			javax.swing.JOptionPane.showMessageDialog(AppConfig.mainFrame, script.getName() + ": " + (ok ? "OK" : "errors (see the trace)"),
				AppConfig.terms.getTerm("menu.tools.Update"), ok ? javax.swing.JOptionPane.INFORMATION_MESSAGE : javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		return ok;
	}

	/**
	 * Search > Changes or Search > Tests and testcases: the search screen in the main
	 * window (SearchPanel over all users; SearchPanel2 with the custom fields of the testcases).
	 */
	public static void showSearch(boolean tests) {
		showSearch(tests ? "tests" : "changes");
	}

	/** The search screen of "changes", "tests" or "tasks" (Search > Tasks: SearchPanel3, custom fields of the tasks). */
	public static void showSearch(String kind) {
		try {
			BasePanel2 search;
			if (!kind.equals("changes")) {
				// the custom fields of the tasks (27) or of the testcases (7) as criteria
				org.w3c.dom.Node fields = com.zenrano.xcommon.CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao()
					.getCustomFieldFilterXml(kind.equals("tasks") ? "27" : "7")).getFirstChild();
				search = (BasePanel2) Class.forName(kind.equals("tasks") ? "unnamed.SearchPanel3" : "unnamed.SearchPanel2")
					.getConstructor(BasePanel2.class, org.w3c.dom.Node.class).newInstance(AppConfig.mainPanel.currentPanel, fields);
			} else {
				org.w3c.dom.Node users = com.zenrano.xcommon.CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getAllUsers()).getFirstChild();
				search = (BasePanel2) Class.forName("unnamed.SearchPanel").getConstructor(org.w3c.dom.Node.class).newInstance(users);
			}
			AppConfig.mainPanel.currentPanel.dispose();
			AppConfig.mainPanel.showPanel(AppConfig.mainPanel.getContainer(), search);
		} catch (ReflectiveOperationException | LinkageError e) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "cannot show the search: " + e);
		}
	}


	/** The details and scope of a test (ItemInfo node of a session's content tab), read-only (ItemEditPanel), in a dialog. */
	public static void showItemDetails(FilteredTreeNode node, int groupBy) {
		try {
			BasePanel2 item = (BasePanel2) Class.forName("unnamed.ItemEditPanel").getConstructor(FilteredTreeNode.class, int.class)
				.newInstance(node, Integer.valueOf(groupBy));
			showDialog(new JDialog(CStudioMain.getMainFrame()), item.getPanel(), node.toString(), false, true, null, new Dimension(600, 450));
		} catch (ReflectiveOperationException | LinkageError e) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "cannot show the item: " + e);
		}
	}


	/** The intro page (IntroPanel) for the detail area of the main window at start; null when it cannot be built. */
	public static BasePanel2 createIntroPanel() {
		try {
			return (BasePanel2) Class.forName("unnamed.IntroPanel").getConstructor().newInstance();
		} catch (ReflectiveOperationException | LinkageError e) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "no intro page: " + e);
			return null;
		}
	}

	//--------------------------------------------------------------------------
	// The other ActionDispatcher cases (leftovers): the screen's own toolbar action, found by name
	//--------------------------------------------------------------------------

	/** ActionDispatcher case 4 (agent screen AgentSelection): deletes the agents picked in the tree (DeleteAgentPanel). */
	public static void handleAgentSelection(BasePanel2 agent) {
		showPanelOf("unnamed.DeleteAgentPanel", agent, AppConfig.terms.getTerm("action._delete", "element.agents"));
	}

	/** ActionDispatcher case 8 (campaign screen DateRangeListener): the test plan report of the campaign (TestplanReportPanel). */
	public static void handleDateRangeListener(BasePanel2 campaign) {
		showPanelOf("unnamed.TestplanReportPanel", campaign, AppConfig.terms.getTerm("action._report", "element.tests"));
	}

	/** ActionDispatcher case 9 (campaign session screens): deletes the sessions picked in the tree (DeleteCampaignSessionPanel). */
	public static void handleCopySessionContext(BasePanel2 session) {
		showPanelOf("unnamed.DeleteCampaignSessionPanel", session, AppConfig.terms.getTerm("action._delete", "element.campaign_sessions"));
	}

	/** ActionDispatcher case 10 (defect screen ItemDetailsPanel3): its slot 9 bit 1024 action (ItemDetailsPanel3Actions). */
	public static void handleItemDetailsPanel3(BasePanel2 panel) {
		runAction("unnamed.ItemDetailsPanel3Actions", panel, 9, 1024L);
	}

	/** ActionDispatcher case 12 (SutDetailsPanel): its delete action, slot 9 bit 8192 (SutDetailsPanelActions). */
	public static void handleSutDetailsPanel(BasePanel2 panel) {
		runAction("unnamed.SutDetailsPanelActions", panel, 9, 8192L);
	}

	/** ActionDispatcher case 24 (user screen ItemDetailsPanel2): moves the users picked (ItemDetailsPanel2Actions, slot 8 bit 16). */
	public static void handleItemDetailsPanel2(BasePanel2 panel) {
		runAction("unnamed.ItemDetailsPanel2Actions", panel, 8, 16L);
	}

	/** ActionDispatcher case 25 (schedule screen ObjectPropertiesPanel): deletes the schedules picked (slot 8 bit 32768). */
	public static void handleObjectPropertiesPanel(BasePanel2 panel) {
		runAction("unnamed.ObjectPropertiesPanelActions", panel, 8, 32768L);
	}

	/** ActionDispatcher case 27 (task screen ItemDetailsPanel8): deletes the tasks picked (slot 9 bit 4096). */
	public static void handleItemDetailsPanel8(BasePanel2 panel) {
		runAction("unnamed.ItemDetailsPanel8Actions", panel, 9, 4096L);
	}

	/** ActionDispatcher case 28 (sprint screen SprintDetailsPanel): deletes the sprints picked (slot 8 bit 524288). */
	public static void handleSprintDetailsPanel(BasePanel2 panel) {
		runAction("unnamed.SprintDetailsPanelActions", panel, 8, 524288L);
	}

	/** ActionDispatcher case 33 (an EditorPanel): saves the editor, through its submit() found by name. */
	public static void handleEditorPanel(EditorPanel editor) {
		try {
			editor.getClass().getMethod("submit").invoke(editor);
		} catch (ReflectiveOperationException e) {
			CTraceUtils.trace((short) 1, true, "[navigator     ]  ", "cannot save the editor: " + e);
		}
	}

	/** The action of an ActionWithTooltip (a dialog's button): closes the latest dialog. */
	public static void runAction() { close(); }
}
