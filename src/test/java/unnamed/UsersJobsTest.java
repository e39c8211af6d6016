/*
 * Drives the Users and Agents tabs against a freshly created test database and checks each result
 * with SQL through the shared value and rows helpers. setUp rebuilds the database, logs in as user
 * 10 with that user's rights, inserts seed rows, loads the user and country lookup tables and
 * builds the main panel once for every test. The tests share that state and run in their @Order:
 * bob (user 11) is renamed in j14, moved to folder 13 in j16 and loses his absences in j24, so
 * later expectations depend on earlier steps. Each test fills a screen's form or tree, submits
 * through closingDialogs and compares the joined dialog texts with "" or with an expected error
 * term. Tree nodes are addressed by "type_id" keys such as "12_11", "3_12" or "33_10".
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.SutRequirementSpecJobsTest.closingDialogs;
import static unnamed.SutRequirementSpecJobsTest.field;
import static unnamed.SutRequirementSpecJobsTest.list;
import static unnamed.SutRequirementSpecJobsTest.rows;
import static unnamed.SutRequirementSpecJobsTest.type;
import static unnamed.SutRequirementSpecJobsTest.value;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Users, user groups, companies, absences (J11–J24) and agents (J108–J110), through the Users and Agents tabs. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UsersJobsTest {

	/**
	 * Set once in setUp and read by node, pick and bob, so every test works on the same panel and
	 * its currently selected tab.
	 */
	private static MainPanel mainPanel;

	@BeforeAll
	static void setUp() throws Exception {
		// Must run first: it recreates the database, writes the conf files and opens the DAO
		// registry that every DaoRegistry call below relies on.
		TestSupport.freshDatabase();
		AppConfig.setUser("10", "admin");
		// The rights come from user 10's stored encoded rights, so the screens allow whatever that
		// account may do.
		AppConfig.setRights(new EncodedRightsParser(DaoRegistry.getUserDao().getEncryptedRights("10")).getRights());
		// Folder 13 beside the administrator's folder 12; agent folder 14; profile "tester" with the
		// administrator's rights; user bob (11) in folder 12 with two absences.
		RunningJobsTest.sql(
			"INSERT INTO table_folder (folder_id, folder_id_2, folder_name, company_id) VALUES (13, 1, 'Staff', 1), (14, 8, 'Lab', NULL)",
			"INSERT INTO table_profile (profile_id, profile_name, content) SELECT 2, 'tester', content FROM table_profile WHERE profile_id=1",
			"INSERT INTO table_user (user_id, user_name, folder_id, password, language, email, enabled, country_id, profile_id) "
				+ "VALUES (11, 'bob', 12, '', 'en', 'bob@localhost', 1, 1, 1)",
			"INSERT INTO table_absence (absence_id, user_id, type_absence, start_date, stop_date, comment, status) VALUES "
				+ "(1, 11, 10, '2024-03-04', '2024-03-08', 'ski', 10), (2, 11, 10, '2024-05-06', '2024-05-07', 'dentist', 10)");
		// The lookup tables as CStudioMain.startMainWindow loads them.
		AppConfig.userIdUserNameTable = DaoRegistry.getUserDao().getUserIdUserNameTable();
		AppConfig.userIdCountryIdTable = CaseFieldUpdater.parseHashtable(DaoRegistry.getUserDao().getUserCountries());
		AppConfig.userIdWeekendDaysTable = CaseFieldUpdater.parseWeekendDaysHashtable(DaoRegistry.getUserDao().getUserWeekendDays());
		// countryTable and countryReverseTable are both parsed from the same getCountries result,
		// once in each direction.
		AppConfig.countryTable = CaseFieldUpdater.parseCountryHashtable(DaoRegistry.getUserDao().getCountries());
		AppConfig.countryReverseTable = CaseFieldUpdater.parseReverseCountryHashtable(DaoRegistry.getUserDao().getCountries());
		AppConfig.shareLookupTables();
		// The panel is placed in the content pane of a new JFrame that is never shown.
		mainPanel = new MainPanel(new JFrame().getContentPane());
		AppConfig.setMainPanel(mainPanel);
		// onEdt blocks until initialize has finished on the event thread and rethrows anything it
		// threw, so setUp fails at once when initialization fails.
		TestSupport.onEdt(() -> {
			mainPanel.initialize(null);
			return null;
		});
		// Starts on the Users tab so the node and pick helpers find the users tree.
		mainPanel.selectTab(MainPanel.USERS);
	}

	@AfterAll
	static void tearDown() throws Exception {
		// Disposes every window still open, the hidden JFrame included.
		TestSupport.closeWindows();
	}

	// ---------------------------------------------------------------------------------------------

	static String term(String key) {
		return AppConfig.terms.getTerm(key);
	}

	/** Node of the users tree (or of the tab shown) by key, e.g. "12_10". */
	static FilteredTreeNode node(String key) {
		// Searches the tree of whichever tab is current; the assertion stops the test here, naming
		// the key, instead of passing a null node on.
		FilteredTreeNode node = mainPanel.getCurrentPanel().getTreeView().findNode(key);
		assertNotNull(node, key);
		return node;
	}

	/** Picks the node in the tab's tree, as a click does; its screen is then the current one. */
	static BasePanel2 pick(String key) {
		// Selecting the node switches the panel's current screen, which is read straight
		// afterwards.
		mainPanel.getCurrentPanel().getTreeView().selectNode(node(key));
		return mainPanel.currentPanel;
	}

	/** Ticks (state 2) or unticks (1) the node of that key in a selection tree, every node shown. */
	static void tick(TreeBuilder view, String key, int state) {
		// All nodes are shown before the lookup and the tick, as the method's comment requires, so
		// the node can be found even when the tree lists only its selected nodes.
		view.showOnlySelected(false);
		FilteredTreeNode node = view.findNode(key);
		assertNotNull(node, key);
		view.selectNodes(list(node), (short) state);
	}

	static List<String> titles(JTabbedPane tabs) {
		// Collected in tab order, so the assertions compare both the set of tabs and their order.
		List<String> titles = new java.util.ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		return titles;
	}

	static ItemDetailsPanel2 bob() {
		// Reselects the Users tab because earlier steps may have left another tab current; the key
		// names user 11 by type and id, so it still resolves after j14 renames bob and j16 moves
		// him.
		mainPanel.selectTab(MainPanel.USERS);
		return (ItemDetailsPanel2) pick("12_11");
	}

	// ---------------------------------------------------------------------------- users ------

	// J13 + J22: picking a user shows its tabs; the absences tab lists its absences.
	@Test
	@Order(1)
	void j13j22ViewAUserAndItsAbsences() throws Exception {
		ItemDetailsPanel2 screen = bob();
		assertEquals(List.of(term("label.Details"), term("element.User_groups"), term("element.User_profile"), term("label.Calendar"),
			term("element.Absences")), titles(screen.tabbedPane));
		JTable absences = screen.absencesTab.getDetailTable().getTable().getTable();
		// Both seeded absences are listed; column 2 of row 0 holds the first one's start date and
		// column 4 of row 1 the second one's comment.
		assertEquals(2, absences.getRowCount());
		assertEquals("2024-03-04", absences.getValueAt(0, 2).toString());
		assertEquals("dentist", absences.getValueAt(1, 4).toString());
	}

	// J11: a user is created in the folder with its groups and profile; a name in use is refused.
	@Test
	@Order(2)
	void j11CreateAUser() throws Exception {
		// Type 3 key: folder 12, the folder the new user must end up in.
		FolderPanel folder = new FolderPanel(node("3_12"));
		CreateUserPanel create = new CreateUserPanel(folder);
		// Fields are addressed by index: 0 name, 1 password, 3 e-mail; index 2 keeps its default.
		type(create.getDetailsPanel(), 0, "erin");
		type(create.getDetailsPanel(), 1, "secret");
		type(create.getDetailsPanel(), 3, "erin@localhost");
		type(create.getDetailsPanel(), 4, "1");
		UserRightsPanel profile = (UserRightsPanel) field(create, "profilePanel");
		// The profile is set directly on the panel's field rather than through its chooser;
		// "admin" is the profile stored as id 1.
		profile.selectedProfile = (UserProfile) profile.profilesByName.get("admin");
		tick(((FilteredNodePanel) field(create, "groupsPanel")).getTreeView(), "33_10", 2);
		assertEquals("", closingDialogs(create::submit));
		String id = value("SELECT user_id FROM table_user WHERE user_name='erin'");
		assertNotNull(id);
		// The stored password is the EncodedPassword of both name and password, so the expected
		// value has to be computed from "erin" and "secret".
		assertEquals("12," + new EncodedPassword("erin", "secret") + ",erin@localhost,1,1,1",
			value("SELECT folder_id, password, email, enabled, profile_id, country_id FROM table_user WHERE user_id=" + id));
		assertEquals(List.of("10"), rows("SELECT user_group_id FROM table_user_group_member WHERE user_id=" + id));

		// Only the name is typed, and the duplicate is refused with Item_already_exists; the count
		// of users named erin stays 1.
		create = new CreateUserPanel(folder);
		type(create.getDetailsPanel(), 0, "erin");
		assertTrue(closingDialogs(create::submit).contains(term("error.content.Item_already_exists")));
		assertEquals("1", value("SELECT COUNT(*) FROM table_user WHERE user_name='erin'"));
	}

	// J12: the directory entries not yet users are listed; the ticked one is registered with its
	// e-mail, the default settings, groups and profile.
	@Test
	@Order(3)
	void j12RegisterUsersFromLdap() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.addAdditionalBindCredentials("cn=Directory Manager", "secret");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
		InMemoryDirectoryServer ldap = new InMemoryDirectoryServer(config);
		ldap.add("dn: dc=example,dc=com", "objectClass: top", "objectClass: domain", "dc: example");
		// Two entries are added; admin is already a user, so only carol is expected in the list.
		for (String name : new String[] {"admin", "carol"}) {
			ldap.add("dn: cn=" + name + ",dc=example,dc=com", "objectClass: top", "objectClass: person", "objectClass: organizationalPerson",
				"objectClass: inetOrgPerson", "cn: " + name, "sn: " + name, "mail: " + name + "@example.com");
		}
		ldap.startListening();
		// The finally block shuts the directory server down even when an assertion fails; true
		// also closes its open connections.
		try {
			// The settings are set before the panel is built, because its table of directory
			// entries is read straight after construction.
			AppConfig.ldapSettings.setProperty("ldapConnectionUrl", "ldap://127.0.0.1:" + ldap.getListenPort());
			AppConfig.ldapSettings.setProperty("ldapConnectionUsername", "cn=Directory Manager");
			AppConfig.ldapSettings.setProperty("ldapConnectionPassword", "secret");
			RegisterUserLdapPanel register = new RegisterUserLdapPanel(new FolderPanel(node("3_12")));
			JTable users = ((CoveragePresentationPanel) field(register, "ldapUsersPanel")).getModel().getTable();
			assertEquals(1, users.getRowCount());
			assertEquals("carol", users.getValueAt(0, 1).toString());
			// Column 4 of the table's model holds the tick that picks the entry.
			users.getModel().setValueAt(Boolean.TRUE, 0, 4);
			UserRightsPanel rights = (UserRightsPanel) field(register, "rightsPanel");
			rights.selectedProfile = (UserProfile) rights.profilesByName.get("tester");
			tick(((TestNodeHolder) field(register, "userGroupsPanel")).getTreeView(), "33_10", 2);
			assertEquals("", closingDialogs(register::submit));
		} finally {
			ldap.shutDown(true);
		}
		String id = value("SELECT user_id FROM table_user WHERE user_name='carol'");
		assertNotNull(id);
		// carol gets profile 2 (tester) and authentication type 1, and her password is the
		// EncodedPassword of "carol" and an empty password.
		assertEquals("12,carol@example.com,2,1," + new EncodedPassword("carol", ""),
			value("SELECT folder_id, email, profile_id, authentication_type, password FROM table_user WHERE user_id=" + id));
		assertEquals(List.of("10"), rows("SELECT user_group_id FROM table_user_group_member WHERE user_id=" + id));
	}

	// J14: name and password are changed; a name another user has is refused; an untouched password
	// is kept.
	@Test
	@Order(4)
	void j14EditAUser() throws Exception {
		ItemDetailsPanel2 screen = bob();
		// Built from freshly read XML for user 11, so the form starts from the values currently
		// stored.
		UserDetailPanel details = new UserDetailPanel(screen, null,
			CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getItemDetailsXml("11")).getFirstChild());
		FormPanel form = (FormPanel) field(details, "formBuilder");
		type(form, 1, "robert");
		type(form, 2, "pw2");
		// Set by hand so submit stores the typed password; the third submit below leaves it false
		// and the password stays pw2.
		details.passwordChanged = true;
		// Dialog texts are not checked here; only the stored name and password are.
		closingDialogs(details::submit);
		assertEquals("robert," + new EncodedPassword("robert", "pw2"), value("SELECT user_name, password FROM table_user WHERE user_id=11"));

		details = new UserDetailPanel(screen, null,
			CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getItemDetailsXml("11")).getFirstChild());
		// This panel is reused after the refusal, for the rename and authentication change further
		// down.
		type((FormPanel) field(details, "formBuilder"), 1, "admin");
		assertTrue(closingDialogs(details::submit).contains(term("error.content.Item_already_exists")));
		assertEquals("robert", value("SELECT user_name FROM table_user WHERE user_id=11"));

		// Renamed without touching the password: no question, and the password stays pw2. The
		// authentication type shows and is chosen by name, and is saved as its code.
		assertEquals(term("label.authentication_type.0"), ((FormPanel) field(details, "formBuilder")).getValue(5));
		type((FormPanel) field(details, "formBuilder"), 1, "robert");
		// The authentication type is picked by its label, and the check below expects its code 1
		// in the database.
		type((FormPanel) field(details, "formBuilder"), 5, term("label.authentication_type.1"));
		assertEquals("", closingDialogs(details::submit));
		// login returns user id 11 for the name robert and the EncodedPassword of robert and pw2,
		// so submitting the same name again left the stored hash as it was.
		assertEquals("11", DaoRegistry.getUserDao().login("robert", new EncodedPassword("robert", "pw2").toString()));
		assertEquals("1", value("SELECT authentication_type FROM table_user WHERE user_id=11"));
	}

	// J15: the chosen profile is saved; the empty choice "-" clears it.
	@Test
	@Order(5)
	void j15ChangeAUsersProfile() throws Exception {
		ItemDetailsPanel2 screen = bob();
		UserRightsPanel rights = new UserRightsPanel(screen, null, CXmlDocumentFactory.createXMLDoc(DefaultXml.xml).getFirstChild(),
			"admin", "", true, true);
		rights.selectedProfile = (UserProfile) rights.profilesByName.get("tester");
		assertEquals("", closingDialogs(rights::submit));
		assertEquals("2", value("SELECT profile_id FROM table_user WHERE user_id=11"));
		// The "-" choice clears the profile; the check expects the text "null" for the column,
		// while a missing row is checked with assertNull elsewhere.
		rights.selectedProfile = (UserProfile) rights.profilesByName.get("-");
		assertEquals("", closingDialogs(rights::submit));
		assertEquals("null", value("SELECT profile_id FROM table_user WHERE user_id=11"));
	}

	// J16: the dialog opens on the user's own folder (submitted untouched, nothing moves); the users
	// picked in the tab with ctrl- or shift-click move together into the chosen folder.
	@Test
	@Order(6)
	void j16MoveUsers() throws Exception {
		ItemDetailsPanel2 screen = bob();
		// Submitted untouched, the move targets bob's own folder and is refused with
		// Operation_impossible, so bob stays in folder 12.
		String dialogs = closingDialogs(new MoveUserPanel(screen)::submit);
		assertTrue(dialogs.contains(term("error.title.Operation_impossible")), dialogs);
		assertEquals("12", value("SELECT folder_id FROM table_user WHERE user_id=11"));
		TreeTable table = mainPanel.getCurrentPanel().getTreeView().getTable();
		// For each modifier, a plain click on bob is followed by a click on admin carrying the
		// modifier. Shift selects the range between them, 4 nodes in this tree; ctrl adds admin
		// alone, 2 nodes. The plain first click resets the selection between rounds.
		for (int mask : new int[] {InputEvent.SHIFT_DOWN_MASK, InputEvent.CTRL_DOWN_MASK}) {
			for (String key : new String[] {"12_11", "12_10"}) {
				TestSupport.onEdt(() -> {
					javax.swing.tree.TreePath path = new javax.swing.tree.TreePath(node(key).getPath());
					java.awt.Rectangle cell = table.getCellRect(table.tree.getRowForPath(path), 0, true);
					for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
						// Press, release and click are sent at 5 pixels inside the node's label,
						// using the path's x offset within the cell so the click lands on the
						// label.
						table.dispatchEvent(new MouseEvent(table, id, 0, key.equals("12_10") ? mask : 0,
							cell.x + table.tree.getPathBounds(path).x + 5, cell.y + 5, 1, false, 1));
					}
					return null;
				});
				// Gives the table time to handle the synthetic events before the next click.
				Thread.sleep(300);
			}
			assertEquals(mask == InputEvent.CTRL_DOWN_MASK ? 2 : 4, TestSupport.onEdt(() -> mainPanel.getCurrentPanel().getTreeView().getSelectedNodes().size()));
		}
		// A new panel picks up the current multi-selection, users 10 and 11, and moves both into
		// folder 13.
		MoveUserPanel move = new MoveUserPanel(screen);
		move.getTreeView().selectNode(move.getTreeView().findNode("3_13"));
		assertEquals("", closingDialogs(move::submit));
		assertEquals(List.of("13", "13"), rows("SELECT folder_id FROM table_user WHERE user_id IN (10, 11)"));
	}

	// J17 + J18: a group shows details and members; the members ticked are stored, and the
	// administrator stays in group 10 even when unticked.
	@Test
	@Order(7)
	void j17j18ViewAGroupAndSetItsMembers() throws Exception {
		mainPanel.selectTab(MainPanel.USERS);
		SutDetailsPanel screen = (SutDetailsPanel) pick("33_10");
		assertEquals(List.of(term("label.Details"), term("label.Members")), titles((JTabbedPane) field(screen, "tabbedPane")));
		DisplayGroupUsersPanel members = (DisplayGroupUsersPanel) field(screen, "dgup");
		// Ticks bob and unticks admin.
		tick(members.getTreeView(), "12_11", 2);
		tick(members.getTreeView(), "12_10", 1);
		// Confirms the untick took hold in the tree, so admin still being a member after submit
		// comes from submit itself and not from a failed untick.
		assertFalse(members.getTreeView().getSelectedIds((short) 12).contains(10));
		assertEquals("", closingDialogs(members::submit));
		assertEquals(List.of("10", "11"), rows("SELECT user_id FROM table_user_group_member WHERE user_group_id=10 AND user_id IN (10, 11) "
			+ "ORDER BY user_id"));
	}

	// ------------------------------------------------------------------------- absences ------

	// J23: the comment of the absence picked is saved; dates overlapping another absence are refused.
	@Test
	@Order(8)
	void j23EditAnAbsence() throws Exception {
		ItemDetailsPanel2 screen = bob();
		// The row is selected before the edit panel is built, and the panel edits that selected
		// absence.
		screen.absencesTab.getDetailTable().getTable().getTable().setRowSelectionInterval(0, 0);
		AbsenceEditPanel edit = new AbsenceEditPanel(screen.absencesTab);
		type(edit.getForm(), 4, "ski trip");
		assertEquals("", closingDialogs(edit::submit));
		assertEquals("ski trip,2024-03-04", value("SELECT comment, DATE(start_date) FROM table_absence WHERE absence_id=1"));

		screen.absencesTab.getDetailTable().getTable().getTable().setRowSelectionInterval(0, 0);
		edit = new AbsenceEditPanel(screen.absencesTab);
		// Field 3 is the stop date: 2024-03-04 to 2024-05-06 would overlap the 2024-05-06 to
		// 2024-05-07 absence, so the edit is refused and the stop date stays 2024-03-08.
		type(edit.getForm(), 3, "2024-05-06");
		type(edit.getForm(), 4, "longer");
		assertTrue(closingDialogs(edit::submit).contains(term("error.content.Overlapping_dates")));
		assertEquals("ski trip,2024-03-08", value("SELECT comment, DATE(stop_date) FROM table_absence WHERE absence_id=1"));
	}

	// J24: the absences picked in the table are deleted.
	@Test
	@Order(9)
	void j24DeleteAbsences() throws Exception {
		ItemDetailsPanel2 screen = bob();
		// Selects both rows, so one submit deletes both absences.
		screen.absencesTab.getDetailTable().getTable().getTable().setRowSelectionInterval(0, 1);
		assertEquals("", closingDialogs(new DeleteAbsenceConfirmPanel(screen.absencesTab)::submit));
		assertEquals(List.of(), rows("SELECT absence_id FROM table_absence WHERE user_id=11"));
	}

	// ------------------------------------------------------------------------ companies ------

	// J19 + J20 + J21: a company is created with the groups given access, renamed (not to a name
	// in use), and deleted with its access rights; the users tree then still opens the node picked next.
	@Test
	@Order(10)
	void j19j20j21CreateRenameAndDeleteACompany() throws Exception {
		mainPanel.selectTab(MainPanel.USERS);
		CreateCompanyPanel create = new CreateCompanyPanel(new RootPanel(mainPanel.getCurrentPanel().getTreeView().getRootNode()), (short) 1);
		type(create.getNameForm(), 0, "Acme");
		tick(((NodeTreeTab) field(create, "groupSelector")).getTreeView(), "33_10", 2);
		assertEquals("", closingDialogs(create::submit));
		String id = value("SELECT company_id FROM table_company WHERE company_name='Acme'");
		assertNotNull(id);
		// The company's access row is stored with object_type 0 for group 10.
		assertEquals(List.of("10,0"), rows("SELECT user_group_id, object_type FROM table_access WHERE object_id=" + id));
		// Looks in the main tree, which is a separate tree from the Users tab's.
		assertNotNull(mainPanel.getTree().getTreeView().findNode("13_" + id)); // the SUT tab shows it too

		CompanyPanel company = new CompanyPanel(node("13_" + id));
		NewCompanyPanel rename = new NewCompanyPanel(company, null,
			CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getCompanyDetailsXml(id)).getFirstChild());
		type((FormPanel) field(rename, "companyForm"), 1, "My company");
		// The rename panel is reused after the refused name, and the same panel then saves "Acme
		// Labs".
		assertTrue(closingDialogs(rename::submit).contains(term("error.content.Item_already_exists")));
		type((FormPanel) field(rename, "companyForm"), 1, "Acme Labs");
		assertEquals("", closingDialogs(rename::submit));
		assertEquals("Acme Labs", value("SELECT company_name FROM table_company WHERE company_id=" + id));
		assertEquals("Acme Labs", ((NodeData) mainPanel.getTree().getTreeView().findNode("13_" + id).getUserObject()).getName());

		assertEquals("", closingDialogs(new DeleteCompanyPanel(company)::submit));
		// No row remains, so value returns null.
		assertNull(value("SELECT company_id FROM table_company WHERE company_id=" + id));
		assertEquals(List.of(), rows("SELECT user_group_id FROM table_access WHERE object_id=" + id));
		// Picking group 10 afterwards shows the users tree still opens screens after the company
		// node is removed.
		assertTrue(pick("33_10") instanceof SutDetailsPanel);
	}

	// --------------------------------------------------------------------------- agents ------

	// J108 + J109 + J110: the agent of this machine is in the Agents tab; picking it shows its
	// screen, from which it is moved into another folder and deleted.
	@Test
	@Order(11)
	void j108j109j110BrowseMoveAndDeleteAgents() throws Exception {
		String agentId = CaseFieldUpdater.createAgentId();
		// The Agents tree is refreshed so this machine's agent is listed before the tab is opened
		// and its node is picked.
		mainPanel.refreshModule(MainPanel.AGENTS);
		mainPanel.selectTab(MainPanel.AGENTS);
		AgentSelection agent = (AgentSelection) pick("24_" + agentId);

		MoveAgentPanel move = new MoveAgentPanel(agent);
		// Folder 14 is the agent folder inserted in setUp.
		move.getTreeView().selectNode(move.getTreeView().findNode("3_14"));
		assertEquals("", closingDialogs(move::onSubmit));
		assertEquals("14", value("SELECT folder_id FROM table_agent WHERE agent_id=" + agentId));

		// The agent's node is picked again after the move before the delete panel is built on it.
		agent = (AgentSelection) pick("24_" + agentId);
		assertEquals("", closingDialogs(new DeleteAgentPanel(agent)::submit));
		assertNull(value("SELECT agent_id FROM table_agent WHERE agent_id=" + agentId));
		// Deleting the agent also writes a change row with object_type 24 and action 110.
		assertFalse(rows("SELECT change_id FROM table_change WHERE object_type=24 AND object_id=" + agentId + " AND action=110").isEmpty());
	}
}
