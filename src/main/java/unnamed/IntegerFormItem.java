/*
 * Builds a formatted text field that parses whole numbers as Long, with a PercentageVerifier run
 * when focus leaves; the value goes in and out as text.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;

import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

/** Text item of type "percentage": a whole number from 0 to 100, checked when the field is left. */
public class IntegerFormItem extends BaseFormField implements IConstantsStyle {
	final JFormattedTextField textField;

	public IntegerFormItem(String value, boolean readOnly) {
		NumberFormat format = NumberFormat.getIntegerInstance();
		// Without grouping, 1000 is read and shown as "1000", with no separator.
		format.setGroupingUsed(false);
		NumberFormatter formatter = new NumberFormatter(format);
		formatter.setValueClass(Long.class);
		textField = new JFormattedTextField(formatter);
		textField.setColumns(5);
		// A null or empty value shows 0; setStringValue sets the text as given, without this
		// default.
		textField.setText(value == null || value.length() == 0 ? "0" : value);
		textField.setInputVerifier(new PercentageVerifier(this));
		if (readOnly) {
			textField.setEditable(false);
			textField.setBackground(COLOR_FORM_READONLY_BG);
		}
	}

	@Override
	public JComponent getComponent() {
		return textField;
	}

	@Override
	public String getStringValue() {
		return textField.getText().trim();
	}

	@Override
	public void setStringValue(String value) {
		textField.setText(value);
	}
}
