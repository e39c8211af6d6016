package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Folder screens of the module trees: copy a folder into another (J61), edit a folder (J64). */
class ScreensJobsTest {

	@BeforeAll
	static void setUp() throws Exception {
		TestSupport.freshDatabase();
		AppConfig.setUser("10", "admin");
		AppConfig.setRights(new EncodedRightsParser(DaoRegistry.getUserDao().getEncryptedRights("10")).getRights());
		// Tests tree: category 1 holds Src (with Sub below it) and Dst, category 2 holds Alpha and Beta.
		RunningJobsTest.sql("INSERT INTO table_category (category_id, category_name) VALUES (1, 'Cat one'), (2, 'Cat two')",
			"INSERT INTO table_folder (folder_id, folder_id_2, folder_name, category_id) VALUES (300, 5, 'Src', 1), "
				+ "(301, 300, 'Sub', 1), (302, 5, 'Dst', 1), (310, 5, 'Alpha', 2), (311, 5, 'Beta', 2)",
			"INSERT INTO table_folder (folder_id, folder_id_2, folder_name, company_id) VALUES (250, 2, 'SutSrc', 1), (251, 2, 'SutDst', 1)",
			"INSERT INTO table_test (test_id, folder_id, test_name) VALUES (1, 300, 'T1'), (2, 301, 'T2')",
			"INSERT INTO table_case (case_id, test_id, testcase_index, testcase_name) VALUES (1, 1, 1, 'c1')");
		MainPanel mainPanel = new MainPanel(new JFrame().getContentPane());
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

	/** The node of a folder in the tests tab's tree. */
	static FilteredTreeNode folder(int id) {
		return AppConfig.mainPanel.getType7Tree().getTreeView().findNode(NodeData.makeKey((short) 3, id));
	}

	static String value(String query) throws Exception {
		return RunningJobsTest.rows(query).get(0);
	}

	// J61: a tests folder is copied with its sub-folders and tests into the folder chosen, and the
	// user groups ticked get access to the copies; without a group nothing is copied.
	@Test
	void j61CopyFolderIntoAnother() throws Exception {
		CopyTestPanel panel = TestSupport.onEdt(() -> new CopyTestPanel(new FolderNode2(folder(300)), (short) 7));
		TestSupport.onEdt(() -> {
			panel.getTreeView().selectNode(panel.getTreeView().findNode(NodeData.makeKey((short) 3, 302)));
			return null;
		});
		String refused = SutRequirementSpecJobsTest.closingDialogs(panel::onSubmit);
		assertTrue(refused.contains(AppConfig.terms.getTerm("error.title.Missing_selection")), refused);
		assertEquals("5", value("SELECT COUNT(*) FROM table_folder WHERE folder_id>=300"));

		TestSupport.onEdt(() -> {
			TreeBuilder groups = ((UserGroupSelector) SutRequirementSpecJobsTest.field(panel, "userGroupSelector")).getTreeView();
			SutRequirementSpecJobsTest.tick(groups, 33, 10, 2);
			panel.onSubmit();
			return null;
		});
		assertEquals(List.of("Src,Dst,1", "Sub,Src,1"), RunningJobsTest.rows("SELECT f.folder_name, p.folder_name, f.category_id "
			+ "FROM table_folder f JOIN table_folder p ON p.folder_id=f.folder_id_2 WHERE f.folder_id>311 ORDER BY f.folder_id"));
		assertEquals(List.of("T1,Src,1", "T2,Sub,0"), RunningJobsTest.rows("SELECT t.test_name, f.folder_name, "
			+ "(SELECT COUNT(*) FROM table_case c WHERE c.test_id=t.test_id) FROM table_test t JOIN table_folder f ON f.folder_id=t.folder_id "
			+ "WHERE t.test_id>2 ORDER BY t.test_name"));
		assertEquals("2", value("SELECT COUNT(*) FROM table_access WHERE object_type=1 AND user_group_id=10 AND object_id>311"));

		// SUT tree: nothing chosen at first, a radio button on each folder, the copy lands in the folder chosen
		FilteredTreeNode sutFolder = AppConfig.mainPanel.getType2Tree().getTreeView().findNode(NodeData.makeKey((short) 3, 250));
		CopyTestPanel sut = TestSupport.onEdt(() -> new CopyTestPanel(new FolderNode2(sutFolder), (short) 2));
		refused = SutRequirementSpecJobsTest.closingDialogs(sut::onSubmit);
		assertTrue(refused.contains(AppConfig.terms.getTerm("error.content._Missing_selection", "element.folder"))
			&& refused.contains(AppConfig.terms.getTerm("error.resolution._Select_item", "element.a_folder", "element.suts")), refused);
		TestSupport.onEdt(() -> {
			TreeBuilder view = sut.getTreeView();
			int row = SutRequirementSpecJobsTest.row(view, "SutDst");
			assertTrue(((javax.swing.JRadioButton) view.getTable().prepareRenderer(view.getTable().getCellRenderer(row, 2), row, 2)).isEnabled());
			view.selectNode(view.findNode(NodeData.makeKey((short) 3, 251)));
			SutRequirementSpecJobsTest.tick(((UserGroupSelector) SutRequirementSpecJobsTest.field(sut, "userGroupSelector")).getTreeView(), 33, 10, 2);
			sut.onSubmit();
			return null;
		});
		String copy = value("SELECT folder_id FROM table_folder WHERE folder_name='SutSrc' AND folder_id_2=251 AND company_id=1");
		assertTrue(AppConfig.mainPanel.getType2Tree().getTreeView().findNode(NodeData.makeKey((short) 3, Integer.parseInt(copy))) != null);

		// onto the root: the copy keeps the folder's company, under which the tree shows it
		CopyTestPanel root = TestSupport.onEdt(() -> new CopyTestPanel(new FolderNode2(sutFolder), (short) 2));
		TestSupport.onEdt(() -> {
			root.getTreeView().selectNode(root.getTreeView().findNode(NodeData.makeKey((short) 1, 2)));
			SutRequirementSpecJobsTest.tick(((UserGroupSelector) SutRequirementSpecJobsTest.field(root, "userGroupSelector")).getTreeView(), 33, 10, 2);
			root.onSubmit();
			return null;
		});
		copy = value("SELECT MAX(folder_id) FROM table_folder WHERE folder_id_2=2");
		assertEquals("1", value("SELECT company_id FROM table_folder WHERE folder_id=" + copy));
		assertTrue(AppConfig.mainPanel.getType2Tree().getTreeView().findNode(NodeData.makeKey((short) 3, Integer.parseInt(copy))) != null);
	}

	// J64: a folder is renamed from its screen; a name already used at the top of its category is
	// refused, one used only in another category is not.
	@Test
	void j64EditFolderName() throws Exception {
		FolderPanel screen = TestSupport.onEdt(() -> new FolderPanel(folder(310)));
		FolderDetailPanel details = (FolderDetailPanel) screen.detailsPanel;
		SutRequirementSpecJobsTest.type(details.getForm(), 1, "Beta");
		String refused = SutRequirementSpecJobsTest.closingDialogs(details::submit);
		assertTrue(refused.contains(AppConfig.terms.getTerm("error.content.Item_already_exists")), refused);
		assertEquals("Alpha", value("SELECT folder_name FROM table_folder WHERE folder_id=310"));

		SutRequirementSpecJobsTest.type(details.getForm(), 1, "Dst");
		TestSupport.onEdt(() -> {
			details.submit();
			return null;
		});
		assertEquals("Dst", value("SELECT folder_name FROM table_folder WHERE folder_id=310"));
	}
}
