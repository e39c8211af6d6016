/*
 * Single-line form text field that holds its value as text, null read as "". When maxLength is
 * positive, a document filter cuts each insertion to the room left and then lets subclasses refuse
 * it through accepts(). A read-only field cannot be edited and gets the form's read-only
 * background.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** Single-line text field of a form ("string" items), optionally limited to maxLength characters. */
public class ChoiceValueField extends BaseFormField implements IConstantsStyle {
	protected final JTextField textField;

	public ChoiceValueField(String value, boolean readOnly) {
		this(value, readOnly, 0);
	}

	public ChoiceValueField(String value, boolean readOnly, final int maxLength) {
		textField = new JTextField(value == null ? "" : value);
		textField.setColumns(30);
		// Puts the caret at the start, so a long value shows its beginning.
		textField.setCaretPosition(0);
		if (maxLength > 0) {
			((AbstractDocument) textField.getDocument()).setDocumentFilter(new DocumentFilter() {
				@Override
				public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
					// Insertion goes through replace with length 0, so one length check covers
					// both.
					replace(fb, offset, 0, text, attr);
				}

				@Override
				public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
					if (text == null) text = "";
					// The replaced characters count as freed: with maxLength 10, length 9 and 2
					// replaced, room is 10 - 7 = 3.
					int room = maxLength - (fb.getDocument().getLength() - length);
					if (room <= 0) return;
					if (text.length() > room) text = text.substring(0, room);
					// accepts sees the already cut text; refusing it drops the whole edit.
					if (accepts(text)) super.replace(fb, offset, length, text, attrs);
				}
			});
		}
		if (readOnly) {
			textField.setEditable(false);
			textField.setBackground(COLOR_FORM_READONLY_BG);
		}
	}

	/** Whether typed text may go in; subclasses restrict the characters. */
	protected boolean accepts(String text) {
		return true;
	}

	@Override
	public JTextField getComponent() {
		return textField;
	}

	public JTextField getEditor() {
		return textField;
	}

	@Override
	public String getStringValue() {
		return textField.getText();
	}

	@Override
	public void setStringValue(String value) {
		textField.setText(value == null ? "" : value);
	}
}
