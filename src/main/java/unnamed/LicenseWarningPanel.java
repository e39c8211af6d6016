package unnamed;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Content of the licence error and warning dialogs: the message with its icon on top, then one
 * line per licence problem.
 */
public class LicenseWarningPanel {
	private final JPanel panel = new JPanel(new BorderLayout());

	public LicenseWarningPanel(Vector<String> problems, String message, Icon icon) {
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		JLabel messageLabel = new JLabel("<html>" + message + "</html>", icon, JLabel.LEFT);
		messageLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
		panel.add(messageLabel, BorderLayout.NORTH);

		// The problem texts may hold HTML tags such as <code>, so they go into one HTML list.
		StringBuffer list = new StringBuffer("<html><ul>");
		for (int i = 0; i < problems.size(); i++) {
			list.append("<li>" + problems.get(i) + "</li>");
		}
		list.append("</ul></html>");
		panel.add(new JLabel(list.toString()), BorderLayout.CENTER);
	}

	public JPanel getPanel() {
		return panel;
	}
}
