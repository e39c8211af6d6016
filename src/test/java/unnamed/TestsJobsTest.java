package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.RunningJobsTest.rows;
import static unnamed.RunningJobsTest.sql;
import static unnamed.SutRequirementSpecJobsTest.field;
import static unnamed.SutRequirementSpecJobsTest.list;
import static unnamed.SutRequirementSpecJobsTest.row;
import static unnamed.SutRequirementSpecJobsTest.type;
import static unnamed.SutRequirementSpecJobsTest.value;

import com.zenrano.xcommon.CRequirementConfProperties;
import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.thread.CThreadState;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Tests and testcases (J45–J60, J62, J63), through the screens of the Tests tab. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TestsJobsTest {

	private static MainPanel mainPanel;

	@BeforeAll
	static void setUp() throws Exception {
		TestSupport.freshDatabase();
		AppConfig.requirementConfProperties = new CRequirementConfProperties("requirement.conf");
		BusyFlag.checkRequirementConf();
		AppConfig.setUser("10", "admin");
		AppConfig.setRights(new EncodedRightsParser(DaoRegistry.getUserDao().getEncryptedRights("10")).getRights());
		// Category Manual: folder Web (test Browse, test Old) with sub-folder Login (Sign in: 2
		// testcases, last run passed; Sign out: 1 testcase, last run failed); folder Archive (Old).
		sql("INSERT INTO table_category (category_id, category_name) VALUES (1, 'Manual'), (2, 'Auto')",
			"INSERT INTO table_folder (folder_id, folder_id_2, folder_name, category_id) VALUES (30, 5, 'Web', 1), "
				+ "(31, 30, 'Login', 1), (32, 5, 'Archive', 1), (40, 3, 'Reqs', NULL)",
			"INSERT INTO table_test (test_id, folder_id, test_name) VALUES (1, 31, 'Sign in'), (2, 31, 'Sign out'), "
				+ "(3, 30, 'Browse'), (4, 30, 'Old'), (5, 32, 'Old')",
			"INSERT INTO table_test_data (test_id, revision, priority) VALUES (1, 1, 10), (2, 1, 10), (3, 1, 10), (4, 1, 10), (5, 1, 10)",
			"INSERT INTO table_case (case_id, test_id, testcase_index, testcase_name, last_data_id) VALUES "
				+ "(11, 1, 1, 'valid user', 101), (12, 1, 2, 'wrong password', 102), (21, 2, 1, 'logout', 103)",
			"INSERT INTO table_case_data (data_id, case_id, revision, name, procedure_content, editor_type) VALUES "
				+ "(101, 11, 1, 'valid user', '<object type=\"root\"></object>', 1), (102, 12, 1, 'wrong password', '', 1), "
				+ "(103, 21, 1, 'logout', '', 1)",
			"INSERT INTO table_test_exec (campaign_session_id, test_id, status, exec_timestamp) VALUES (1, 1, 1, 1), (1, 2, 2, 1)",
			"INSERT INTO table_param (param_id, test_id, level, param_name, param_value) VALUES (1, 1, 3, 'url', 'http://old')",
			"INSERT INTO table_req_int (requirement_id, folder_id, requirement_name) VALUES (1, 40, 'Login works')",
			"INSERT INTO table_req_int_data (requirement_id, revision, category_id, priority, status, coverage) VALUES (1, 1, 10, 20, 10, 0)");
		mainPanel = new MainPanel(new JFrame().getContentPane());
		AppConfig.setMainPanel(mainPanel);
		TestSupport.onEdt(() -> {
			mainPanel.initialize(null);
			return null;
		});
		mainPanel.selectTab(MainPanel.TESTS);
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestSupport.closeWindows();
	}

	/** The tests tab's tree. */
	private static TreeBuilder testsTab() {
		mainPanel.selectTab(MainPanel.TESTS);
		return mainPanel.getTestPanel().getTreeView();
	}

	/**
	 * Selects the node's row in the tests tab, as a click does (the move and delete panels act on
	 * that selection), and returns the screen it shows.
	 */
	private static BasePanel2 open(int type, int id) {
		TreeBuilder view = testsTab();
		view.selectNode(view.findNode(NodeData.buildKey((short) type, id)));
		return mainPanel.currentPanel;
	}

	private static RootPanel testsRoot() {
		return new RootPanel(testsTab().findNode(NodeData.buildKey((short) 1, 5)));
	}

	private static final String EXISTS = AppConfig.terms.getTerm("error.content.Item_already_exists");

	// -------------------------------------------------------------------------------- tree ------

	// J45: one row per node; tests, testcases and results (passed, failed, not run, % passed) are
	// summed per folder and category.
	@Test
	@Order(1)
	void j45BrowseTheTestsTree() throws Exception {
		TreeBuilder view = new TestTreeHolder(mainPanel, MainPanel.TESTS).getTreeView();
		String table = dump(view);
		assertEquals("5", cell(view, "Manual", 3), table);
		assertEquals("3", cell(view, "Web", 4), table);
		assertEquals("25", cell(view, "Web", 9), table);
		assertEquals("2 1 1 0", cell(view, "Login", 3) + " " + cell(view, "Login", 5) + " " + cell(view, "Login", 6) + " "
			+ cell(view, "Login", 7), table);
		assertEquals("2", cell(view, "Sign in", 4), table);
		assertTrue(row(view, "[2] wrong password") > row(view, "Sign in"), table);
	}

	// ---------------------------------------------------------------------------- categories ----

	// J46: selecting a category shows its screen.
	@Test
	@Order(2)
	void j46ViewACategory() throws Exception {
		assertTrue(open(2, 1) instanceof ItemDetailPanel, String.valueOf(mainPanel.currentPanel));
	}

	// J48: the category's name is changed; a name another category has is refused.
	@Test
	@Order(3)
	void j48EditACategory() throws Exception {
		CategoryDetailPanel details = (CategoryDetailPanel) field(open(2, 1), "detailsView");
		type((FormPanel) field(details, "categoryForm"), 1, "Manual tests");
		assertEquals("", closingDialogs(details::submit));
		assertEquals("Manual tests", value("SELECT category_name FROM table_category WHERE category_id=1"));
		assertEquals("Manual tests", ((NodeData) testsTab().findNode(NodeData.buildKey((short) 2, 1)).getUserObject()).getName());
		assertEquals("Manual tests", ((NodeData) mainPanel.currentPanel.getNode().getUserObject()).getName());

		details = (CategoryDetailPanel) field(open(2, 1), "detailsView");
		type((FormPanel) field(details, "categoryForm"), 1, "Auto");
		assertTrue(closingDialogs(details::submit).contains(EXISTS));
		assertEquals("Manual tests", value("SELECT category_name FROM table_category WHERE category_id=1"));
	}

	// J47: a category is created for the user groups ticked; a name in use is refused.
	@Test
	@Order(4)
	void j47CreateACategory() throws Exception {
		CreateCategoryPanel create = new CreateCategoryPanel(testsRoot(), (short) 7);
		type(create.getForm(), 0, "Performance");
		TreePanel groups = ((PreselectedNodesPanel) field(create, "groupPicker")).getTree();
		groups.selectNodes(list(groups.findNode(NodeData.buildKey((short) 33, 10))), (short) 2);
		assertEquals("", closingDialogs(create::submit));
		String id = value("SELECT category_id FROM table_category WHERE category_name='Performance'");
		assertNotNull(id);
		assertEquals(List.of("10"), rows("SELECT user_group_id FROM table_access WHERE object_type=2 AND object_id=" + id));

		create = new CreateCategoryPanel(testsRoot(), (short) 7);
		type(create.getForm(), 0, "Auto");
		groups = ((PreselectedNodesPanel) field(create, "groupPicker")).getTree();
		groups.selectNodes(list(groups.findNode(NodeData.buildKey((short) 33, 10))), (short) 2);
		assertTrue(closingDialogs(create::submit).contains(EXISTS));
		assertEquals("1", value("SELECT COUNT(*) FROM table_category WHERE category_name='Auto'"));
	}

	// J55: a string attribute is created with its values, its default values edited on the root
	// screen and its value stored for a test, then deleted; an integer attribute with values that
	// are not numbers is refused.
	@Test
	@Order(5)
	void j55ManageTestAttributes() throws Exception {
		RootPanel root = testsRoot();
		CreateAttributePanel create = new CreateAttributePanel(root);
		type(create.getAttributeForm(), 0, "Browser");
		type(create.getAttributeForm(), 3, "firefox;chrome");
		assertEquals("", closingDialogs(create::onSubmit));
		assertEquals(List.of("Browser,firefox;chrome"), rows("SELECT attr_string_name, default_values FROM table_attr_string"));

		create = new CreateAttributePanel(root);
		type(create.getAttributeForm(), 0, "Cores");
		type(create.getAttributeForm(), 1, Globals.dictionary.getTerm("type.integer"));
		type(create.getAttributeForm(), 3, "two");
		assertTrue(closingDialogs(create::onSubmit).contains(AppConfig.terms.getTerm("error.content.Invalid_integer")));
		assertEquals("0", value("SELECT COUNT(*) FROM table_attr_integer"));

		RootPanel screen = (RootPanel) open(1, 5);
		assertTrue(screen instanceof PlanNode);
		assertTrue(RunningJobsTest.button(screen.getPanel(), AppConfig.terms.getTerm("action._create", "element.Attribute")) != null);
		JTable table = screen.getModel().getTableHolder().getJTable();
		assertEquals(AppConfig.terms.getTerm("type.string"), "" + table.getValueAt(0, 1));
		table.setRowSelectionInterval(0, 0);
		type((FormPanel) field(screen.attributeDetail, "detail"), 1, "firefox;edge");
		assertEquals("", closingDialogs(screen.attributeDetail::submit));
		assertEquals("firefox;edge", value("SELECT default_values FROM table_attr_string"));
		JTable values = ((SpecificationDetailsPanel) open(6, 1)).attributesPanel.getTable().getTableHolder().getJTable();
		values.setValueAt(Boolean.TRUE, 0, 4);
		values.setValueAt(new CellValue("firefox;edge", "edge"), 0, 5);
		assertEquals(List.of("3,1,edge"), rows("SELECT attr_type, test_id, value FROM table_attr_value"));

		root = testsRoot();
		table = root.getModel().getTableHolder().getJTable();
		table.setRowSelectionInterval(0, 0);
		assertEquals("", closingDialogs(new DeleteAttributePanel(root)::submit));
		assertEquals("0", value("SELECT COUNT(*) FROM table_attr_string"));
	}

	// --------------------------------------------------------------------------------- tests ----

	// J49: selecting a test shows its screen.
	@Test
	@Order(6)
	void j49ViewATest() throws Exception {
		assertTrue(open(6, 1) instanceof SpecificationDetailsPanel, String.valueOf(mainPanel.currentPanel));
	}

	// J52: the user picked in the Author tab is given the test.
	@Test
	@Order(7)
	void j52SetATestsAuthor() throws Exception {
		SpecificationDetailsPanel test = (SpecificationDetailsPanel) open(6, 1);
		TreeBuilder users = test.authorPanel.getTreeView();
		users.selectNode(users.findNode(NodeData.buildKey((short) 12, 10)));
		assertEquals("", closingDialogs(test.authorPanel::submit));
		assertEquals(List.of("1,10"), rows("SELECT test_id, user_id FROM table_test_auth"));
	}

	// J54: the requirement ticked in the Coverage tab is linked to the test and counts as covered.
	@Test
	@Order(8)
	void j54LinkRequirementsToATest() throws Exception {
		SpecificationDetailsPanel test = (SpecificationDetailsPanel) open(6, 1);
		FilteredTreeNode root = TreeBuilder.createRootNode((short) 4, AppConfig.getRequirementNodeSource());
		Hashtable ids = new Hashtable();
		Hashtable names = new Hashtable();
		TreeBuilder.populateNodes(root, ids, names);
		TestReqDisplayPanel panel = new TestReqDisplayPanel(test, null, root, ids, names,
			CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getRequirementsXml("1")).getFirstChild());
		TreeBuilder requirements = panel.getTreeView();
		Navigator.showOnlySelected(panel, false);
		requirements.selectNodes(list(requirements.findNode(NodeData.buildKey((short) 4, 1))), (short) 2);
		assertEquals("", closingDialogs(panel::submit));
		assertEquals(List.of("1,1"), rows("SELECT test_id, requirement_id FROM table_test_req"));
		assertEquals("100", value("SELECT coverage FROM table_req_int_data WHERE requirement_id=1 ORDER BY revision DESC"));
	}

	// J53: a dependency picked in the From tab is stored; closing a cycle is reported, and the
	// graph shows the tests.
	@Test
	@Order(9)
	void j53TestDependencies() throws Exception {
		assertEquals("", closingDialogs(() -> dependOn(1, 2)));
		assertEquals(List.of("2,1"), rows("SELECT from_test_id, to_test_id FROM table_test_dependency"));
		String dialogs = closingDialogs(() -> dependOn(2, 1));
		assertTrue(dialogs.contains(AppConfig.terms.getTerm("label.Cycling_test_dependencies")), dialogs);
		assertTrue(Navigator.isValidationFailed());

		SpecificationDetailsPanel test = (SpecificationDetailsPanel) open(6, 1);
		String graph = TestSupport.answerDialog(test::showDependencyGraph, 10000);
		assertTrue(graph != null && graph.startsWith(AppConfig.terms.getTerm("label.Test_dependencies")), graph);
	}

	/** In the Dependencies tab of the test, ticks the test it runs after and submits. */
	private static void dependOn(int testId, int afterTestId) {
		TestDependencyPanel panel = new TestDependencyPanel(open(6, testId));
		Navigator.showOnlySelected(panel.fromTab, false);
		TreeBuilder from = panel.fromTab.getTreeView();
		from.selectNodes(list(from.findNode(NodeData.buildKey((short) 6, afterTestId))), (short) 2);
		panel.submit();
	}

	// J50: the test picked in the tab moves into the chosen folder; one whose name the folder
	// already holds does not.
	@Test
	@Order(10)
	void j50MoveTests() throws Exception {
		assertEquals("", closingDialogs(() -> moveInto(3, 32)));
		String dialogs = closingDialogs(() -> moveInto(4, 32));
		assertTrue(dialogs.contains(AppConfig.terms.getTerm("error.title.Operation_impossible")), dialogs);
		assertEquals(List.of("3,32", "4,30"), rows("SELECT test_id, folder_id FROM table_test WHERE test_id IN (3, 4) ORDER BY test_id"));
	}

	private static void moveInto(int testId, int folderId) {
		MoveTestPanel move = new MoveTestPanel((SpecificationDetailsPanel) open(6, testId));
		move.getTreeView().setSelectedNodes(list(move.getTreeView().findNode(NodeData.buildKey((short) 3, folderId))));
		move.submit();
	}

	// J51: the test picked in the tab is deleted with its testcases and links.
	@Test
	@Order(11)
	void j51DeleteTests() throws Exception {
		SpecificationDetailsPanel test = (SpecificationDetailsPanel) open(6, 2);
		assertEquals("", closingDialogs(new DeleteTestPanel(test)::submit));
		assertEquals(List.of(), rows("SELECT test_id FROM table_test WHERE test_id=2"));
		assertEquals(List.of(), rows("SELECT case_id FROM table_case WHERE test_id=2"));
		assertEquals(List.of(), rows("SELECT from_test_id FROM table_test_dependency WHERE 2 IN (from_test_id, to_test_id)"));
	}

	// ----------------------------------------------------------------------------- testcases ----

	// J56: selecting a testcase shows its screen, with the tree procedure editor, its delete action
	// once and the date of each revision.
	@Test
	@Order(12)
	void j56ViewATestcase() throws Exception {
		BasePanel2 screen = open(7, 11);
		assertTrue(screen instanceof ItemDetailsPanel4, String.valueOf(screen));
		assertTrue(((ItemDetailsPanel4) screen).getEditor() instanceof TestcaseProcedurePanel);
		Container bar = (Container) ((ToolbarPanel) field(screen, "toolbar")).getPanel().getComponent(0);
		assertEquals(1, Arrays.stream(bar.getComponents()).filter(c -> c instanceof AbstractButton
			&& AppConfig.terms.getTerm("toolbar.8.1024").equals(((AbstractButton) c).getText())).count());
		assertTrue(DaoRegistry.getUserDao().getCaseRevisions("11").matches("(?s).*dateSubmitted=\"20\\d\\d-.*"));
	}

	// J57: the testcase's name is changed and logged; an index another testcase of the test has,
	// or one that is no number, is refused; a status change keeps the grid procedure (its label
	// in the Changes tab says what changed).
	@Test
	@Order(13)
	void j57EditATestcase() throws Exception {
		CaseDetailPanel details = ((ItemDetailsPanel4) open(7, 11)).getDetailsPanel();
		type((FormPanel) field(details, "caseModel"), 2, "known user");
		assertEquals("", closingDialogs(details::submit));
		assertEquals("known user", value("SELECT testcase_name FROM table_case WHERE case_id=11"));
		assertEquals(List.of("valid user --> known user"), rows("SELECT description FROM table_change WHERE object_type=7 AND action=15"));

		details = ((ItemDetailsPanel4) open(7, 11)).getDetailsPanel();
		type((FormPanel) field(details, "caseModel"), 1, "2");
		assertTrue(closingDialogs(details::submit).contains(EXISTS));
		details = ((ItemDetailsPanel4) open(7, 11)).getDetailsPanel();
		type((FormPanel) field(details, "caseModel"), 1, "");
		assertTrue(closingDialogs(details::submit).contains(AppConfig.terms.getTerm("error.title.Invalid_format")));
		assertEquals("1", value("SELECT testcase_index FROM table_case WHERE case_id=11"));

		sql("UPDATE table_case_data SET editor_type=2, procedure_content='<table/>' WHERE data_id=102");
		details = ((ItemDetailsPanel4) open(7, 12)).getDetailsPanel();
		type((FormPanel) field(details, "caseModel"), 7, "done");
		assertEquals("", closingDialogs(details::submit));
		assertEquals("2 <table/> done", value("SELECT CONCAT_WS(' ', editor_type, procedure_content, status) FROM table_case_data "
			+ "JOIN table_case ON data_id=last_data_id WHERE table_case.case_id=12"));
		assertTrue(DaoRegistry.getUserDao().getChangesXml("7", "12").contains("action=\"Testcase status changed\""));
	}

	// J58: a step is added in the tree editor and stored as a new revision of the procedure; a
	// check added below an operator of the step is stored at once.
	@Test
	@Order(14)
	void j58EditATestcaseProcedure() throws Exception {
		TestcaseProcedurePanel procedure = (TestcaseProcedurePanel) ((ItemDetailsPanel4) open(7, 11)).getEditor();
		TestPlanTree tree = procedure.getTree();
		StepEditorPanel step = new StepEditorPanel(tree);
		((JTextArea) field(step, "textArea")).setText("Open the login page");
		step.submit();
		assertEquals("", closingDialogs(procedure::submit));
		assertTrue(DaoRegistry.getUserDao().getProcedure("11").contains("Open the login page"));
		assertEquals("2", DaoRegistry.getUserDao().getReleaseCount("11"));
		assertTrue(DaoRegistry.getUserDao().getCaseRevisions("11").contains("author=\"admin\""));

		tree.selectNode((FilteredTreeNode) tree.getRootNode().getChildAt(0).getChildAt(1));
		procedure.addOperator();
		CheckEditorPanel check = new CheckEditorPanel(tree);
		((JTextArea) field(check, "textArea")).setText("The form is shown");
		assertEquals("", closingDialogs(check::submit));
		String stored = DaoRegistry.getUserDao().getProcedure("11");
		assertTrue(stored.contains("Open the login page") && stored.contains("The form is shown"), stored);
		assertEquals("3", DaoRegistry.getUserDao().getReleaseCount("11"));

		// an operator left empty makes the tree invalid: nothing is stored
		procedure.addOperator();
		assertTrue(closingDialogs(procedure::submit).length() > 0);
		assertEquals("3", DaoRegistry.getUserDao().getReleaseCount("11"));
		assertEquals(stored, DaoRegistry.getUserDao().getProcedure("11"));
	}

	// J59: the Params tab lists the test's parameter, selected (its box shows all parameters); a
	// value entered there is stored for the testcase's test.
	@Test
	@Order(15)
	void j59EditTestcaseParameters() throws Exception {
		sql("INSERT INTO table_param (param_id, test_id, level, param_name, param_value) VALUES (2, 3, 3, 'port', '80')");
		ParamsPanel params = ((ItemDetailsPanel4) open(7, 12)).paramsPanel;
		JTable table = params.getList().getTableHolder().getJTable();
		assertEquals(1, table.getRowCount());
		table.setValueAt(new CellValue("", "http://new"), 0, 4);
		params.getToolbar().getCheckBox().doClick();
		SwingUtilities.invokeAndWait(() -> {}); // the tree table follows its tree on the event thread
		assertEquals(2, table.getRowCount());
		assertEquals("", closingDialogs(params::submit));
		assertEquals("http://new", value("SELECT param_value FROM table_param WHERE param_id=1"));
	}

	// J60: the testcase picked in the tab is deleted with its revisions.
	@Test
	@Order(16)
	void j60DeleteTestcases() throws Exception {
		ItemDetailsPanel4 screen = (ItemDetailsPanel4) open(7, 12);
		assertEquals("", closingDialogs(new DeleteTestcasePanel(screen)::submit));
		assertEquals(List.of("11"), rows("SELECT case_id FROM table_case WHERE test_id=1"));
		assertEquals(List.of(), rows("SELECT data_id FROM table_case_data WHERE case_id=12"));
	}

	// ------------------------------------------------------------------------ import, pairs ----

	// J62: tests (type 10) and testcases (type 11) are imported from CSV files, with their
	// categories and folders; a testcase index the test already has is skipped.
	@Test
	@Order(17)
	void j62ImportTestsFromCsv() throws Exception {
		File tests = File.createTempFile("tests", ".csv");
		Files.write(tests.toPath(), ("# category;dev;priority;canonical;path;prerequisites;description;cases...\n"
			+ "Imported;0;10;doc;Suite/Part/Login test;none;Logs in;1;first case;step one;2;second case;step two\n").getBytes("UTF-8"));
		await(Navigator.importData((short) 10, tests));
		String testId = value("SELECT test_id FROM table_test t JOIN table_folder f ON f.folder_id=t.folder_id JOIN table_folder p "
			+ "ON p.folder_id=f.folder_id_2 JOIN table_category c ON c.category_id=f.category_id "
			+ "WHERE test_name='Login test' AND f.folder_name='Part' AND p.folder_name='Suite' AND c.category_name='Imported'");
		assertNotNull(testId);
		assertEquals(List.of("1,first case", "2,second case"),
			rows("SELECT testcase_index, testcase_name FROM table_case WHERE test_id=" + testId + " ORDER BY testcase_index"));

		File cases = File.createTempFile("cases", ".csv");
		Files.write(cases.toPath(), ("Imported;Suite/Part/Login test;2;duplicate;ignored\n"
			+ "Imported;Suite/Part/Login test;3;third;added\n").getBytes("UTF-8"));
		await(Navigator.importData((short) 11, cases));
		assertEquals(List.of("1", "2", "3"), rows("SELECT testcase_index FROM table_case WHERE test_id=" + testId + " ORDER BY testcase_index"));
		assertEquals("third", value("SELECT testcase_name FROM table_case WHERE test_id=" + testId + " AND testcase_index=3"));
	}

	private static void await(CThreadState state) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (state.getState() != 4) {
			assertTrue(System.currentTimeMillis() < end, "import not done");
			Thread.sleep(100);
		}
	}

	// J63: the covering array of 3x3x2x2 values has 9 rows and holds every pair of values.
	@Test
	@Order(18)
	void j63PairwiseCombinations() {
		int[] levels = {3, 3, 2, 2};
		CoveringArrayGenerator generator = new CoveringArrayGenerator(levels, 1);
		generator.generate();
		int[][] rows = generator.getTestCases();
		assertEquals(9, rows.length);
		Set<String> pairs = new HashSet<String>();
		for (int[] row : rows) {
			for (int a = 0; a < levels.length; a++) {
				for (int b = a + 1; b < levels.length; b++) {
					pairs.add(a + "=" + row[a] + "," + b + "=" + row[b]);
				}
			}
		}
		// 3*3 + 3*2 + 3*2 + 3*2 + 3*2 + 2*2 pairs of values
		assertEquals(37, pairs.size());
	}

	// ------------------------------------------------------------------------------ helpers ------

	/** The rows of the tree table, for failure messages. */
	static String dump(TreeBuilder view) {
		StringBuilder text = new StringBuilder();
		for (int r = 0; r < view.getTable().getRowCount(); r++) {
			for (int c = 0; c < view.getTable().getColumnCount(); c++) {
				text.append(c == 0 ? "\n" : " | ").append(view.getTable().getValueAt(r, c));
			}
		}
		return text.toString();
	}

	static String cell(TreeBuilder view, String name, int column) {
		return String.valueOf(view.getTable().getValueAt(row(view, name), column));
	}

	/**
	 * Runs the action in its own thread, closing each message dialog it opens; returns the texts
	 * of these dialogs ("" when none) and rethrows what the action threw.
	 */
	static String closingDialogs(Runnable action) throws Exception {
		Throwable[] failure = new Throwable[1];
		Thread t = new Thread(action);
		t.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
		t.start();
		StringBuilder texts = new StringBuilder();
		while (t.isAlive()) {
			for (Window w : Window.getWindows()) {
				String text = (w instanceof JDialog && w.isShowing()) ? messages(w) : "";
				if (!text.isEmpty()) {
					texts.append(((JDialog) w).getTitle()).append(": ").append(text);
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

	private static String messages(Component c) {
		String text = (c instanceof JOptionPane) ? ((JOptionPane) c).getMessage() + "\n" : "";
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				text += messages(child);
			}
		}
		return text;
	}
}
