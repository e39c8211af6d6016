/*
 * Wraps a JPasswordField as a form field: the constructor fills it with the given value (empty
 * when null) and locks and greys it when read-only, while getStringValue and setStringValue move
 * the text out and in.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

/** Masked item of type "password"; its value is the typed text. */
public class TextFieldWrapper extends BaseFormField implements IConstantsStyle {
	protected final JPasswordField passwordField;

	public TextFieldWrapper(String value, boolean readOnly) {
		passwordField = new JPasswordField(value == null ? "" : value);
		passwordField.setColumns(30);
		if (readOnly) {
			passwordField.setEditable(false);
			passwordField.setBackground(COLOR_FORM_READONLY_BG);
		}
	}

	@Override
	public JComponent getComponent() {
		return passwordField;
	}

	public JTextComponent getTextComponent() {
		return passwordField;
	}

	@Override
	public String getStringValue() {
		// getPassword returns a char array, so it is turned into a String here.
		return new String(passwordField.getPassword());
	}

	@Override
	public void setStringValue(String value) {
		passwordField.setText(value);
	}
}
