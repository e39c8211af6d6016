/*
 * Drives the campaign screens end to end against a freshly seeded database: browsing the campaigns
 * tree, creating, editing, copying and deleting campaigns and sessions, session results and
 * reports, launcher configurations, schedules and exploratory sessions. Tests run in the order set
 * by @Order and share both the static main panel and the database, so later tests see earlier
 * changes; for example J90 deletes schedule 2 after J85 has renamed schedule 1. Swing work is
 * passed as lambdas to TestSupport.onEdt, which hands back the lambda's value. The helpers rebuild
 * tree nodes from the database, select rows in the campaigns tab and flatten table cells to text
 * for assertions.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.RunningJobsTest.sql;
import static unnamed.SutRequirementSpecJobsTest.closingDialogs;
import static unnamed.SutRequirementSpecJobsTest.field;
import static unnamed.SutRequirementSpecJobsTest.list;
import static unnamed.SutRequirementSpecJobsTest.node;
import static unnamed.SutRequirementSpecJobsTest.rows;
import static unnamed.SutRequirementSpecJobsTest.tick;
import static unnamed.SutRequirementSpecJobsTest.type;
import static unnamed.UsersJobsTest.term;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Campaigns, sessions, schedules and exploratory sessions (J65–J75, J83–J91). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CampaignsJobsTest {

	/**
	 * Built once in setUp and shared by every test; tests read its currentPanel to see which
	 * screen a tree pick opened.
	 */
	private static MainPanel mainPanel;

	@BeforeAll
	static void setUp() throws Exception {
		// The order matters: the database is reset, then user 10's rights are read from it and
		// set, and only then are the seed rows inserted and the panel built.
		TestSupport.freshDatabase();
		AppConfig.setUser("10", "admin");
		// The rights are decoded from what the user DAO returns for user 10 and set before any
		// panel is created.
		AppConfig.setRights(new EncodedRightsParser(DaoRegistry.getUserDao().getEncryptedRights("10")).getRights());
		// Tests T1-T3 (category 1, two launcher configurations); campaign C1 in folder 200 holds them.
		// Session S1 of C1 on agent 1: T1 passed, T2 failed (testcase b: "boom"), T3 unknown.
		sql(
			"INSERT INTO table_category (category_id, category_name) VALUES (1, 'Manual')",
			"INSERT INTO table_category_config (config_id, category_id, config_name, content) VALUES (1, 1, 'default', 'x=1'), "
				+ "(2, 1, 'other', 'x=2')",
			"INSERT INTO table_folder (folder_id, folder_id_2, folder_name, category_id, company_id) VALUES (100, 5, 'Tests', 1, NULL), "
				+ "(200, 6, 'Campaigns', NULL, NULL), (201, 6, 'Residual', NULL, NULL), (20, 2, 'Products', NULL, 1)",
			"INSERT INTO table_test (test_id, folder_id, test_name) VALUES (1, 100, 'T1'), (2, 100, 'T2'), (3, 100, 'T3')",
			"INSERT INTO table_case (case_id, test_id, testcase_index, testcase_name) VALUES (11, 1, 1, 'a'), (21, 2, 1, 'b'), (31, 3, 1, 'c')",
			"INSERT INTO table_sut (sut_id, folder_id, sut_name) VALUES (1, 20, 'Alpha')",
			"INSERT INTO table_sut_revision (sut_id, revision, sut_version) VALUES (1, 1, '1.0')",
			"INSERT INTO table_agent (agent_id, folder_id, agent_name) VALUES (1, 8, 'agent1'), (2, 8, 'agent2')",
			"INSERT INTO table_camp (campaign_id, folder_id, campaign_name, description) VALUES (1, 200, 'C1', 'first'), (2, 200, 'C2', '')",
			"INSERT INTO table_camp_test (campaign_id, test_id) VALUES (1, 1), (1, 2), (1, 3)",
			"INSERT INTO table_sess (campaign_session_id, campaign_id, campaign_session_name, status, sut_id, operator_id) VALUES "
				+ "(1, 1, 'S1', 2, 1, 10), (2, 1, 'S2', 0, 1, 10)",
			"INSERT INTO table_sess_agent (campaign_session_id, agent_id, instance_index) VALUES (1, 1, 0), (2, 1, 0)",
			"INSERT INTO table_sess_config (campaign_session_id, config_id) VALUES (1, 1), (2, 1)",
			"INSERT INTO table_test_exec (test_exec_id, campaign_session_id, test_id, agent_id, instance_index, status, exec_timestamp) "
				+ "VALUES (1, 1, 1, 1, 0, 1, 1000), (2, 1, 2, 1, 0, 2, 1000), (3, 1, 3, 1, 0, 6, 1000)",
			"INSERT INTO table_case_exec (testcase_exec_id, test_exec_id, case_id, status, message) VALUES (1, 1, 11, 1, 'fine'), "
				+ "(2, 2, 21, 2, 'boom')",
			"INSERT INTO table_sch (schedule_id, schedule_name, cron, campaign_id, operator_id, sut_id) VALUES "
				+ "(1, 'Nightly', '0 0 * * *', 1, 10, 1), (2, 'Weekly', '0 0 * * 1', 1, 10, 1)",
			"INSERT INTO table_sess_cc (campaign_session_id, user_id) VALUES (1, 10)",
			"INSERT INTO table_param (param_id, test_id, level, param_name, param_value) VALUES (1, 1, 1, 'url', 'http://x')",
			"INSERT INTO table_attr_string (attr_string_id, attr_string_name) VALUES (1, 'os')",
			"INSERT INTO table_attr_value (attr_type, attr_id, test_id, value) VALUES (3, 1, 1, 'linux')",
			"INSERT INTO table_expl (expl_id, folder_id, expl_name) VALUES (1, 200, 'E1')",
			"INSERT INTO table_def_int (defect_id, folder_id, defect_name) VALUES (1, 7, 'Crash')",
			"INSERT INTO table_def_int_data (defect_id, revision, status, severity, priority) VALUES (1, 1, 10, 20, 20)");
		// The main panel is made only after all seed rows exist, and is registered with AppConfig
		// before initialize runs.
		mainPanel = new MainPanel(new JPanel());
		AppConfig.setMainPanel(mainPanel);
		TestSupport.onEdt(() -> {
			mainPanel.initialize(null);
			return null;
		});
	}

	@AfterAll
	static void tearDown() throws Exception {
		// Closes the windows left open by the tests; the database is not cleaned here, since each
		// class starts with freshDatabase.
		TestSupport.closeWindows();
	}

	// ---------------------------------------------------------------------------------------------

	/** The node of that type and id in the campaigns tree read from the database. */
	static FilteredTreeNode camp(int type, int id) {
		// Builds a new campaigns tree from AppConfig's tree data on every call, rather than
		// reusing the main panel's view, and finds the node by type and id; keys elsewhere have
		// the form "type_id", so camp(9, 1) is the node "9_1", session S1.
		return node(TreeBuilder.createRootNode((short) 8, AppConfig.getCampaignTreeData()), type, id);
	}

	/** The values of the cells of every table in the component. */
	static String cells(Component c) {
		// Walks the component depth first. For each JTable it appends every cell, row by row, each
		// followed by '|'; a null cell becomes "null". A JTable is also a Container, so its
		// children are walked too. Example: a one-row table holding "T2" and 0 yields "T2|0|".
		StringBuilder text = new StringBuilder();
		if (c instanceof JTable) {
			JTable table = (JTable) c;
			for (int r = 0; r < table.getRowCount(); r++) {
				for (int col = 0; col < table.getColumnCount(); col++) {
					text.append(table.getValueAt(r, col)).append('|');
				}
			}
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				text.append(cells(child));
			}
		}
		return text.toString();
	}

	/**
	 * Tab titles in their on-screen order, from index 0 up to getTabCount() - 1.
	 */
	static List<String> titles(JTabbedPane tabs) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		return titles;
	}

	/** The campaigns tab, shown, with the rows of these nodes selected; its tree view. */
	static TreeBuilder campaignsTab(String... keys) throws Exception {
		// Shows the campaigns tab and replaces its selection with the nodes found for the keys;
		// with no keys the selection is set empty. The delete tests call it first so the rows to
		// delete are the ones selected.
		return TestSupport.onEdt(() -> {
			mainPanel.selectTab(MainPanel.CAMPAIGNS);
			TreeBuilder view = mainPanel.getCampaignPanel().getTreeView();
			Vector nodes = new Vector();
			for (String key : keys) {
				nodes.add(view.findNode(key));
			}
			view.setSelectedNodes(nodes);
			return view;
		});
	}

	// J65: the campaigns tree shows the folders, campaigns, sessions (with their results),
	// schedules and exploratory sessions; picking a node shows its screen.
	@Test
	@Order(1)
	void j65BrowseTheCampaignsTree() throws Exception {
		// The keys are those of folder 200, campaign 1, session 1, schedule 1 and exploratory
		// session 1 from the seed rows.
		CampaignTreeHolder holder = TestSupport.onEdt(() -> new CampaignTreeHolder(mainPanel, MainPanel.CAMPAIGNS));
		Hashtable nodes = holder.getTreeView().getNodeMap();
		for (String key : new String[] {"3_200", "8_1", "9_1", "25_1", "35_1"}) {
			assertTrue(nodes.containsKey(key), key);
		}
		CampaignNodeStats s1 = (CampaignNodeStats) ((FilteredTreeNode) nodes.get("9_1")).getUserObject();
		// S1 has three runs with statuses 1, 2 and 6 (T1, T2, T3), and the test expects them
		// counted as one success, one failure, one unknown and none not executed.
		assertEquals(List.of(1, 1, 1, 0), List.of(s1.nbSuccess, s1.nbFailure, s1.nbUnknown, s1.nbNotExecuted));
		// Session 1 was seeded with status 2, which column 2 of the stats model must show as
		// "Running".
		assertEquals("Running", new StatsTableModel((short) 8).getValueAt(nodes.get("9_1"), 2));

		JTree tree = holder.getTreeView().getTable().getTree();
		Object[][] picks = { {"8_1", DateRangeListener.class}, {"9_1", ParentWindow.class}, {"25_1", ObjectPropertiesPanel.class},
			{"35_1", ParentContext.class} };
		// The root is selected first, so the first pick below is a change of selection and not a
		// repeat of one already made.
		TestSupport.onEdt(() -> {
			tree.setSelectionPath(new TreePath(holder.getTreeView().getRootNode().getPath()));
			return null;
		});
		for (Object[] pick : picks) {
			TestSupport.onEdt(() -> {
				tree.setSelectionPath(new TreePath(((FilteredTreeNode) nodes.get(pick[0])).getPath()));
				return null;
			});
			// Each pick must leave the main panel showing the screen class paired with that key.
			assertEquals(pick[1], mainPanel.currentPanel.getClass(), (String) pick[0]);
		}
	}

	// J66: a campaign is created in a folder from the tests picked; a name taken in the folder is refused.
	@Test
	@Order(2)
	void j66CreateACampaignFromTests() throws Exception {
		campaignsTab();
		// The panel is opened on folder 200, where the seed data already holds campaigns C1 and
		// C2.
		CreateCampaignPanel panel = TestSupport.onEdt(() -> new CreateCampaignPanel(new FolderNode2(camp(3, 200)), new Hashtable(), new Hashtable()));
		type(panel.getDetailsForm(), 0, "C2");
		tick(panel.getTreeView(), 6, 1, 2);
		tick(panel.getTreeView(), 6, 3, 2);
		// "C2" already names a campaign in folder 200, so the submit must show a dialog saying the
		// name is taken; closingDialogs returns the text of the dialogs it closed.
		assertTrue(closingDialogs(panel::submit).contains("already"));
		type(panel.getDetailsForm(), 0, "C3");
		// An empty string means no dialog was shown, so the submit passed.
		assertEquals("", closingDialogs(panel::submit));
		// rows joins each row's columns with commas; only tests 1 and 3 were ticked, so T2 must
		// not be linked to C3.
		assertEquals(List.of("1", "3"), rows("SELECT t.test_id FROM table_camp c, table_camp_test t WHERE c.campaign_id=t.campaign_id "
			+ "AND c.campaign_name='C3' AND c.folder_id=200 ORDER BY t.test_id"));
	}

	// J67: a campaign's name and description are edited; a name taken in its folder is refused.
	@Test
	@Order(3)
	void j67EditACampaign() throws Exception {
		// Campaign 2 (C2) is opened; on its details form field 1 is the name and field 2 the
		// description.
		DateRangeListener screen = TestSupport.onEdt(() -> new DateRangeListener(camp(8, 2)));
		FormPanel form = (FormPanel) field(screen.detailsTab, "form");
		type(form, 1, "C1");
		// C1 lives in the same folder 200, so renaming C2 to it must be refused.
		assertTrue(closingDialogs(screen.detailsTab::submit).contains("already"));
		type(form, 1, "Second");
		type(form, 2, "the second one");
		assertEquals("", closingDialogs(() -> screen.detailsTab.submit()));
		// The description is matched by substring; the name must now be "Second".
		assertEquals(List.of("Second"), rows("SELECT campaign_name FROM table_camp WHERE campaign_id=2 AND description LIKE '%the second one%'"));
	}

	// J68: a residual campaign is made in the folder picked from the selected session's tests whose
	// result was unknown at least once (T3).
	@Test
	@Order(4)
	void j68CreateAResidualCampaign() throws Exception {
		// Session 1 is selected in the tab before the residual campaign panel is built from its
		// screen.
		campaignsTab("9_1");
		CopyCampaignSessionPanel2 panel = TestSupport.onEdt(() -> new CopyCampaignSessionPanel2(new ParentWindow(camp(9, 1), false)));
		DestinationPanel destination = (DestinationPanel) field(panel, "destinationPanel");
		TestSupport.onEdt(() -> {
			// A click on one folder, then on another (the tree's listener picks the second).
			destination.getTreeView().selectNode(destination.getTreeView().findNode("3_200"));
			destination.getTreeView().selectNode(destination.getTreeView().findNode("3_201"));
			((JCheckBox) field(panel, "ruleNeverBeenSuccessful")).setSelected(false);
			((JCheckBox) field(panel, "ruleLatestNotSuccessful")).setSelected(false);
			((JCheckBox) field(panel, "ruleFailedAtLeastOnce")).setSelected(false);
			return null;
		});
		// Rules that keep no test create no campaign.
		assertTrue(closingDialogs(panel::onSubmit).contains(term("error.content.Empty_residual_campaign")));
		// With every rule unticked no test is kept, so folder 201 must stay empty.
		assertEquals(List.of("0"), rows("SELECT COUNT(*) FROM table_camp WHERE folder_id=201"));
		((JCheckBox) field(panel, "ruleUnknownAtLeastOnce")).setSelected(true);
		// Only the unknown-at-least-once rule is on; in S1 only T3 has an unknown result (status
		// 6), so the new campaign must hold test 3 alone.
		assertEquals("", closingDialogs(panel::onSubmit));
		assertEquals(List.of("residual [1],3"), rows("SELECT c.campaign_name, t.test_id FROM table_camp c, "
			+ "table_camp_test t WHERE c.campaign_id=t.campaign_id AND c.folder_id=201 ORDER BY t.test_id"));
	}

	// J69: a session is copied with its operator, agents, SUT, launcher configuration, CC users,
	// attribute values and params.
	@Test
	@Order(5)
	void j69CopyASessionWithItsSettings() throws Exception {
		campaignsTab("9_1");
		CopyCampaignSessionPanel panel = TestSupport.onEdt(() -> new CopyCampaignSessionPanel(new ParentWindow(camp(9, 1), false)));
		// S1 is copied with the panel's defaults; no dialog may appear.
		assertEquals("", closingDialogs(panel::submit));
		// The seed has sessions 1 and 2, so the copy is the only row of campaign 1 with a higher
		// id.
		List<String> copy = rows("SELECT campaign_session_id, campaign_session_name, operator_id, sut_id, status FROM table_sess "
			+ "WHERE campaign_id=1 AND campaign_session_id>2");
		assertEquals(1, copy.size(), copy.toString());
		String id = copy.get(0).split(",")[0];
		// The copy keeps operator 10 and SUT 1 and starts at status 0, while its name must differ
		// from S1.
		assertTrue(copy.get(0).endsWith(",10,1,0") && !copy.get(0).contains(",S1,"), copy.get(0));
		assertEquals(List.of("1,0"), rows("SELECT agent_id, instance_index FROM table_sess_agent WHERE campaign_session_id=" + id));
		assertEquals(List.of("1"), rows("SELECT config_id FROM table_sess_config WHERE campaign_session_id=" + id));
		assertEquals(List.of("10"), rows("SELECT user_id FROM table_sess_cc WHERE campaign_session_id=" + id));
		// Test 1's attribute value (type 3, attribute 1, "linux") becomes a session attribute of
		// the copy.
		assertEquals(List.of("1,3,1,linux"), rows("SELECT test_id, attr_type, attr_id, value FROM table_sess_attr WHERE campaign_session_id=" + id));
		// Param 1 of test 1 is copied with its value.
		assertEquals(List.of("1,http://x"), rows("SELECT param_id, value FROM table_sess_param WHERE campaign_session_id=" + id));
	}

	// J70: the session screen shows the tabs its rights allow, in their order (no monitoring tabs
	// without the MONITORING module), and the tab tasks put a rebuilt tab back at its place.
	@Test
	@Order(6)
	void j70ViewASessionsTabs() throws Exception {
		ParentWindow screen = TestSupport.onEdt(() -> new ParentWindow(camp(9, 1), false));
		List<String> titles = titles(screen.tabbedPane);
		List<String> expected = new ArrayList<String>();
		for (String key : new String[] {"label.Details", "element.Operator", "element.Agents", "element.Sut", "label.Content", "label.Message",
				"label.Attachments", "label.CCEmails", "label.Configuration", "label.Attributes", "label.Params", "label.Progress"}) {
			// The Message tab is expected only when the specification-in-lifecycle setting is on,
			// so the expected list follows that setting.
			if (!key.equals("label.Message") || AppConfig.settings.isSpecificationInLifecycleEnabled()) {
				expected.add(AppConfig.terms.getTerm(key));
			}
		}
		assertEquals(expected, titles);
		// The session form XML must show status 2 as "Running".
		assertTrue(DaoRegistry.getUserDao().getSessionFormXml("1").contains("value=\"Running\""));
		TestSupport.onEdt(() -> {
			// Rebuilds the screen's tabs; the checks below compare against the titles read before
			// this call.
			screen.reloadSettings();
			return null;
		});
		TestSupport.onEdt(() -> null); // the tab tasks have run
		// Content's index in the original list must still hold the content panel, so a rebuilt tab
		// returns to its old place.
		int content = titles.indexOf(AppConfig.terms.getTerm("label.Content"));
		assertTrue(content > 0, titles.toString());
		assertEquals(screen.tab7Owner.getPanel(), screen.tabbedPane.getComponentAt(content));
		assertEquals(titles, titles(screen.tabbedPane));
	}

	// J71: the sessions selected in the campaigns tab are deleted.
	@Test
	@Order(7)
	void j71DeleteCampaignSessions() throws Exception {
		campaignsTab("9_2");
		TestSupport.onEdt(() -> {
			// Besides the selection set by campaignsTab, the tree path is set so a selection event
			// opens session 2's screen as currentPanel.
			mainPanel.getCampaignPanel().getTreeView().getTable().getTree().setSelectionPath(
				new TreePath(mainPanel.getCampaignPanel().getTreeView().findNode("9_2").getPath()));
			return null;
		});
		CopySessionContext screen = (CopySessionContext) mainPanel.currentPanel;
		assertEquals("", closingDialogs(() -> new DeleteCampaignSessionPanel(screen).submit()));
		// Session 2 must be gone while session 1 remains.
		assertEquals(List.of(), rows("SELECT * FROM table_sess WHERE campaign_session_id=2"));
		assertEquals(List.of("1"), rows("SELECT campaign_session_id FROM table_sess WHERE campaign_session_id=1"));
	}

	// J72: the user picked becomes the session's operator.
	@Test
	@Order(8)
	void j72AssignTheOperator() throws Exception {
		// User 11 is added in folder 12, so its node key in the users tree is "12_11".
		sql("INSERT INTO table_user (user_id, user_name, folder_id, enabled) VALUES (11, 'tester', 12, 1)");
		ParentWindow screen = TestSupport.onEdt(() -> new ParentWindow(camp(9, 1), false));
		FilteredTreeNode users = TreeBuilder.createRootNode((short) 1, AppConfig.getUsers());
		Hashtable nodes = new Hashtable(), counts = new Hashtable();
		// Fills the lookup tables from the users tree; the panel gets them with 10, the current
		// operator.
		TreeBuilder.indexNodes(users, nodes, counts);
		SessionOperationPanel panel = TestSupport.onEdt(() -> new SessionOperationPanel(screen, null, users, 10, nodes, counts));
		TestSupport.onEdt(() -> {
			panel.getTreeView().selectNode(panel.getTreeView().findNode("12_11"));
			return null;
		});
		assertEquals("", closingDialogs(panel::submit));
		// After the submit, session 1's operator must be user 11.
		assertEquals(List.of("11"), rows("SELECT operator_id FROM table_sess WHERE campaign_session_id=1"));
	}

	// J73 + J74: the content tab shows each test's result on the agent and instance chosen, and
	// the messages tab the message of the testcase run chosen.
	@Test
	@Order(9)
	void j73j74SessionResultsAndMessages() throws Exception {
		ParentWindow screen = TestSupport.onEdt(() -> new ParentWindow(camp(9, 1), false));
		// tab7Owner is the session's content tab.
		SessionContentPanel content = (SessionContentPanel) screen.tab7Owner;
		TestSupport.onEdt(() -> {
			// Results are shown for agent 1, instance 0, the only agent and instance S1 ran on.
			content.refreshResults(1, 0);
			return null;
		});
		// T2's run has status 2 and T1's status 1, as seeded in table_test_exec.
		assertEquals("2", ((NodeData) content.getTree().findNode("6_2").getUserObject()).getAttribute("status"));
		assertEquals("1", ((NodeData) content.getTree().findNode("6_1").getUserObject()).getAttribute("status"));
		// T2's row must appear with the counts the test expects for its single failed run.
		assertTrue(cells(content.getPanel()).contains("T2|0|0|0|0|1|0|"), cells(content.getPanel()));

		// The session's test tree is built from the DAO's XML for session 1 and indexed for the
		// message panel.
		FilteredTreeNode tests = TreeBuilder.createRootNode((short) 7, DaoRegistry.getUserDao().getSessionTestTreeXml("1"));
		Hashtable nodes = new Hashtable(), counts = new Hashtable();
		TreeBuilder.indexNodes(tests, nodes, counts);
		TestCaseMessagePanel messages = TestSupport.onEdt(() -> new TestCaseMessagePanel(tests, nodes, counts, null, (short) 11, content));
		TestSupport.onEdt(() -> {
			// Case 21 is T2's testcase "b", asked for on agent 1, instance 0.
			messages.refreshMessage(21, 1, 0, 1);
			return null;
		});
		// Message 2 is the testcase run of case 21 seeded with the message "boom".
		assertEquals(2, messages.getMessageId());
		// The failure icon name and the message must sit in adjacent cells.
		assertTrue(cells(messages.getPanel()).contains("RESULTFAILURE.gif|boom"), cells(messages.getPanel()));
	}

	// J75: the session report is written as HTML from the template chosen, with its tests and results.
	@Test
	@Order(10)
	void j75GenerateASessionReport() throws Exception {
		ParentWindow screen = TestSupport.onEdt(() -> new ParentWindow(camp(9, 1), false));
		ReportChoicePanel panel = TestSupport.onEdt(() -> {
			ReportChoicePanel p = new ReportChoicePanel(screen);
			JFrame frame = new JFrame();
			// Gives the panel a parent frame; the frame is never shown.
			frame.add(p.getPanel());
			return p;
		});
		FormPanel form = (FormPanel) field(panel, "form");
		// Field 2 of the report form is the report's file name.
		type(form, 2, "report_s1");
		assertEquals("", closingDialogs(() -> panel.submit()));
		// The report is expected under the panel's reportDir, in "export", with the upper-case
		// suffix ".HTML".
		Path report = Paths.get((String) field(panel, "reportDir"), "export", "report_s1.HTML");
		assertTrue(Files.exists(report), report.toAbsolutePath().toString());
		String html = new String(Files.readAllBytes(report), "UTF-8");
		assertTrue(html.contains("S1") && html.contains("T2") && html.contains("C1"), html);
	}

	// J83 + J84: the launcher configuration panel restores the session's configuration and
	// policies; the configuration chosen is deleted and the first one left is chosen.
	@Test
	@Order(11)
	void j83j84LauncherConfigurations() throws Exception {
		ParentWindow screen = TestSupport.onEdt(() -> new ParentWindow(camp(9, 1), false));
		// Category 1 "Manual" with one configuration source, "default".
		Vector categories = list(new CategoryInfo(1, "Manual", ""));
		Vector sources = list(new CategoryXmlSource(1, "default", "x=1"));
		// The failed and unknown policies are passed as 1 and 3 and must come back unchanged.
		LauncherConfigPanel panel = TestSupport.onEdt(() -> new LauncherConfigPanel(screen, categories, true, sources, 1, 3));
		assertEquals(List.of(1, 3, "default"), List.of(panel.getParentFailedPolicy(), panel.getParentUnknownPolicy(), panel.getConfigName(0)));
		// Deletes configuration 1 ("default") at index 0.
		assertEquals("", closingDialogs(() -> new DeleteConfigurationPanel(panel, 0, "1").submit()));
		assertEquals(List.of("other"), rows("SELECT config_name FROM table_category_config WHERE category_id=1"));
		// With "default" gone, the panel's index 0 must hold the remaining configuration, "other".
		assertEquals("other", panel.getConfigName(0));
	}

	/** The screen of schedule 1. */
	static ObjectPropertiesPanel schedule() throws Exception {
		// Builds a new screen for schedule 1 on each call, so every test reads the database as it
		// then stands.
		return TestSupport.onEdt(() -> new ObjectPropertiesPanel(camp(25, 1)));
	}

	// J85 + J86: the schedule screen shows its tabs; its name and cron are edited, a name taken is refused.
	@Test
	@Order(12)
	void j85j86ViewAndEditASchedule() throws Exception {
		ObjectPropertiesPanel screen = schedule();
		List<String> titles = titles((JTabbedPane) field(screen, "tabPane"));
		assertTrue(titles.contains(AppConfig.terms.getTerm("element.Agents")) && titles.contains(AppConfig.terms.getTerm("label.CCEmails")),
			titles.toString());
		// Field 0 of the scheduling tab's form must hold schedule 1's seeded cron.
		assertEquals("0 0 * * *", ((FormPanel) field(field(screen, "schedulingTab"), "form")).getValue(0));
		FormPanel form = (FormPanel) field(screen.detailsTab, "form");
		type(form, 1, "Weekly");
		// "Weekly" is schedule 2's name, so using it for schedule 1 must be refused.
		assertTrue(closingDialogs(screen.detailsTab::submit).contains("already"));
		type(form, 1, "Nightly build");
		type(form, 2, "0 2 * * *");
		assertEquals("", closingDialogs(() -> screen.detailsTab.submit()));
		// Schedule 1 keeps its id, so later tests still find it at key "25_1".
		assertEquals(List.of("Nightly build,0 2 * * *"), rows("SELECT schedule_name, cron FROM table_sch WHERE schedule_id=1"));
	}

	// J87 + J88 + J89: the agent picked runs the schedule; the monitoring-agent tab stays out
	// without the MONITORING module; the users picked get the schedule's mails.
	@Test
	@Order(13)
	void j87j88j89ScheduleAgentsAndRecipients() throws Exception {
		ObjectPropertiesPanel screen = schedule();
		// The monitoring-agent tab must be absent.
		assertFalse(titles((JTabbedPane) field(screen, "tabPane"))
			.contains(AppConfig.terms.getTerm("label.Monitoring_agent")));
		AgentSchedulePanel agents = (AgentSchedulePanel) field(screen, "agentsTab");
		UserSelectionPanel cc = (UserSelectionPanel) field(screen, "ccEmailsTab");
		TestSupport.onEdt(() -> {
			// "24_2" is agent 2; schedule 1 must end up run by that agent alone.
			agents.getTreeView().selectNode(agents.getTreeView().findNode("24_2"));
			tick(cc.getTreeView(), 12, 10, 2);
			return null;
		});
		// Both submits run inside one closingDialogs call; neither may raise a dialog.
		assertEquals("", closingDialogs(() -> {
			agents.submit();
			cc.submit();
		}));
		assertEquals(List.of("2"), rows("SELECT agent_id FROM table_sch_agent WHERE schedule_id=1"));
		assertEquals(List.of("10"), rows("SELECT user_id FROM table_sch_cc WHERE schedule_id=1"));
	}

	// J90: the schedules selected in the campaigns tab are deleted.
	@Test
	@Order(14)
	void j90DeleteSchedules() throws Exception {
		// The screen is that of schedule 1, but the selection holds schedule 2, and the test
		// expects the selection to decide which row goes.
		ObjectPropertiesPanel screen = schedule();
		campaignsTab("25_2");
		assertEquals("", closingDialogs(() -> new DeleteSchedulePanel(screen).submit()));
		// Only schedule 1, renamed in J85, may remain.
		assertEquals(List.of("1"), rows("SELECT schedule_id FROM table_sch"));
	}

	// J91: an exploratory session is created, run (notes recorded), linked to a defect and deleted.
	@Test
	@Order(15)
	void j91ExploratorySessions() throws Exception {
		// The campaigns tab is shown with an empty selection before the creation panel opens on
		// folder 200.
		campaignsTab();
		CreateExploratorySessionPanel2 create = TestSupport.onEdt(() -> new CreateExploratorySessionPanel2(new FolderNode2(camp(3, 200))));
		type(create.getDetailsPanel(), 0, "E2");
		SelectionOnlyView tester = (SelectionOnlyView) field(create, "testerPanel");
		SelectionOnlyView sut = (SelectionOnlyView) field(create, "sutPanel");
		TestSupport.onEdt(() -> {
			// Tester user 10 and SUT 1 are picked in the creation panel's two trees.
			tester.getTreeView().selectNode(tester.getTreeView().findNode("12_10"));
			sut.getTreeView().selectNode(sut.getTreeView().findNode("11_1"));
			return null;
		});
		assertEquals("", closingDialogs(create::submit));
		List<String> created = rows("SELECT expl_id, tester_id, sut_id FROM table_expl WHERE expl_name='E2' AND folder_id=200");
		assertEquals(1, created.size(), created.toString());
		int id = Integer.parseInt(created.get(0).split(",")[0]);
		// The new row must carry tester 10 and SUT 1.
		assertTrue(created.get(0).endsWith(",10,1"), created.get(0));

		// The run count is read before the run, so the check below can expect exactly one more.
		int runs = Integer.parseInt(rows("SELECT run_count FROM table_expl WHERE expl_id=" + id).get(0));
		ParentContext screen = TestSupport.onEdt(() -> new ParentContext(camp(35, id)));
		CreateExploratorySessionPanel run = TestSupport.onEdt(() -> new CreateExploratorySessionPanel(screen));
		// The run panel's form; item 5 is the notes editor, a JEditorPane inside a JScrollPane.
		FormPanel notes = (FormPanel) field(run, "formPanel");
		TestSupport.onEdt(() -> { // typed as a user types
			((javax.swing.JEditorPane) ((javax.swing.JScrollPane) notes.getFormItem(5).getHandler().getComponent()).getViewport().getView())
				.replaceSelection("found a crash");
			return null;
		});
		// The defects panel is tied to the run panel.
		ExplorationDefectsPanel defects = TestSupport.onEdt(() -> new ExplorationDefectsPanel(run));
		assertEquals("", closingDialogs(() -> {
			// Defect 1 "Crash" is ticked, then the defects and the run are submitted in that order
			// within one closingDialogs call.
			tick(defects.getTreeView(), 10, 1, 2);
			defects.submit();
			run.onSubmit();
		}));
		// After the run, the session must have status 4, a run count one higher and notes holding
		// the typed text.
		assertEquals(List.of("4," + (runs + 1)), rows("SELECT status, run_count FROM table_expl WHERE expl_id=" + id
			+ " AND notes LIKE '%found a crash%'"));
		assertEquals(List.of("1"), rows("SELECT defect_id FROM table_expl_def WHERE expl_id=" + id));
		// its Details show the SUT and the status by name
		FormPanel details = (FormPanel) field(field(TestSupport.onEdt(() -> new ParentContext(camp(35, id))), "detailsTab"), "formPanel");
		// Value 2 is the SUT name and value 11 the label for status 4.
		assertEquals(List.of("Alpha", AppConfig.terms.getTerm("label.session_status.4")), List.of(details.getValue(2), details.getValue(11)));

		// The new session is selected in the tab, since the delete panel acts on the selection.
		campaignsTab("35_" + id);
		assertEquals("", closingDialogs(() -> new DeleteSessionPanel(screen).onSubmit()));
		assertEquals(List.of(), rows("SELECT * FROM table_expl WHERE expl_id=" + id));
		// Deleting the session must also remove its defect links.
		assertEquals(List.of(), rows("SELECT * FROM table_expl_def WHERE expl_id=" + id));
	}
}
