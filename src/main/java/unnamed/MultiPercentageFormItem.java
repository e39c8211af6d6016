package unnamed;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Item of type "percentage_multiple": four titled numbers between minValue and maxValue (shares of
 * time, for example). getValue(k) gives the k-th number; the value joins the four with ';'.
 */
public class MultiPercentageFormItem extends BaseFormField {
	private final JPanel panel = new JPanel(new GridLayout(0, 2, 6, 2));
	private final JSpinner[] spinners = new JSpinner[4];

	public MultiPercentageFormItem(String title1, String value1, String title2, String value2, String title3, String value3, String title4, String value4, boolean readOnly, int minValue, int maxValue) {
		String[] titles = { title1, title2, title3, title4 };
		String[] values = { value1, value2, value3, value4 };
		int max = Math.max(minValue, maxValue);
		for (int i = 0; i < 4; i++) {
			int v = minValue;
			try {
				v = Math.max(minValue, Math.min(max, Integer.parseInt(values[i].trim())));
			} catch (Exception e) {
				// an absent or invalid value starts at minValue
			}
			spinners[i] = new JSpinner(new SpinnerNumberModel(v, minValue, max, 1));
			spinners[i].setEnabled(!readOnly);
			panel.add(new JLabel(titles[i] == null ? "" : titles[i]));
			panel.add(spinners[i]);
		}
	}

	public String getValue(int index) {
		return "" + spinners[index].getValue();
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public String getStringValue() {
		return getValue(0) + ";" + getValue(1) + ";" + getValue(2) + ";" + getValue(3);
	}

	@Override
	void setEnabledState(boolean iEnabled) {
		enabled = iEnabled;
		for (int i = 0; i < 4; i++) spinners[i].setEnabled(iEnabled);
	}
}
