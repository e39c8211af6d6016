package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.SutRequirementSpecJobsTest.field;

import com.zenrano.xcommon.utils.CFileUtils;
import com.zenrano.xstudio.gui.CStudioMain;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Start, settings, login, licences, main window and background threads (J1–J10, J154). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartupJobsTest {

	@BeforeAll
	static void database() throws Exception {
		TestSupport.freshDatabase();
	}

	// The background threads of the main window would outlive this class and meet the databases
	// the next classes make afresh.
	@AfterAll
	static void stopMainWindow() throws Exception {
		for (com.zenrano.xcommon.thread.CThread t : new com.zenrano.xcommon.thread.CThread[] {AppConfig.dbKeepAliveThread,
				AppConfig.statisticsThread, AppConfig.adsThread, AppConfig.protocolHandlerThread}) {
			if (t != null) {
				t.stop();
			}
		}
		TestSupport.closeWindows();
	}

	private static void type(String user, String password) throws Exception {
		LoginScreen screen = CStudioMain.loginScreen;
		Field u = LoginScreen.class.getDeclaredField("userField");
		Field p = LoginScreen.class.getDeclaredField("passwordField");
		u.setAccessible(true);
		p.setAccessible(true);
		((JTextField) u.get(screen)).setText(user);
		((JPasswordField) p.get(screen)).setText(password);
	}

	// J3: File > Settings opens on the current settings and Cancel only closes it; at start a
	// database port where no server answers opens the settings screen, not the login.
	@Test
	@Order(8)
	void j3WrongDatabaseSettingsOpenTheSettingsScreen() throws Exception {
		TestSupport.onEdt(() -> {
			CStudioMain.getMainFrame().getJMenuBar().getMenu(0).getItem(0).doClick();
			assertEquals("", ((JLabel) field(CStudioMain.settingsScreen, "messageLabel")).getText());
			CStudioMain.settingsScreen.cancel();
			return null;
		});
		assertNull(CStudioMain.settingsScreen);
		assertTrue(CStudioMain.getMainFrame().isShowing());
		CStudioMain.getMainFrame().dispose();
		String conf = new String(Files.readAllBytes(Paths.get("xstudio.conf")), "UTF-8");
		Files.write(Paths.get("xstudio.conf"), conf.replaceFirst("(?m)^port=.*$", "port=1").getBytes("UTF-8"));
		CStudioMain.main(new String[0]);
		assertNotNull(CStudioMain.settingsScreen);
		assertNull(CStudioMain.loginScreen);
		CStudioMain.settingsScreen.getWindow().dispose();
		CStudioMain.settingsScreen = null;
	}

	// J1 + J4: the client starts on the shipped settings; a wrong password is refused.
	@Test
	@Order(2)
	void j1j4StartAndRefuseAWrongPassword() throws Exception {
		TestSupport.writeConf(TestSupport.DATABASE, "xstudio");
		CStudioMain.main(new String[0]);
		assertNotNull(CStudioMain.loginScreen);
		type("admin", "nope");
		String dialog = TestSupport.answerDialog(() -> CStudioMain.loginScreen.submit(), 10000);
		assertNotNull(dialog);
		assertTrue(dialog.contains("Login refused"), dialog);
		assertNull(CStudioMain.getMainFrame());
	}

	// J5 + J6 + J7: a forged licence is refused, the grid editor falls back to the tree editor,
	// and the main window of the unregistered edition is built with its lookup tables.
	@Test
	@Order(3)
	void j5j6j7LoginBuildsTheUnregisteredMainWindow() throws Exception {
		Files.write(Paths.get("plugin.conf"), ("license.plugin.SUPPORT_GOLD=E6A5A1D0"
			+ "00112233445566778899AABBCCDDEEFF00112233445566778899AABBCCDDEEFF"
			+ "0123456789012345678901234567890123456789" + "01\n").getBytes("UTF-8"));
		String conf = new String(Files.readAllBytes(Paths.get("xstudio.conf")), "UTF-8");
		Files.write(Paths.get("xstudio.conf"), conf.replaceFirst("(?m)^defaultTestcaseProcedureEditor=.*$",
			"defaultTestcaseProcedureEditor=Grid").getBytes("UTF-8"));
		CStudioMain.main(new String[0]);
		type("admin", "admin");

		String licenceDialog = TestSupport.answerDialog(() -> CStudioMain.loginScreen.submit(), 20000);
		assertNotNull(licenceDialog);
		assertTrue(licenceDialog.contains("SUPPORT_GOLD"), licenceDialog);
		String editorDialog = TestSupport.answerDialog(() -> { }, 20000);
		assertNotNull(editorDialog);
		assertTrue(editorDialog.contains("Missing License"), editorDialog);
		// The statistics thread is the last thing startMainWindow starts.
		for (int i = 0; (i < 400) && (AppConfig.statisticsThread == null); i++) {
			Thread.sleep(50);
		}

		assertNull(AppConfig.validLicenses.get("SUPPORT_GOLD"));
		assertEquals("Tree", AppConfig.applicationConfProperties.getDefaultTestcaseProcedureEditor());
		assertTrue(CStudioMain.getMainFrame().getTitle().contains("UNREGISTERED VERSION"));
		assertTrue(CStudioMain.getMainFrame().getTitle().contains("admin"));
		assertFalse(AppConfig.countryTable.isEmpty());
		assertFalse(AppConfig.platformTable.isEmpty());
		assertTrue(AppConfig.hasRight(103));
	}

	// J2: the protocol handler of the running instance opens the object of a link.
	@Test
	@Order(4)
	void j2ProtocolHandlerOpensTheLinkedObject() throws Exception {
		assertNotNull(AppConfig.protocolHandlerThread);
		String answer = CFileUtils.remoteFileToString(new URL("http://localhost:8000/xstudio?id=4_1"), 5000);
		assertNotNull(answer);
		Field f = MainPanel.class.getDeclaredField("tabs");
		f.setAccessible(true);
		JTabbedPane tabs = (JTabbedPane) f.get(AppConfig.mainPanel);
		for (int i = 0; (i < 100) && (tabs.getSelectedIndex() != MainPanel.REQUIREMENTS); i++) {
			Thread.sleep(50);
		}
		assertEquals(MainPanel.REQUIREMENTS, tabs.getSelectedIndex());
	}

	// J8 + J9: the keep-alive and statistics threads run after login; the bug-tracking keep-alive
	// goes on after a failed call; the statistics capture the integrated defects, the defects tab
	// never opened.
	@Test
	@Order(5)
	void j8j9BackgroundThreadsRun() throws Exception {
		assertNotNull(AppConfig.dbKeepAliveThread);
		assertNotNull(AppConfig.statisticsThread);
		assertNull(AppConfig.requirementKeepAliveThread);
		DaoRegistry.setSettingDao(new TracQueryEngine("http://localhost:1/", "", ""));
		BugTrackingKeepAliveThread keepAlive = new BugTrackingKeepAliveThread(100);
		long started = System.currentTimeMillis();
		keepAlive.start();
		StatsUpdateThread stats = new StatsUpdateThread(3600000, 10);
		stats.start();
		RunningJobsTest.waitFor("the defect statistics", 10000, () -> !"0".equals(RunningJobsTest.rows("SELECT COUNT(*) FROM table_def_stat").get(0)));
		stats.stop();
		Thread.sleep(Math.max(0, started + 9000 - System.currentTimeMillis()));
		assertFalse(((javax.swing.SwingWorker) field(keepAlive, "worker")).isDone());
		keepAlive.stop();
		DaoRegistry.setSettingDao(null);
	}

	// J10: an uncaught SQL error offers a restart; any other error is reported in a dialog.
	@Test
	@Order(6)
	void j10UncaughtErrorsAreReported() throws Exception {
		String dialog = TestSupport.answerDialog(() -> new ExceptionHandler().uncaughtException(Thread.currentThread(),
			new IllegalStateException("boom")), 10000);
		assertNotNull(dialog);
		assertTrue(dialog.contains("boom"), dialog);
	}

	// J154: exiting saves the window place and size.
	@Test
	@Order(7)
	@SuppressWarnings("removal")
	void j154ExitSavesTheWindowPlace() throws Exception {
		CStudioMain.getMainFrame().setLocation(37, 41);
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			Navigator.exitApplication();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(previous);
		}
		String conf = new String(Files.readAllBytes(Paths.get("xstudio.conf")), "UTF-8");
		assertTrue(conf.contains("lastLocationX=37"), conf);
		assertTrue(conf.contains("lastLocationY=41"), conf);
	}
}
