package unnamed;

import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;

/**
 * Item of type "slider_string": a slider over count named positions (severity, priority...). The
 * labels are shown under the positions; the value is the code labelTexts holds for the selected
 * position.
 */
public class SliderStringFormItem extends BaseFormField {
	protected final JSlider slider;
	protected final String[] labelTexts;

	public SliderStringFormItem(String value, boolean readOnly, int count, JLabel[] labels, String[] labelTexts) {
		this.labelTexts = labelTexts == null ? new String[0] : labelTexts;
		int positions = Math.max(1, Math.min(count, this.labelTexts.length));
		slider = new JSlider(0, positions - 1);
		slider.setSnapToTicks(true);
		slider.setMajorTickSpacing(1);
		slider.setPaintTicks(true);
		if (labels != null) {
			Hashtable table = new Hashtable();
			for (int i = 0; i < labels.length && i < positions; i++) table.put(Integer.valueOf(i), labels[i]);
			slider.setLabelTable(table);
			slider.setPaintLabels(true);
		}
		setStringValue(value);
		slider.setEnabled(!readOnly);
	}

	@Override
	public JComponent getComponent() {
		return slider;
	}

	@Override
	public String getStringValue() {
		int i = slider.getValue();
		return i < labelTexts.length ? labelTexts[i] : "";
	}

	/** Moves the slider to the position whose code is value; an unknown code keeps the position. */
	@Override
	public void setStringValue(String value) {
		for (int i = 0; i < labelTexts.length; i++) {
			if (labelTexts[i].equals(value == null ? null : value.trim())) {
				slider.setValue(i);
				return;
			}
		}
	}
}
