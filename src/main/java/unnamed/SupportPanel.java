/*
 * Lists the SUPPORT_ licence entries in an HTML label.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** About box tab showing the support licences held (the SUPPORT_* entries of the valid licences). */
public class SupportPanel {
	private final JPanel panel = new JPanel(new BorderLayout());

	public SupportPanel() {
		StringBuffer text = new StringBuffer("<html>");
		if (AppConfig.validLicenses != null) {
			// The TreeSet sorts the keys, so entries appear in their natural order; the keys must
			// be mutually comparable.
			for (Object key : new TreeSet(AppConfig.validLicenses.keySet())) {
				// For example, key SUPPORT_A with value v adds the line "SUPPORT_A: v".
				if (key.toString().startsWith("SUPPORT_")) text.append(key).append(": ").append(AppConfig.validLicenses.get(key)).append("<br/>");
			}
		}
		text.append("</html>");
		JLabel label = new JLabel(text.toString());
		label.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		// Top alignment keeps a short list at the top of the tab instead of centred.
		label.setVerticalAlignment(JLabel.TOP);
		panel.add(label, BorderLayout.CENTER);
	}

	public JPanel getPanel() {
		return panel;
	}
}
