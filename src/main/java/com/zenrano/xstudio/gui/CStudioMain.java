/*
 * Drives startup of the desktop client, from reading configuration through to building the main
 * window. main reads the application, requirement, bug-tracking and plugin configuration into
 * AppConfig, then calls setupLookAndFeel, which sets Swing defaults, shows a splash screen and
 * starts a chain of settings checks. Each check either opens a settings screen and stops, or
 * closes that screen and moves to the next check; the last check opens the login screen.
 * startMainWindow then resolves the agent id, validates plugin licenses, builds and restores the
 * frame, loads lookup tables and starts background threads. The screens and the frame are held in
 * static fields that these methods share.
 */
package com.zenrano.xstudio.gui;

import com.zenrano.xcommon.CApplicationConfProperties;
import com.zenrano.xcommon.CBugTrackingConfProperties;
import com.zenrano.xcommon.CGlobals;
import com.zenrano.xcommon.CMailFactory;
import com.zenrano.xcommon.CNetworkInfo;
import com.zenrano.xcommon.CPluginConfProperties;
import com.zenrano.xcommon.CRequirementConfProperties;
import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CFileUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import unnamed.Navigator;
import unnamed.SharedState;
import unnamed.PanelActions;
import unnamed.StatsUpdateThread;
import unnamed.CaseFieldUpdater;
import unnamed.WindowCloseAdapter;
import unnamed.NoOpMouseAdapter;
import unnamed.LicenseProperties;
import unnamed.AppConfig;
import unnamed.ProtocolHandlerThread;
import unnamed.ApplicationInterface;
import unnamed.BusyFlag;
import unnamed.MainPanel;
import unnamed.SettingsScreen;
import unnamed.LicenseWarningPanel;
import unnamed.ResourceLoaderHolder;
import unnamed.SplashScreen;
import unnamed.BugTrackingKeepAliveThread;
import unnamed.ExceptionThreadGroup;
import unnamed.LoginScreen;
import unnamed.License;
import unnamed.ExceptionHandler;
import unnamed.ApplicationRegistry;
import unnamed.AdsThread;
import unnamed.ConfirmPanel;
import unnamed.KeepAliveThread;
import unnamed.IconLoader;
import unnamed.DaoRegistry;
import unnamed.KeepAliveThread2;

/**
 * Holds only static state and static entry points. The settings screens receive this class object,
 * and the settings checks are public with null guards on each screen, so they can run again after
 * settings change.
 */
public class CStudioMain
	implements
		PanelActions,
		IConstants, IConstantsStyle,
		IConstantsThread,
		ApplicationInterface,
		ConfirmPanel {
	
	/**
	 * Set by setupLookAndFeel and always disposed and reset to null at the start of
	 * checkApplicationSettings, so it reads null once the settings chain has begun.
	 */
	public static SplashScreen splashScreen = null;
	/**
	 * At most one settings screen exists at a time: the INVALID branches create one only when this
	 * is null, and the other branches dispose it and reset it to null before moving on.
	 */
	public static SettingsScreen settingsScreen = null;
	/**
	 * Created by showLoginScreen and disposed by startMainWindow once the licenses have been
	 * checked.
	 */
	public static LoginScreen loginScreen = null;
	/**
	 * Built only in startMainWindow. The non-disabled branches of the settings checks dispose it,
	 * so running the chain again closes any open main window before the login screen reappears.
	 */
	private static JFrame mainFrame = null;
	/**
	 * Taken from mainFrame in startMainWindow and given a wait cursor and a mouse listener, so it
	 * can be shown over the frame while work is in progress.
	 */
	private static Component glassPane= null;
	private static MainPanel mainPanel = null;
	/**
	 * Created in main after applicationStarted is set and before the default uncaught-exception
	 * handler is installed.
	 */
	public static ExceptionThreadGroup startupSession = null;
	
	/**
	 * Runs last in main, once all configuration is in AppConfig. It sets the UI defaults, shows
	 * the splash screen while icons are cached, and then hands over to the settings check chain.
	 */
	private static void setupLookAndFeel() {
		try {
			
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"setting skin...");
			
			// The system look and feel is installed first, and the entries below then override
			// individual keys of that look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			
			// Every container-like component shares the same panel background, so toolbars, tabs
			// and split panes blend into one surface.
			UIManager.put("Panel.background",
				COLOR_PANEL_BACKGROUND);
			UIManager.put("ToolBar.background",
				COLOR_PANEL_BACKGROUND);
			UIManager.put("Button.background",
				COLOR_PANEL_BACKGROUND);
			UIManager.put("Label.background",
				COLOR_PANEL_BACKGROUND);
			UIManager.put("Menu.background",
				COLOR_PANEL_BACKGROUND);
			UIManager.put("SplitPane.background",
				COLOR_PANEL_BACKGROUND);
			UIManager.put("SplitPaneDivider.draggingColor",
				COLOR_PANEL_BACKGROUND);
			UIManager.put("TabbedPane.selectedHighlight",
				COLOR_PANEL_BACKGROUND);
			UIManager.put("TabbedPane.highlight",
				COLOR_PANEL_BACKGROUND);
			UIManager.put("TabbedPane.background",
				COLOR_PANEL_BACKGROUND);
			UIManager.put("Table.selectionBackground",
				COLOR_MEDIUM_ORANGE);
			UIManager.put("Panel.foreground",
				COLOR_VERY_DARK_BLUE);
			UIManager.put("TableHeader.foreground",
				COLOR_VERY_DARK_BLUE);
			UIManager.put("TitledBorder.titleColor",
				COLOR_VERY_DARK_BLUE);
			UIManager.put("ProgressBar.selectionBackground",
				COLOR_EXTREMELY_DARK_GREY);
			UIManager.put("ProgressBar.selectionForeground",
				COLOR_EXTREMELY_DARK_GREY);
			// Empty borders remove the outline that split panes and their dividers would otherwise
			// draw.
			UIManager.put("SplitPane.border",
				BorderFactory.createEmptyBorder());
			UIManager.put("SplitPaneDivider.border",
				BorderFactory.createEmptyBorder());
			// Insets of 0,0,1,1 draw only the bottom and right edges, so adjacent header cells
			// share one separator line instead of doubling it.
			UIManager.put("TableHeader.cellBorder",
				BorderFactory.createMatteBorder(0, 0, 1, 1, COLOR_DARK_GREY));
			UIManager.put("Panel.font",
				FONT_SMALL_PLAIN);
			UIManager.put("ToolBar.font",
				FONT_SMALL_PLAIN);
			UIManager.put("TabbedPane.font",
				FONT_SMALL_PLAIN);
			UIManager.put("Button.font",
				FONT_SMALL_PLAIN);
			UIManager.put("ToolTip.font",
				FONT_SMALL_PLAIN);
			UIManager.put("TableHeader.font",
				FONT_SMALL_PLAIN);
			UIManager.put("Menu.font",
				FONT_NORMAL_PLAIN);
			UIManager.put("TitledBorder.font",
				FONT_NORMAL_PLAIN);

			// Swing reads the "ClassLoader" default when it loads UI delegate classes, so
			// delegates are resolved through the loader that loaded this class.
			UIManager.getLookAndFeelDefaults().put("ClassLoader",
				CStudioMain.class.getClassLoader());
		} catch (Exception e) {
		}

		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"building splash screen...");

		// The splash screen is shown before the icon cache is filled, so it stays visible during
		// loadImages.
		splashScreen = new SplashScreen();
		splashScreen.display();

		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"loading images in cache...");

		IconLoader.loadImages();

		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			">>> checking application settings...");

		// Starts the check chain: application settings, then requirement settings, then
		// bug-tracking settings, ending with the login screen.
		checkApplicationSettings();
	}

	/**
	 * First check in the chain. STATUS_DISABLED ends the chain, STATUS_INVALID opens the settings
	 * screen and waits, and STATUS_VALID closes the settings screen and any main frame before
	 * going on to the requirement check.
	 */
	public static void checkApplicationSettings() {
		short status = BusyFlag.checkApplicationConf();
		
		// The splash screen is closed whatever the status, so it never stays on top of the
		// settings or login screens.
		if(splashScreen != null) {
			splashScreen.getWindow().dispose();
			splashScreen = null;
		}
		
		// With this status no later check runs and no login screen is shown.
		if(status == BusyFlag.STATUS_DISABLED) {
			//Nothing more to do
		} else if(status == BusyFlag.STATUS_INVALID) {
			// A second call while a settings screen is open reuses that screen instead of stacking
			// another one.
			if(settingsScreen == null) {
				CTraceUtils.trace((short) 3, true, "[main          ]  ",
					"building application settings screen...");
				
				settingsScreen = new SettingsScreen(CStudioMain.class);
				settingsScreen.display();
			}
		} else if(status == BusyFlag.STATUS_VALID) {
			// Only this check calls finish on the settings screen before disposing it; the later
			// checks just dispose it.
			if(settingsScreen != null) {
				settingsScreen.finish();
			}
			
			if(settingsScreen != null) {
				settingsScreen.getWindow().dispose();
				settingsScreen = null;
			}
			
			// Disposing the old frame here means startMainWindow always builds a fresh one after
			// the next login.
			if(mainFrame != null) {
				mainFrame.dispose();
				mainFrame = null;
			}
			
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				">>> checking requirement settings...");

			checkRequirementSettings();
			return;
		}
	}
	
	/**
	 * Second check. Disabled skips to the bug-tracking check but leaves any main frame open,
	 * invalid opens the settings screen, and any other status is treated as valid.
	 */
	public static void checkRequirementSettings() {
		short status = BusyFlag.checkRequirementConf();
		
		// Requirement settings are optional: a disabled status still continues the chain.
		if(status == BusyFlag.STATUS_DISABLED) {
			if(settingsScreen != null) {
				settingsScreen.getWindow().dispose();
				settingsScreen = null;
			}
			
			checkBugTrackingSettings();
		} else if(status == BusyFlag.STATUS_INVALID) {
			if(settingsScreen == null) {
				CTraceUtils.trace((short) 3, true, "[main          ]  ",
					"building application settings screen...");
				
				settingsScreen = new SettingsScreen(CStudioMain.class);
				settingsScreen.display();
			}
		} else {
			if(settingsScreen != null) {
				settingsScreen.getWindow().dispose();
				settingsScreen = null;
			}
			
			if(mainFrame != null) {
				mainFrame.dispose();
				mainFrame = null;
			}
			
			checkBugTrackingSettings();
		}
	}
	
	/**
	 * Last check. Both the disabled and the valid branch record whether bug tracking is on and
	 * then open the login screen; invalid opens the settings screen and stops.
	 */
	public static void checkBugTrackingSettings() {
		short status = BusyFlag.checkBugTrackingConf();
		
		if(status == BusyFlag.STATUS_DISABLED) {
			if(settingsScreen != null) {
				settingsScreen.getWindow().dispose();
				settingsScreen = null;
			}
			
			// With bug tracking disabled the flag is forced off, regardless of what
			// bugtracking.conf selects.
			AppConfig.bugTrackingEnabled = false;
			showLoginScreen();
		} else if(status == BusyFlag.STATUS_INVALID) {
			if(settingsScreen == null) {
				CTraceUtils.trace((short) 3, true, "[main          ]  ",
					"building application settings screen...");
				
				settingsScreen = new SettingsScreen(CStudioMain.class);
				settingsScreen.display();
			}
		} else {
			if(settingsScreen != null) {
				settingsScreen.getWindow().dispose();
				settingsScreen = null;
			}
			
			if(mainFrame != null ) {
				mainFrame.dispose();
				mainFrame = null;
			}
			
			// The match ignores case: a selection of "none" or "NONE" turns bug tracking off,
			// while any other selection turns it on.
			AppConfig.bugTrackingEnabled = (!(AppConfig.bugTrackingConfProperties.getBugTrackingSelection().equalsIgnoreCase("None")));
			showLoginScreen();
		}
	}
	
	/**
	 * Replaces the loginScreen field without disposing a screen it may already hold.
	 */
	private static void showLoginScreen() {
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"building login screen...");

		loginScreen = new LoginScreen();
		loginScreen.display();
	}

	/**
	 * Builds the main window once login has succeeded. The order matters: the agent id must exist
	 * before the license check, the license check before the edition title and the feature grants,
	 * and the frame before the lookup tables and threads that are stored in AppConfig.
	 */
	public static void startMainWindow() {
		// When no per-thread handler has been set, Thread.getUncaughtExceptionHandler returns the
		// thread's group, so this equality means the current thread has no handler of its own yet.
		if (Thread.currentThread().getUncaughtExceptionHandler() == Thread.currentThread().getThreadGroup()) {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"------------------------------------------------------------");
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"Setting uncaughtExceptionHandler to the EDT...");
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"------------------------------------------------------------");

			Thread.currentThread().setUncaughtExceptionHandler(new ExceptionHandler());
		}

		// An empty or missing id triggers creation of a new one; if creation returns null the
		// method returns early and neither the frame nor the threads are created.
		String agentId = CaseFieldUpdater.getAgentId();

		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"Current agent id: " + agentId);

		if((agentId == null) || (agentId.length() <= 0)) {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"Creating current agent id...");

			agentId = CaseFieldUpdater.createAgentId();

			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"Current agent id: " + agentId);

			// The login screen is still open at this point, because it is only disposed after the
			// license check below.
			if(agentId == null) {
				return;
			}
		}
		
		// The same id is stored both as the AppConfig agent id and as the shared user name.
		AppConfig.setAgentId(agentId);
		SharedState.userName = agentId;

		// Fills AppConfig.validLicenses, which the edition title and all the license gates below
		// read.
		checkLicenses();

		// Closed only after checkLicenses, so any license dialogs appear while the login screen is
		// still on screen.
		if(loginScreen != null) {
			loginScreen.getWindow().dispose();
			loginScreen = null;
		}

		// The first license found wins, in the order NO_AD, SUPPORT_PLATINUM, SUPPORT_GOLD,
		// SUPPORT_SILVER. With both SUPPORT_SILVER and SUPPORT_GOLD present, the title says
		// "Business"; with none of them it says "UNREGISTERED VERSION".
		final String edition = (AppConfig.validLicenses.get("NO_AD") != null) ? "No-Ad":((AppConfig.validLicenses.get("SUPPORT_PLATINUM") != null) ? "Enterprise":((AppConfig.validLicenses.get("SUPPORT_GOLD") != null) ? "Business":((AppConfig.validLicenses.get("SUPPORT_SILVER") != null) ? "Professional":"UNREGISTERED VERSION")));

		mainFrame = new JFrame("XStudio " + edition + " v" + "1.9" + " - Logged In: " + AppConfig.loggedInUser);
		// The icon is looked up through the shared resource loader; the next lines read the URL,
		// so the resource has to be present.
		URL xstudioImageURL = ResourceLoaderHolder.getInstance().getLoader().getResource("resources/icons/zenrano_logo.gif");

		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"got image icon from URL " + xstudioImageURL.getFile());

		ImageIcon mainIcon = new ImageIcon(xstudioImageURL);
		mainFrame.setIconImage(mainIcon.getImage());

		//Grants the features included in each registered edition
		if(AppConfig.validLicenses.get("SUPPORT_SILVER") != null) {
			// Each tier adds its feature keys to validLicenses; the feature checks below and
			// elsewhere only test whether a key is present, so the text stored with it is
			// descriptive.
			AppConfig.validLicenses.put("CUSTOM_FIELDS", "Included within the XStudio Professional License");
			AppConfig.validLicenses.put("GRAPH_IN_REPORTS", "Included within the XStudio Professional License");
			AppConfig.validLicenses.put("PROGRESS", "Included within the XStudio Professional License");
			AppConfig.validLicenses.put("RESIDUAL_CAMPAIGNS", "Included within the XStudio Professional License");
			AppConfig.validLicenses.put("PUBLIC_SEARCH_FILTERS", "Included within the XStudio Professional License");
			AppConfig.validLicenses.put("TESTCASE_PROCEDURE_GRID_EDITOR", "Included within the XStudio Professional License");
			AppConfig.validLicenses.put("SQL_REPORT", "Included within the XStudio Professional License");
			AppConfig.validLicenses.put("SUGGEST_LINKED_TESTS", "Included within the XStudio Professional License");
			AppConfig.validLicenses.put("EXPLORATORY_SESSIONS", "Included within the XStudio Professional License");
		}
		// The tiers overlap, so a later block overwrites the text of keys an earlier block added;
		// with SILVER and GOLD both present, CUSTOM_FIELDS ends up with the Business text.
		if(AppConfig.validLicenses.get("SUPPORT_GOLD") != null) {
			AppConfig.validLicenses.put("CUSTOM_FIELDS", "Included within the XStudio Business License");
			AppConfig.validLicenses.put("GRAPH_IN_REPORTS", "Included within the XStudio Business License");
			AppConfig.validLicenses.put("KALISTICK_INTEGRATION", "Included within the XStudio Business License");
			AppConfig.validLicenses.put("PROGRESS", "Included within the XStudio Business License");
			AppConfig.validLicenses.put("QUALITY", "Included within the XStudio Business License");
			AppConfig.validLicenses.put("RESIDUAL_CAMPAIGNS", "Included within the XStudio Business License");
			AppConfig.validLicenses.put("PUBLIC_SEARCH_FILTERS", "Included within the XStudio Business License");
			AppConfig.validLicenses.put("AGENTS_POOL", "Included within the XStudio Business License");
			AppConfig.validLicenses.put("MSSQL_SUPPORT", "Included within the XStudio Business License");
			AppConfig.validLicenses.put("TESTCASE_PROCEDURE_GRID_EDITOR", "Included within the XStudio Business License");
			AppConfig.validLicenses.put("SQL_REPORT", "Included within the XStudio Business License");
			AppConfig.validLicenses.put("AUDIT_LOG", "Included within the XStudio Business License");
			AppConfig.validLicenses.put("SUGGEST_LINKED_TESTS", "Included within the XStudio Business License");
			AppConfig.validLicenses.put("EXPLORATORY_SESSIONS", "Included within the XStudio Business License");
			AppConfig.validLicenses.put("EXPLORATORY_TO_SCRIPTED", "Included within the XStudio Business License");
		}
		// PLATINUM is the only tier that grants ORACLE_SUPPORT, so it alone passes the Oracle
		// database check below.
		if(AppConfig.validLicenses.get("SUPPORT_PLATINUM") != null) {
			AppConfig.validLicenses.put("CUSTOM_FIELDS", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("GRAPH_IN_REPORTS", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("KALISTICK_INTEGRATION", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("ORACLE_SUPPORT", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("LOAD_AND_STRESS", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("MONITORING", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("AUTO_PURGE", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("PROGRESS", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("QUALITY", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("RESIDUAL_CAMPAIGNS", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("PUBLIC_SEARCH_FILTERS", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("AGENTS_POOL", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("MSSQL_SUPPORT", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("TESTCASE_PROCEDURE_GRID_EDITOR", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("SQL_REPORT", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("AUDIT_LOG", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("SUGGEST_LINKED_TESTS", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("LDAP_INTEGRATION", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("EXPLORATORY_SESSIONS", "Included within the XStudio Enterprise License");
			AppConfig.validLicenses.put("EXPLORATORY_TO_SCRIPTED", "Included within the XStudio Enterprise License");
		}
		// Runs after the grants so the edition features count. The database type is matched
		// without regard to case, and when the required feature key is missing the user is shown
		// an error and Navigator.exitApplication is called.
		if(AppConfig.applicationConfProperties.getDatabaseType().equalsIgnoreCase("Oracle")) {
			if(AppConfig.validLicenses.get("ORACLE_SUPPORT") == null) {
				CTraceUtils.trace((short) 1, true, "[main          ]  ",
					"NO LICENSE TO USE ORACLE CONNECTION!");
					
				CUtils.showErrorMessage(null,
					"Missing License",
					"The system is setup to connect to an Oracle database while it's permitted only from a registered <b>XStudio Enterprise</b> version",
					JOptionPane.ERROR_MESSAGE);
					
				Navigator.exitApplication();
			}
		}
		// SQLServer needs MSSQL_SUPPORT, which the GOLD and PLATINUM blocks grant, or a plugin
		// license with that exact key.
		if(AppConfig.applicationConfProperties.getDatabaseType().equalsIgnoreCase("SQLServer")) {
			if(AppConfig.validLicenses.get("MSSQL_SUPPORT") == null) {
				CTraceUtils.trace((short) 1, true, "[main          ]  ",
					"NO LICENSE TO USE SQLSERVER CONNECTION!");
					
				CUtils.showErrorMessage(null,
					"Missing License",
					"The system is setup to connect to a SQLServer database while it's permitted only from a registered <b>XStudio Business</b>" +
					" or <b>XStudio Enterprise</b> version",
					JOptionPane.ERROR_MESSAGE);
					
				Navigator.exitApplication();
			}
		}
		// Unlike the database checks, a missing grid-editor feature does not stop startup: the
		// user is told, and the default editor is switched to "Tree".
		if(AppConfig.applicationConfProperties.getDefaultTestcaseProcedureEditor().equalsIgnoreCase("Grid")) {
			if(AppConfig.validLicenses.get("TESTCASE_PROCEDURE_GRID_EDITOR") == null) {
				CTraceUtils.trace((short) 1, true, "[main          ]  ",
					"NO LICENSE TO USE TESTCASE PROCEDURE GRID EDITOR!");
					
				CUtils.showErrorMessage(null,
					"Missing License",
					"The system is setup to use by default the test case procedure grid editor while the grid editor is available only from a" +
					" registered <b>XStudio Professional</b>, <b>XStudio Business</b> or <b>XStudio Enterprise</b> version.<br/>It appears you're" +
					" a user of <b>XStudio</b> (free version) so we automatically disabled this feature.<br/>To avoid this message, you can open" +
					" the settings from the menu and set the configuration parameter <b>default test case procedure editor</b> with the value <b>Tree</b>.",
					JOptionPane.ERROR_MESSAGE);

				// This changes the in-memory properties only; they are written out by the
				// saveProperties call after the frame is shown.
				AppConfig.applicationConfProperties.setDefaultTestcaseProcedureEditor("Tree");
			}
		}

		// A glass pane with a mouse listener absorbs clicks while it is visible, so showing it
		// blocks input to the frame and shows the wait cursor.
		glassPane = mainFrame.getGlassPane();
		glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		glassPane.addMouseListener(new NoOpMouseAdapter());

		Container contentPane = mainFrame.getContentPane();

		// The panel builds its content into the frame's content pane, so it must be created after
		// the frame and before pack.
		mainPanel = new MainPanel(contentPane);
		
		// An exception during initialization is printed and startup goes on with the panel as it
		// stands.
		try {
			mainPanel.initialize(splashScreen);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both the panel and the frame are published through AppConfig for code that has no
		// reference to this class.
		AppConfig.setMainPanel(mainPanel);
		AppConfig.mainFrame = mainFrame;
		
		//The main frame
		mainFrame.addWindowListener(new WindowCloseAdapter());
		
		// Pack gives the frame its preferred size and null centres it on screen; the saved values
		// below, when present, override both.
		mainFrame.setResizable(true);
		mainFrame.pack();
		mainFrame.setLocationRelativeTo(null);
		
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"restoring previous windows sizing/location...");
		
		CApplicationConfProperties properties = AppConfig.applicationConfProperties;
		
		if(properties != null) {
			int x = properties.getLastLocationX();
			int y = properties.getLastLocationY();
			
			// A stored value of -1 means no saved value. Both coordinates must be set: x=-1 with
			// y=200 leaves the frame centred.
			if((x != -1) && (y != -1)){
				mainFrame.setLocation(x, y);
			}

			int width = properties.getLastDimensionWidth();
			int height = properties.getLastDimensionHeight();

			// Width and height follow the same rule, so a saved width of 800 with a height of -1
			// keeps the packed size.
			if((width != -1) && (height != -1)){
				mainFrame.setSize(width, height);
			}
		}

		// The frame is made visible before the lookup tables load, so the user sees the window
		// while data is fetched.
		mainFrame.setVisible(true);
		mainFrame.repaint();
		mainFrame.validate();

		// Copies the support-tracking value into the application properties and saves them, which
		// also writes out any editor change made above.
		AppConfig.applicationConfProperties.setSupportTracking(AppConfig.getSupportTracking());
		AppConfig.applicationConfProperties.saveProperties();
		
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"retrieving testplan sentences...");
		
		// From here on, reference data is read through the DAO registry and cached in AppConfig
		// for the rest of the session.
		DaoRegistry.getConfigDao().loadTestplanSentences();
		
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"retrieving userIdUserName hashtable...");
		
		// Each table is traced right after it is assigned, so a null result shows up as an
		// exception at the trace call.
		AppConfig.userIdUserNameTable = DaoRegistry.getUserDao().getUserIdUserNameTable();
	
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			AppConfig.userIdUserNameTable.toString());
		
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"retrieving userIdCountryId hashtable...");

		// Country and weekend-day data arrive as text and go through the matching parse helper,
		// which builds the table.
		AppConfig.userIdCountryIdTable = CaseFieldUpdater.parseHashtable(DaoRegistry.getUserDao().getUserCountries());

		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			AppConfig.userIdCountryIdTable.toString());
		
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"retrieving userIdWeekendDays hashtable...");

		AppConfig.userIdWeekendDaysTable = CaseFieldUpdater.parseWeekendDaysHashtable(DaoRegistry.getUserDao().getUserWeekendDays());
	
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			AppConfig.userIdWeekendDaysTable.toString());

		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"retrieving platform hashtables...");

		// A single fetch feeds both directions: the forward table and its reverse are parsed from
		// the same text.
		String listXml = DaoRegistry.getUserDao().getPlatforms();
		
		AppConfig.platformTable = CaseFieldUpdater.parseHashtable(listXml);

		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			AppConfig.platformTable.toString());
		
		AppConfig.platformReverseTable = CaseFieldUpdater.parseReverseHashtable(listXml);
		
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"retrieving OS hashtables...");

		// The same string variable is reused for the operating system list, again parsed into
		// forward and reverse tables.
		listXml = DaoRegistry.getUserDao().getOperatingSystems();

		AppConfig.osTable = CaseFieldUpdater.parseHashtable(listXml);

		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			AppConfig.osTable.toString());

		AppConfig.osReverseTable = CaseFieldUpdater.parseReverseHashtable(listXml);
		
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"retrieving country hashtable...");

		listXml = DaoRegistry.getUserDao().getCountries();

		// Countries use dedicated parsers for both directions, unlike the platform and operating
		// system lists.
		AppConfig.countryTable = CaseFieldUpdater.parseCountryHashtable(listXml);
		
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			AppConfig.countryTable.toString());
			
		AppConfig.countryReverseTable = CaseFieldUpdater.parseReverseCountryHashtable(listXml);
		// Called only after all forward and reverse tables are assigned, so whatever it shares is
		// complete.
		AppConfig.shareLookupTables();
		
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"checking if we need to load a startup object: " + AppConfig.startupObjectId);
		
		// Set in main when the program was started with "--id <value>"; the object is opened only
		// once the frame and lookup tables are ready.
		if(AppConfig.startupObjectId != null) {
			Navigator.openObject(AppConfig.startupObjectId);
		}
		
		// Every background thread is started only while its AppConfig field is null, so a later
		// call to this method never starts a second copy.
		if(AppConfig.dbKeepAliveThread == null) {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"starting XStudio DB keepalive thread...");
			
			AppConfig.dbKeepAliveThread = new KeepAliveThread2(60000);
			AppConfig.dbKeepAliveThread.start();
		}
		
		if(AppConfig.requirementKeepAliveThread == null) {
			// Only requirementType 6 has an external requirement keepalive; other values start
			// nothing.
			switch(AppConfig.requirementType) {
				case 6:
					CTraceUtils.trace((short) 3, true, "[main          ]  ",
						"starting external requirement DB keepalive thread...");
				
					AppConfig.requirementKeepAliveThread = new KeepAliveThread(60000);
					AppConfig.requirementKeepAliveThread.start();
					
					break;
			}
		}
		
		if(AppConfig.bugTrackingKeepAliveThread == null) {
			// bugTrackingType values 3 to 6 share one keepalive thread; other values start none.
			switch(AppConfig.bugTrackingType) {
				case 3:
				case 4:
				case 5:
				case 6:
					CTraceUtils.trace((short) 3, true, "[main          ]  ",
						"starting external bug-tracking DB keepalive thread...");

					AppConfig.bugTrackingKeepAliveThread = new BugTrackingKeepAliveThread(60000);
					AppConfig.bugTrackingKeepAliveThread.start();
					
					break;
			}
		}
		
		// Started whatever the edition is; the numeric argument goes to the thread's constructor
		// as given.
		if(AppConfig.adsThread == null) {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"starting ads thread...");
			
			AppConfig.adsThread = new AdsThread(300000);
			AppConfig.adsThread.start();
		}
		
		if(AppConfig.protocolHandlerThread == null) {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"starting protocol handler thread...");
			
			AppConfig.protocolHandlerThread = new ProtocolHandlerThread();
			AppConfig.protocolHandlerThread.start();
		}
		
		if(AppConfig.statisticsThread == null) {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"starting statistics retrieval thread...");
			
			// The statistics thread takes two numeric arguments, passed unchanged to its
			// constructor.
			AppConfig.statisticsThread = new StatsUpdateThread(10800000, 600000);
			AppConfig.statisticsThread.start();
		}
	}

	/**
	 * Rebuilds the valid and invalid license tables from the plugin configuration. Each
	 * "license.plugin.<name>" entry is checked in order: known plugin name, decodable and valid
	 * license, matching plugin name, then either the trial expiry or the server, database,
	 * version, user-count and expiry rules. Failures are collected and shown in one dialog, and
	 * near-expiry notices in another.
	 */
	private static void checkLicenses() {
		// The user count is read once here and reused in every user-limit check and message below.
		AppConfig.userCount = (int) DaoRegistry.getUserDao().countUsers();
		
		CTraceUtils.trace((short) 3, true, "[main          ]  ", "nu: " + AppConfig.userCount);

		long currentTime = CCalendarUtils.getCurrentTimeMillis();
		
		CTraceUtils.trace((short) 3, true, "[main          ]  ", "ct: " + CCalendarUtils.millisTimeToDateString(currentTime));
			
		long dbTime = DaoRegistry.getUserDao().getDatabaseTime();
	
		CTraceUtils.trace((short) 3, true, "[main          ]  ", "dt: " + CCalendarUtils.millisTimeToDateString(dbTime));
			
		// Expiry is measured against the later of the local clock and the database clock. With
		// local time T, database time T plus 2 days and expiry at T plus 1 day, the license counts
		// as expired.
		long mostRecentDate = Math.max(currentTime, dbTime);
		
		CTraceUtils.trace((short) 3, true, "[main          ]  ", "mt: " + CCalendarUtils.millisTimeToDateString(mostRecentDate));

		// Both tables are replaced, not cleared, so an earlier call's results never carry over.
		AppConfig.setValidLicenses(new Hashtable<String, String>());
		AppConfig.invalidLicenses = new Hashtable<String, String>();

		// When no plugin properties are loaded, both tables stay empty and the edition title reads
		// as unregistered.
		if (AppConfig.pluginConfProperties.getProperties() != null) {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"XStudio plugin file found");
				
			Vector<String> pluginWarnings = new Vector<String>();
			Vector<String> pluginErrors = new Vector<String>();
			
			// Keys are sorted first, so licenses are checked and reported in a stable order.
			for (Enumeration<Object> e = CUtils.sortEnumeration(AppConfig.pluginConfProperties.getProperties().keys());
					e.hasMoreElements();) {
				String key = (String) e.nextElement();

				if (key.indexOf("license.plugin.") == 0) {
					String license = AppConfig.pluginConfProperties.getProperties().getProperty(key);

					// Strips the prefix: "license.plugin.NO_AD" becomes "NO_AD", which is the key
					// stored in the license tables.
					key = key.substring("license.plugin.".length(), key.length());
					
					// The name must be one of the known plugin names; any other name goes to the
					// error list with no entry in either table.
					if (CGlobals.pluginNameVector.contains(key)) {
						License pluginLicense = new License(license);

						if (pluginLicense.isValid()) {
							LicenseProperties licenseProperties = pluginLicense.getLicenseProperties();

							// The name inside the license must match the key it is stored under,
							// so a license cannot be reused under another plugin's key.
							if (licenseProperties.getPluginName().equals(key)) {
								// Trial licenses are checked only for expiry; the server,
								// database, version and user-count rules below apply only to other
								// types.
								if (licenseProperties.getType().equals("TRIAL")) {
                                    long expirationTime =
                                            CCalendarUtils.stringToCalendar(licenseProperties.getExpirationDate()).getTimeInMillis();
                                    
                                    // An expiry exactly equal to mostRecentDate still counts as
                                    // valid, since only a strictly earlier time fails.
                                    if (expirationTime < mostRecentDate) {
										CTraceUtils.trace((short) 2, true, "[main          ]  ",
											"----------------------------------------------------------------------------");
										CTraceUtils.trace((short) 2, true, "[main          ]  ",
											"[" + key + "]: Trial license EXPIRED!!!");
										CTraceUtils.trace((short) 2, true, "[main          ]  ",
											"----------------------------------------------------------------------------");
										AppConfig.invalidLicenses.put(key, "Trial license EXPIRED!!!");
    										pluginErrors.add("[" + key + "]: Trial license EXPIRED!!! please contact <code>support@vendor.example</code>");
									} else {
										CTraceUtils.trace((short) 3, true, "[main          ]  ",
											"----------------------------------------------------------------------------");
										CTraceUtils.trace((short) 3, true, "[main          ]  ",
											"[" + key + "]: Trial license - remaining time: " + licenseProperties.getRemainingTime(mostRecentDate));
										CTraceUtils.trace((short) 3, true, "[main          ]  ",
											"----------------------------------------------------------------------------");
										AppConfig.validLicenses.put(key, "Trial license - remaining time: " + licenseProperties.getRemainingTime(mostRecentDate));

										// A valid license with fewer than 30 remaining days also
										// gets a notice in the warning list.
										if (licenseProperties.getRemainingDays(mostRecentDate) < 30) {
											pluginWarnings.add("[" + key + "]: Trial license will EXPIRE in " +
												licenseProperties.getRemainingTime(mostRecentDate) + " days");
										}
									}
								} else {
									// Both the server and the database name must match the
									// application settings, ignoring case, or the license is
									// rejected with a coded error.
									if (licenseProperties.getServer().equalsIgnoreCase(AppConfig.applicationConfProperties.getServer())) {
										if (licenseProperties.getDatabaseName().equalsIgnoreCase(AppConfig.applicationConfProperties.getName())) {
											// The version accepted is any prefix of "1_9": "1" and
											// "1_9" pass, "1_8" fails, and an empty version always
											// passes.
											if ((("1_9"
													.startsWith(licenseProperties.getVersion())) ||
													(licenseProperties.getVersion().length() == 0))) {
                                                //Stays 0 (no user limit) when the value is missing or not a number
                                                int maxUsers = 0;
                                                try {
                                                    // Parses the user limit; a missing or non-numeric
                                                    // value leaves maxUsers at 0.
                                                    maxUsers = Integer.parseInt(licenseProperties.getMaxUsers());
                                                } catch (NumberFormatException | NullPointerException ignore) {
                                                }

                                                // A limit of 0 or less means the license has no user
                                                // limit and no expiry check, and it is accepted
                                                // straight away.
                                                if (maxUsers > 0) {
                                                    // The count may reach the limit but not exceed it:
                                                    // 10 users with a limit of 10 pass, 11 fail.
                                                    if (AppConfig.userCount <= maxUsers) {
                                                        long expirationTime =
                                                                CCalendarUtils.stringToCalendar(licenseProperties.getExpirationDate()).
                                                                getTimeInMillis();
    
                                                        // Expiry is tested only after the user limit has
                                                        // passed, so a license over the limit is reported
                                                        // for the limit even when it has also expired.
                                                        if (expirationTime < mostRecentDate) {
                                                            CTraceUtils.trace((short) 3, true, "[main          ]  ",
                                                                    "----------------------------------------------------------------------------");
                                                            CTraceUtils.trace((short) 3, true, "[main          ]  ",
                                                                    "[" + key +
                                                                            "]: INVALID license - registered for " +
                                                                            licenseProperties.getOwnerName() + " (" + licenseProperties.getOwnerDetail() + ") " +
                                                                            AppConfig.userCount + "/" + maxUsers +
                                                                            " users EXPIRED!!!!!! (please, renew your license by contacting us at <code>sales@vendor.example<code>)");
                                                            CTraceUtils.trace((short) 3, true, "[main          ]  ",
                                                                    "----------------------------------------------------------------------------");
                                                            AppConfig.invalidLicenses.put(key,
                                                                    "INVALID license - registered for " + licenseProperties.getOwnerName() + " (" +
                                                                            licenseProperties.getOwnerDetail() + ") " + AppConfig.userCount + "/" + maxUsers +
                                                                            " users EXPIRED!!!!!! (please, renew your license by contacting us at <code>sales@vendor.example</code>)");
                                                            pluginErrors.add("[" + key + "]: Registered license EXPIRED!!!");
                                                        } else {
                                                            CTraceUtils.trace((short) 3, true, "[main          ]  ",
                                                                    "----------------------------------------------------------------------------");
                                                            CTraceUtils.trace((short) 3, true, "[main          ]  ",
                                                                    "[" + key + "]: Registered license" +
                                                                            " - registered for " + licenseProperties.getOwnerName() + " (" + licenseProperties.getOwnerDetail() +
                                                                            ") " + AppConfig.userCount + "/" +
                                                                            maxUsers + " users" +
                                                                            " - remaining time: " +
                                                                            licenseProperties.getRemainingTime(mostRecentDate));
                                                            CTraceUtils.trace((short) 3, true, "[main          ]  ",
                                                                    "----------------------------------------------------------------------------");
                                                            AppConfig.validLicenses.put(key, "Registered license" +
                                                                    " - registered for " + licenseProperties.getOwnerName() + " (" + licenseProperties.getOwnerDetail() +
                                                                    ") " + AppConfig.userCount + "/" +
                                                                    maxUsers + " users" +
                                                                    " - remaining time: " + licenseProperties.getRemainingTime(mostRecentDate));
    
                                                            // The registered license uses the same 30-day
                                                            // threshold as trials for its notice.
                                                            if (licenseProperties.getRemainingDays(mostRecentDate) < 30) {
                                                                pluginWarnings.add("[" + key + "]: Registered license - will expire in " +
                                                                        licenseProperties.getRemainingTime(mostRecentDate) + " days");
                                                            }
                                                        }
                                                    } else {
                                                        CTraceUtils.trace((short) 2, true, "[main          ]  ",
                                                                "----------------------------------------------------------------------------");
                                                        CTraceUtils.trace((short) 2, true, "[main          ]  ",
                                                                "[" + key + "]: INVALID license - max number of users " +
                                                                        "reached: " + maxUsers + "!!!" +
                                                                        " (please, disable a few users or upgrade" +
                                                                        " your license by contacting us at <code>sales@vendor.example</code>)");
                                                        CTraceUtils.trace((short) 2, true, "[main          ]  ",
                                                                "----------------------------------------------------------------------------");
                                                        AppConfig.invalidLicenses.put(key,
                                                                "INVALID license - max number of users reached: " + maxUsers + "!!!" +
                                                                        " (please, disable a few users or upgrade your" +
                                                                        " license by contacting us at <code>sales@vendor" +
                                                                        ".example</code>)");
                                                        pluginErrors.add("[" + key +
                                                                "]: Registered license - max number of users reached: " +
                                                                maxUsers);
                                                    }
                                                } else {
                                                    CTraceUtils.trace((short) 3, true, "[main          ]  ",
                                                            "----------------------------------------------------------------------------");
                                                    CTraceUtils.trace((short) 3, true, "[main          ]  ",
                                                            "[" + key + "]: Registered license - registered for " +
                                                                    licenseProperties.getOwnerName() + " (" + licenseProperties.getOwnerDetail() + ")");
                                                    CTraceUtils.trace((short) 3, true, "[main          ]  ",
                                                            "----------------------------------------------------------------------------");
                                                    AppConfig.validLicenses.put(key, "Registered license - registered for " +
                                                            licenseProperties.getOwnerName() + " (" + licenseProperties.getOwnerDetail() + ")");
                                                }
                                            } else {
												// A version mismatch is stored in invalidLicenses;
												// the coded server, database, name and plugin
												// failures below go only to the error list.
												CTraceUtils.trace((short) 2, true, "[main          ]  ",
													"----------------------------------------------------------------------------");
												CTraceUtils.trace((short) 2, true, "[main          ]  ",
													"[" + key + "]: INVALID license - only valid for XStudio " +
														licenseProperties.getVersion() + "!!! (please, restore an older version of XStudio or" +
														" renew your license by contacting us at <code>sales@vendor.example</code>)");
												CTraceUtils.trace((short) 2, true, "[main          ]  ",
													"----------------------------------------------------------------------------");
												AppConfig.invalidLicenses.put(key, "INVALID license - only valid for XStudio " + licenseProperties.getVersion() +
														"!!! (please, restore an older version of XStudio or renew your license by contacting us at <code>sales@vendor.example</code>)");
														pluginErrors.add("[" + key + "]: Registered license - only valid for XStudio " + licenseProperties
													.getVersion());
											}
										} else {
											CTraceUtils.trace((short) 1, true, "[main          ]  ",
												"[" + key + "]: INVALID license - error code 1106 DN (please contact <code>support@vendor.example</code>)");
											pluginErrors.add("[" + key + "]: INVALID license - error code 1106 DN");
										}
									} else {
										CTraceUtils.trace((short) 1, true, "[main          ]  ",
											"[" + key + "]: INVALID license - error code 1105 SN (please contact <code>support@vendor.example</code>)");
										pluginErrors.add("[" + key + "]: INVALID license - error code 1105 SN");
									}
								}
							} else {
								CTraceUtils.trace((short) 1, true, "[main          ]  ",
									"[" + key + "]: INVALID license - error code 1104");
								pluginErrors.add("[" + key + "]: INVALID license - error code 1104");
							}
						} else {
							CTraceUtils.trace((short) 1, true, "[main          ]  ",
								"[" + key + "]: INVALID license - error code 1103");
							pluginErrors.add("[" + key + "]: INVALID license - error code 1103");
						}
					} else {
						CTraceUtils.trace((short) 1, true, "[main          ]  ",
							"[" + key + "]: INVALID license - error code 1102");
							pluginErrors.add("[" + key + "]: INVALID license - error code 1102");
					}
				} else {
					CTraceUtils.trace((short) 1, true, "[main          ]  ",
						"[" + key + "]: INVALID license - error code 1101");
							pluginErrors.add("[" + key + "]: INVALID license - error code 1101");
				}
			}

			// Errors are shown before warnings, each in its own dialog built from the collected
			// lines and a translated heading.
			if(pluginErrors.size() > 0){
				Navigator.showDialog(
					new JDialog(),
						new LicenseWarningPanel(pluginErrors,
							AppConfig.translator.getTerm("warning.content.Disabled_license"),
							IconLoader.getIcon("STATUS_WARNING")).getPanel(),
						AppConfig.translator.getTerm("label.Warning"),
						true,
						true,
						null,
						null);
			}
			
			// Warnings only note licenses that are still valid; the features they grant stay
			// enabled.
			if(pluginWarnings.size() > 0){
				Navigator.showDialog(
					new JDialog(),
						new LicenseWarningPanel(pluginWarnings,
							AppConfig.translator.getTerm("warning.content.About_to_be_disabled_license"),
							IconLoader.getIcon("STATUS_INFO")).getPanel(),
						AppConfig.translator.getTerm("label.Warning"),
						true,
						true,
						null,
						null);
			}
		}
	}
	
	/**
	 * Records the environment and launch mode, loads the four configuration files into AppConfig,
	 * and then starts the UI chain through setupLookAndFeel. Each configuration file is read
	 * before the next, and the last call depends on all of them.
	 */
	public static void main(String[] args) {
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"starting " + "XStudio" + " " + "1.9" + "...");

		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"java.library.path: " + System.getProperty("java.library.path"));
			
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"current location : " + CUtils.getCurrentLocation());

		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"user home dir    : " + System.getProperty("user.home"));
		
		// The OS type is detected first because both launch modes print it.
		CNetworkInfo networkInfo = new CNetworkInfo();
		AppConfig.osType = networkInfo.getOsType();

		// The launch mode decides where every configuration file comes from: a codebase URL in
		// JNLP mode, local files otherwise.
		AppConfig.jnlpMode = CUtils.isJnlpApplication();

		if (AppConfig.jnlpMode) {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"disabling sandbox...");

			System.setSecurityManager(null);

			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"Mode             : JNLP");
				
			AppConfig.codebaseUrl = CUtils.getJnlpCodebase();
			
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"codebase URL     : " + AppConfig.codebaseUrl);
			
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"OS type          : " + AppConfig.osType);

			// Arguments are only read in JNLP mode and only when there are at least two.
			if((args != null) && (args.length >= 2)) {
				CTraceUtils.trace((short) 3, true, "[main          ]  ",
					args.length + "arguments");
				CTraceUtils.trace((short) 3, true, "[main          ]  ",
					"arg0: " + args[0]);
				CTraceUtils.trace((short) 3, true, "[main          ]  ",
					"arg1: " + args[1]);

				//Exits if another local instance answers the request
				if((args[0].equals("--id")) && (args[1].length() > 0)) {
					// The id is kept even when the probe below finds no other instance, so
					// startMainWindow can open it later.
					AppConfig.startupObjectId = args[1];
					
					try {
						// Sends the id to a local HTTP listener on port 8000; any non-null reply
						// means another running instance has taken the request, and this process
						// exits.
						if(CFileUtils.remoteFileToString(new URL("http://localhost:8000/xstudio?id=" + AppConfig.startupObjectId), 1000) != null) {
							CTraceUtils.trace((short) 3, true, "[main          ]  ",
								"Another instance of XStudio is already running!");
							
							CTraceUtils.trace((short) 3, true, "[main          ]  ",
								"Exiting...");

							System.exit(0);
						}
					} catch(MalformedURLException e) {
						CTraceUtils.trace((short) 3, true, "[main          ]  ",
							"Wrong URL!");
					}
				}
			} else {
				CTraceUtils.trace((short) 3, true, "[main          ]  ",
					"No argument");
			}
		} else {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"Mode             : Standard");
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"OS type          : " + AppConfig.osType);
		}
		
		// Set before the exception group and default handler are created, ahead of any
		// configuration loading.
		AppConfig.applicationStarted = true;
		
		startupSession = new ExceptionThreadGroup();
		
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"-------------------------------------------------------------------------");
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"Setting default uncaughtExceptionHandler for all threads...");
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"-------------------------------------------------------------------------");
		
		// Installed for all threads; startMainWindow later adds a per-thread handler to the thread
		// that runs it, if that thread has none.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

		// The registry is created before any configuration is read.
		AppConfig.applicationRegistry = new ApplicationRegistry();

		// In standard mode each local configuration file is updated through CUtils.updateConf
		// before it is read; JNLP mode skips this step.
		if (!AppConfig.jnlpMode) {
			CUtils.updateConf("xstudio.conf");
		}

		CApplicationConfProperties applicationConfProperties = null;

		if (AppConfig.jnlpMode) {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"Application configuration properties: " + AppConfig.codebaseUrl + "bin/" + "xstudio.conf");
			try {
				// The relative path resolves against the codebase: a codebase ending with "/" gets
				// "bin/xstudio.conf" appended, while one without a trailing slash has its last
				// path segment replaced.
				URL configUrl = new URL(AppConfig.codebaseUrl, "bin/xstudio.conf");
				String fileContent = CFileUtils.remoteFileToString(configUrl);
				System.out.println("-------------------------------------------------------------------------");
				//Passwords are masked before the content is printed
				System.out.println((fileContent == null) ? null : fileContent.replaceAll("(?im)^([^=\\n]*password[^=\\n]*=).*$", "$1********"));
				System.out.println("-------------------------------------------------------------------------");
				// The properties object is built from the URL itself; the string fetched above is
				// used only for printing.
				applicationConfProperties = new CApplicationConfProperties(configUrl);
			} catch (MalformedURLException e) {
				//Ignored
			}
		} else {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"Application configuration properties: " + "xstudio.conf");
			applicationConfProperties =
				new CApplicationConfProperties("xstudio.conf");
		}

		// Stored before any other use, because the database type, the mail settings and the later
		// checks all read it through AppConfig.
		AppConfig.setApplicationConfProperties(applicationConfProperties);

		// The comparison below is exact, so a value such as "oracle" keeps type 1, while
		// startMainWindow matches the same setting without regard to case.
		AppConfig.databaseType = 1;
		
		if(AppConfig.applicationConfProperties.getDatabaseType().equals("Oracle")) {
			AppConfig.databaseType = 2;
		} else if(AppConfig.applicationConfProperties.getDatabaseType().equals("SQLServer")) {
			AppConfig.databaseType = 3;
		}
		
		CTraceUtils.trace((short) 3, true, "[main          ]  ",
			"Database type: " + AppConfig.databaseType + " (1=MySql, 2=Oracle, 3=SQLServer)");
		
		String smtpHost = applicationConfProperties.getSmtpHost();
		String smtpPort = applicationConfProperties.getSmtpPort();
		String smtpLoginName = applicationConfProperties.getSmtpUsername();
		String smtpLoginPassword = applicationConfProperties.getSmtpPassword();
		String smtpFrom = applicationConfProperties.getSmtpFrom();
		String smtpSecure = applicationConfProperties.getSmtpSecureConnection();
		// The secure-connection setting selects at most one mode: "SSL" sets the first flag, "TLS"
		// the second, and any other value leaves both off.
		AppConfig.setMailFactory(new CMailFactory(
			mainFrame,
			smtpHost,
			smtpPort,
			smtpFrom,
			smtpLoginName,
			smtpLoginPassword,
			smtpSecure.equals("SSL"),
			smtpSecure.equals("TLS")));

		// The requirement, bug-tracking and plugin files follow the same pattern as the
		// application file: update locally in standard mode, read from codebase "bin/" in JNLP
		// mode.
		if (!AppConfig.jnlpMode) {
			CUtils.updateConf("requirement.conf");
		}

		CRequirementConfProperties requirementConfProperties = null;

		if (AppConfig.jnlpMode) {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"Requirement configuration properties: " + AppConfig.codebaseUrl + "bin/" + "requirement.conf");
			try {
				URL configUrl = new URL(AppConfig.codebaseUrl, "bin/requirement.conf");
				String fileContent = CFileUtils.remoteFileToString(configUrl);
				System.out.println("-------------------------------------------------------------------------");
				System.out.println(fileContent);
				System.out.println("-------------------------------------------------------------------------");
				requirementConfProperties = new CRequirementConfProperties(configUrl);
			} catch (MalformedURLException e) {
				//Ignored
			}
		} else {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"Requirement configuration properties: " + "requirement.conf");
			
			requirementConfProperties =
				new CRequirementConfProperties("requirement.conf");
		}

		// Stored directly on the field, where the application and bug-tracking properties go
		// through setters.
		AppConfig.requirementConfProperties = requirementConfProperties;
		
		if (!AppConfig.jnlpMode) {
			CUtils.updateConf("bugtracking.conf");
		}

		CBugTrackingConfProperties bugTrackingConfProperties = null;

		if (AppConfig.jnlpMode) {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"Bug-tracking configuration properties: " + AppConfig.codebaseUrl + "bin/" + "bugtracking.conf");
			try {
				URL configUrl = new URL(AppConfig.codebaseUrl, "bin/bugtracking.conf");
				String fileContent = CFileUtils.remoteFileToString(configUrl);
				System.out.println("-------------------------------------------------------------------------");
				System.out.println(fileContent);
				System.out.println("-------------------------------------------------------------------------");
				bugTrackingConfProperties = new CBugTrackingConfProperties(configUrl);
			} catch (MalformedURLException e) {
				//Ignored
			}
		} else {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"Bug-tracking configuration properties: " + "bugtracking.conf");
			
			bugTrackingConfProperties =
				new CBugTrackingConfProperties("bugtracking.conf");
		}

		// Must be in place before the settings chain, whose last check reads the bug-tracking
		// selection.
		AppConfig.setBugTrackingConfProperties(bugTrackingConfProperties);

		CPluginConfProperties pluginConfProperties = null;

		if (AppConfig.jnlpMode) {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"Plugin configuration properties: " + AppConfig.codebaseUrl + "bin/" + "plugin.conf");
			try {
				URL configUrl = new URL(AppConfig.codebaseUrl, "bin/plugin.conf");
				String fileContent = CFileUtils.remoteFileToString(configUrl);
				if(fileContent != null) {
					System.out.println("-------------------------------------------------------------------------");
					System.out.println(fileContent);
					System.out.println("-------------------------------------------------------------------------");
				}
				// In JNLP mode the plugin content is printed only when the fetch returned
				// something; the properties object is created either way.
				pluginConfProperties = new CPluginConfProperties(configUrl);
			} catch (MalformedURLException e) {
				//Ignored
			}
		} else {
			CTraceUtils.trace((short) 3, true, "[main          ]  ",
				"Plugin configuration properties: " + "plugin.conf");
			
			pluginConfProperties =
				new CPluginConfProperties("plugin.conf");
		}

		// checkLicenses reads these properties, and a null properties object inside leaves every
		// plugin license unregistered.
		AppConfig.pluginConfProperties = pluginConfProperties;
		
		// Started last, after every configuration object is in AppConfig, because the settings
		// checks read them.
		setupLookAndFeel();
	}

	/**
	 * Returns null until startMainWindow has built the frame.
	 */
	public static Component getGlassPane() {
		return(glassPane);
	}

	/**
	 * Returns null before startMainWindow has run and after a settings check has disposed the
	 * frame.
	 */
	public static JFrame getMainFrame() {
		return(mainFrame);
	}

	/**
	 * Lets other screens replace or clear the login screen reference that startMainWindow later
	 * disposes.
	 */
	public static void setLoginScreen(LoginScreen loginScreen) {
		CStudioMain.loginScreen = loginScreen;
	}

	/**
	 * Clearing this to null lets the next INVALID status open a new settings screen, since the
	 * checks only create one when the field is null.
	 */
	public static void setSettingsScreen(
		SettingsScreen settingsScreen) {
		CStudioMain.settingsScreen = settingsScreen;
	}
}
