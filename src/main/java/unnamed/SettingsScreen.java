package unnamed;

import com.zenrano.xcommon.CConfProperties;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;
import com.zenrano.xstudio.gui.CStudioMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Start-up screen opened when a configuration file is not valid. It shows every entry of
 * xstudio.conf, requirement.conf and bugtracking.conf; submit saves the three files and runs the
 * settings checks again from the start (CStudioMain.checkApplicationSettings), which close this
 * screen once everything is valid. Cancel, or closing the window, ends the program. Opened from
 * the menu of the main window (File > Settings), it shows the current settings and Cancel only
 * closes it.
 */
public class SettingsScreen {

	private final JFrame window = new JFrame("XStudio v1.9 - Settings");
	private final JLabel messageLabel = new JLabel();
	/** The three files, each with its entry fields by key. */
	private final Vector<CConfProperties> confs = new Vector<CConfProperties>();
	private final Vector<Hashtable<String, JTextField>> fields = new Vector<Hashtable<String, JTextField>>();
	private final boolean fromMenu = (AppConfig.mainFrame != null) && AppConfig.mainFrame.isShowing();

	public SettingsScreen(Class<?> owner) {
		URL iconUrl = owner.getClassLoader().getResource("resources/icons/zenrano_logo.gif");
		if (iconUrl != null) {
			window.setIconImage(new ImageIcon(iconUrl).getImage());
		}

		messageLabel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		messageLabel.setForeground(new Color(160, 0, 0));
		if (!fromMenu) {
			showMessage();
		}

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("xstudio.conf", createTab(AppConfig.applicationConfProperties));
		tabs.addTab("requirement.conf", createTab(AppConfig.requirementConfProperties));
		tabs.addTab("bugtracking.conf", createTab(AppConfig.bugTrackingConfProperties));

		window.getContentPane().setLayout(new BorderLayout());
		window.getContentPane().add(messageLabel, BorderLayout.NORTH);
		window.getContentPane().add(tabs, BorderLayout.CENTER);
		window.getContentPane().add(new ControlBar(0L + 1L + 2L, this).getButtonPanel(), BorderLayout.SOUTH);
		window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		window.addWindowListener(new WindowClosingAdapter(this));
	}

	/** One row per entry, in key order; entries whose key names a password are masked. */
	private JScrollPane createTab(CConfProperties conf) {
		Properties properties = conf.getProperties();
		Hashtable<String, JTextField> confFields = new Hashtable<String, JTextField>();
		confs.add(conf);
		fields.add(confFields);
		JPanel rows = new JPanel(new GridLayout(0, 2, 8, 4));
		rows.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		for (Enumeration e = CUtils.sortEnumeration(properties.keys()); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			JTextField field = key.toLowerCase().contains("password") ? new JPasswordField(30) : new JTextField(30);
			field.setText(properties.getProperty(key));
			confFields.put(key, field);
			rows.add(new JLabel(key));
			rows.add(field);
		}
		JPanel top = new JPanel(new BorderLayout());
		top.add(rows, BorderLayout.NORTH);
		return new JScrollPane(top);
	}

	private void showMessage() {
		messageLabel.setText("<html>These settings are not valid"
			+ ((BusyFlag.lastError == null) ? "." : ": " + BusyFlag.lastError) + "<br/>Please correct them and submit.</html>");
	}

	public void display() {
		window.pack();
		window.setSize(Math.min(window.getWidth(), 800), Math.min(window.getHeight(), 600));
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}

	public JFrame getWindow() {
		return window;
	}

	/**
	 * Saves the three files and checks them again. While a file is still not valid this screen
	 * stays open and tells why.
	 */
	public void submit() {
		CTraceUtils.trace((short) 3, true, "[settings      ]  ", "saving settings...");
		for (int i = 0; i < confs.size(); i++) {
			for (Enumeration<String> e = fields.get(i).keys(); e.hasMoreElements();) {
				String key = e.nextElement();
				confs.get(i).setProperty(key, fields.get(i).get(key).getText());
			}
			confs.get(i).saveProperties();
		}

		window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		CStudioMain.checkApplicationSettings();

		if (CStudioMain.settingsScreen == this) {
			window.setCursor(null);
			showMessage();
		}
	}

	/** Called once the application settings are valid, right before this screen is closed. */
	public void finish() {
		CTraceUtils.trace((short) 3, true, "[settings      ]  ", "application settings accepted");
		window.setCursor(null);
	}

	/**
	 * The program cannot go on without valid settings, so leaving this screen ends it, unless it
	 * was opened from the menu of the main window.
	 */
	public void cancel() {
		if (fromMenu) {
			window.dispose();
			CStudioMain.setSettingsScreen(null);
			return;
		}
		CTraceUtils.trace((short) 3, true, "[settings      ]  ", "settings cancelled, exiting...");
		window.dispose();
		System.exit(0);
	}

	public void close() {
		cancel();
	}
}
