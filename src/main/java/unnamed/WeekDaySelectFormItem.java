package unnamed;

import java.awt.FlowLayout;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Item of type "week_day_select": one check box per day of the week. Its value lists the checked
 * days as Calendar.DAY_OF_WEEK numbers separated by commas, for example "1,7" for Sunday and
 * Saturday.
 */
public class WeekDaySelectFormItem extends BaseFormField {
	private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
	private final JCheckBox[] days = new JCheckBox[7];

	public WeekDaySelectFormItem(String value, boolean readOnly) {
		String[] names = new DateFormatSymbols().getShortWeekdays();
		for (int i = 0; i < 7; i++) {
			days[i] = new JCheckBox(names[Calendar.SUNDAY + i]);
			days[i].setEnabled(!readOnly);
			panel.add(days[i]);
		}
		setStringValue(value);
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public String getStringValue() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 7; i++) {
			if (days[i].isSelected()) {
				if (sb.length() > 0) sb.append(",");
				sb.append(Calendar.SUNDAY + i);
			}
		}
		return sb.toString();
	}

	@Override
	public void setStringValue(String value) {
		for (int i = 0; i < 7; i++) days[i].setSelected(false);
		if (value == null) return;
		String[] parts = value.split(",");
		for (int i = 0; i < parts.length; i++) {
			try {
				int day = Integer.parseInt(parts[i].trim());
				if (day >= Calendar.SUNDAY && day <= Calendar.SATURDAY) days[day - Calendar.SUNDAY].setSelected(true);
			} catch (NumberFormatException e) {
				// not a day number
			}
		}
	}

	@Override
	void setEnabledState(boolean iEnabled) {
		enabled = iEnabled;
		for (int i = 0; i < 7; i++) days[i].setEnabled(iEnabled);
	}
}
