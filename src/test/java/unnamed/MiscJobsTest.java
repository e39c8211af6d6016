package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.RunningJobsTest.button;
import static unnamed.RunningJobsTest.rows;
import static unnamed.RunningJobsTest.sql;
import static unnamed.SutRequirementSpecJobsTest.field;
import static unnamed.SutRequirementSpecJobsTest.list;
import static unnamed.SutRequirementSpecJobsTest.row;
import static unnamed.SutRequirementSpecJobsTest.type;
import static unnamed.SutRequirementSpecJobsTest.value;
import static unnamed.TestsJobsTest.closingDialogs;
import static unnamed.TestsJobsTest.dump;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;
import com.zenrano.xcommon.CApplicationConfProperties;
import com.zenrano.xcommon.CMailFactory;
import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.type.descriptor.CCustomFieldValueDescriptor;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.w3c.dom.Node;

import standin.AdsServer;

/**
 * Searches and filters (J134–J138), attachments (J139–J141), custom fields (J142–J145),
 * maintenance (J146–J148), help, about, intro, support and ads (J149–J153), and the documents,
 * workflow and item-details views (J155–J157), in the unregistered edition (no licence).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MiscJobsTest {

	private static MainPanel mainPanel;
	private static GreenMail mail;
	/** Stand-in of the vendor's hosts: the intro page (through the proxy of the test run) and the ads. */
	private static HttpServer hosts;

	@BeforeAll
	static void setUp() throws Exception {
		CApplicationConfProperties conf = TestSupport.freshDatabase();
		AppConfig.databaseType = 1;
		AppConfig.setValidLicenses(new Hashtable<String, String>());
		AppConfig.invalidLicenses = new Hashtable<String, String>();
		AppConfig.setUser("10", "admin");
		AppConfig.setRights(new EncodedRightsParser(DaoRegistry.getUserDao().getEncryptedRights("10")).getRights());
		mail = new GreenMail(new ServerSetup(3038, "127.0.0.1", "smtp"));
		mail.start();
		AppConfig.setMailFactory(new CMailFactory(null, "localhost", "3038", "xstudio@localhost", "", "", false, false));
		hosts = AdsServer.start(8001, "Ad one|http://localhost:8001/one\n");
		conf.setProperty("adsUrl", "http://localhost:8001/ads.txt");
		// Tests Sign in (2 testcases) and Fire drill (1); testcase custom fields Location and Owner
		// with values; changes of bob and admin; a saved search; a locked document in folder Specs
		// of the documents tree; session S1 of campaign C1 with Sign in.
		sql("INSERT INTO table_user (user_id, user_name, folder_id, password, language, email, enabled, country_id, profile_id) "
				+ "VALUES (11, 'bob', 12, 'x', 'en', 'bob@localhost', 1, 1, 1)",
			"INSERT INTO table_category (category_id, category_name) VALUES (1, 'Manual')",
			"INSERT INTO table_folder (folder_id, folder_id_2, folder_name, category_id) VALUES (30, 5, 'Web', 1), (50, 10, 'Specs', NULL)",
			"INSERT INTO table_test (test_id, folder_id, test_name) VALUES (1, 30, 'Sign in'), (2, 30, 'Fire drill')",
			"INSERT INTO table_test_data (test_id, revision, priority, description) VALUES (1, 1, 10, 'Log in with a valid user'), (2, 1, 10, '')",
			"INSERT INTO table_case (case_id, test_id, testcase_index, testcase_name, last_data_id) VALUES "
				+ "(11, 1, 1, 'valid user', 101), (12, 1, 2, 'wrong password', 102), (21, 2, 1, 'evacuate', 103)",
			"INSERT INTO table_case_data (data_id, case_id, revision, name, procedure_content, description) VALUES "
				+ "(101, 11, 1, 'valid user', '', ''), (102, 12, 1, 'wrong password', '', ''), (103, 21, 1, 'evacuate', '', 'when the fire alarm rings')",
			"INSERT INTO table_cust_string (cust_string_id, cust_string_name, cust_string_source_type, mandatory, default_value, position) "
				+ "VALUES (1, 'Location', 7, 0, '', 1), (2, 'Owner', 7, 0, '', 2)",
			"INSERT INTO table_cust_string_value (cust_string_id, source_id, value) VALUES (1, 101, 'fire exit'), (1, 102, 'fire hose'), "
				+ "(2, 102, 'ann'), (1, 103, 'water')",
			"INSERT INTO table_change (object_type, object_id, date_submitted, user_id, action, description) VALUES "
				+ "(6, 1, NOW() - INTERVAL 3 DAY, 10, 1, 'created'), (6, 1, NOW() - INTERVAL 2 DAY, 11, 10, 'described'), "
				+ "(7, 11, NOW() - INTERVAL 1 DAY, 11, 12, 'renamed')",
			"INSERT INTO table_conf (conf_name, conf_type, content) VALUES ('Changes of bob', 9, '<object><user>11</user></object>')",
			"INSERT INTO table_folder_attach (attachment_id, folder_id, attachment_name) VALUES (1, 50, 'plan.doc')",
			"INSERT INTO table_folder_attach_data (attachment_id, revision, data, size, user_id, locked, locked_by, date_submitted) "
				+ "VALUES (1, 1, 'x', 1, 10, 1, 10, NOW())",
			"INSERT INTO table_folder (folder_id, folder_id_2, folder_name) VALUES (200, 6, 'Campaigns')",
			"INSERT INTO table_camp (campaign_id, folder_id, campaign_name) VALUES (1, 200, 'C1')",
			"INSERT INTO table_camp_test (campaign_id, test_id) VALUES (1, 1)",
			"INSERT INTO table_sess (campaign_session_id, campaign_id, campaign_session_name) VALUES (1, 1, 'S1')");
		mainPanel = new MainPanel(new JFrame().getContentPane());
		AppConfig.setMainPanel(mainPanel);
		TestSupport.onEdt(() -> {
			mainPanel.initialize(null);
			return null;
		});
	}

	@AfterEach
	void closeWindows() throws Exception {
		TestSupport.closeWindows();
	}

	@AfterAll
	static void tearDown() throws Exception {
		hosts.stop(0);
		mail.stop();
	}

	// ------------------------------------------------------------------------ searches, filters --

	// J134: the change history is narrowed to the users and then the actions ticked.
	@Test
	@Order(1)
	void j134SearchTheChangeHistory() throws Exception {
		AppConfig.selectedUserIds.clear();
		AppConfig.selectedActionIds.clear();
		Navigator.showSearch(false);
		SearchPanel search = (SearchPanel) mainPanel.currentPanel;
		assertEquals(List.of("renamed", "described", "created"), column(field(search, "resultView"), 4));
		tick(field(search, "userBoxes"), "bob");
		assertEquals(List.of("renamed", "described"), column(field(search, "resultView"), 4));
		tick(field(search, "actionBoxes"), term("action.12"));
		assertEquals(List.of("renamed"), column(field(search, "resultView"), 4));
	}

	// J136: a saved search chosen in the open dialog ticks its user again; without the
	// PUBLIC_SEARCH_FILTERS licence the screen has no toolbar to open or save searches.
	@Test
	@Order(2)
	void j136OpenASavedSearch() throws Exception {
		Navigator.showSearch(false);
		SearchPanel search = (SearchPanel) mainPanel.currentPanel;
		assertNull(field(search, "filterBar"));
		answer(search::openConfig, d -> button(d, term("button.submit")).doClick());
		assertEquals("Changes of bob", AppConfig.searchName);
		assertEquals(List.of("renamed", "described"), column(field(search, "resultView"), 4));
	}

	// J135: the keyword finds tests by name and testcases by description; without the
	// CUSTOM_FIELDS licence no custom field criteria are offered.
	@Test
	@Order(3)
	void j135SearchTestsAndTestcases() throws Exception {
		AppConfig.searchKeyword = "";
		Navigator.showSearch(true);
		SearchPanel2 search = (SearchPanel2) mainPanel.currentPanel;
		assertEquals(List.of("2", "1"), column(field(search, "testsView"), 0));
		((JTextField) field(search, "searchField")).setText("fire");
		search.actionPerformed(null);
		assertEquals(List.of("2"), column(field(search, "testsView"), 0));
		assertEquals(List.of("21"), column(field(search, "testcasesView"), 0));
		assertTrue(((Vector) field(search, "customFieldBoxes")).isEmpty());
	}

	// J138: the custom field clause keeps the testcases whose values match every criterion.
	@Test
	@Order(4)
	void j138FilterByCustomFieldValues() {
		assertEquals(List.of("11", "12"), testcases(criterion(1, "fire")));
		assertEquals(List.of("12"), testcases(criterion(1, "fire"), criterion(2, "ann")));
	}

	private static CCustomFieldValueDescriptor criterion(int fieldId, String value) {
		return new CCustomFieldValueDescriptor(fieldId, (short) 1, new ChoiceValueField(value, false));
	}

	private static List<String> testcases(CCustomFieldValueDescriptor... criteria) {
		StringBuffer filter = new StringBuffer();
		FilterBuilder.appendCustomFieldFilter(filter, list((Object[]) criteria), (short) 1, "case");
		Matcher m = Pattern.compile("<testcase id=\"(\\d+)\"").matcher(DaoRegistry.getUserDao().getTestcasesXml(filter.toString()));
		List<String> ids = new ArrayList<String>();
		while (m.find()) {
			ids.add(m.group(1));
		}
		return ids;
	}

	// J137: the filter shows its whole expression toolbar; an "and" of an expression passes the check,
	// is saved under a name, opened again from the saved filters and deleted, and is handed to the tree
	// view (the dependencies view keeps the tests whose attributes satisfy it), as is a second filter
	// built there; an empty filter and a "not" of two expressions are refused.
	@Test
	@Order(5)
	void j137BuildAndManageTreeFilters() throws Exception {
		FilteredTreeNode campaigns = mainPanel.getCampaignPanel().getTreeView().getRoot();
		CreateCampaignPanel owner = new CreateCampaignPanel(new FolderNode2(campaigns), new Hashtable(), new Hashtable());
		FilterConfigPanel filter = filterOf(owner);
		assertTrue(button(filter.getPanel(), term("toolbar.12.2.8")) != null);
		javax.swing.JPanel bar = filter.getTreeView().getToolbar().getComponent();
		assertTrue(bar.getWidth() >= bar.getPreferredSize().width, bar.getWidth() + " < " + bar.getPreferredSize().width);
		TreeBuilder tree = filter.getTreeView();
		String invalid = term("error.title.Invalid_filter");
		assertTrue(closingDialogs(() -> assertFalse(tree.checkTree(tree.getRoot()))).contains(invalid));
		FilteredTreeNode not = addFilterNode(tree, tree.getRoot(), "<object type=\"operator\" operator=\"not\"/>");
		addFilterNode(tree, not, EXPRESSION);
		addFilterNode(tree, not, EXPRESSION);
		String refusedNot = closingDialogs(() -> assertFalse(tree.checkTree(tree.getRoot())));
		assertTrue(refusedNot.contains(invalid) && refusedNot.contains("NOT operator"), refusedNot);
		tree.removeNode(not);
		FilteredTreeNode and = addFilterNode(tree, tree.getRoot(), "<object type=\"operator\" operator=\"and\"/>");
		addFilterNode(tree, and, EXPRESSION);
		assertTrue(tree.checkTree(tree.getRoot()));
		javax.swing.JTree shown = tree.getTable().getTree();
		JLabel cell = (JLabel) shown.getCellRenderer().getTreeCellRendererComponent(shown, and, false, false, false, 1, false);
		assertEquals(term("element.logical_and"), cell.getText());
		assertSame(IconRegistry.getIcon("LOGICALAND"), cell.getIcon());

		answer(filter::saveAsFilter, d -> {
			RunningJobsTest.field(d).setText("Login tests");
			button(d, UIManager.getString("OptionPane.okButtonText")).doClick();
		});
		assertEquals(List.of("Login tests"), rows("SELECT filter_name FROM table_filter"));
		assertTrue(value("SELECT content FROM table_filter").contains("rightValue=\"login\""));

		sql("INSERT INTO table_attr_string (attr_string_id, attr_string_name) VALUES (1, 'name')",
			"INSERT INTO table_attr_value (attr_type, attr_id, test_id, value) VALUES (3, 1, 2, 'login')");
		filter.onSubmit();
		assertSame(tree.getRoot(), owner.getSelectedNode());
		DependencyDisplayPanel dependencies = new TestDependencyPanel(testScreen()).fromTab;
		FilteredTreeNode tests = TreeBuilder.createRootNode((short) 7, AppConfig.getTestTree());
		Hashtable nodes = new Hashtable();
		TreeBuilder.collectNodes(tests, nodes, new Hashtable());
		SpecTestDisplayPanel specification = new SpecTestDisplayPanel(testScreen(), null, tests, nodes, new Hashtable(), xml("<tests/>"));
		for (TestPlanView view : List.of(owner, dependencies, specification)) {
			view.setSelectedNode(tree.getRoot());
			FilteredTreeNode one = view.getTreeView().findNode(NodeData.buildKey((short) 6, 1));
			FilteredTreeNode two = view.getTreeView().findNode(NodeData.buildKey((short) 6, 2));
			assertTrue(one.getParent().getIndex(one) < 0 && two.getParent().getIndex(two) >= 0, view.getClass().getName());
		}
		// the second: an "or" given the same expression from the toolbar
		FilterConfigPanel second = filterOf(dependencies);
		second.getTreeView().selectNode(addFilterNode(second.getTreeView(), second.getTreeView().getRoot(), "<object type=\"operator\" operator=\"or\"/>"));
		answer(button(second.getPanel(), term("toolbar.12.2.1"))::doClick, d -> {
			RunningJobsTest.field(d).setText("login");
			RunningJobsTest.field(d).postActionEvent();
			button(d, term("button.submit")).doClick();
		});
		assertEquals("", closingDialogs(second::onSubmit));
		assertSame(second.getTreeView().getRoot(), dependencies.getSelectedNode());

		FilterConfigPanel reopened = filterOf(owner);
		assertEquals("Login tests", field(reopened, "filterName"));
		answer(reopened::openFilter, d -> button(d, term("button.submit")).doClick());
		FilteredTreeNode root = reopened.getTreeView().getRoot();
		assertEquals(1, root.getChildCount());
		assertEquals(15, ((NodeData) ((FilteredTreeNode) root.getChildAt(0).getChildAt(0)).getUserObject()).getType());
		reopened.deleteFilter();
		assertEquals(List.of(), rows("SELECT filter_id FROM table_filter"));
		assertEquals(0, reopened.getTreeView().getRoot().getChildCount());
	}

	/** The filter panel opened by the Filter button of the owner's tree (its dialog closed). */
	private static FilterConfigPanel filterOf(TestPlanView owner) throws Exception {
		SwingUtilities.invokeLater(() -> button(owner.getTreeView().getToolbar().getPanel(), "0:4").doClick());
		JDialog dialog = RunningJobsTest.showingDialog(10000, null);
		FilterConfigPanel filter = (FilterConfigPanel) DefectsJobsTest.screenIn(dialog);
		SwingUtilities.invokeAndWait(dialog::dispose);
		return filter;
	}

	private static final String EXPRESSION = "<object type=\"expression\" leftType=\"3\" leftId=\"1\" leftName=\"name\" comparator=\"0\" "
		+ "rightNode=\"0\" rightType=\"3\" rightId=\"-1\" rightValue=\"login\"/>";

	private static FilteredTreeNode addFilterNode(TreeBuilder tree, FilteredTreeNode parent, String xml) {
		FilteredTreeNode node = new FilteredTreeNode(FilterNodeFactory.createFilterNodeData(xml(xml)));
		tree.addNode(node, parent);
		return node;
	}

	// ------------------------------------------------------------------ changes, attachments ----

	/** A new screen of test Sign in, selected in the tests tab. */
	private static SpecificationDetailsPanel testScreen() {
		mainPanel.selectTab(MainPanel.TESTS);
		TreeBuilder view = mainPanel.getTestPanel().getTreeView();
		view.selectNode(view.findNode(NodeData.buildKey((short) 1, 5)));
		view.selectNode(view.findNode(NodeData.buildKey((short) 6, 1)));
		return (SpecificationDetailsPanel) mainPanel.currentPanel;
	}

	// J148: the Changes tab of a test lists its changes, newest first, with their actions.
	@Test
	@Order(6)
	void j148ViewTheChangeHistory() throws Exception {
		CoveragePresentationPanel changes = testScreen().changesPanel.table;
		assertEquals(List.of("described", "created"), column(changes, 3));
		assertEquals(List.of(term("action.10"), term("action.1")), column(changes, 2));
	}

	// J139: a file attached to a test is stored as revision 1 and listed in the tab; taken for
	// editing it is locked, and the edited copy checked in becomes revision 2, unlocked.
	@Test
	@Order(7)
	void j139ManageAttachments() throws Exception {
		File file = new File(Files.createTempDirectory("attach").toFile(), "notes.txt");
		Files.write(file.toPath(), "first".getBytes("UTF-8"));
		SpecificationDetailsPanel screen = testScreen();
		screen.attachmentsPanel.attachFile(file);
		String id = value("SELECT attachment_id FROM table_test_attach WHERE test_id=1 AND attachment_name='notes.txt'");
		assertEquals(List.of("1,first,0"), rows("SELECT revision, data, locked FROM table_test_attach_data WHERE attachment_id=" + id));

		AttachmentsPanel panel = testScreen().attachmentsPanel;
		select(panel.getAttachedView());
		panel.detachSelected(false, true);
		assertEquals("1,10", value("SELECT locked, locked_by FROM table_test_attach_data WHERE attachment_id=" + id));
		Files.write(new File(System.getProperty("java.io.tmpdir"), "notes.txt").toPath(), "second".getBytes("UTF-8"));
		panel.exportSelected();
		assertEquals(List.of("1,first", "2,second"), rows("SELECT revision, data FROM table_test_attach_data WHERE attachment_id=" + id
			+ " ORDER BY revision"));
		assertEquals("0", value("SELECT locked FROM table_test_attach_data WHERE revision=2 AND attachment_id=" + id));
		// the tab the file was attached from lists it (AttachmentsPanel.refreshParent)
		assertEquals(List.of("notes.txt"), column(screen.attachmentsPanel.getAttachedView(), 1));
	}

	// J140: the revisions of an attachment are listed, and revision 1 is downloaded as it was.
	@Test
	@Order(8)
	void j140AttachmentRevisions() throws Exception {
		AttachmentsPanel panel = testScreen().attachmentsPanel;
		select(panel.getAttachedView());
		File r1 = new File(System.getProperty("java.io.tmpdir"), "r1_notes.txt");
		r1.delete();
		answer(() -> AttachmentsPanelActions.run(panel, 13, 256L), d -> {
			JTable revisions = find(d, JTable.class);
			assertEquals(List.of("2", "1"), List.of("" + revisions.getValueAt(0, 1), "" + revisions.getValueAt(1, 1)));
			revisions.setRowSelectionInterval(1, 1);
			button(d, "13:1024").doClick();
			d.dispose();
		});
		assertEquals("first", new String(Files.readAllBytes(r1.toPath()), "UTF-8"));
	}

	// J141: the selected attachment is deleted with its revisions once confirmed.
	@Test
	@Order(9)
	void j141DeleteAttachments() throws Exception {
		AttachmentsPanel panel = testScreen().attachmentsPanel;
		select(panel.getAttachedView());
		answer(() -> AttachmentsPanelActions.run(panel, 13, 2L), d -> button(d, term("button.submit")).doClick());
		assertEquals(List.of(), rows("SELECT attachment_id FROM table_test_attach"));
		assertEquals(List.of(), rows("SELECT attachment_id FROM table_test_attach_data"));
	}

	// ------------------------------------------------------------------------- custom fields ----

	/** The custom fields tab of the tests root screen. */
	private static CustomFieldPanel customFields() throws Exception {
		TreeBuilder view = mainPanel.getTestPanel().getTreeView();
		return (CustomFieldPanel) field(new RootPanel(view.findNode(NodeData.buildKey((short) 1, 5))), "customFields");
	}

	/** The names of the custom fields, as the tab lists them. */
	private static List<String> names(CustomFieldPanel fields) {
		JTable t = fields.getDetailPanel().getView().getTable();
		return column(fields.getDetailPanel(), t.getColumnModel().getColumnIndex(term("label.Name")));
	}

	// J145: the custom fields tab of the tests root lists the testcases' fields by position, with
	// the names of their types.
	@Test
	@Order(10)
	void j145ListCustomFields() throws Exception {
		CustomFieldPanel fields = customFields();
		assertEquals(List.of("Location", "Owner"), names(fields));
		int type = fields.getDetailPanel().getView().getTable().getColumnModel().getColumnIndex(term("label.Type"));
		assertEquals(List.of(term("type.string"), term("type.string")), column(fields.getDetailPanel(), type));
	}

	// J142: a (formatted string) custom field is created at a free position; a position in use is
	// refused.
	@Test
	@Order(11)
	void j142CreateACustomField() throws Exception {
		CreateCustomParamPanel create = new CreateCustomParamPanel(customFields(), (short) 7);
		type((FormPanel) field(create, "form"), 0, "Browser");
		type((FormPanel) field(create, "form"), 5, "2");
		assertTrue(closingDialogs(create::onSubmit).contains(term("error.title.Invalid_position")));
		assertEquals(List.of(), rows("SELECT position FROM table_cust_html"));

		create = new CreateCustomParamPanel(customFields(), (short) 7);
		type((FormPanel) field(create, "form"), 0, "Browser");
		type((FormPanel) field(create, "form"), 5, "3");
		assertEquals("", closingDialogs(create::onSubmit));
		assertEquals(List.of("Browser,7,3"), rows("SELECT cust_html_name, cust_html_source_type, position FROM table_cust_html"));
	}

	// J143: changing the type of a custom field re-creates it in the table of the new type.
	@Test
	@Order(12)
	void j143EditACustomField() throws Exception {
		// an invalid default for the new type is refused and the field is kept
		CustomFieldPanel fields = customFields();
		select(fields.getDetailPanel(), names(fields).indexOf("Location"));
		CreateCustomFieldPanel refused = new CreateCustomFieldPanel(fields, (short) 7);
		type(refused.getFormPanel(), 1, term("type.integer"));
		type(refused.getFormPanel(), 3, "abc");
		assertTrue(closingDialogs(refused::onSubmit).contains(term("error.content.Invalid_integer")));
		assertEquals(List.of("Location", "Owner"), rows("SELECT cust_string_name FROM table_cust_string ORDER BY cust_string_name"));

		fields = customFields();
		select(fields.getDetailPanel(), names(fields).indexOf("Owner"));
		CreateCustomFieldPanel edit = new CreateCustomFieldPanel(fields, (short) 7);
		type(edit.getFormPanel(), 1, term("type.integer"));
		type(edit.getFormPanel(), 3, "5");
		assertEquals("", closingDialogs(edit::onSubmit));
		assertEquals(List.of("Location"), rows("SELECT cust_string_name FROM table_cust_string"));
		assertEquals(List.of("Owner,7,5,2"), rows("SELECT cust_integer_name, cust_integer_source_type, default_value, position FROM table_cust_integer"));
	}

	// J144: the selected custom field is deleted with its values.
	@Test
	@Order(13)
	void j144DeleteCustomFields() throws Exception {
		CustomFieldPanel fields = customFields();
		select(fields.getDetailPanel(), names(fields).indexOf("Location"));
		assertEquals("", closingDialogs(new DeleteCustomFieldPanel(fields, (short) 7)::submit));
		assertEquals(List.of(), rows("SELECT cust_string_name FROM table_cust_string WHERE cust_string_id=1"));
		assertEquals(List.of(), rows("SELECT value FROM table_cust_string_value WHERE cust_string_id=1"));
		assertTrue(names(customFields()).contains("Owner"));
	}

	// --------------------------------------------------------------------------- maintenance ----

	// J146: the changes older than the date are purged; a requirement that no existing test covers
	// gets coverage 0, and its link to the deleted test is dropped.
	@Test
	@Order(14)
	void j146PurgeAndAutoCorrect() throws Exception {
		sql("INSERT INTO table_change (object_type, object_id, date_submitted, user_id, action, description) VALUES "
				+ "(6, 1, NOW() - INTERVAL 3 YEAR, 10, 1, 'old')",
			"INSERT INTO table_req_int (requirement_id, folder_id, requirement_name) VALUES (1, 3, 'Login works')",
			"INSERT INTO table_req_int_data (requirement_id, revision, coverage) VALUES (1, 1, 100)",
			"INSERT INTO table_test_req (test_id, requirement_id) VALUES (99, 1)");
		answer(Navigator::showMaintenance, d -> {
			button(d, term("label.Change")).doClick();
			button(d, "Check and auto-correct coverage").doClick();
			button(d, "Check and auto-correct deprecated links").doClick();
			button(d, term("button.submit")).doClick();
		});
		assertEquals(List.of("created"), rows("SELECT description FROM table_change WHERE description IN ('old', 'created')"));
		assertEquals("0", value("SELECT coverage FROM table_req_int_data WHERE requirement_id=1"));
		assertEquals(List.of(), rows("SELECT test_id FROM table_test_req"));
	}

	// J147: the script's statements (a PROMPT line included, and those after a trigger over two
	// lines ended by "/") run, then the duplicate defect statistics of a day are removed per type;
	// a failing statement is reported.
	@Test
	@Order(15)
	void j147RunAnSqlScript() throws Exception {
		File script = File.createTempFile("update", ".sql");
		String insert = "INSERT INTO table_def_stat (type, date_submitted, data) VALUES ";
		Files.write(script.toPath(), ("-- two statistics of type 1 on May 1st\n"
			+ "PROMPT Creating the notes table...CREATE TABLE table_note (note_id INT);\n"
			+ "CREATE OR REPLACE TRIGGER t_note BEFORE INSERT ON table_note FOR EACH ROW\nSET NEW.note_id = 2;\n/\n"
			+ "INSERT INTO table_note VALUES (1);\n"
			+ insert + "(1, '2020-05-01 09:00:00', 'a');\n" + insert + "(1, '2020-05-01 17:00:00', 'b');\n"
			+ insert + "(2, '2020-05-01 17:00:00', 'c');\n" + insert + "(1, '2020-05-02 09:00:00', 'd');\n").getBytes("UTF-8"));
		assertTrue(Navigator.updateDatabase(script));
		assertEquals(List.of("2"), rows("SELECT note_id FROM table_note"));
		assertEquals(List.of("1,2020-05-01,1", "1,2020-05-02,1", "2,2020-05-01,1"),
			rows("SELECT type, DATE(date_submitted), COUNT(*) FROM table_def_stat GROUP BY 1, 2 ORDER BY 1, 2"));

		Files.write(script.toPath(), "INSERT INTO table_nowhere VALUES (1);\n".getBytes("UTF-8"));
		assertFalse(Navigator.updateDatabase(script));
	}

	// ------------------------------------------------------------ help, about, intro, support ----

	// J149: the About window shows no licence held, the libraries and the system properties.
	@Test
	@Order(16)
	void j149AboutWindow() throws Exception {
		Navigator.showAbout();
		JTabbedPane tabs = find(RunningJobsTest.showing(AboutFrame.class, 5000, null), JTabbedPane.class);
		assertEquals(4, tabs.getTabCount());
		assertEquals(0, find(tabs.getComponentAt(0), JTable.class).getRowCount());
		assertTrue(find(tabs.getComponentAt(2), JList.class).getModel().getSize() > 0);
		JTable properties = find(tabs.getComponentAt(3), JTable.class);
		List<Object> names = new ArrayList<Object>();
		for (int r = 0; r < properties.getRowCount(); r++) {
			names.add(properties.getValueAt(r, 0));
		}
		assertTrue(names.contains("java.version"), names.toString());
	}

	// J150: the help page is shown in a dialog with its URL as a link, and its Exit button closes it.
	@Test
	@Order(17)
	void j150ShowHelp() throws Exception {
		Navigator.showHelp();
		JDialog help = RunningJobsTest.showingDialog(5000, null);
		assertEquals(term("menu.help.Help"), help.getTitle());
		assertTrue(find(help, JEditorPane.class).getText().contains("Searches and filters"));
		assertTrue(find(help, JEditorPane.class).getText().contains("<a href=\"http://localhost:8001/help/\">"));
		button(help, term("button.exit")).doClick();
		assertFalse(help.isDisplayable());
	}

	// J151 + J152: the unregistered edition shows the remote intro page (here the stand-in, through
	// the proxy; the shipped page when it cannot be had) with a "send me information" button for the
	// user's e-mail, which mails a request with it to the support address.
	@Test
	@Order(18)
	void j151j152IntroPageAndSupportRequest() throws Exception {
		IntroPanel intro = (IntroPanel) Navigator.createIntroPanel();
		JEditorPane page = (JEditorPane) field(intro, "htmlPane");
		// the page loads in the background: its text is read again until it is whole
		RunningJobsTest.waitFor("the intro page", 10000, () -> {
			try {
				return TestSupport.onEdt(page::getText).contains("/update/intro_1_9_");
			} catch (Exception | AssertionError e) {
				return false;
			}
		});
		AbstractButton send = find(((ControlBar) field(intro, "controlBar")).getButtonPanel(), AbstractButton.class);
		assertTrue(send.getText().contains("(admin@localhost)"), send.getText());
		String dialog = TestSupport.answerDialog(send::doClick, 20000);
		assertTrue(dialog != null && dialog.startsWith("Email sent successfully"), dialog);
		MimeMessage[] received = mail.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("support@vendor.example", received[0].getAllRecipients()[0].toString());
		assertEquals("[Sales] Support information", received[0].getSubject());
		assertTrue(GreenMailUtil.getBody(received[0]).contains("admin@localhost"));
		String port = System.setProperty("http.proxyPort", "1");
		try {
			JEditorPane shipped = (JEditorPane) field(Navigator.createIntroPanel(), "htmlPane");
			assertTrue(shipped.getPage().toString().endsWith("resources/html/intro.html"));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	// J153: the ads read from the ads server are shown in the ad labels of the main window.
	@Test
	@Order(19)
	void j153RotatingAds() throws Exception {
		AdsThread ads = new AdsThread(300000);
		ads.start();
		try {
			JLabel[] labels = (JLabel[]) field(mainPanel, "adLabels");
			RunningJobsTest.waitFor("the ads", 5000, () -> "Ad one".equals(labels[2].getText()));
			assertEquals("http://localhost:8001/one", labels[0].getToolTipText());
		} finally {
			ads.stop();
		}
	}

	// ------------------------------------------------------------------------ module views ----

	// J155: the documents tab shows the folders of the documents tree with their number of
	// documents, and the documents with their lock (the locked icon) and its owner (Locked by); its
	// root's screen knows its tree.
	@Test
	@Order(20)
	void j155BrowseTheDocumentsTree() throws Exception {
		AppConfig.userIdUserNameTable = DaoRegistry.getUserDao().getUserIdUserNameTable();
		AppConfig.shareLookupTables();
		TreeBuilder view = TestSupport.onEdt(() -> new RootTreeNode(mainPanel, MainPanel.DOCUMENTS).getTreeView());
		assertEquals(List.of(1, 2), List.of(row(view, "Specs"), row(view, "plan.doc")), dump(view));
		assertEquals("admin", "" + view.getTable().getValueAt(2, 1), dump(view));
		TestSupport.onEdt(() -> {
			view.selectNode(view.getRootNode());
			return null;
		});
		assertEquals(11, ((RootPanel) mainPanel.currentPanel).treeType);
		assertEquals(List.of("1", "1", "0"), List.of("" + view.getTable().getValueAt(0, 2), "" + view.getTable().getValueAt(1, 2),
			"" + view.getTable().getValueAt(2, 2)), dump(view));
		DocumentNode document = (DocumentNode) ((FilteredTreeNode) view.getTable().getTree().getPathForRow(2).getLastPathComponent())
			.getUserObject();
		assertTrue(document.getStatus());
		assertEquals("admin", document.getLockedBy());
	}

	// J156: the workflow tab shows the root, one node per state and below it its transitions, with
	// the state reached and the right needed; its root's screen is the workflow's.
	@Test
	@Order(21)
	void j156BrowseTheWorkflowTree() throws Exception {
		TreeBuilder view = TestSupport.onEdt(() -> new WorkflowPanel(mainPanel, 6).getTreeView());
		assertEquals(List.of(0, 1), List.of(row(view, term("element.Workflow")), row(view, "Acknowledged")), dump(view));
		int transition = row(view, "-> Assigned (830)");
		assertEquals(row(view, "New") + 1, transition, dump(view));
		JTable table = view.getTable();
		assertEquals(List.of(term("label.State"), term("label.Transition"), term("label.Right"), "Assigned", "830"), List.of(table.getColumnName(0),
			table.getColumnName(1), table.getColumnName(2), "" + table.getValueAt(transition, 1), "" + table.getValueAt(transition, 2)));
		TestSupport.onEdt(() -> {
			view.selectNode(view.getRootNode());
			return null;
		});
		assertEquals(12, ((RootPanel) mainPanel.currentPanel).treeType);
	}

	// J157: the Details button of a session's content shows the chosen test's details and scope, read-only.
	@Test
	@Order(22)
	void j157ShowItemDetails() throws Exception {
		List<JTextComponent> texts = all(DefectsJobsTest.fromContentTab("T1", "13:16").getPanel(), JTextComponent.class);
		StringBuilder shown = new StringBuilder();
		for (JTextComponent t : texts) {
			shown.append(t.getText()).append('|');
			assertFalse(t.isEditable(), t.getText());
		}
		assertTrue(shown.indexOf("Sign in|") >= 0 && shown.indexOf("Log in with a valid user") >= 0, shown.toString());
	}

	// ------------------------------------------------------------------------------ helpers ------

	private static String term(String key) {
		return AppConfig.terms.getTerm(key);
	}

	private static Node xml(String text) {
		return CXmlDocumentFactory.createXMLDoc(text).getFirstChild();
	}

	/** The values of a column of a result table, as shown. */
	private static List<String> column(Object table, int col) {
		JTable t = ((CoveragePresentationPanel) table).getView().getTable();
		List<String> values = new ArrayList<String>();
		for (int r = 0; r < t.getRowCount(); r++) {
			values.add(String.valueOf(t.getValueAt(r, col)));
		}
		return values;
	}

	private static void select(CoveragePresentationPanel table, int row) {
		table.getView().getTable().setRowSelectionInterval(row, row);
	}

	private static void select(CoveragePresentationPanel table) {
		select(table, 0);
	}

	/** Ticks the box of that label among the boxes, as a click does. */
	private static void tick(Object boxes, String label) throws Exception {
		TestSupport.onEdt(() -> {
			for (Object box : (Vector) boxes) {
				if (((JCheckBox) box).getText().equals(label)) {
					((JCheckBox) box).setSelected(true);
				}
			}
			return null;
		});
	}

	/** Runs the action, which opens a modal dialog, and answers the dialog on the event thread. */
	private static void answer(Runnable action, Consumer<JDialog> answer) throws Exception {
		Throwable[] failure = new Throwable[1];
		Thread t = new Thread(action);
		t.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
		t.start();
		JDialog dialog = RunningJobsTest.showingDialog(10000, null);
		SwingUtilities.invokeAndWait(() -> answer.accept(dialog));
		t.join(10000);
		assertFalse(t.isAlive());
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}

	private static <T> T find(Component c, Class<T> type) {
		List<T> found = all(c, type);
		return found.isEmpty() ? null : found.get(0);
	}

	private static <T> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}
}
