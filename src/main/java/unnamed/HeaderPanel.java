/*
 * Builds a bold 14-point title label with a 4-pixel empty border and places it in the centre of a
 * BorderLayout panel; each constructor sets the text, and for a node its type icon, before build()
 * runs, and all five getters return that same panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Title strip shown above a screen: the item's name with the icon of its node type, or a plain
 * title.
 */
public class HeaderPanel {
	protected final JPanel panel = new JPanel(new BorderLayout());
	protected final JLabel titleLabel = new JLabel();

	public HeaderPanel(String title) {
		titleLabel.setText(title == null ? "" : title);
		build();
	}

	public HeaderPanel(NodeData item) {
		// A null item leaves the title empty, yet build() still adds the label.
		if (item != null) {
			titleLabel.setText(item.getName());
			IconLoader.setIcon(titleLabel, item.getType(), false);
		}
		build();
	}

	private void build() {
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14f));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		panel.add(titleLabel, BorderLayout.CENTER);
	}

	public JPanel getPanel() {
		return panel;
	}

	public JPanel getHeaderPanel() {
		return panel;
	}

	public JPanel getHeaderComponent() {
		return panel;
	}

	public JPanel getHeader() {
		return panel;
	}

	public JPanel getView() {
		return panel;
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}
}
