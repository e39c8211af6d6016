/*
 * Renders the value as read-only HTML in a scroll pane; getStringValue returns the stored text
 * rather than the pane's, so null reads back as "".
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/** Read-only item of type "html": the value rendered as HTML. */
public class HtmlViewFormItem extends BaseFormField {
	private final String value;
	private final JScrollPane scrollPane;

	public HtmlViewFormItem(String value) {
		this.value = value == null ? "" : value;
		JEditorPane pane = new JEditorPane("text/html", this.value);
		pane.setEditable(false);
		// Caret at 0 so the scroll pane opens at the top of the text.
		pane.setCaretPosition(0);
		scrollPane = new JScrollPane(pane);
		scrollPane.setPreferredSize(new Dimension(450, 100));
	}

	@Override
	public JComponent getComponent() {
		return scrollPane;
	}

	@Override
	public String getStringValue() {
		return value;
	}
}
