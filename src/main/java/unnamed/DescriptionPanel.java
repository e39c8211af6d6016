package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Panel showing a description text (HTML allowed) above a list. */
public class DescriptionPanel extends JPanel {
	public DescriptionPanel(String text) {
		super(new BorderLayout());
		JLabel label = new JLabel("<html>" + (text == null ? "" : text) + "</html>");
		label.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		add(label, BorderLayout.CENTER);
	}
}
