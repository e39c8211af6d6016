package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.RunningJobsTest.sql;
import static unnamed.SutRequirementSpecJobsTest.closingDialogs;
import static unnamed.SutRequirementSpecJobsTest.field;
import static unnamed.SutRequirementSpecJobsTest.list;
import static unnamed.SutRequirementSpecJobsTest.node;
import static unnamed.SutRequirementSpecJobsTest.row;
import static unnamed.SutRequirementSpecJobsTest.rows;
import static unnamed.SutRequirementSpecJobsTest.tick;
import static unnamed.SutRequirementSpecJobsTest.type;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.zenrano.xcommon.CBugTrackingConfProperties;
import com.zenrano.xcommon.CMailFactory;
import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.mail.internet.MimeMessage;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.TracServer;

/** Defects: tree, creation, external defects, editing, notifications, workflow, links, Trac, report export (J93–J107). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DefectsJobsTest {

	private static GreenMail mail;
	private static String adminRights;
	private static MainPanel mainPanel;

	@BeforeAll
	static void setUp() throws Exception {
		TestSupport.freshDatabase();
		AppConfig.setUser("10", "admin");
		adminRights = new EncodedRightsParser(DaoRegistry.getUserDao().getEncryptedRights("10")).getRights();
		AppConfig.setRights(adminRights);
		AppConfig.btsType = AppConfig.bugTrackingType = 1;
		mail = new GreenMail(new ServerSetup(3035, "127.0.0.1", "smtp"));
		mail.start();
		AppConfig.setMailFactory(new CMailFactory(null, "localhost", "3035", "xstudio@localhost", "", "", false, false));
		// the platform and OS lookups, as the main window loads them
		String platforms = DaoRegistry.getUserDao().getPlatforms(), systems = DaoRegistry.getUserDao().getOperatingSystems();
		AppConfig.platformReverseTable = CaseFieldUpdater.parseReverseHashtable(platforms);
		AppConfig.osReverseTable = CaseFieldUpdater.parseReverseHashtable(systems);
		AppConfig.shareLookupTables();
		// Defect 1 "Crash" (folder 300, reported by admin, assigned to admin); T2 in specification 1;
		// external defects BUG-5, BUG-6 and 555; session 1 of campaign 1: T1 passed, T2 failed, T3 not run.
		sql(
			"INSERT INTO table_user (user_id, user_name, folder_id, email, enabled, country_id) VALUES (11, 'dev', 12, 'dev@localhost', 1, 1)",
			"INSERT INTO table_folder (folder_id, folder_id_2, folder_name, category_id, company_id) VALUES (300, 7, 'Bugs', NULL, NULL), "
				+ "(100, 5, 'Tests', 1, NULL), (200, 6, 'Campaigns', NULL, NULL), (20, 2, 'Products', NULL, 1)",
			"INSERT INTO table_def_int (defect_id, folder_id, defect_name, reporter) VALUES (1, 300, 'Crash', 10)",
			"INSERT INTO table_def_int_data (defect_id, revision, defect_description, status, severity, priority, reproducibility, "
				+ "completion_percentage, fix_type, platform_id, os_id) VALUES (1, 1, 'it crashes', 10, 20, 30, 10, '0', 10, 1, 2)",
			"INSERT INTO table_def_int_assigned_to (defect_id, assigned_to) VALUES (1, 10)",
			"INSERT INTO table_def_generic (defect_id, folder_id, external_id) VALUES (5, 300, 'BUG-5'), (6, 300, 'BUG-6'), (7, 300, '555')",
			"INSERT INTO table_category (category_id, category_name) VALUES (1, 'Manual')",
			"INSERT INTO table_test (test_id, folder_id, test_name) VALUES (1, 100, 'T1'), (2, 100, 'T2'), (3, 100, 'T3')",
			"INSERT INTO table_sut (sut_id, folder_id, sut_name) VALUES (1, 20, 'Alpha')",
			"INSERT INTO table_sut_revision (sut_id, revision, sut_version) VALUES (1, 1, '1.0')",
			"INSERT INTO table_agent (agent_id, folder_id, agent_name) VALUES (1, 8, 'agent1')",
			"INSERT INTO table_camp (campaign_id, folder_id, campaign_name) VALUES (1, 200, 'C1')",
			"INSERT INTO table_camp_test (campaign_id, test_id) VALUES (1, 1), (1, 2), (1, 3)",
			"INSERT INTO table_sess (campaign_session_id, campaign_id, campaign_session_name, sut_id, operator_id) VALUES "
				+ "(1, 1, 'S1', 1, 10), (2, 1, 'S2', 1, 10)",
			"INSERT INTO table_sess_agent (campaign_session_id, agent_id, instance_index) VALUES (1, 1, 0)",
			"INSERT INTO table_test_exec (test_exec_id, campaign_session_id, test_id, agent_id, instance_index, status, exec_timestamp) "
				+ "VALUES (1, 1, 1, 1, 0, 1, 1000), (2, 1, 2, 1, 0, 2, 1000)",
			"INSERT INTO table_spec_test (specification_id, test_id) VALUES (1, 2)");
		mainPanel = new MainPanel(new JPanel());
		AppConfig.setMainPanel(mainPanel);
		TestSupport.onEdt(() -> {
			mainPanel.initialize(null);
			return null;
		});
	}

	@AfterAll
	static void tearDown() throws Exception {
		mail.stop();
		TestSupport.closeWindows();
	}

	// ---------------------------------------------------------------------------------------------

	/** The node of that type and id in the defects tree read from the database. */
	static FilteredTreeNode defect(int type, int id) {
		return node(DefectTrees.defectTree(), type, id);
	}

	/** Waits for the mails and returns them (subject, recipients and body), emptying the mailboxes. */
	static List<String> mails(int count) throws Exception {
		assertTrue(mail.waitForIncomingEmail(10000, count), "no mail");
		List<String> texts = new ArrayList<String>();
		for (MimeMessage m : mail.getReceivedMessages()) {
			texts.add(m.getSubject() + "|" + String.join(",", GreenMailUtil.getAddressList(m.getAllRecipients())) + "|" + GreenMailUtil.getBody(m));
		}
		mail.purgeEmailFromAllMailboxes();
		return texts;
	}

	/** A users tree with its lookup tables: {root, nodes, counts}. */
	static Object[] users() {
		FilteredTreeNode root = TreeBuilder.createRootNode((short) 1, AppConfig.getUserTreeData());
		Hashtable nodes = new Hashtable(), counts = new Hashtable();
		TreeBuilder.indexNodes(root, nodes, counts);
		return new Object[] {root, nodes, counts};
	}

	// J93: the defects tab shows each defect with the names of the status, severity and priority of
	// its latest revision; picking a defect shows its screen, headed by its name.
	@Test
	@Order(1)
	void j93BrowseTheDefectsTree() throws Exception {
		TreeBuilder view = TestSupport.onEdt(() -> {
			mainPanel.selectTab(MainPanel.DEFECTS);
			return mainPanel.getDefectsPanel().getTreeView();
		});
		DefectNodeData3 crash = (DefectNodeData3) ((FilteredTreeNode) view.getNodeMap().get("10_1")).getUserObject();
		assertEquals(List.of((short) 10, (short) 20, (short) 30), List.of(crash.getStatus(), crash.getSeverity(), crash.getPriority()));
		int row = row(view, "Crash");
		assertTrue(row >= 0);
		assertEquals(List.of("New", "Major", "Low"), List.of(view.getTable().getValueAt(row, 1), view.getTable().getValueAt(row, 2),
			view.getTable().getValueAt(row, 3)));
		assertTrue(view.getTable().getColumnModel().getColumn(1).getWidth() >= 40);
		TestSupport.onEdt(() -> {
			view.getTable().getTree().setSelectionPath(new TreePath(view.getRootNode().getPath()));
			view.getTable().getTree().setSelectionPath(new TreePath(view.findNode("10_1").getPath()));
			return null;
		});
		assertEquals(TestPlanDialog.class, mainPanel.currentPanel.getClass());
		assertEquals("Crash", ((HeaderPanel) field(mainPanel.currentPanel, "headerPanel")).titleLabel.getText());
	}

	// J94: a defect created from a session's failed test is stored in its folder with its content,
	// SUT, assignee and change, linked to the test's run, and mailed to its assignee (the defects
	// tab already built, the campaigns tab shown).
	@Test
	@Order(2)
	void j94CreateADefectFromASession() throws Exception {
		SwingUtilities.invokeAndWait(() -> mainPanel.selectTab(MainPanel.CAMPAIGNS));
		CreateDefectPanel panel = (CreateDefectPanel) fromContentTab("T2", "15:1");
		type((FormPanel) field(panel, "detailsForm"), 1, "Login fails");
		TreeBuilder folders = ((EmbeddedPanel) field(panel, "folderTree")).getTreeView();
		TreeBuilder assignees = ((UserTree) field(panel, "assignedTree")).getTree();
		TestSupport.onEdt(() -> {
			folders.selectNode(folders.findNode("3_300"));
			return null;
		});
		tick(assignees, 12, 11, 2);
		TestSupport.onEdt(() -> {
			panel.submit();
			return null;
		});
		assertFalse(SwingUtilities.getWindowAncestor(panel.getPanel()).isShowing());
		List<String> created = rows("SELECT defect_id FROM table_def_int WHERE defect_name='Login fails' AND folder_id=300 AND reporter=10");
		assertEquals(1, created.size());
		String id = created.get(0);
		assertEquals(List.of("1"), rows("SELECT revision FROM table_def_int_data WHERE defect_id=" + id));
		assertEquals(List.of("11"), rows("SELECT assigned_to FROM table_def_int_assigned_to WHERE defect_id=" + id));
		assertEquals(List.of("1"), rows("SELECT sut_id FROM table_def_int_sut WHERE defect_id=" + id));
		assertEquals(List.of("1"), rows("SELECT action FROM table_change WHERE object_type=10 AND object_id=" + id));
		assertEquals(List.of("2"), rows("SELECT test_exec_id FROM table_test_exec_def WHERE defect_id=" + id));
		List<String> sent = mails(1);
		assertTrue(sent.get(0).startsWith("[New Defect] [" + id + "] Login fails|") && sent.get(0).contains("dev@localhost"), sent.get(0));
	}

	/**
	 * The panel opened by the toolbar button (slot:bit) of the content tab of session 1's screen
	 * with the test chosen; the dialog stays open until the panel closes it.
	 */
	static BasePanel2 fromContentTab(String test, String command) throws Exception {
		ParentWindow screen = TestSupport.onEdt(() -> new ParentWindow(CampaignsJobsTest.camp(9, 1), false));
		SessionContentPanel content = (SessionContentPanel) screen.tab7Owner;
		TestSupport.onEdt(() -> {
			content.getTree().selectNode(node(content.getTree().getRootNode(), 6, Integer.parseInt(test.substring(1))));
			return null;
		});
		SwingUtilities.invokeLater(() -> RunningJobsTest.button(content.getTree().getToolbar().getPanel(), command).doClick());
		return screenIn(RunningJobsTest.showing(JDialog.class, 10000, null));
	}

	/** The screen whose panel is in the component (BasePanel2.getPanel marks it). */
	static BasePanel2 screenIn(Component c) {
		Object screen = (c instanceof JComponent) ? ((JComponent) c).getClientProperty(BasePanel2.class) : null;
		for (int i = 0; screen == null && c instanceof Container && i < ((Container) c).getComponentCount(); i++) {
			screen = screenIn(((Container) c).getComponent(i));
		}
		return (BasePanel2) screen;
	}

	// J103: from a session's content, the defects linked to the chosen test's run are chosen again:
	// those ticked are linked to the run, the others unlinked.
	@Test
	@Order(3)
	void j103LinkDefectsToTestExecutions() throws Exception {
		LinkedDefectsPanel panel = (LinkedDefectsPanel) fromContentTab("T2", "15:2");
		String created = rows("SELECT defect_id FROM table_def_int WHERE defect_name='Login fails'").get(0);
		assertEquals(List.of(created), rows("SELECT defect_id FROM table_test_exec_def WHERE test_exec_id=2"));
		TestSupport.onEdt(() -> {
			tick(panel.getTreeView(), 10, 1, 2);
			tick(panel.getTreeView(), 10, Integer.parseInt(created), 0);
			panel.onSubmit();
			return null;
		});
		assertEquals(List.of("1"), rows("SELECT defect_id FROM table_test_exec_def WHERE test_exec_id=2"));
		assertEquals(List.of(), rows("SELECT defect_id FROM table_test_exec_def WHERE test_exec_id=1"));
	}

	// J95: with the generic bug tracker, the session content's Submit button declares an external
	// defect on a test not run yet: its run is marked failed and linked to it; an external id
	// already declared is refused.
	@Test
	@Order(3)
	void j95DeclareAnExternalDefect() throws Exception {
		AppConfig.btsType = 2;
		CreateDefectPanel2 panel = (CreateDefectPanel2) fromContentTab("T3", "15:1");
		AppConfig.btsType = 1;
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(panel.getPanel()).dispose()); // its messages are read below
		FormPanel details = (FormPanel) field(panel, "details");
		TreeBuilder folders = ((AgentTreeWrapper) field(panel, "destination")).getTreeView();
		TestSupport.onEdt(() -> {
			folders.selectNode(folders.findNode("3_300"));
			return null;
		});
		tick(((AssigneePanel) field(panel, "assignee")).getTreeView(), 12, 10, 2);
		type(details, 0, "555");
		assertTrue(closingDialogs(panel::submit).contains("already"));
		type(details, 0, "777");
		assertEquals("", closingDialogs(panel::submit));
		List<String> created = rows("SELECT defect_id FROM table_def_generic WHERE external_id='777' AND folder_id=300");
		assertEquals(1, created.size());
		assertEquals(List.of("2," + created.get(0)), rows("SELECT e.status, d.defect_id FROM table_test_exec e, table_test_exec_def d "
			+ "WHERE d.test_exec_id=e.test_exec_id AND e.campaign_session_id=1 AND e.test_id=3 AND e.agent_id=1"));
	}

	// J96 + J97: the external defect's screen shows its details, found-in SUTs and impact; a new
	// reference is registered for its external id, and an external id already in use is refused.
	@Test
	@Order(4)
	void j96j97ExternalDefectScreen() throws Exception {
		AppConfig.btsType = 2;
		ItemDetailsPanel3 screen;
		try {
			screen = TestSupport.onEdt(() -> new ItemDetailsPanel3(defect(10, 5)));
		} finally {
			AppConfig.btsType = 1;
		}
		List<String> titles = CampaignsJobsTest.titles(screen.tabs);
		assertEquals(List.of(AppConfig.terms.getTerm("label.Details"), AppConfig.terms.getTerm("label.Found_in"),
			AppConfig.terms.getTerm("label.Impact")), titles);
		DefinitionDialogPanel details = (DefinitionDialogPanel) field(screen, "detailsPanel");
		FormPanel form = (FormPanel) field(details, "listPanel");
		assertEquals("BUG-5", form.getValue(1));
		type(form, 1, "BUG-6");
		assertTrue(closingDialogs(details::submit).contains("already"));
		type(form, 1, "BUG-7");
		assertEquals("", closingDialogs(details::submit));
		assertEquals(List.of("BUG-7"), rows("SELECT external_id FROM table_def_generic WHERE defect_id=5"));
	}

	// J98 + J99: editing a defect stores a new revision and its changes, and mails the change list
	// to its reporter and assignees.
	@Test
	@Order(5)
	void j98j99EditADefect() throws Exception {
		TestPlanDialog screen = TestSupport.onEdt(() -> new TestPlanDialog(defect(10, 1)));
		FormPanel form = (FormPanel) field(screen.details, "form");
		type(form, 1, "Crash on start");
		type(form, 11, "2.0");
		assertEquals("", closingDialogs(screen.details::submit));
		assertEquals(List.of("Crash on start"), rows("SELECT defect_name FROM table_def_int WHERE defect_id=1"));
		assertEquals(List.of("1,", "2,2.0"), rows("SELECT revision, COALESCE(fix_target_version, '') FROM table_def_int_data "
			+ "WHERE defect_id=1 ORDER BY revision"));
		assertEquals(List.of("15", "62"), rows("SELECT action FROM table_change WHERE object_type=10 AND object_id=1 ORDER BY action"));
		List<String> sent = mails(1);
		assertTrue(sent.get(0).startsWith("[Defect Modified] [1] Crash on start|admin@localhost|"), sent.get(0));
		assertTrue(sent.get(0).contains("Crash --&gt; Crash on start") || sent.get(0).contains("Crash --> Crash on start"), sent.get(0));

		// A submit with nothing changed stores no revision.
		TestPlanDialog again = TestSupport.onEdt(() -> new TestPlanDialog(defect(10, 1)));
		assertEquals("", closingDialogs(again.details::submit));
		assertEquals(List.of("1", "2"), rows("SELECT revision FROM table_def_int_data WHERE defect_id=1 ORDER BY revision"));
	}

	// J100 + J101: the users picked are assigned to the defect and the user picked becomes its
	// reporter; both changes are logged, and the assignment is mailed.
	@Test
	@Order(6)
	void j100j101AssignAndChangeTheReporter() throws Exception {
		TestPlanDialog screen = TestSupport.onEdt(() -> new TestPlanDialog(defect(10, 1)));
		Object[] users = users();
		Vector assigned = DaoRegistry.getUserDao().getAssignedUserIds("1");
		AssignUserPanel assign = TestSupport.onEdt(() -> new AssignUserPanel(screen, null, (FilteredTreeNode) users[0], assigned, assigned,
			(Hashtable) users[1], (Hashtable) users[2]));
		tick(assign.tree, 12, 11, 2);
		assertEquals("", closingDialogs(assign::submit));
		assertEquals(List.of("10", "11"), rows("SELECT assigned_to FROM table_def_int_assigned_to WHERE defect_id=1 ORDER BY assigned_to"));
		assertTrue(mails(1).get(0).contains("dev@localhost"));

		Object[] users2 = users();
		DefaultUserPanel reporter = TestSupport.onEdt(() -> new DefaultUserPanel(screen, null, (FilteredTreeNode) users2[0], 10,
			(Hashtable) users2[1], (Hashtable) users2[2]));
		TestSupport.onEdt(() -> {
			reporter.treeView.selectNode(reporter.treeView.findNode("12_11"));
			return null;
		});
		assertEquals("", closingDialogs(RunningJobsTest.button(reporter.getPanel(), AppConfig.terms.getTerm("button.submit"))::doClick));
		assertEquals(List.of("11"), rows("SELECT reporter FROM table_def_int WHERE defect_id=1"));
		assertEquals(List.of("81", "82"), rows("SELECT action FROM table_change WHERE object_type=10 AND object_id=1 AND action>80 ORDER BY action"));
		mails(1);
	}

	// J102: a status move is offered only with its right (New -> Assigned: 830); New -> Acknowledged never.
	@Test
	@Order(7)
	void j102StatusWorkflowFollowsTheRights() throws Exception {
		assertTrue(ValueLabels.getStatusStyleString((short) 10).contains(":20:1"));
		assertTrue(ValueLabels.getStatusStyleString((short) 10).contains(":30:0"));
		AppConfig.setRights(adminRights.replaceAll("(?<![0-9])830(?![0-9])", ""));
		try {
			assertTrue(ValueLabels.getStatusStyleString((short) 10).contains(":20:0"));
			assertTrue(ValueLabels.getStatusStyleString((short) 10).contains(":10:1"));
		} finally {
			AppConfig.setRights(adminRights);
		}
	}

	// J104: the defect is linked to the run of the test picked in the sessions ticked, and to those
	// sessions; a session where the test was not run is reported.
	@Test
	@Order(8)
	void j104LinkADefectToCampaignSessions() throws Exception {
		TestPlanDialog screen = TestSupport.onEdt(() -> new TestPlanDialog(defect(10, 1)));
		FilteredTreeNode tests = TreeBuilder.createRootNode((short) 7, AppConfig.getTestTreeData());
		Hashtable nodes = new Hashtable(), counts = new Hashtable();
		TreeBuilder.indexNodes(tests, nodes, counts);
		TestDisplayPanel testPanel = TestSupport.onEdt(() -> new TestDisplayPanel(screen, null, tests, nodes, counts,
			CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getDefectTestsXml("1")).getFirstChild()));
		FilteredTreeNode campaigns = TreeBuilder.createRootNode((short) 8, DaoRegistry.getConfigDao().getCampaignTreeXml());
		Hashtable nodes2 = new Hashtable(), counts2 = new Hashtable();
		TreeBuilder.indexNodes(campaigns, nodes2, counts2);
		SubSessionPanel sessions = TestSupport.onEdt(() -> new SubSessionPanel(campaigns, nodes2, counts2, null, (short) 3, testPanel));
		TestSupport.onEdt(() -> {
			testPanel.getTreeView().selectNode(testPanel.getTreeView().findNode("6_2"));
			return null;
		});
		tick(sessions.getTreeView(), 9, 1, 2);
		tick(sessions.getTreeView(), 9, 2, 2);
		assertTrue(closingDialogs(sessions::submit).contains("not executed"));
		assertEquals(List.of("2"), rows("SELECT test_exec_id FROM table_test_exec_def WHERE defect_id=1"));
		assertEquals(List.of("1,2"), rows("SELECT campaign_session_id, test_id FROM table_sess_link WHERE defect_id=1"));
	}

	// J105: a test's screen shows the defects linked to its runs, selected, in its defects tab, with
	// the names of their status, severity and priority; a specification's shows those of its tests;
	// with the generic tracker, the external defects linked.
	@Test
	@Order(9)
	void j105LinkedDefectsInATestsScreen() throws Exception {
		FilteredTreeNode test = node(AppConfig.getTestTreeData(), 6, 2);
		SpecificationDetailsPanel screen = TestSupport.onEdt(() -> new SpecificationDetailsPanel(test));
		assertEquals(List.of(1), screen.defectsPanel.getTreeView().getSelectedIds((short) 10));
		int row = row(screen.defectsPanel.getTreeView(), "Crash on start");
		assertEquals(List.of("New", "Major", "Low"), List.of(screen.defectsPanel.getTreeView().getTable().getValueAt(row, 1),
			screen.defectsPanel.getTreeView().getTable().getValueAt(row, 2), screen.defectsPanel.getTreeView().getTable().getValueAt(row, 3)));
		assertTrue(DaoRegistry.getUserDao().getDefects("1").contains("<object id=\"1\""));
		sql("INSERT INTO table_test_exec_def (test_exec_id, defect_id) VALUES (2, 7)");
		AppConfig.btsType = 2;
		try {
			SpecificationDetailsPanel generic = TestSupport.onEdt(() -> new SpecificationDetailsPanel(test));
			assertEquals(List.of(7), generic.defectsPanel.getTreeView().getSelectedIds((short) 10));
			assertTrue(row(generic.defectsPanel.getTreeView(), "555") >= 0);
		} finally {
			AppConfig.btsType = 1;
		}
	}

	// J106: the Trac tickets are read through XML-RPC as the defects tree, by milestone; a server
	// that does not answer fails the connection test.
	@Test
	@Order(10)
	void j106ReadTicketsFromTrac() throws Exception {
		TracServer trac = new TracServer(RunningJobsTest.freePort());
		trac.start();
		SqlQueryBase settingDao = DaoRegistry.getSettingDao();
		try {
			HashMap m1 = new HashMap();
			m1.put("milestone", "M1");
			m1.put("priority", "critical");
			trac.getTickets().create("first", "one", m1);
			trac.getTickets().create("second", "two", m1);
			String url = "http://localhost:" + trac.getPort() + "/login/xmlrpc";
			TracQueryEngine engine = new TracQueryEngine(url, "u", "p");
			assertEquals(BusyFlag.STATUS_OK, engine.testConnection());
			DaoRegistry.setSettingDao(engine);
			AppConfig.btsType = 6;
			AppConfig.loadDefectTree();
			FilteredTreeNode root = AppConfig.getRootNode();
			FilteredTreeNode milestone = (FilteredTreeNode) root.getChildAt(0);
			assertEquals(3, ((NodeData) milestone.getUserObject()).getType());
			assertEquals("M1", ((NodeData) milestone.getUserObject()).getName());
			assertEquals(2, milestone.getChildCount());
			assertTrue(AppConfig.getNodesByKey().containsKey("10_2"));
			TracQueryEngine wrong = new TracQueryEngine("http://localhost:1/xmlrpc", "u", "p");
			short[] status = new short[1];
			assertFalse(closingDialogs(() -> status[0] = wrong.testConnection()).isEmpty());
			assertEquals(BusyFlag.STATUS_FAILED, status[0]);
		} finally {
			AppConfig.btsType = 1;
			DaoRegistry.setSettingDao(settingDao);
			AppConfig.loadDefectTree();
			trac.stop();
		}
	}

	// J107: the report export lists the defect folders with their defects and fields; a session's
	// report lists the defects linked to its tests' runs, with their links.
	@Test
	@Order(11)
	void j107ExportDefectFoldersForReports() throws Exception {
		String xml = DaoRegistry.getDictionaryDao().getRootFolderIds();
		assertTrue(xml.contains("<folder id=\"300\" name=\"Bugs\">"), xml);
		assertTrue(xml.contains("name=\"Crash on start\"") && xml.contains("platform_name=\"PC\"") && xml.contains("os_name=\"Linux\""), xml);
		assertTrue(xml.contains("it crashes"), xml);
		assertTrue(sessionReport().contains("Crash on start"));
		AppConfig.setBugTrackingConfProperties(new CBugTrackingConfProperties("bugtracking.conf"));
		AppConfig.bugTracker.setProperty("urlPattern", "http://bt/show?id=bug_id&view=full");
		AppConfig.btsType = 2;
		try {
			String report = sessionReport();
			assertTrue(report.contains("href=\"http://bt/show?id=777&amp;view=full\""), report);
		} finally {
			AppConfig.btsType = 1;
		}
	}

	/** The HTML of session 1's report, made from its screen. */
	static String sessionReport() throws Exception {
		ParentWindow screen = TestSupport.onEdt(() -> new ParentWindow(CampaignsJobsTest.camp(9, 1), false));
		ReportChoicePanel panel = TestSupport.onEdt(() -> {
			ReportChoicePanel p = new ReportChoicePanel(screen);
			new javax.swing.JFrame().add(p.getPanel());
			return p;
		});
		type((FormPanel) field(panel, "form"), 2, "defects");
		assertEquals("", closingDialogs(panel::submit));
		return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get((String) field(panel, "reportDir"), "export", "defects.HTML")), "UTF-8");
	}
}
