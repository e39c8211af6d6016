package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Information strip shown above a screen about an optional module the user has no licence for
 * (for example custom fields). It is shown only when the first argument is true.
 */
public class CheckBoxPanel {
	private final boolean shown;
	private final JPanel panel = new JPanel(new BorderLayout());

	public CheckBoxPanel(boolean shown, String text) {
		this.shown = shown;
		JLabel label = new JLabel("<html>" + (text == null ? "" : text) + "</html>");
		label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		panel.add(label, BorderLayout.CENTER);
		panel.setVisible(shown);
	}

	public boolean isShown() {
		return shown;
	}

	public boolean isDisplayed() {
		return shown;
	}

	public JPanel getPanel() {
		return panel;
	}

	public JPanel getComponent() {
		return panel;
	}
}
