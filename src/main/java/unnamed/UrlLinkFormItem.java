package unnamed;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/** Item of type "url_link": a link that opens its URL (the value) in the browser when clicked. */
public class UrlLinkFormItem extends BaseFormField {
	private final String value;
	private final JLabel link;

	public UrlLinkFormItem(String value, String linkText, ImageIcon linkIcon, final boolean readOnly) {
		this.value = value == null ? "" : value;
		link = new JLabel("<html><u>" + (linkText == null || linkText.length() == 0 ? this.value : linkText) + "</u></html>", linkIcon, JLabel.LEFT);
		link.setToolTipText(this.value);
		link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		link.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				open();
			}
		});
	}

	private void open() {
		try {
			if (value.length() > 0 && Desktop.isDesktopSupported()) Desktop.getDesktop().browse(new URI(value));
		} catch (Exception e) {
			link.getToolkit().beep();
		}
	}

	@Override
	public JComponent getComponent() {
		return link;
	}

	@Override
	public String getStringValue() {
		return value;
	}
}
