/*
 * Builds the login frame with name and password fields and a button bar. On submit it checks the
 * credentials through the user DAO and decodes the profile's encoded rights. It then stores the
 * user and rights in AppConfig and starts the main window. Most refusals show an error and leave
 * the frame open, while cancel ends the process.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;
import com.zenrano.xstudio.gui.CStudioMain;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Last start-up screen: the user name and password are checked against the database; on
 * success the user and the rights of the user's profile are stored in AppConfig and the main
 * window is built.
 */
public class LoginScreen {

	private final JFrame window = new JFrame("XStudio v1.9 - Login");
	private final JTextField userField = new JTextField(20);
	private final JPasswordField passwordField = new JPasswordField(20);

	public LoginScreen() {
		URL iconUrl = ResourceLoaderHolder.getInstance().getLoader().getResource("resources/icons/zenrano_logo.gif");
		if (iconUrl != null) {
			window.setIconImage(new ImageIcon(iconUrl).getImage());
		}

		JPanel fields = new JPanel(new GridLayout(2, 2, 8, 4));
		fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 4, 12));
		fields.add(new JLabel(AppConfig.terms.getTerm("label.Name")));
		fields.add(userField);
		fields.add(new JLabel(AppConfig.terms.getTerm("label.Password")));
		fields.add(passwordField);

		// Enter in the password field submits, as the submit button does.
		passwordField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				submit();
			}
		});

		window.getContentPane().setLayout(new BorderLayout());
		window.getContentPane().add(fields, BorderLayout.CENTER);
		// The button bar gets the value 3 (0 + 1 + 2) and this screen, and its panel sits below
		// the fields.
		window.getContentPane().add(new ControlBar(0L + 1L + 2L, this).getButtonPanel(), BorderLayout.SOUTH);
		// Closing the frame ends the JVM, just as cancel does.
		window.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	}

	public void display() {
		window.pack();
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}

	public JFrame getWindow() {
		return window;
	}

	/**
	 * Shows an error dialog titled "Login refused" and empties the password so it must be typed
	 * again; the name is kept.
	 */
	private void refuse(String content, String resolution) {
		CUtils.showErrorMessage(window, "Login refused", content, resolution, JOptionPane.ERROR_MESSAGE);
		passwordField.setText("");
	}

	public void submit() {
		// Only the name is trimmed; the password is taken as typed, so a password of spaces passes
		// the empty check.
		String name = userField.getText().trim();
		String password = new String(passwordField.getPassword());

		if ((name.length() == 0) || (password.length() == 0)) {
			refuse("The user name and the password are both required.", "Enter your user name and password.");
			return;
		}

		CTraceUtils.trace((short) 3, true, "[login         ]  ", "checking login of " + name + "...");
		// The password goes to the DAO only after it is encoded together with the name; a null id
		// refuses the login.
		String userId = DaoRegistry.getUserDao().login(name, new EncodedPassword(name, password).toString());
		if (userId == null) {
			CTraceUtils.trace((short) 2, true, "[login         ]  ", "login refused for " + name);
			refuse("Unknown user, disabled user or wrong password.", "Check your user name and password.");
			return;
		}

		// A user without a profile has no rights. A profile whose encoded rights fail a check
		// (the same codes as on the user's profile tab) refuses the login.
		String rights = "";
		String profileName = DaoRegistry.getUserDao().getProfileName(userId);
		if ((profileName != null) && (profileName.length() > 0)) {
			EncodedRightsParser parser = new EncodedRightsParser(DaoRegistry.getUserDao().getEncryptedRights(userId));
			// The checks run in this order and the first failure picks the code: no rights gives
			// 111, a bad digest 101, an unsupported version 103, and rights not matching the
			// profile name 104. For example, a valid digest with an unsupported version gives 103
			// even when the name also differs.
			String code = (parser.getRights() == null) ? "111"
				: !parser.isDigestValid() ? "101"
				: !parser.isVersionSupported() ? "103"
				: !parser.matchesProfileName(profileName) ? "104" : null;
			if (code != null) {
				CUtils.showErrorMessage(window, AppConfig.terms.getTerm("error.title.Invalid_rights"),
					AppConfig.terms.getTerm("error.content._Invalid_rights", code),
					AppConfig.terms.getTerm("error.resolution.Install_latest_xstudio"), JOptionPane.ERROR_MESSAGE);
				// Unlike refuse, this keeps the typed password and the window as they are.
				return;
			}
			rights = parser.getRights();
		}

		// These are stored before startMainWindow runs; a user without a profile is stored with
		// empty rights.
		AppConfig.setUser(userId, name);
		AppConfig.setRights(rights);

		CTraceUtils.trace((short) 3, true, "[login         ]  ", name + " (" + userId + ") logged in, profile " + profileName);
		CStudioMain.startMainWindow();
	}

	public void cancel() {
		CTraceUtils.trace((short) 3, true, "[login         ]  ", "login cancelled, exiting...");
		// The frame is disposed before the process exits with status 0.
		window.dispose();
		System.exit(0);
	}
}
