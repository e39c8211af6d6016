package unnamed;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Editable item of type "html". Until the text is changed its value is the given value as it
 * came, so an untouched item compares equal to what was loaded.
 */
public class HtmlEditFormItem extends BaseFormField implements DocumentListener {
	private final String value;
	private final JEditorPane editor;
	private final JScrollPane scrollPane;
	private final FormPanel form;
	private final int id;
	private boolean modified;

	/**
	 * @param mode 1 edits the HTML as rich text, any other mode edits its source as plain text
	 */
	public HtmlEditFormItem(String value, FormPanel form, short mode, int id) {
		this.value = value == null ? "" : value;
		this.form = form;
		this.id = id;
		editor = new JEditorPane(mode == 1 ? "text/html" : "text/plain", this.value);
		editor.setCaretPosition(0);
		editor.getDocument().addDocumentListener(this);
		scrollPane = new JScrollPane(editor);
		scrollPane.setPreferredSize(new Dimension(450, 110));
	}

	@Override
	public JComponent getComponent() {
		return scrollPane;
	}

	@Override
	public String getStringValue() {
		return modified ? editor.getText() : value;
	}

	@Override
	public void setStringValue(String newValue) {
		editor.setText(newValue == null ? "" : newValue);
		modified = true;
	}

	@Override
	void setEnabledState(boolean iEnabled) {
		enabled = iEnabled;
		editor.setEnabled(iEnabled);
	}

	public int getId() {
		return id;
	}

	public FormPanel getForm() {
		return form;
	}

	public void insertUpdate(DocumentEvent e) { modified = true; }
	public void removeUpdate(DocumentEvent e) { modified = true; }
	public void changedUpdate(DocumentEvent e) { modified = true; }
}
