package unnamed;

import com.toedter.calendar.JDateChooser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;

/** Date item of type "date"; its value is "yyyy-MM-dd", today when the given value is empty or invalid. */
public class DateFormItem extends BaseFormField {
	private static final String FORMAT = "yyyy-MM-dd";
	private final JDateChooser chooser;

	public DateFormItem(String value, boolean readOnly) {
		chooser = new JDateChooser(new Date(), FORMAT);
		setStringValue(value);
		chooser.setEnabled(!readOnly);
	}

	@Override
	public JComponent getComponent() {
		return chooser;
	}

	@Override
	public String getStringValue() {
		Date date = chooser.getDate();
		return date == null ? "" : new SimpleDateFormat(FORMAT).format(date);
	}

	@Override
	public void setStringValue(String value) {
		if (value == null || value.length() < FORMAT.length()) return;
		try {
			chooser.setDate(new SimpleDateFormat(FORMAT).parse(value.substring(0, FORMAT.length())));
		} catch (ParseException e) {
			// keeps the date shown
		}
	}
}
