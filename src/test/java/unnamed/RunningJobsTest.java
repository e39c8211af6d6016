/*
 * Integration tests that run campaign sessions end to end against a fresh database, a local SMTP
 * server and the Swing main panel. setUp seeds two categories, four tests with their testcases,
 * three campaigns and agent 1. Most tests queue a session with queueSession, start it through the
 * UI with runFromScreen, poll the database with waitFor and rows until the session reaches status
 * 4, then compare the stored rows. The tests share static state: the mail server, the AppConfig
 * and SharedState globals, and ResultLauncher.gate. Open windows are closed after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.zenrano.xagent.CTestExecution;
import com.zenrano.xagent.launcher.CLauncher;
import com.zenrano.xcommon.CMailFactory;
import com.zenrano.xlauncher.proxy.IRemoteSubAgent;
import com.zenrano.xstudio.sql.external_bugtracking.trac_0_11_x.dynamic_proxy.Ticket;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.ServerSocket;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.TracServer;

/** Running sessions: manual launcher, agent engine, reports, progress, sub-agent, proxies, monitoring (J76–J82, J92). */
public class RunningJobsTest {

	private static GreenMail mail;

	/** Category launcher of the tests: a testcase named "fail..." fails, any other succeeds. */
	public static class ResultLauncher implements CLauncher {
		/** When set and closed, the launcher waits for it before each test. */
		static volatile java.util.concurrent.CountDownLatch gate;

		/**
		 * Waits on gate if one is set, then fills in every testcase of every execution. For
		 * example, T3's testcases "ok" and "fail-x" get results 1 and 2, with comments "auto ok"
		 * and "auto fail-x".
		 */
		@Override
		public void run(Vector executions) {
			try {
				if (gate != null) {
					// Blocks the engine's call into the launcher until a test counts the latch
					// down, so j77j79 can press Pause while the first tests are still held.
					gate.await();
				}
			} catch (InterruptedException e) {
				// Restores the interrupt flag and goes on to set the results anyway, so the
				// session can still finish.
				Thread.currentThread().interrupt();
			}
			for (Object e : executions) {
				CTestExecution execution = (CTestExecution) e;
				for (int i = 0; i < execution.getNbTestcases(); i++) {
					execution.setResult(i, execution.getTestcaseName(i).startsWith("fail") ? (short) 2 : (short) 1);
					execution.setComment(i, "auto " + execution.getTestcaseName(i));
				}
			}
		}
	}

	@BeforeAll
	static void setUp() throws Exception {
		// User 10's rights are decoded from the rights stored for that user in the fresh database
		// before any panel is built.
		TestSupport.freshDatabase();
		AppConfig.setUser("10", "admin");
		AppConfig.setRights(new EncodedRightsParser(DaoRegistry.getUserDao().getEncryptedRights("10")).getRights());
		mail = new GreenMail(new ServerSetup(3037, "127.0.0.1", "smtp"));
		mail.start();
		// Routes mail to the GreenMail port above, so the mail assertions in j78j80 see what the
		// engine sends.
		AppConfig.setMailFactory(new CMailFactory(null, "localhost", "3037", "xstudio@localhost", "", "", false, false));
		// Category 1 (launcher ResultLauncher): campaign 1 runs T1 (a, b) and T2 (c), campaign 2 T3 (ok, fail-x).
		// Category 2 (no launcher: the manual one): campaign 3 runs T4 (m1, m2).
		sql("INSERT INTO table_category (category_id, category_name, launcher) VALUES (1, 'Auto', '" + ResultLauncher.class.getName()
				+ "'), (2, 'Manual', NULL)",
			"INSERT INTO table_folder (folder_id, folder_id_2, folder_name, category_id) VALUES (100, 5, 'Auto tests', 1), (101, 5, 'Manual', 2)",
			"INSERT INTO table_test (test_id, folder_id, test_name) VALUES (1, 100, 'T1'), (2, 100, 'T2'), (3, 100, 'T3'), (4, 101, 'T4')",
			"INSERT INTO table_case (case_id, test_id, testcase_index, testcase_name) VALUES (11, 1, 1, 'a'), (12, 1, 2, 'b'), "
				+ "(21, 2, 1, 'c'), (31, 3, 1, 'ok'), (32, 3, 2, 'fail-x'), (41, 4, 1, 'm1'), (42, 4, 2, 'm2')",
			"INSERT INTO table_camp (campaign_id, folder_id, campaign_name) VALUES (1, 6, 'C1'), (2, 6, 'C2'), (3, 6, 'C3')",
			"INSERT INTO table_camp_test (campaign_id, test_id) VALUES (1, 1), (1, 2), (2, 3), (3, 4)",
			"INSERT INTO table_agent (agent_id, folder_id, agent_name) VALUES (1, 8, 'agent1')");
		// The main panel is initialised and switched to the campaigns tab on the event thread,
		// because runFromScreen and the tree check in j77j79 read the campaign tree through
		// AppConfig.
		AppConfig.setMainPanel(new MainPanel(new JPanel()));
		TestSupport.onEdt(() -> {
			AppConfig.mainPanel.initialize(null);
			AppConfig.mainPanel.selectTab(MainPanel.CAMPAIGNS);
			return null;
		});
	}

	@AfterEach
	void closeWindows() throws Exception {
		TestSupport.closeWindows();
	}

	@AfterAll
	static void tearDown() throws Exception {
		mail.stop();
		TestSupport.closeWindows();
	}

	// ---------------------------------------------------------------------------------------------

	static void sql(String... statements) throws Exception {
		// Borrows one pooled connection and runs each statement in order on a single Statement.
		// The finally block returns the connection even when a statement throws, and that
		// exception reaches the test.
		Connection c = AppConfig.connectionPool.getConnection();
		try (Statement s = c.createStatement()) {
			for (String statement : statements) {
				s.executeUpdate(statement);
			}
		} finally {
			AppConfig.connectionPool.freeConnection(c);
		}
	}

	/**
	 * Joins each row's columns with commas. Because getString gives null for SQL NULL and
	 * StringBuilder appends it as the text "null", a row such as "42,1," means an empty message,
	 * not NULL.
	 */
	static List<String> rows(String query) throws Exception {
		List<String> rows = new ArrayList<String>();
		Connection c = AppConfig.connectionPool.getConnection();
		try (Statement s = c.createStatement(); ResultSet r = s.executeQuery(query)) {
			while (r.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) {
					row.append(i > 1 ? "," : "").append(r.getString(i));
				}
				rows.add(row.toString());
			}
		} finally {
			AppConfig.connectionPool.freeConnection(c);
		}
		return rows;
	}

	/**
	 * Checks the condition before the deadline, so a condition that is already true returns at
	 * once. Otherwise it polls every 100 ms and throws an AssertionError once millis have passed.
	 * An exception thrown by the condition ends the wait immediately.
	 */
	static void waitFor(String what, long millis, java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(100);
		}
	}

	/** A queued session (status 5) of a campaign, on agent 1 with the given instances. */
	static void queueSession(int id, int campaign, String toEmail, int instances) throws Exception {
		// Status 5 marks the session as queued. toEmail is quoted when given and written as SQL
		// NULL otherwise.
		sql("INSERT INTO table_sess (campaign_session_id, campaign_id, campaign_session_name, status, to_email) VALUES ("
			+ id + ", " + campaign + ", 'Session " + id + "', 5, " + (toEmail == null ? "NULL" : "'" + toEmail + "'") + ")");
		// Adds one agent row per instance, numbered from 0, all for agent 1. With instances 2,
		// each test of the campaign runs twice.
		for (int i = 0; i < instances; i++) {
			sql("INSERT INTO table_sess_agent (campaign_session_id, agent_id, instance_index) VALUES (" + id + ", 1, " + i + ")");
		}
	}

	/** Opens the session's screen and runs the session as agent 1: its Run action, then Run in the dialog. */
	static ParentWindow runFromScreen(int id) throws Exception {
		// The tree and the run are done as agent 1 with user name "1", matching the agent rows
		// that queueSession creates.
		AppConfig.setAgentId("1");
		SharedState.userName = "1";
		Hashtable nodes = new Hashtable();
		// Builds the campaign tree (root type 8) and indexes every node by key, so the session
		// node can be fetched by type 9 and id. The tree check in j77j79 uses the same key form,
		// "9_60".
		TreeBuilder.indexNodes(TreeBuilder.createRootNode((short) 8, AppConfig.getCampaignTreeData()), nodes, new Hashtable());
		FilteredTreeNode node = (FilteredTreeNode) nodes.get(NodeData.makeKey((short) 9, id));
		ParentWindow screen = TestSupport.onEdt(() -> new ParentWindow(node, true));
		String run = AppConfig.terms.getTerm("label.Run");
		// The screen's Run button opens a run dialog. showingDialog waits up to 10 s for it, and
		// Run inside that dialog starts the session.
		SwingUtilities.invokeAndWait(() -> button(screen.getPanel(), run).doClick());
		JDialog dialog = showingDialog(10000, null);
		SwingUtilities.invokeAndWait(() -> button(dialog.getContentPane(), run).doClick());
		return screen;
	}

	/**
	 * Polls for up to 60 s until the session row reaches status 4. get(0) assumes the session row
	 * exists.
	 */
	static void waitForEnd(int id) throws Exception {
		waitFor("session " + id + " to end", 60000,
			() -> rows("SELECT status FROM table_sess WHERE campaign_session_id=" + id).get(0).equals("4"));
	}

	/**
	 * Depth-first search in component order. It returns the first AbstractButton whose text or
	 * action command equals the argument, or null when none matches.
	 */
	static AbstractButton button(Container c, String textOrCommand) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && (textOrCommand.equals(((AbstractButton) child).getText())
				|| textOrCommand.equals(((AbstractButton) child).getActionCommand()))) {
				return (AbstractButton) child;
			}
			// Every Swing component is a Container, so the search descends into panels and the
			// children of buttons alike.
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, textOrCommand);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * Rescans every open window each 50 ms for a showing instance of the type. Excluding other
	 * lets a test find a second dialog while the first is still open. It throws once millis have
	 * passed.
	 */
	static <W extends Window> W showing(Class<W> type, long millis, Window other) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing() && w != other) {
					return type.cast(w);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showing");
	}

	static JDialog showingDialog(long millis, Window other) throws Exception {
		return showing(JDialog.class, millis, other);
	}

	/**
	 * Two tests for the sub-agent: T1 with "a" and "fail-b", and T2 with "c". The "fail" prefix
	 * makes ResultLauncher give exactly one failure among three testcases.
	 */
	static final String TESTS_XML = "<tests><test id=\"1\" name=\"T1\" treePath=\"Auto tests\">"
		+ "<testcase id=\"11\" name=\"a\"/><testcase id=\"12\" name=\"fail-b\"/></test>"
		+ "<test id=\"2\" name=\"T2\" treePath=\"Auto tests\"><testcase id=\"21\" name=\"c\"/></test></tests>";

	// ---------------------------------------------------------------------------------------------

	// J76: a session of a category without launcher runs in the manual launcher: a confirmed reset
	// (ResetConfirmPanel) sets every result, clearing the comments only when asked; submit records them.
	@Test
	void j76ManualRunResetsAllTestcases() throws Exception {
		// Campaign 3 belongs to category 2, which has no launcher, so the run opens the manual
		// launcher's frame. One instance means T4's two testcases appear once each.
		queueSession(64, 3, null, 1);
		runFromScreen(64);
		// Kept so reset can ignore this run dialog and find the confirmation dialog instead.
		JDialog runDialog = showingDialog(1000, null);
		JFrame frame = showing(JFrame.class, 20000, null);
		// The testcase table is the view of the frame's first scroll pane, with one row per
		// testcase, m1 then m2. Column 3 holds the comment that is stored as the message.
		JTable table = TestSupport.onEdt(() -> (JTable) ((JScrollPane) frame.getContentPane().getComponent(0)).getViewport().getView());
		assertEquals(2, table.getRowCount());
		TestSupport.onEdt(() -> {
			table.setValueAt("old", 1, 3);
			return null;
		});
		// The first reset clears comments, so "old" on m2 is gone. The second reset, to list
		// position 1, keeps comments, so "broken" on m1 survives. Both testcases end with status
		// 1, giving "41,1,broken" and "42,1,".
		reset(frame, runDialog, 2, true);
		TestSupport.onEdt(() -> {
			table.setValueAt("broken", 0, 3);
			return null;
		});
		reset(frame, runDialog, 1, false);
		SwingUtilities.invokeAndWait(() -> button(frame.getContentPane(), AppConfig.terms.getTerm("button.submit")).doClick());
		waitForEnd(64);
		assertEquals(List.of("41,1,broken", "42,1,"), rows("SELECT case_id, c.status, message FROM table_case_exec c, table_test_exec t "
			+ "WHERE c.test_exec_id=t.test_exec_id AND campaign_session_id=64 ORDER BY case_id"));
		// After submit the frame is expected to be disposed, not just hidden.
		assertTrue(!frame.isDisplayable());
	}

	/** Resets every testcase to the code of the given position in the launcher's list, confirming it. */
	static void reset(JFrame frame, Window runDialog, int code, boolean clearComments) throws Exception {
		// The code combo box is expected to be the second child of the reset button's parent. code
		// is its index in the list, not a result value.
		AbstractButton resetButton = button(frame.getContentPane(), "Reset all to");
		TestSupport.onEdt(() -> {
			((JComboBox) resetButton.getParent().getComponent(1)).setSelectedIndex(code);
			return null;
		});
		// invokeLater returns at once, so the test thread stays free to look for the confirmation
		// dialog that the click brings up.
		SwingUtilities.invokeLater(resetButton::doClick);
		// runDialog is excluded so the dialog found is the confirmation that the click opened.
		JDialog confirm = showingDialog(10000, runDialog);
		SwingUtilities.invokeAndWait(() -> {
			((JCheckBox) checkBox(confirm.getContentPane())).setSelected(clearComments);
			button(confirm.getContentPane(), AppConfig.terms.getTerm("button.submit")).doClick();
		});
	}

	/**
	 * Returns the first JCheckBox found depth-first, or null.
	 */
	static Component checkBox(Container c) {
		for (Component child : c.getComponents()) {
			Component found = child instanceof JCheckBox ? child : child instanceof Container ? checkBox((Container) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	// J77 + J79: a queued session runs from its screen on agent 1's two instances with the category's
	// launcher; a pause holds it after the tests in hand, a resume carries it on; every test and
	// testcase result is recorded, the session ends (status 4, stop date) and the screen's progress
	// bar counts the testcases run out of those to run.
	@Test
	void j77j79SessionRunsOnAgentInstances() throws Exception {
		// Two instances of agent 1 run campaign 1's T1 and T2. The gate is closed before the run,
		// so the launcher holds the first tests it receives.
		queueSession(60, 1, null, 2);
		ResultLauncher.gate = new java.util.concurrent.CountDownLatch(1);
		ParentWindow screen = runFromScreen(60);
		// The progress bar starts at 0 before any result exists.
		assertEquals(0, screen.getProgressBar().getValue());
		JDialog run = showingDialog(1000, null);
		String execs = "SELECT COUNT(*) FROM table_test_exec WHERE campaign_session_id=60";
		// Two test executions, one per instance, exist before Pause is pressed. The test expects
		// that count to still be 2 after the pause.
		waitFor("the first tests to be run", 10000, () -> rows(execs).get(0).equals("2"));
		SwingUtilities.invokeAndWait(() -> button(run.getContentPane(), AppConfig.terms.getTerm("label.Pause")).doClick());
		ResultLauncher.gate.countDown();
		// A fixed wait that gives the engine time to start more tests if the pause did not hold.
		// Then the count must still be 2 and the session status must be 3.
		Thread.sleep(2000);
		assertEquals(List.of("2"), rows(execs));
		assertEquals(List.of("3"), rows("SELECT status FROM table_sess WHERE campaign_session_id=60"));
		SwingUtilities.invokeAndWait(() -> button(run.getContentPane(), AppConfig.terms.getTerm("label.Resume")).doClick());
		waitForEnd(60);
		// Each test ran once per instance. T1 records two results and T2 one, all with status 1.
		assertEquals(List.of("1,0,1,2", "1,1,1,2", "2,0,1,1", "2,1,1,1"),
			rows("SELECT test_id, instance_index, status, result_count FROM table_test_exec WHERE campaign_session_id=60 "
				+ "ORDER BY test_id, instance_index"));
		// Three testcases times two instances give six testcase rows, each commented by
		// ResultLauncher.
		assertEquals(List.of("11,1,auto a", "11,1,auto a", "12,1,auto b", "12,1,auto b", "21,1,auto c", "21,1,auto c"),
			rows("SELECT case_id, c.status, message FROM table_case_exec c, table_test_exec t WHERE c.test_exec_id=t.test_exec_id "
				+ "AND campaign_session_id=60 ORDER BY case_id"));
		assertEquals(List.of("4,1,1"), rows("SELECT s.status, campaign_session_startDate IS NOT NULL, "
			+ "campaign_session_stopDate IS NOT NULL FROM table_sess s WHERE campaign_session_id=60"));
		assertEquals(List.of("4", "4"), rows("SELECT status FROM table_sess_agent WHERE campaign_session_id=60"));
		// The bar's maximum is the six testcases to run, and it is expected to reach six.
		waitFor("the bar to reach the end", 10000, () -> screen.getProgressBar().getValue() == 6);
		assertEquals(6, screen.getProgressBar().getMaximum());
		waitFor("the counts to follow", 10000, () -> TestSupport.onEdt(() -> ((JLabel) ((JPanel) screen.tab14Panel).getComponent(1)).getText())
			.contains(AppConfig.terms.getTerm("report.Nb_success") + ": 4"));
		waitFor("the campaigns tree to follow", 10000, () -> "Terminated".equals(TestSupport.onEdt(() -> new StatsTableModel((short) 8)
			.getValueAt(AppConfig.mainPanel.getCampaignPanel().getTreeView().findNode("9_60"), 2))));
	}

	// J77: stopping a session still in the queue ends it and asks its running agents to terminate.
	@Test
	void j77StoppingAQueuedSessionEndsIt() throws Exception {
		queueSession(62, 1, null, 1);
		// Status 1 marks agent 1 as running this session, so stopping it must reach that agent.
		sql("UPDATE table_sess_agent SET status=1 WHERE campaign_session_id=62");
		Vector agents = new Vector();
		agents.add("1");
		Vector categories = new Vector();
		categories.add(new CategoryInfo(1, "Auto", ResultLauncher.class.getName()));
		// Built on the event thread with agent "1", category 1 and its launcher. stopCampaign is
		// then called from the test thread.
		GlobalSession gs = TestSupport.onEdt(() -> new GlobalSession(62, agents, categories, false, false, null, "1"));
		gs.stopCampaign();
		assertTrue(gs.isFinished());
		assertEquals(List.of("4"), rows("SELECT status FROM table_sess WHERE campaign_session_id=62"));
		// The test expects the session row at status 4 and the agent row at status 10 after the
		// stop.
		assertEquals(List.of("10"), rows("SELECT status FROM table_sess_agent WHERE campaign_session_id=62"));
	}

	// J78 + J80: at the end the session's statistics are mailed to its recipient, and each failed
	// testcase is mailed as it fails.
	@Test
	void j78j80SessionReportAndFailureAreMailed() throws Exception {
		// Campaign 2 runs T3, one pass and one failure, with reports sent to lead@localhost.
		queueSession(61, 2, "lead@localhost", 1);
		runFromScreen(61);
		waitForEnd(61);
		// Waits for two mails: one failure mail for case 32 and one session report.
		assertTrue(mail.waitForIncomingEmail(30000, 2));
		List<String> subjects = new ArrayList<String>();
		for (MimeMessage m : mail.getReceivedMessages()) {
			subjects.add(m.getSubject());
			assertEquals("lead@localhost", m.getAllRecipients()[0].toString());
		}
		assertTrue(subjects.contains("[Test Case Failed Detailed Report] [32] fail-x"), subjects.toString());
		assertTrue(subjects.contains("[Agent Execution Report] [CS_61] Session 61"), subjects.toString());
		String report = "";
		for (MimeMessage m : mail.getReceivedMessages()) {
			// Keeps the body of the last received mail whose subject names CS_61.
			if (m.getSubject().contains("CS_61")) {
				report = com.icegreen.greenmail.util.GreenMailUtil.getBody(m);
			}
		}
		// Whitespace is stripped before matching the HTML report. One success out of T3's two
		// testcases appears as 1 and 50.
		assertTrue(report.replaceAll("\\s", "").contains("Success</th><td>1</td><td>50"), report);
	}

	/**
	 * Binding port 0 lets the system pick a free port. The socket is closed on return, so the
	 * server under test can bind that number.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static XmlRpcClient client(int port) throws Exception {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(new URL("http://127.0.0.1:" + port + "/xmlrpc"));
		XmlRpcClient client = new XmlRpcClient();
		client.setConfig(config);
		return client;
	}

	// J81: the sub-agent serves XML-RPC on its port and runs the tests it is sent with the named
	// launcher, answering one row per testcase.
	@Test
	void j81SubAgentRunsTestsOverXmlRpc() throws Exception {
		// The port is passed through SharedState.sessionId, and the server's log lines are
		// collected through SharedState.model. The log is then expected to say it listens on that
		// same port.
		int port = freePort();
		List<String> log = new ArrayList<String>();
		SharedState.sessionId = port;
		SharedState.model = log::add;
		new XmlRpcServerStarter().startServer();
		assertTrue(log.toString().contains("listening on port " + port), log.toString());

		IRemoteSubAgent agent = (IRemoteSubAgent) new ServerConnection(client(port)).createProxy(IRemoteSubAgent.class);
		// Each returned row is an Object array: test id, testcase id, result and comment. Row 1 is
		// fail-b, with result 2.
		Vector rows = agent.run(ResultLauncher.class.getName(), TESTS_XML);
		assertEquals(3, rows.size());
		assertEquals(List.of(1, 12, 2, "auto fail-b"), List.of((Object[]) rows.get(1)));
		assertEquals(List.of(2, 21, 1, "auto c"), List.of((Object[]) rows.get(2)));
	}

	// J82: the XML-RPC proxies send each interface call as "interface.method" and convert the
	// answer to the method's type (a Trac server here).
	@Test
	void j82ProxiesCallTheRemoteInterface() throws Exception {
		TracServer trac = new TracServer(freePort());
		trac.start();
		try {
			// Two tickets are created, and only the second is closed. The default query is then
			// expected to return just ticket 1, while "max=0" is expected to return both.
			trac.getTickets().create("first", "one");
			HashMap closed = new HashMap();
			closed.put("status", "closed");
			trac.getTickets().create("second", "two", closed);
			Ticket tickets = (Ticket) new ServerConnection(client(trac.getPort())).createProxy(Ticket.class);
			assertEquals(new Vector(List.of(1)), tickets.query());
			// Index 3 of the answer to get is expected to be the ticket's attribute map.
			assertEquals("second", ((HashMap) tickets.get(2).get(3)).get("summary"));
			// Checks a second proxy factory, RpcProxyFactory, against the same server.
			Ticket tickets2 = (Ticket) new RpcProxyFactory(client(trac.getPort())).createProxy(Ticket.class);
			assertEquals(new Vector(List.of(1, 2)), tickets2.query("max=0"));
		} finally {
			trac.stop();
		}
	}

	// J92: a monitoring configuration (its name all digits) is created with its features, a taken
	// name is refused, the configuration is deleted, and the metrics of its features are collected
	// from a server and stored.
	@Test
	void j92MonitoringConfigurations() throws Exception {
		// An empty subclass that serves as the panel context for the selector and ConfigHost.
		BasePanel2 ctx = new BasePanel2() {
		};
		TestSupport.onEdt(() -> {
			ConfigurationCreatePanel p = new ConfigurationCreatePanel(new ItemSelector(ctx, true, null), false);
			// The name "2024" is all digits. The two buttons clicked by action command are
			// expected to add the cpu and memory features to the stored content.
			field(p.getPanel()).setText("2024");
			button(p.getPanel(), "14:8").doClick();
			button(p.getPanel(), "14:16").doClick();
			p.submit();
			return null;
		});
		List<String> confs = rows("SELECT monitoring_conf_name, content FROM table_monitoring_conf");
		assertEquals(1, confs.size());
		assertTrue(confs.get(0).startsWith("2024,") && confs.get(0).contains("<feature name=\"cpu\"/>")
			&& confs.get(0).contains("<feature name=\"memory\""), confs.toString());

		ConfigurationCreatePanel again = TestSupport.onEdt(() -> {
			ConfigurationCreatePanel p = new ConfigurationCreatePanel(new ItemSelector(ctx, true, null), true);
			field(p.getPanel()).setText("2024");
			return p;
		});
		// answerDialog returns the message of the dialog raised by submit, which must name the
		// duplicate, and no second row is written.
		String refused = TestSupport.answerDialog(() -> again.submit(), 10000);
		assertTrue(refused != null && refused.contains(AppConfig.terms.getTerm("error.content.Item_already_exists")), refused);
		assertEquals(1, rows("SELECT * FROM table_monitoring_conf").size());

		ConfigHost host = TestSupport.onEdt(() -> new ConfigHost(ctx, true, true));
		// ConfigHost picks up the one stored configuration, and after the delete its name becomes
		// empty.
		assertEquals("2024", host.getConfigName());
		TestSupport.onEdt(() -> {
			new DeleteConfigPanel(host).submit();
			return null;
		});
		assertEquals(0, rows("SELECT * FROM table_monitoring_conf").size());
		assertEquals("", host.getConfigName());

		// Passes only the content column, which follows "2024," in the joined row.
		metrics(confs.get(0).substring("2024,".length()));
	}

	/**
	 * Returns the first JTextField found depth-first, or null.
	 */
	static JTextField field(Component c) {
		if (c instanceof JTextField) {
			return (JTextField) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JTextField f = field(child);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** RefreshWorker stores the metrics of a session's monitored server (snmpd on localhost) with its configuration's features. */
	static void metrics(String features) throws Exception {
		// Skips the rest of the test, without failing it, when no SNMP agent answers on the local
		// host.
		Assumptions.assumeTrue(new SnmpManager(5, "127.0.0.1", features).isReachable(), "no snmpd answering on 127.0.0.1:161");
		Connection c = AppConfig.connectionPool.getConnection();
		// A prepared statement carries the XML content, which contains double quotes, without
		// building it into SQL text.
		try (PreparedStatement s = c.prepareStatement("INSERT INTO table_monitoring_conf (monitoring_conf_id, monitoring_conf_name, content) "
				+ "VALUES (7, 'M', ?)")) {
			s.setString(1, features);
			s.executeUpdate();
		} finally {
			AppConfig.connectionPool.freeConnection(c);
		}
		// Agent 5 is named after the address to monitor. Session 70 uses configuration 7 and lists
		// agent 5 as its server.
		sql("INSERT INTO table_agent (agent_id, folder_id, agent_name) VALUES (5, 8, '127.0.0.1')",
			"INSERT INTO table_sess (campaign_session_id, campaign_id, monitoring_conf_id) VALUES (70, 1, 7)",
			"INSERT INTO table_sess_server (campaign_session_id, agent_id) VALUES (70, 5)");
		RefreshWorker worker = new RefreshWorker(new MonitorPanel(new BasePanel2() {
		}, "70"));
		// The worker runs in the background while the test polls the metric table. cancel in the
		// finally block stops it even when the wait times out.
		worker.execute();
		try {
			// snmpd answers the CPU idle percentage only once it has sampled for about a minute
			waitFor("metrics", 90000, () -> rows("SELECT data FROM table_metric WHERE device_id=5").toString().contains("\"idle\""));
		} finally {
			worker.cancel(true);
		}
		String data = rows("SELECT data FROM table_metric WHERE device_id=5").toString();
		// Each stored metric is expected to be labelled with its feature and name, for example cpu
		// idle and memory total.
		assertTrue(data.contains("feature=\"cpu\" name=\"idle\"") && data.contains("feature=\"memory\" name=\"total\""), data);
	}
}
