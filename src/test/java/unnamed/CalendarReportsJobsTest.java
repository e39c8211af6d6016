package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.SutRequirementSpecJobsTest.closingDialogs;
import static unnamed.SutRequirementSpecJobsTest.field;
import static unnamed.SutRequirementSpecJobsTest.list;
import static unnamed.SutRequirementSpecJobsTest.node;
import static unnamed.SutRequirementSpecJobsTest.rows;
import static unnamed.SutRequirementSpecJobsTest.shownText;
import static unnamed.SutRequirementSpecJobsTest.type;
import static unnamed.SutRequirementSpecJobsTest.value;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Calendar, projects, sprints, tasks, holidays (J111–J121), reports, SQL reports and charts (J122–J133). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CalendarReportsJobsTest {

	private static MainPanel mainPanel;

	@TempDir
	static File dir;

	/** The day n days from today, as the database writes it. */
	private static String day(int n) {
		return LocalDate.now().plusDays(n).toString();
	}

	@BeforeAll
	static void setUp() throws Exception {
		TestSupport.freshDatabase();
		AppConfig.setUser("10", "admin");
		AppConfig.setRights(new EncodedRightsParser(DaoRegistry.getUserDao().getEncryptedRights("10")).getRights());
		// the look-up tables the login loads (weekends of the users, countries)
		AppConfig.userIdWeekendDaysTable = CaseFieldUpdater.parseWeekendDaysHashtable(DaoRegistry.getUserDao().getUserWeekendDays());
		AppConfig.countryTable = CaseFieldUpdater.parseCountryHashtable(DaoRegistry.getUserDao().getCountries());
		AppConfig.shareLookupTables();
		// Projects Apollo (30: sprints 1 and 2, tasks Design and Build) and Gemini (31: task Build).
		// Admin (US): absences new and approved, a holiday, sprint 1 from day +5 to +6.
		// SQL reports in folder 40: Users, Countries; folder 41 empty. Category 1: one test (linked to
		// a requirement, in campaign C1), two runs.
		RunningJobsTest.sql(
			"INSERT INTO table_folder (folder_id, folder_id_2, folder_name) VALUES (30, 9, 'Apollo'), (31, 9, 'Gemini'), "
				+ "(40, 11, 'Reports'), (41, 11, 'Archive')",
			"INSERT INTO table_sprint (sprint_id, project_id, sprint_name, sprint_type, start_date, end_date, root_folder_id) VALUES "
				+ "(1, 30, 'Sprint one', 10, '" + day(5) + "', '" + day(6) + "', 30), (2, 30, 'Sprint two', 10, '2031-03-03', '2031-03-09', 30)",
			"INSERT INTO table_sprint_user (sprint_id, user_id) VALUES (1, 10), (2, 10)",
			"INSERT INTO table_sprint_stat (sprint_id, date_submitted, data) VALUES (1, NOW(), "
				+ "'<object name=\"Sprint one\" estimated=\"10\" completed=\"5\"/>')",
			"INSERT INTO table_task (task_id, folder_id, task_name, description, estimated, completion) VALUES "
				+ "(1, 30, 'Design', 'the login screen', 8, 50), (2, 30, 'Build', '', 5, 0), (3, 31, 'Build', '', 3, 0)",
			"INSERT INTO table_absence (user_id, type_absence, start_date, stop_date, status) VALUES (10, 1, '" + day(2) + "', '"
				+ day(2) + "', 10), (10, 1, '" + day(3) + "', '" + day(3) + "', 30)",
			"INSERT INTO table_holiday (holiday_id, country_id, holiday_date, holiday_name) VALUES (1, 1, '" + day(4) + "', 'Founders'), "
				+ "(2, 1, '2031-07-04', 'Independence')",
			"INSERT INTO table_sqlreport (sqlreport_id, folder_id, sqlreport_name, sqlreport_query) VALUES "
				+ "(1, 40, 'Users', 'SELECT user_id, user_name FROM table_user ORDER BY user_id'), "
				+ "(2, 40, 'Countries', 'SELECT country_code FROM table_country'), (3, 41, 'Users', 'SELECT 1'), "
				+ "(4, 40, 'Purge', 'DELETE FROM table_holiday')",
			"INSERT INTO table_category (category_id, category_name) VALUES (1, 'Manual')",
			"INSERT INTO table_folder (folder_id, folder_id_2, folder_name, category_id) VALUES (50, 5, 'Smoke', 1)",
			"INSERT INTO table_test (test_id, folder_id, test_name) VALUES (1, 50, 'Login test')",
			"INSERT INTO table_test_req (test_id, requirement_id) VALUES (1, 1)",
			"INSERT INTO table_folder (folder_id, folder_id_2, folder_name) VALUES (200, 6, 'Campaigns')",
			"INSERT INTO table_camp (campaign_id, folder_id, campaign_name) VALUES (1, 200, 'C1')",
			"INSERT INTO table_camp_test (campaign_id, test_id) VALUES (1, 1)",
			"INSERT INTO table_case (case_id, test_id, testcase_index, testcase_name, dev_completed, auth_completed) VALUES "
				+ "(11, 1, 1, 'good password', 1, 1), (12, 1, 2, 'bad password', 0, 1)",
			"INSERT INTO table_sess (campaign_session_id, campaign_session_name, campaign_session_startDate) VALUES "
				+ "(1, 'run 1', '" + day(-2) + " 10:00:00'), (2, 'run 2', '" + day(-1) + " 10:00:00')",
			"INSERT INTO table_test_exec (test_exec_id, campaign_session_id, test_id, status) VALUES (1, 1, 1, 1), (2, 2, 1, 2)",
			"INSERT INTO table_case_exec (test_exec_id, case_id, status, date_submitted) VALUES (1, 11, 1, '" + day(-2) + " 10:00:00'), "
				+ "(1, 12, 1, '" + day(-2) + " 10:00:00'), (2, 11, 1, '" + day(-1) + " 10:00:00'), (2, 12, 2, '" + day(-1) + " 10:00:00')");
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

	/** The tabs show the terms of these keys, in this order. */
	private static void assertTabs(JTabbedPane tabs, String... keys) {
		List<String> titles = new ArrayList<String>(), terms = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		for (String key : keys) {
			terms.add(AppConfig.terms.getTerm(key));
		}
		assertEquals(terms, titles);
	}

	/** Selects the node of that type and id in the tree of a main window tab (its screen opens). */
	private static FilteredTreeNode select(int tab, int type, int id) {
		mainPanel.selectTab(tab);
		TreeBuilder view = mainPanel.getCurrentModule().getTreeView();
		FilteredTreeNode node = node(view.getRootNode(), type, id);
		view.setSelectedNodes(list(node));
		return node;
	}

	private static FilteredTreeNode project(int type, int id) {
		return node(AppConfig.getProjectTabTree(), type, id);
	}

	private static FilteredTreeNode report(int id) {
		return node(TreeBuilder.createRootNode((short) 11, AppConfig.getUserRoot()), 34, id);
	}

	private static ItemDetailPanel category() {
		return new ItemDetailPanel(node(AppConfig.getTestTree(), 2, 1));
	}

	// ------------------------------------------------------------- calendar, projects, sprints ---

	// J111: the user's calendar shows an absence (-10 new, -30 approved), a holiday of the user's
	// country (-999) and 100 per sprint day.
	@Test
	@Order(1)
	void j111ViewTheCalendar() throws Exception {
		FilteredTreeNode users = TreeBuilder.createRootNode((short) 1, AppConfig.getUserTreeData());
		ItemDetailsPanel2 screen = new ItemDetailsPanel2(node(users, 12, 10));
		TreeBuilder view = screen.calendarTab.getTreeView();
		CalendarTreeModel model = (CalendarTreeModel) view.getModel();
		FilteredTreeNode admin = node(view.getRootNode(), 12, 10);
		int today = CalendarTreeModel.getPastDays(AppConfig.calendarPeriod) + 1;
		assertEquals((short) 0, model.getValueAt(admin, today + 1));
		assertEquals((short) -10, model.getValueAt(admin, today + 2));
		assertEquals((short) -30, model.getValueAt(admin, today + 3));
		assertEquals((short) -999, model.getValueAt(admin, today + 4));
		assertEquals((short) 100, model.getValueAt(admin, today + 5));
		assertEquals((short) 100, model.getValueAt(admin, today + 6));
		assertEquals((short) 0, model.getValueAt(admin, today + 7));

		// "Next period" moves the calendar forward and keeps the period type shown, even when
		// another calendar has since chosen the 187-day type.
		Calendar shownDate = screen.calendarTab.getCalendar();
		short shownType = ((CalendarTreePanel) view).getPeriodType(), defaultType = AppConfig.calendarPeriod;
		AppConfig.calendarPeriod = 2;
		try {
			SprintDisplayPanelActions.run(screen.calendarTab, 0, 524288L);
		} finally {
			AppConfig.calendarPeriod = defaultType;
		}
		assertTrue(screen.calendarTab.getCalendar().after(shownDate));
		assertEquals(shownType, ((CalendarTreePanel) screen.calendarTab.getTreeView()).getPeriodType());
	}

	// J112: selecting a project in the projects tab shows its screen: details, managers (the users
	// of its sprints), attachments and changes.
	@Test
	@Order(2)
	void j112ViewAProject() throws Exception {
		select(MainPanel.PROJECTS, 26, 30);
		assertTrue(mainPanel.currentPanel instanceof ItemDetailsPanel7, "" + mainPanel.currentPanel);
		ItemDetailsPanel7 screen = (ItemDetailsPanel7) mainPanel.currentPanel;
		assertTabs(screen.tabs, "label.Details", "label.Managers", "label.Attachments", "label.Changes");
		assertTrue(shownText(screen.tabs.getComponentAt(0)).contains("Apollo"), shownText(screen.tabs.getComponentAt(0)));
		Vector managers = ((ManagersPanel) field(screen, "managersTab")).getTreeView().getSelectedNodes((short) 12);
		assertEquals(1, managers.size());
		assertEquals(10, ((NodeData) ((FilteredTreeNode) managers.get(0)).getUserObject()).getId());
	}

	// J113: selecting a sprint shows its screen: details with the working days between its dates
	// (Monday to Sunday: 5), resources, backlog (the tasks of its folder picked), velocity,
	// attachments and changes.
	@Test
	@Order(3)
	void j113ViewASprint() throws Exception {
		select(MainPanel.PROJECTS, 28, 2);
		assertTrue(mainPanel.currentPanel instanceof SprintDetailsPanel, "" + mainPanel.currentPanel);
		SprintDetailsPanel screen = (SprintDetailsPanel) mainPanel.currentPanel;
		assertTabs(screen.tabbedPane, "label.Details", "element.Resources", "label.Backlog", "label.Velocity", "label.Attachments",
			"label.Changes");
		assertEquals(5, screen.getDetailsPanel().getDurationDays());
		assertEquals(2, screen.getBacklogPanel().getTreeView().getSelectedNodes((short) 27).size());
	}

	// J114: the sprint's name and end date are saved with a change row; a name another sprint of
	// the project has is refused.
	@Test
	@Order(4)
	void j114EditASprint() throws Exception {
		SprintDetailsPanel screen = new SprintDetailsPanel(project(28, 1));
		type(screen.getDetailsPanel(), "detailForm", 1, "Sprint 1");
		type(screen.getDetailsPanel(), "detailForm", 6, day(9));
		assertEquals("", closingDialogs(screen.getDetailsPanel()::submit));
		assertEquals("Sprint 1," + day(9), value("SELECT sprint_name, DATE(end_date) FROM table_sprint WHERE sprint_id=1"));
		assertEquals("1", value("SELECT COUNT(*) FROM table_change WHERE object_type=28 AND object_id=1 AND action=10"));

		screen = new SprintDetailsPanel(project(28, 1));
		type(screen.getDetailsPanel(), "detailForm", 1, "Sprint two");
		assertTrue(closingDialogs(screen.getDetailsPanel()::submit).contains(AppConfig.terms.getTerm("error.content.Item_already_exists")));
		assertEquals("Sprint 1", value("SELECT sprint_name FROM table_sprint WHERE sprint_id=1"));
	}

	// J116: selecting a task shows its screen: details, attachments and changes.
	@Test
	@Order(5)
	void j116ViewATask() throws Exception {
		select(MainPanel.PROJECTS, 27, 1);
		assertTrue(mainPanel.currentPanel instanceof ItemDetailsPanel8, "" + mainPanel.currentPanel);
		ItemDetailsPanel8 screen = (ItemDetailsPanel8) mainPanel.currentPanel;
		assertTabs(screen.tabs, "label.Details", "label.Attachments", "label.Changes");
		assertTrue(shownText(screen.tabs.getComponentAt(0)).contains("Design"));
	}

	// J117: the task's name and completion are saved with a change row; a completion of 100 and a
	// name used in the folder are refused.
	@Test
	@Order(6)
	void j117EditATask() throws Exception {
		ItemDetailsPanel8 screen = new ItemDetailsPanel8(project(27, 1));
		TaskDetailPanel details = (TaskDetailPanel) field(screen, "detailsView");
		type(details, "taskEditor", 1, "Design v2");
		type(details, "taskEditor", 4, "75");
		assertEquals("", closingDialogs(details::submit));
		assertEquals("Design v2,75", value("SELECT task_name, completion FROM table_task WHERE task_id=1"));
		assertEquals("1", value("SELECT COUNT(*) FROM table_change WHERE object_type=27 AND object_id=1 AND action=10"));

		details = (TaskDetailPanel) field(new ItemDetailsPanel8(project(27, 1)), "detailsView");
		type(details, "taskEditor", 4, "100");
		assertTrue(closingDialogs(details::submit).contains(AppConfig.terms.getTerm("error.title.Invalid_number")));
		type(details, "taskEditor", 4, "80");
		type(details, "taskEditor", 1, "Build");
		assertTrue(closingDialogs(details::submit).contains(AppConfig.terms.getTerm("error.content.Item_already_exists")));
		assertEquals("Design v2,75", value("SELECT task_name, completion FROM table_task WHERE task_id=1"));
	}

	// J118: the task picked in the projects tab moves into the folder chosen; a task whose name the
	// folder already holds stays where it is.
	@Test
	@Order(7)
	void j118MoveTasks() throws Exception {
		move(1);
		assertEquals("31", value("SELECT folder_id FROM table_task WHERE task_id=1"));
		String dialogs = move(2);
		assertTrue(dialogs.contains(AppConfig.terms.getTerm("error.title.Operation_impossible")), dialogs);
		assertEquals("30", value("SELECT folder_id FROM table_task WHERE task_id=2"));
	}

	private static String move(int taskId) throws Exception {
		FilteredTreeNode task = select(MainPanel.PROJECTS, 27, taskId);
		MoveTaskPanel move = new MoveTaskPanel(new ItemDetailsPanel8(task));
		move.getTreeView().setSelectedNodes(list(node(move.getTreeView().getRootNode(), 26, 31)));
		return closingDialogs(move::submit);
	}

	// J119: the tasks picked together in the projects tab are deleted, with change rows.
	@Test
	@Order(8)
	void j119DeleteTasks() throws Exception {
		FilteredTreeNode task = select(MainPanel.PROJECTS, 27, 3);
		TreeBuilder view = mainPanel.getCurrentModule().getTreeView();
		view.setSelectedNodes(list(node(view.getRootNode(), 27, 2), task));
		new DeleteTaskPanel(new ItemDetailsPanel8(task)).submit();
		assertEquals(List.of("1"), rows("SELECT task_id FROM table_task"));
		assertEquals("2", value("SELECT COUNT(*) FROM table_change WHERE object_type=27 AND object_id IN (2, 3) AND action=110"));
	}

	// J115: the sprint picked in the projects tab is deleted with its users; its project's screen shows.
	@Test
	@Order(9)
	void j115DeleteSprints() throws Exception {
		FilteredTreeNode sprint = select(MainPanel.PROJECTS, 28, 2);
		new DeleteSprintPanel(new SprintDetailsPanel(sprint)).onSubmit();
		assertEquals(List.of("1"), rows("SELECT sprint_id FROM table_sprint"));
		assertEquals(List.of("1"), rows("SELECT sprint_id FROM table_sprint_user"));
		assertEquals("1", value("SELECT COUNT(*) FROM table_change WHERE object_type=28 AND object_id=2 AND action=110"));
		assertTrue(mainPanel.currentPanel instanceof ItemDetailsPanel7, "" + mainPanel.currentPanel);
	}

	// J120: Search > Tasks lists the tasks whose name or description holds the keywords.
	@Test
	@Order(10)
	void j120SearchTasks() throws Exception {
		AppConfig.searchText = "login";
		Navigator.showSearch("tasks");
		SearchPanel3 search = (SearchPanel3) mainPanel.currentPanel;
		AppConfig.searchText = "";
		JTable results = ((CoveragePresentationPanel) field(search, "resultView")).getTable().getTable();
		assertEquals(1, results.getRowCount());
		assertEquals("Design v2", "" + results.getValueAt(0, 1));
	}

	// J121: Tools > Holidays opens the holidays dialog; the holidays checked in it for a country are deleted.
	@Test
	@Order(11)
	void j121DeleteHolidays() throws Exception {
		String title = AppConfig.terms.getTerm("menu.tools.Holidays");
		JMenuBar bar = SwingUtilities.getRootPane(mainPanel.getContainer()).getJMenuBar();
		AbstractButton item = null;
		for (int i = 0; item == null; i++) {
			item = RunningJobsTest.button(bar.getMenu(i).getPopupMenu(), title);
		}
		assertTrue(closingDialogs(item::doClick).startsWith(title));
		ParentDialog dialog = new ParentDialog();
		dialog.selectedCode = "US";
		dialog.refresh();
		TreeBuilder view = dialog.getTreeView();
		view.selectNodes(list(node(view.getRootNode(), 3, 1)), (short) 2);
		new DeleteHolidayPanel(dialog).submit();
		assertEquals(List.of("2"), rows("SELECT holiday_id FROM table_holiday"));
	}

	// ------------------------------------------------------------------------------ reports ---

	// J122: the tests root, a category and a test folder open the testplan report; the folder's is
	// written as HTML and lists its test.
	@Test
	@Order(12)
	void j122GenerateATestplanReport() throws Exception {
		String action = AppConfig.terms.getTerm("action._report", "element.tests");
		select(MainPanel.TESTS, 1, 5);
		assertTrue(closingDialogs(RunningJobsTest.button(mainPanel.currentPanel.getPanel(), action)::doClick).startsWith(action));
		select(MainPanel.TESTS, 2, 1);
		assertTrue(closingDialogs(RunningJobsTest.button(mainPanel.currentPanel.getPanel(), "16:2")::doClick).startsWith(action));
		select(MainPanel.TESTS, 3, 50);
		assertTrue(closingDialogs(RunningJobsTest.button(mainPanel.currentPanel.getPanel(), action)::doClick).startsWith(action));
		TestplanReportPanel report = new TestplanReportPanel(new FolderPanel(node(AppConfig.getTestTree(), 3, 50)));
		JFrame frame = new JFrame();
		frame.getContentPane().add(report.getPanel());
		type(report, "form", 2, "testplan_smoke");
		assertEquals("", closingDialogs(report::onSubmit));
		File file = new File((String) field(report, "resourceFilter"), "export/testplan_smoke.HTML");
		assertTrue(file.isFile(), file.getPath());
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Login test"));
		frame.dispose();
	}

	// J123: an SQL report is created in a folder; a modifying query and a name in use are refused.
	@Test
	@Order(13)
	void j123CreateAnSqlReport() throws Exception {
		mainPanel.selectTab(MainPanel.SQL_REPORTS);
		FolderPanel folder = new FolderPanel(node(TreeBuilder.createRootNode((short) 11, AppConfig.getUserRoot()), 3, 40));
		CreateSqlReportPanel create = new CreateSqlReportPanel(folder);
		type(create, "formPanel", 0, "Holidays");
		type(create, "formPanel", 1, "SELECT holiday_name FROM table_holiday");
		assertEquals("", closingDialogs(create::submit));
		assertEquals("40,SELECT holiday_name FROM table_holiday",
			value("SELECT folder_id, sqlreport_query FROM table_sqlreport WHERE sqlreport_name='Holidays'"));

		create = new CreateSqlReportPanel(folder);
		type(create, "formPanel", 0, "Cleanup");
		type(create, "formPanel", 1, "DELETE FROM table_holiday");
		assertTrue(closingDialogs(create::submit).contains(AppConfig.terms.getTerm("error.content.Query_must_be_read_only")));
		create = new CreateSqlReportPanel(folder);
		type(create, "formPanel", 0, "Holidays");
		type(create, "formPanel", 1, "SELECT 2");
		assertTrue(closingDialogs(create::submit).contains(AppConfig.terms.getTerm("error.content.Item_already_exists")));
		assertEquals(List.of("Holidays"), rows("SELECT sqlreport_name FROM table_sqlreport WHERE sqlreport_id>4"));
	}

	// J124: running an SQL report fills its table with the query's rows; a modifying query stored
	// in a report is not run.
	@Test
	@Order(14)
	void j124RunAnSqlReport() throws Exception {
		SqlReportPanel run = new SqlReportPanel(new ItemDetailsPanel(report(1)));
		assertEquals("user_name", ((ColumnDef[]) field(run, "columns"))[1].getLabel());
		Object[][] results = (Object[][]) field(run, "rows");
		assertEquals(1, results.length);
		assertEquals(List.of("10", "admin"), List.of(results[0]));

		String dialogs = closingDialogs(() -> new SqlReportPanel(new ItemDetailsPanel(report(4))));
		assertTrue(dialogs.contains(AppConfig.terms.getTerm("error.content.Query_must_be_read_only")), dialogs);
		assertEquals("1", value("SELECT COUNT(*) FROM table_holiday"));
		RunningJobsTest.sql("UPDATE table_sqlreport SET sqlreport_query='CREATE TABLE table_copy (a INT)' WHERE sqlreport_id=4");
		dialogs = closingDialogs(() -> new SqlReportPanel(new ItemDetailsPanel(report(4))));
		assertTrue(dialogs.contains(AppConfig.terms.getTerm("error.content.Query_must_be_read_only")), dialogs);
		assertEquals("0", value("SELECT COUNT(*) FROM information_schema.tables WHERE table_name='table_copy'"));
	}

	// J125: the results of an SQL report are exported to an Excel sheet.
	@Test
	@Order(15)
	void j125ExportAnSqlReportToExcel() throws Exception {
		new SqlReportPanel(new ItemDetailsPanel(report(1))).exportToExcel(dir.getPath());
		File[] files = dir.listFiles((d, name) -> name.startsWith("sql_report_") && name.endsWith(".xls"));
		assertEquals(1, files.length);
		jxl.Sheet sheet = jxl.Workbook.getWorkbook(files[0]).getSheet(0);
		assertEquals("user_name", sheet.getCell(1, 0).getContents());
		assertEquals("admin", sheet.getCell(1, 1).getContents());
		assertEquals(2, sheet.getRows());
	}

	// J126: selecting an SQL report in its tab shows its details, revisions (with their author) and
	// changes; its title is its query.
	@Test
	@Order(16)
	void j126ViewAnSqlReport() throws Exception {
		RunningJobsTest.sql("INSERT INTO table_change (object_type, object_id, date_submitted, user_id, action) VALUES (34, 2, NOW(), 10, 10)");
		select(MainPanel.SQL_REPORTS, 34, 2);
		assertTrue(mainPanel.currentPanel instanceof ItemDetailsPanel, "" + mainPanel.currentPanel);
		ItemDetailsPanel screen = (ItemDetailsPanel) mainPanel.currentPanel;
		JTabbedPane tabs = (JTabbedPane) field(screen, "tabbedPane");
		assertTabs(tabs, "label.Details", "label.Revisions", "label.Changes");
		assertEquals("SELECT country_code FROM table_country", screen.getTitle());
		assertEquals("admin", "" + tableIn(tabs.getComponentAt(1)).getValueAt(0, 2));
		assertEquals(1, tableIn(tabs.getComponentAt(2)).getRowCount());
	}

	private static JTable tableIn(Component c) {
		for (int i = 0; !(c instanceof JTable) && c instanceof Container && i < ((Container) c).getComponentCount(); i++) {
			JTable table = tableIn(((Container) c).getComponent(i));
			if (table != null) {
				return table;
			}
		}
		return (c instanceof JTable) ? (JTable) c : null;
	}

	// J127: the dialog opens on the report's own folder (submitted untouched, nothing moves); the SQL
	// report picked in its tab moves into the folder chosen; one whose name the folder already holds stays.
	@Test
	@Order(17)
	void j127MoveSqlReports() throws Exception {
		String untouched = closingDialogs(new MoveSqlReportPanel(new ItemDetailsPanel(select(MainPanel.SQL_REPORTS, 34, 2)))::submit);
		assertTrue(untouched.contains(AppConfig.terms.getTerm("error.title.Operation_impossible")), untouched);
		assertEquals("", moveReport(2));
		assertEquals("41", value("SELECT folder_id FROM table_sqlreport WHERE sqlreport_id=2"));
		String dialogs = moveReport(1);
		assertTrue(dialogs.contains(AppConfig.terms.getTerm("error.title.Operation_impossible")), dialogs);
		assertEquals("40", value("SELECT folder_id FROM table_sqlreport WHERE sqlreport_id=1"));
	}

	private static String moveReport(int id) throws Exception {
		FilteredTreeNode report = select(MainPanel.SQL_REPORTS, 34, id);
		MoveSqlReportPanel move = new MoveSqlReportPanel(new ItemDetailsPanel(report));
		move.getTreeView().setSelectedNodes(list(node(move.getTreeView().getRootNode(), 3, 41)));
		return closingDialogs(move::submit);
	}

	// J128: the SQL report picked in its tab is deleted, with a change row; its folder's screen shows.
	@Test
	@Order(18)
	void j128DeleteSqlReports() throws Exception {
		FilteredTreeNode report = select(MainPanel.SQL_REPORTS, 34, 3);
		new DeleteSqlReportPanel(new ItemDetailsPanel(report)).submit();
		assertEquals(List.of(), rows("SELECT sqlreport_id FROM table_sqlreport WHERE sqlreport_id=3"));
		assertEquals("1", value("SELECT COUNT(*) FROM table_change WHERE object_type=34 AND object_id=3 AND action=110"));
		assertTrue(mainPanel.currentPanel instanceof FolderPanel, "" + mainPanel.currentPanel);
	}

	// ------------------------------------------------------------------------------- charts ---

	// J129: the Results tab of a category charts the test and testcase results per day, of the SUT chosen.
	@Test
	@Order(19)
	void j129ChartResultsByPeriod() throws Exception {
		CategoryDataset data = category().resultsView.getTestsFirstChart().getCategoryPlot().getDataset();
		String success = AppConfig.terms.getTerm("label.Success"), failure = AppConfig.terms.getTerm("label.Failure");
		assertEquals(List.of(day(-2), day(-1)), data.getColumnKeys());
		assertEquals(1.0, data.getValue(success, day(-2)).doubleValue());
		assertEquals(0.0, data.getValue(failure, day(-2)).doubleValue());
		assertEquals(1.0, data.getValue(failure, day(-1)).doubleValue());

		RunningJobsTest.sql("UPDATE table_sess SET sut_id=7 WHERE campaign_session_id=2");
		Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
		from.add(Calendar.DATE, -9);
		ItemDetailPanel screen = category();
		screen.refreshResults(from, to, 7);
		assertEquals(List.of(day(-1)), screen.resultsView.getTestsFirstChart().getCategoryPlot().getDataset().getColumnKeys());
		assertEquals(List.of(day(-1)), screen.resultsView.getTestcasesFirstChart().getCategoryPlot().getDataset().getColumnKeys());
	}

	// J130: the Statistics tab of a category charts the captured authoring and development figures.
	@Test
	@Order(20)
	void j130ChartDevelopmentProgress() throws Exception {
		Navigator.captureTests("1");
		TestStatisticsPanel statistics = category().statisticsView;
		XYDataset tests = statistics.getTestsChart().getXYPlot().getDataset();
		assertEquals(1.0, tests.getYValue(0, 0));
		assertEquals(0.0, tests.getYValue(1, 0));
		XYDataset testcases = statistics.getTestcasesChart().getXYPlot().getDataset();
		assertEquals(2.0, testcases.getYValue(0, 0));
		assertEquals(1.0, testcases.getYValue(1, 0));
		assertEquals(50.0, statistics.getTestcasesDevelopedPercentChart().getXYPlot().getDataset().getYValue(0, 0));
	}

	// J131: the Results tab of a campaign charts the success and failure of its testcases per day.
	@Test
	@Order(21)
	void j131ChartSuccessAndFailure() throws Exception {
		DateRangeListener campaign = new DateRangeListener(CampaignsJobsTest.camp(8, 1));
		CategoryDataset data = campaign.resultsTab.getTestcasesSuccessChart().getCategoryPlot().getDataset();
		assertEquals(2.0, data.getValue(AppConfig.terms.getTerm("label.Success"), day(-2)).doubleValue());
		assertEquals(1.0, data.getValue(AppConfig.terms.getTerm("label.Success"), day(-1)).doubleValue());
		assertEquals(1.0, data.getValue(AppConfig.terms.getTerm("label.Failure"), day(-1)).doubleValue());
	}

	// J132: the Coverage tab of the tests root charts the covered and not covered parts in percent:
	// the one test covers no specification and a requirement.
	@Test
	@Order(22)
	void j132ShowCoverageCharts() throws Exception {
		select(MainPanel.TESTS, 1, 5);
		RootPanel root = (RootPanel) mainPanel.currentPanel;
		JTabbedPane charts = (JTabbedPane) root.tabbedPane.getComponentAt(root.tabbedPane.indexOfTab(AppConfig.terms.getTerm("label.Coverage")));
		String covered = AppConfig.terms.getTerm("label.Covered"), notCovered = AppConfig.terms.getTerm("label.Not_Covered");
		CategoryDataset specifications = chartIn(charts.getComponentAt(0)).getCategoryPlot().getDataset();
		assertEquals(List.of(0.0, 100.0), List.of(specifications.getValue(covered, "").doubleValue(), specifications.getValue(notCovered, "").doubleValue()));
		CategoryDataset requirements = chartIn(charts.getComponentAt(1)).getCategoryPlot().getDataset();
		assertEquals(List.of(100.0, 0.0), List.of(requirements.getValue(covered, "").doubleValue(), requirements.getValue(notCovered, "").doubleValue()));
	}

	private static JFreeChart chartIn(Component c) {
		if (c instanceof ChartPanel) {
			return ((ChartPanel) c).getChart();
		}
		for (int i = 0; c instanceof Container && i < ((Container) c).getComponentCount(); i++) {
			JFreeChart chart = chartIn(((Container) c).getComponent(i));
			if (chart != null) {
				return chart;
			}
		}
		return null;
	}

	// J133: the velocity charts of a sprint and the charts of a category are saved as JPEG files.
	@Test
	@Order(23)
	void j133SaveChartsAsJpeg() throws Exception {
		Vector files = new SprintDetailsPanel(project(28, 1)).getVelocityGraphFiles(dir.getPath());
		files.addAll(category().collectChartFiles(dir.getPath()));
		List<String> names = new ArrayList<String>();
		for (Object file : files) {
			byte[] bytes = Files.readAllBytes(((File) file).toPath());
			assertTrue(bytes.length > 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8, "not a JPEG: " + file);
			names.add(((File) file).getName());
		}
		assertTrue(names.containsAll(List.of("velocity_graph_details.jpg", "velocity_graph_relative.jpg", "chart_implemented_tests.jpg",
			"chart_implemented_testcases.jpg", "test_results_line.jpg")), names.toString());
	}
}
