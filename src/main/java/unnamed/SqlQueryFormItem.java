/*
 * Shows a monospaced text area inside a scroll pane as a form field. The form lays out the pane,
 * while text and enabled state go to the area itself.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Multi-line item of type "sql_query", in a fixed-width font. */
public class SqlQueryFormItem extends BaseFormField {
	private final JTextArea textArea;
	private final JScrollPane scrollPane;

	public SqlQueryFormItem(String value, boolean readOnly) {
		// A null value starts the area with empty text.
		textArea = new JTextArea(value == null ? "" : value, 8, 50);
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		textArea.setEditable(!readOnly);
		scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(450, 150));
	}

	@Override
	public JComponent getComponent() {
		return scrollPane;
	}

	@Override
	public String getStringValue() {
		return textArea.getText();
	}

	@Override
	public void setStringValue(String value) {
		textArea.setText(value);
	}

	@Override
	void setEnabledState(boolean iEnabled) {
		// The inherited enabled flag is kept in step with the text area, not the scroll pane, so
		// the text itself turns disabled.
		enabled = iEnabled;
		textArea.setEnabled(iEnabled);
	}
}
