package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenrano.xcommon.CRequirementConfProperties;
import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.w3c.dom.Node;

/** SUTs, requirements and specifications (J25–J44), through the screens of the three module tabs. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SutRequirementSpecJobsTest {

	private static String adminRights;
	private static MainPanel mainPanel;

	@BeforeAll
	static void setUp() throws Exception {
		TestSupport.freshDatabase();
		AppConfig.requirementConfProperties = new CRequirementConfProperties("requirement.conf");
		BusyFlag.checkRequirementConf();
		AppConfig.setUser("10", "admin");
		adminRights = new EncodedRightsParser(DaoRegistry.getUserDao().getEncryptedRights("10")).getRights();
		AppConfig.setRights(adminRights);
		// SUT folder 20 (company 1): Alpha, Beta, Gamma at coverage 0, Delta at 100 covered by requirement 3.
		// Requirement folder 21: Login (covered by spec 1), Logout, Audit (spec 2, SUT 4), Export, Import (spec 6).
		// Specification folders 22 and 23; test folder 24 (category 1) with one test.
		RunningJobsTest.sql(
			"INSERT INTO table_folder (folder_id, folder_id_2, folder_name, company_id) VALUES (20, 2, 'Products', 1)",
			"INSERT INTO table_folder (folder_id, folder_id_2, folder_name, category_id) VALUES (21, 3, 'Reqs', NULL), "
				+ "(22, 4, 'Specs', NULL), (23, 4, 'Other specs', NULL), (24, 5, 'Tests', 1)",
			"INSERT INTO table_category (category_id, category_name) VALUES (1, 'Manual')",
			"INSERT INTO table_test (test_id, folder_id, test_name) VALUES (1, 24, 'Test one')",
			"INSERT INTO table_sut (sut_id, folder_id, sut_name) VALUES (1, 20, 'Alpha'), (2, 20, 'Beta'), (3, 20, 'Gamma'), (4, 20, 'Delta')",
			"INSERT INTO table_sut_revision (sut_id, revision, sut_version, coverage) VALUES (1, 1, '1.0', 0), (2, 1, '2.0', 0), "
				+ "(3, 1, '3.0', 0), (4, 1, '4.0', 100)",
			"INSERT INTO table_req_int (requirement_id, folder_id, requirement_name) VALUES (1, 21, 'Login'), (2, 21, 'Logout'), "
				+ "(3, 21, 'Audit'), (4, 21, 'Export'), (5, 21, 'Import')",
			"INSERT INTO table_req_int_data (requirement_id, revision, category_id, priority, status, coverage, description) VALUES "
				+ "(1, 1, 10, 20, 10, 100, 'Users log in with a password'), (2, 1, 10, 20, 10, 0, ''), (3, 1, 10, 20, 10, 100, ''), "
				+ "(4, 1, 10, 20, 10, 0, ''), (5, 1, 10, 20, 10, 100, '')",
			"INSERT INTO table_req_sut (requirement_id, sut_id) VALUES (3, 4)",
			"INSERT INTO table_spec (specification_id, folder_id, specification_name) VALUES (1, 22, 'Spec one'), (2, 22, 'Spec two'), "
				+ "(3, 22, 'Spec three'), (4, 22, 'Spec four'), (5, 23, 'Spec one'), (6, 22, 'Spec six')",
			"INSERT INTO table_spec_data (specification_id, revision, priority, status, completion) VALUES (1, 1, 20, 10, 0), "
				+ "(2, 1, 20, 10, 100), (3, 1, 20, 10, 0), (4, 1, 20, 10, 0), (5, 1, 20, 10, 0), (6, 1, 20, 10, 100)",
			"INSERT INTO table_spec_req (specification_id, requirement_id) VALUES (1, 1), (2, 3), (6, 5)");
		JFrame frame = new JFrame();
		mainPanel = new MainPanel(frame.getContentPane());
		AppConfig.setMainPanel(mainPanel);
		TestSupport.onEdt(() -> {
			mainPanel.initialize(null);
			return null;
		});
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestSupport.closeWindows();
	}

	// ---------------------------------------------------------------------------------------------

	static List<String> rows(String query) throws Exception {
		return RunningJobsTest.rows(query);
	}

	static String value(String query) throws Exception {
		List<String> rows = rows(query);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The node of that type and id in the tree. */
	static FilteredTreeNode node(FilteredTreeNode root, int type, int id) {
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); ) {
			FilteredTreeNode n = (FilteredTreeNode) e.nextElement();
			if (((NodeData) n.getUserObject()).getType() == type && ((NodeData) n.getUserObject()).getId() == id) {
				return n;
			}
		}
		throw new AssertionError("no node " + type + "_" + id);
	}

	static FilteredTreeNode sut(int id) {
		return node(AppConfig.getRequestTreeData(), 11, id);
	}

	static FilteredTreeNode requirement(int id) {
		return node(AppConfig.getRequirementTree(), 4, id);
	}

	static FilteredTreeNode specification(int id) {
		return node(AppConfig.getSpecificationTree(), 5, id);
	}

	static Vector<Object> list(Object... items) {
		return new Vector<Object>(java.util.Arrays.asList(items));
	}

	/** Row of the tree table showing the node of that name, all rows opened; -1 when none. */
	static int row(TreeBuilder view, String name) {
		view.expandAll();
		JTree tree = view.getTable().getTree();
		for (int r = 0; r < tree.getRowCount(); r++) {
			if (name.equals(((NodeData) ((FilteredTreeNode) tree.getPathForRow(r).getLastPathComponent()).getUserObject()).getName())) {
				return r;
			}
		}
		return -1;
	}

	/** Cell of the tree table in the node's row and that column (-1: the last one). */
	static String cell(TreeBuilder view, String name, int column) {
		int r = row(view, name);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < view.getTable().getRowCount(); i++) {
			for (int c = 0; c < view.getTable().getColumnCount(); c++) {
				rows.append(c == 0 ? "\n" : " | ").append(view.getTable().getValueAt(i, c));
			}
		}
		assertTrue(r >= 0, name + " not shown in" + rows);
		return String.valueOf(view.getTable().getValueAt(r, column < 0 ? view.getTable().getColumnCount() - 1 : column));
	}

	/** Ticks (state 2) or unticks (1) the node of that type and id, once every node is shown. */
	static void tick(TreeBuilder view, int type, int id, int state) {
		if (view.getToolbar().getSelectionCheckBox().isSelected()) {
			view.getToolbar().getSelectionCheckBox().doClick();
		}
		view.selectNodes(list(node(view.getRootNode(), type, id)), (short) state);
	}

	/** A private field of a panel (the form a screen keeps to itself). */
	static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// in a superclass
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** A form as the screens build it from the XML of the database. */
	static Node form(String xml) {
		Node form = CXmlDocumentFactory.createXMLDoc(xml).getFirstChild();
		CaseFieldUpdater.prepareFormNode(form);
		return form;
	}

	/** Types a value into an item of the form, as the user does. */
	static void type(FormPanel form, int item, String text) {
		form.getFormItem(item).getHandler().setStringValue(text);
	}

	/** The same in the form that a panel keeps in that field. */
	static void type(Object panel, String formField, int item, String text) throws Exception {
		type((FormPanel) field(panel, formField), item, text);
	}

	/**
	 * Runs the action in its own thread, closing each dialog it opens; returns the texts of these
	 * dialogs ("" when none) and rethrows what the action threw.
	 */
	static String closingDialogs(Runnable action) throws Exception {
		Throwable[] failure = new Throwable[1];
		Thread t = new Thread(action);
		t.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
		t.start();
		StringBuilder texts = new StringBuilder();
		while (t.isAlive()) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					texts.append(((JDialog) w).getTitle()).append(": ").append(shownText(w));
					SwingUtilities.invokeAndWait(w::dispose);
				}
			}
			t.join(50);
		}
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		return texts.toString();
	}

	/** Every text shown in the component (messages, labels and text fields). */
	static String shownText(Component c) {
		StringBuilder text = new StringBuilder();
		if (c instanceof JOptionPane) {
			text.append(((JOptionPane) c).getMessage()).append('\n');
		} else if (c instanceof JLabel) {
			text.append(((JLabel) c).getText()).append('\n');
		} else if (c instanceof JTextComponent) {
			text.append(((JTextComponent) c).getText()).append('\n');
		}
		for (Component child : (c instanceof Container) ? ((Container) c).getComponents() : new Component[0]) {
			text.append(shownText(child));
		}
		return text.toString();
	}

	// --------------------------------------------------------------------------------- SUTs ------

	// J25: the SUT tab shows root, company, folder and SUTs with version, coverage and SUT counts.
	@Test
	@Order(1)
	void j25BrowseTheSutTree() throws Exception {
		TreeBuilder view = new CampaignTreePanel2(mainPanel, MainPanel.SUTS).getTreeView();
		assertEquals(0, row(view, "SUTs"));
		assertTrue(row(view, "My company") > 0);
		assertTrue(row(view, "Products") > row(view, "My company"));
		assertTrue(row(view, "Delta") > row(view, "Products"));
		assertEquals("1.0", cell(view, "Alpha", 1));
		assertEquals("100", cell(view, "Delta", 2));
		assertEquals("0", cell(view, "Alpha", 2));
		assertEquals("4", cell(view, "Products", -1));
	}

	// J27: the screen of a SUT folder lists its SUTs and versions, read-only, in its SUTs tab.
	@Test
	@Order(2)
	void j27ListTheSutsOfAFolder() throws Exception {
		FolderPanel folder = new FolderNode2(node(AppConfig.getRequestTreeData(), 3, 20));
		FolderListPanel screen = (FolderListPanel) ((JComponent) folder.tabbedPane.getComponentAt(1)).getClientProperty(BasePanel2.class);
		FormPanel form = (FormPanel) field(field(screen, "listPanel"), "detailPanel");
		assertEquals("4", form.getValue(2));
		assertEquals("1", form.getValue(3));
		assertEquals("Alpha", form.getFormItem(10).getName());
		assertEquals("1.0", form.getValue(10));
		assertTrue(form.getFormItem(10).isReadOnly());
	}

	// J26: a version change makes a new revision and a change row; a name change alone is saved in
	// place and shown in the tree and screen; a name and version already used by another SUT are refused.
	@Test
	@Order(3)
	void j26EditASut() throws Exception {
		SutNode screen = new SutNode(sut(1));
		SutDetailPanel details = new SutDetailPanel(screen, null, form(DaoRegistry.getUserDao().getSutFormXml("1")));
		type(details, "detailPanel", 2, "1.1");
		assertEquals("", closingDialogs(details::submit));
		assertEquals(List.of("1,1.0", "2,1.1"), rows("SELECT revision, sut_version FROM table_sut_revision WHERE sut_id=1 ORDER BY revision"));
		assertEquals(List.of("1.0 --> 1.1"), rows("SELECT description FROM table_change WHERE object_type=11 AND object_id=1 AND action=14"));

		// on the event thread, as in the program: the tree table's own queued updates cannot interleave
		SutDetailPanel renamed = TestSupport.onEdt(() -> {
			mainPanel.selectTab(MainPanel.SUTS);
			mainPanel.openObject((short) 11, 1);
			return new SutDetailPanel(mainPanel.currentPanel, null, form(DaoRegistry.getUserDao().getSutFormXml("1")));
		});
		type(renamed, "detailPanel", 1, "Alpha2");
		assertEquals("", closingDialogs(() -> {
			try {
				SwingUtilities.invokeAndWait(renamed::submit);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}));
		assertEquals("Alpha2", value("SELECT sut_name FROM table_sut WHERE sut_id=1"));
		// the tab's tree and the screen shown anew from it show the new name
		assertEquals("Alpha2", ((NodeData) mainPanel.currentPanel.getNode().getUserObject()).getName());
		assertEquals("Alpha2", ((NodeData) mainPanel.getTree().getTreeView().findNode("11_1").getUserObject()).getName());
		assertEquals("2", value("SELECT COUNT(*) FROM table_sut_revision WHERE sut_id=1"));
		assertEquals("1", value("SELECT COUNT(*) FROM table_change WHERE object_type=11 AND object_id=1 AND action=15"));

		details = new SutDetailPanel(screen, null, form(DaoRegistry.getUserDao().getSutFormXml("1")));
		type(details, "detailPanel", 1, "Beta");
		type(details, "detailPanel", 2, "2.0");
		assertTrue(closingDialogs(details::submit).contains(AppConfig.terms.getTerm("error.content.Item_already_exists")));
		assertEquals("Alpha2", value("SELECT sut_name FROM table_sut WHERE sut_id=1"));
		assertEquals("2", value("SELECT COUNT(*) FROM table_sut_revision WHERE sut_id=1"));
	}

	// J29: coverage is set to 100 and back to 0, each time as a new revision with a change row;
	// setting an item already at 100 writes nothing.
	@Test
	@Order(4)
	void j29ToggleManualCoverage() throws Exception {
		SutNode screen = new SutNode(sut(2));
		ResultStatusToggler.toggleItemStatus(screen, null, 2, true);
		ResultStatusToggler.toggleItemStatus(screen, null, 2, true);
		assertEquals(List.of("1,0", "2,100"), rows("SELECT revision, coverage FROM table_sut_revision WHERE sut_id=2 ORDER BY revision"));
		ResultStatusToggler.toggleItemStatus(screen, null, 2, false);
		assertEquals("3,0", value("SELECT revision, coverage FROM table_sut_revision WHERE sut_id=2 ORDER BY revision DESC"));
		assertEquals(List.of("0 -> 100", "100 -> 0"),
			rows("SELECT description FROM table_change WHERE object_type=11 AND object_id=2 AND action=28 ORDER BY change_id"));
	}

	// J30: the SUT report is written as HTML, names the SUT and counts it alone (not the SUTs of the
	// defects export); the root, company and folder screens of the SUT tree offer it too.
	@Test
	@Order(5)
	void j30GenerateASutReport() throws Exception {
		AppConfig.btsType = 1;
		RunningJobsTest.sql("INSERT INTO table_folder (folder_id, folder_id_2, folder_name) VALUES (25, 7, 'Bugs')",
			"INSERT INTO table_def_int (defect_id, folder_id, defect_name, reporter) VALUES (1, 25, 'Crash', 10)",
			"INSERT INTO table_def_int_data (defect_id, revision, status, platform_id, os_id) VALUES (1, 1, 10, 1, 2)",
			"INSERT INTO table_def_int_sut (defect_id, sut_id, type) VALUES (1, 3, 1), (1, 1, 1), (1, 3, 2)");
		SutReportPanel report = new SutReportPanel(new SutNode(sut(3)));
		assertFalse(report.isDisabled());
		JFrame frame = new JFrame();
		frame.getContentPane().add(report.getPanel());
		type(report, "form", 2, "sut_gamma_test");
		assertEquals("", closingDialogs(report::submit));
		File file = new File((String) field(report, "excludePattern"), "export/sut_gamma_test.HTML");
		assertTrue(file.isFile(), file.getPath());
		String html = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(html.contains("Gamma"));
		assertTrue(html.replaceAll("\\s", "").contains("NumberofSUTs</th><td>1</td>"), html);
		frame.dispose();
		// the root, company and folder screens offer the report too
		FilteredTreeNode suts = AppConfig.getRequestTreeData();
		for (TreeNodeScreen screen : List.of(new RootPanel(suts), new CompanyPanel(node(suts, 13, 1)), new FolderPanel(node(suts, 3, 20)))) {
			String actions = "";
			for (Component button : ((Container) field(screen, "actionBar")).getComponents()) {
				actions += ((javax.swing.JButton) button).getText() + ";";
			}
			assertTrue(actions.contains(AppConfig.terms.getTerm("action._report", "element.suts")), actions);
		}
	}

	// J36: the coverage tab of a SUT tells how many requirements cover it; the coverage overview of
	// the requirements lists the specifications covering each.
	@Test
	@Order(6)
	void j36ViewCoverage() throws Exception {
		SutNode screen = new SutNode(sut(4));
		String text = shownText(screen.getPanel());
		assertTrue(text.contains(AppConfig.terms.getTerm("label.This_object_is_covered_by", "element.This_sut", "element.requirement", "1")),
			text);
		FilteredTreeNode requirements = AppConfig.getRequirementTree();
		Hashtable counts = new Hashtable();
		RequirementEditPanel requirement = new RequirementEditPanel(requirement(3));
		TreeBuilder view = new ReqSpecDisplayPanel(requirement, null, requirements, ModuleTrees.index(requirements, counts), counts)
			.getTreeView();
		assertEquals("2", cell(view, "Audit", -1));
	}

	// ------------------------------------------------------------------------- requirements ------

	// J31: the requirements tab shows folders (with the coverage of the requirements below them) and
	// requirements, read from the product database or from an external requirement database.
	@Test
	@Order(7)
	void j31BrowseTheRequirementsTree() throws Exception {
		TreeBuilder view = new ItemDisplayPanel(mainPanel, MainPanel.REQUIREMENTS).getTreeView();
		assertTrue(row(view, "Login") > row(view, "Reqs"));
		assertEquals("5/3/0/0", cell(view, "Reqs", 2)); // Login, Audit and Import are covered
		assertEquals(6, AppConfig.viewMode);

		String database = TestSupport.DATABASE + "_req";
		Process p = new ProcessBuilder("mysql", "-uroot").start();
		p.getOutputStream().write(("DROP DATABASE IF EXISTS " + database + "; CREATE DATABASE " + database + "; USE " + database + ";"
			+ "CREATE TABLE table_folder (folder_id INT, folder_id_2 INT, folder_name VARCHAR(255));"
			+ "CREATE TABLE table_req_int (requirement_id INT, folder_id INT, requirement_name VARCHAR(255));"
			+ "INSERT INTO table_folder VALUES (3, 3, 'External root'), (30, 3, 'External reqs');"
			+ "INSERT INTO table_req_int VALUES (1, 30, 'Ext requirement');"
			+ "CREATE TABLE table_req_int_data AS SELECT 1 requirement_id, 1 revision, 11 category_id, 10 priority, 30 status, "
			+ "0 coverage, 'Read outside' description, NULL data_id;"
			+ "GRANT ALL PRIVILEGES ON " + database + ".* TO 'xstudio'@'localhost';"
			+ "GRANT ALL PRIVILEGES ON " + database + ".* TO 'xstudio'@'127.0.0.1';").getBytes("UTF-8"));
		p.getOutputStream().close();
		assertEquals(0, p.waitFor());
		Files.write(Paths.get("requirement-external.conf"), ("requirementSelection=External\ndatabaseType=MySQL\nserver=localhost\n"
			+ "port=3306\nname=" + database + "\nusername=xstudio\npassword=xstudio\n").getBytes("UTF-8"));
		CRequirementConfProperties integrated = AppConfig.requirementConfProperties;
		AppConfig.requirementConfProperties = new CRequirementConfProperties("requirement-external.conf");
		try {
			assertEquals(BusyFlag.STATUS_VALID, BusyFlag.checkRequirementConf());
			view = new ItemDisplayPanel(mainPanel, MainPanel.REQUIREMENTS).getTreeView();
			assertTrue(row(view, "Ext requirement") > row(view, "External reqs"));
			assertEquals(-1, row(view, "Login"));
			assertEquals(1, AppConfig.viewMode);
		} finally {
			AppConfig.requirementConfProperties = integrated;
			BusyFlag.checkRequirementConf();
		}
	}

	// J32: the requirement view shows its details (with the description and the names of category,
	// priority and status) and its coverage; external requirements are read from their database.
	@Test
	@Order(8)
	void j32ViewARequirement() throws Exception {
		ItemDetailsPanel9 screen = new ItemDetailsPanel9(requirement(1));
		JTabbedPane tabs = (JTabbedPane) field(screen, "tabs");
		assertEquals(AppConfig.terms.getTerm("label.Details"), tabs.getTitleAt(0));
		assertEquals(AppConfig.terms.getTerm("label.Coverage"), tabs.getTitleAt(1));
		String text = shownText(tabs.getComponentAt(0));
		assertTrue(text.contains("Users log in with a password") && text.contains(MetricUtils.getPriorityName((short) 20))
			&& text.contains(MetricUtils.getStatusName((short) 10)) && text.contains(MetricUtils.getCategoryName((short) 10)), text);

		CRequirementConfProperties integrated = AppConfig.requirementConfProperties;
		AppConfig.requirementConfProperties = new CRequirementConfProperties("requirement-external.conf");
		try {
			BusyFlag.checkRequirementConf();
			text = shownText(((JTabbedPane) field(new ItemDetailsPanel9(requirement(1)), "tabs")).getComponentAt(0));
			assertTrue(text.contains("Read outside") && text.contains(MetricUtils.getStatusName((short) 30)), text);
			RunningJobsTest.sql("ALTER TABLE " + TestSupport.DATABASE + "_req.table_folder ADD folder_description TEXT");
			FolderPanel external = new FolderPanel(node(new ItemDisplayPanel(mainPanel, MainPanel.REQUIREMENTS).getTreeView().getRoot(), 3, 30));
			text = shownText(external.detailsPanel.getPanel());
			assertTrue(text.contains("External reqs"), text);
			assertNull(RunningJobsTest.button(external.detailsPanel.getPanel(), AppConfig.terms.getTerm("button.submit")));
			// J61: the external tree is read-only, so its folders offer no copy
			assertNull(RunningJobsTest.button((Container) field(external, "actionBar"), AppConfig.terms.getTerm("action._copy", "element.folder")));
		} finally {
			AppConfig.requirementConfProperties = integrated;
			BusyFlag.checkRequirementConf();
		}
	}

	// J33: name and priority changes are saved (new revision, change rows) and shown in the screen
	// opened anew; a name used in the folder is refused.
	@Test
	@Order(9)
	void j33EditARequirement() throws Exception {
		mainPanel.selectTab(MainPanel.REQUIREMENTS);
		mainPanel.openObject((short) 4, 1);
		RequirementEditPanel screen = (RequirementEditPanel) mainPanel.currentPanel;
		RequirementDetailPanel details = new RequirementDetailPanel(screen, null, form(DaoRegistry.getUserDao().getRequirementFormXml("1")));
		type(details, "formPanel", 2, "Sign in");
		type(details, "formPanel", 4, "10");
		assertEquals("", closingDialogs(details::submit));
		assertEquals("Sign in", value("SELECT requirement_name FROM table_req_int WHERE requirement_id=1"));
		assertEquals("Sign in", ((NodeData) mainPanel.currentPanel.getNode().getUserObject()).getName());
		assertEquals("2,10,100", value("SELECT revision, priority, coverage FROM table_req_int_data WHERE requirement_id=1 ORDER BY revision DESC"));
		assertEquals(List.of("15", "85"), rows("SELECT action FROM table_change WHERE object_type=4 AND object_id=1 ORDER BY action"));

		details = new RequirementDetailPanel(screen, null, form(DaoRegistry.getUserDao().getRequirementFormXml("1")));
		type(details, "formPanel", 2, "Logout");
		assertTrue(closingDialogs(details::submit).contains(AppConfig.terms.getTerm("error.content.Item_already_exists")));
		assertEquals("Sign in", value("SELECT requirement_name FROM table_req_int WHERE requirement_id=1"));
	}

	// J34: ticking a SUT links it and sets its coverage to 100, shown in the SUT tab; unticking it
	// unlinks it and, with no requirement left on it, sets its coverage back to 0.
	@Test
	@Order(10)
	void j34LinkSutsToARequirement() throws Exception {
		RequirementEditPanel screen = new RequirementEditPanel(requirement(4));
		DispRequestPanel suts = linkedSuts(screen, 4);
		tick(suts.getTreeView(), 11, 3, 2);
		assertEquals("", closingDialogs(suts::submit));
		assertEquals(List.of("4,3"), rows("SELECT requirement_id, sut_id FROM table_req_sut WHERE sut_id=3"));
		assertEquals("100", value("SELECT coverage FROM table_sut_revision WHERE sut_id=3 ORDER BY revision DESC"));
		assertEquals("100", cell(mainPanel.getTree().getTreeView(), "Gamma", 2));

		suts = linkedSuts(screen, 4);
		tick(suts.getTreeView(), 11, 3, 1);
		assertEquals("", closingDialogs(suts::submit));
		assertEquals(List.of(), rows("SELECT sut_id FROM table_req_sut WHERE requirement_id=4"));
		assertEquals("0", value("SELECT coverage FROM table_sut_revision WHERE sut_id=3 ORDER BY revision DESC"));
	}

	private static DispRequestPanel linkedSuts(RequirementEditPanel screen, int id) {
		FilteredTreeNode suts = AppConfig.getRequestTreeData();
		Hashtable counts = new Hashtable();
		Hashtable nodes = ModuleTrees.index(suts, counts);
		Node linked = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getRequestCoverageXml("" + id)).getFirstChild();
		return new DispRequestPanel(screen, null, suts, linked, nodes, counts);
	}

	// J35: requirements picked in the tab are archived (mode 2) or deleted (mode 1) with their
	// links, and the coverage of the SUT they covered is corrected to 0.
	@Test
	@Order(11)
	void j35DeleteOrArchiveRequirements() throws Exception {
		assertEquals("100", cell(mainPanel.getTree().getTreeView(), "Delta", 2));
		mainPanel.selectTab(MainPanel.REQUIREMENTS);
		TreeBuilder view = mainPanel.getTreePanel().getTreeView();
		view.setSelectedNodes(list(node(view.getRootNode(), 4, 2)));
		AppConfig.deleteMode = 2;
		new DeleteRequirementPanel(new RequirementEditPanel(requirement(2))).onSubmit();
		assertEquals("1", value("SELECT archived FROM table_req_int WHERE requirement_id=2"));

		view = mainPanel.getTreePanel().getTreeView();
		view.setSelectedNodes(list(node(view.getRootNode(), 4, 3)));
		AppConfig.deleteMode = 1;
		new DeleteRequirementPanel(new RequirementEditPanel(requirement(3))).onSubmit();
		assertEquals("0", value("SELECT COUNT(*) FROM table_req_int WHERE requirement_id=3"));
		assertEquals(List.of(), rows("SELECT sut_id FROM table_req_sut WHERE requirement_id=3"));
		assertEquals(List.of(), rows("SELECT specification_id FROM table_spec_req WHERE requirement_id=3"));
		assertEquals("0", value("SELECT coverage FROM table_sut_revision WHERE sut_id=4 ORDER BY revision DESC"));
		assertEquals("0", cell(mainPanel.getTree().getTreeView(), "Delta", 2));
	}

	// ----------------------------------------------------------------------- specifications ------

	// J37: the specifications tab shows folders and specifications with their priority, completion
	// and number of requirements.
	@Test
	@Order(12)
	void j37BrowseTheSpecificationsTree() throws Exception {
		TreeBuilder view = new SpecificationTreeHolder(mainPanel, MainPanel.SPECIFICATIONS).getTreeView();
		assertTrue(row(view, "Spec six") > row(view, "Specs"));
		assertEquals("20", cell(view, "Spec six", 1));
		assertEquals("100", cell(view, "Spec six", 2));
		assertEquals("1", cell(view, "Spec six", -1));
	}

	// J38: the specification view shows its tabs, the SUT coverage (right 505) included.
	@Test
	@Order(13)
	void j38ViewASpecification() throws Exception {
		assertTrue(AppConfig.hasRight(505));
		ItemDetailsPanel5 screen = new ItemDetailsPanel5(specification(1));
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < screen.tabPane.getTabCount(); i++) {
			titles.add(screen.tabPane.getTitleAt(i));
		}
		assertTrue(titles.containsAll(List.of(AppConfig.terms.getTerm("label.Details"), AppConfig.terms.getTerm("label.Coverage"),
			AppConfig.terms.getTerm("label.Revisions"))), titles.toString());
	}

	// J39: a specification is created in a folder; an empty name or a name used in the folder is refused.
	@Test
	@Order(14)
	void j39CreateASpecification() throws Exception {
		mainPanel.selectTab(MainPanel.SPECIFICATIONS);
		FolderPanel folder = new FolderPanel(node(AppConfig.getSpecificationTree(), 3, 22));
		PanelCreateSpecification create = new PanelCreateSpecification(folder);
		type(create, "formPanel", 1, "Spec new");
		assertEquals("", closingDialogs(create::submit));
		String id = value("SELECT specification_id FROM table_spec WHERE specification_name='Spec new' AND folder_id=22");
		assertNotNull(id);
		assertEquals("1,20,10", value("SELECT revision, priority, status FROM table_spec_data WHERE specification_id=" + id));

		create = new PanelCreateSpecification(folder);
		type(create, "formPanel", 1, "Spec new");
		assertTrue(closingDialogs(create::submit).contains(AppConfig.terms.getTerm("error.content.Item_already_exists")));
		create = new PanelCreateSpecification(folder);
		assertTrue(closingDialogs(create::submit).contains(AppConfig.terms.getTerm("error.content.Empty_name")));
		assertEquals("1", value("SELECT COUNT(*) FROM table_spec WHERE specification_name='Spec new'"));
	}

	// J40: status transitions follow the rights (10 -> 20 with right 530, never 10 -> 30), and the
	// completion is set to 100 and back to 0 as new revisions.
	@Test
	@Order(15)
	void j40SpecificationStatusAndCompletion() throws Exception {
		assertTrue(SpecificationStatusHelper.encodeStatusTransitions((short) 10).matches(".*:20:1;.*:30:0"));
		AppConfig.setRights(adminRights.replaceAll("(?<![0-9])530(?![0-9])", ""));
		try {
			assertTrue(SpecificationStatusHelper.encodeStatusTransitions((short) 10).matches(".*:20:0;.*:30:0"));
		} finally {
			AppConfig.setRights(adminRights);
		}
		BasePanel2 screen = new FolderPanel(node(AppConfig.getSpecificationTree(), 3, 22));
		SpecificationStatusHelper.updateSpecificationPercentage(screen, null, 1, true);
		assertEquals("2,100", value("SELECT revision, completion FROM table_spec_data WHERE specification_id=1 ORDER BY revision DESC"));
		SpecificationStatusHelper.updateSpecificationPercentage(screen, null, 1, false);
		assertEquals("3,0", value("SELECT revision, completion FROM table_spec_data WHERE specification_id=1 ORDER BY revision DESC"));
		assertEquals(List.of("0 -> 100", "100 -> 0"),
			rows("SELECT description FROM table_change WHERE object_type=5 AND object_id=1 AND action=28 ORDER BY change_id"));
	}

	// J41: requirements ticked in the specification's coverage tab are linked to it.
	@Test
	@Order(16)
	void j41LinkRequirementsToASpecification() throws Exception {
		ItemDetailsPanel5 screen = new ItemDetailsPanel5(specification(3));
		FilteredTreeNode root = TreeBuilder.createRootNode((short) 4, AppConfig.getRequirementTree());
		Hashtable nodes = new Hashtable();
		Hashtable counts = new Hashtable();
		TreeBuilder.collectNodes(root, nodes, counts);
		Node linked = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getRequirementCoverage("3")).getFirstChild();
		SpecRequirementDisplayPanel panel = new SpecRequirementDisplayPanel(screen, null, root, linked, nodes, counts);
		tick(panel.getTreeView(), 4, 4, 2);
		assertEquals("", closingDialogs(panel::submit));
		assertEquals(List.of("4"), rows("SELECT requirement_id FROM table_spec_req WHERE specification_id=3"));
	}

	// J42: tests ticked in the specification's coverage tab are linked to it and complete it.
	@Test
	@Order(17)
	void j42LinkTestsToASpecification() throws Exception {
		ItemDetailsPanel5 screen = new ItemDetailsPanel5(specification(3));
		FilteredTreeNode root = TreeBuilder.createRootNode((short) 7, AppConfig.getTestTree());
		Hashtable nodes = new Hashtable();
		Hashtable counts = new Hashtable();
		TreeBuilder.collectNodes(root, nodes, counts);
		Node linked = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getTestCoverage("3")).getFirstChild();
		SpecTestDisplayPanel panel = new SpecTestDisplayPanel(screen, null, root, nodes, counts, linked);
		tick(panel.getTreeView(), 6, 1, 2);
		// a ticked test that a filter hides is linked all the same
		panel.getTreeView().showOnly(data -> ((NodeData) data).getType() != 6 || ((NodeData) data).getId() != 1);
		assertEquals("", closingDialogs(panel::submit));
		assertEquals(List.of("1"), rows("SELECT test_id FROM table_spec_test WHERE specification_id=3"));
		assertEquals("100", value("SELECT completion FROM table_spec_data WHERE specification_id=3 ORDER BY revision DESC"));
	}

	// J43: the specifications picked in the tab move into the chosen folder, except one whose name
	// the folder already holds.
	@Test
	@Order(18)
	void j43MoveSpecifications() throws Exception {
		mainPanel.selectTab(MainPanel.SPECIFICATIONS);
		TreeBuilder view = mainPanel.getSpecificationPanel().getTreeView();
		view.setSelectedNodes(list(node(view.getRootNode(), 5, 1), node(view.getRootNode(), 5, 4)));
		MoveSpecificationPanel move = new MoveSpecificationPanel(new ItemDetailsPanel5(specification(4)));
		TreeBuilder picker = move.getTreeView();
		assertFalse(((NodeData) picker.getSelectedNode().getUserObject()).isSelected());
		// the radio of folder 23 is checked, then folder 22's row is chosen: the radio's folder wins
		int radioRow = row(picker, ((NodeData) node(picker.getRootNode(), 3, 23).getUserObject()).getName());
		for (int c = 0; c < picker.getTable().getColumnCount(); c++) {
			if (picker.getTable().getColumnModel().getColumn(c).getCellEditor() instanceof RadioCellEditor) {
				picker.getTable().getColumnModel().getColumn(c).getCellEditor().getTableCellEditorComponent(picker.getTable(), null, false, radioRow, c);
			}
		}
		picker.setSelectedNodes(list(node(picker.getRootNode(), 3, 22)));
		String dialogs = closingDialogs(move::submit);
		assertTrue(dialogs.contains(AppConfig.terms.getTerm("error.title.Operation_impossible")), dialogs);
		assertEquals(List.of("1,22", "4,23"), rows("SELECT specification_id, folder_id FROM table_spec WHERE specification_id IN (1, 4) "
			+ "ORDER BY specification_id"));
	}

	// J44: the specifications picked in the tab are deleted with their links, and the requirement
	// they covered falls back to coverage 0.
	@Test
	@Order(19)
	void j44DeleteSpecifications() throws Exception {
		mainPanel.selectTab(MainPanel.SPECIFICATIONS);
		TreeBuilder view = mainPanel.getSpecificationPanel().getTreeView();
		view.setSelectedNodes(list(node(view.getRootNode(), 5, 6)));
		new DeleteSpecificationPanel(new ItemDetailsPanel5(specification(6))).onSubmit();
		assertEquals(List.of(), rows("SELECT specification_id FROM table_spec WHERE specification_id=6"));
		assertEquals(List.of(), rows("SELECT requirement_id FROM table_spec_req WHERE specification_id=6"));
		assertEquals("0", value("SELECT coverage FROM table_req_int_data WHERE requirement_id=5 ORDER BY revision DESC"));
	}

	// J28: deleting the SUTs selected in the SUT tab removes them, and them only, with their
	// revisions and writes the history.
	@Test
	@Order(20)
	void j28DeleteSuts() throws Exception {
		mainPanel.selectTab(MainPanel.SUTS);
		TreeBuilder view = mainPanel.getTree().getTreeView();
		view.setSelectedNodes(list(node(view.getRootNode(), 11, 3)));
		new DeleteSutPanel(new SutNode(sut(3))).onSubmit();
		assertEquals(List.of("1", "2", "4"), rows("SELECT sut_id FROM table_sut ORDER BY sut_id"));
		assertEquals(List.of(), rows("SELECT sut_id FROM table_sut_revision WHERE sut_id=3"));
		assertFalse(rows("SELECT change_id FROM table_change WHERE object_type=11 AND action=110").isEmpty());
	}
}
