/*
 * Edits a time of day in a date spinner shown as hours and minutes; one "HH:mm" pattern both
 * parses values in and formats them out, so "09:30" comes back as "09:30".
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/** Time item of type "time"; its value is "HH:mm". */
public class TimeFormItem extends BaseFormField {
	private static final String FORMAT = "HH:mm";
	private final JSpinner spinner = new JSpinner(new SpinnerDateModel());

	public TimeFormItem(String value, boolean readOnly) {
		spinner.setEditor(new JSpinner.DateEditor(spinner, FORMAT));
		setStringValue(value);
		spinner.setEnabled(!readOnly);
	}

	@Override
	public JComponent getComponent() {
		return spinner;
	}

	@Override
	public String getStringValue() {
		return new SimpleDateFormat(FORMAT).format((Date) spinner.getValue());
	}

	@Override
	public void setStringValue(String value) {
		// Null, empty or unparsable text leaves the spinner's value as it is; a new
		// SpinnerDateModel starts at the current time.
		if (value == null || value.length() == 0) return;
		try {
			spinner.setValue(new SimpleDateFormat(FORMAT).parse(value));
		} catch (ParseException e) {
			// keeps the time shown
		}
	}
}
