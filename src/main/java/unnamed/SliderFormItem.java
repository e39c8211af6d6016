/*
 * Wraps a JSlider as a form field whose value travels as text. The constructor builds the range
 * and the ticks, then loads the initial text through setStringValue.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JSlider;

/** Item of type "slider": a whole number between minValue and maxValue. */
public class SliderFormItem extends BaseFormField {
	private final JSlider slider;

	public SliderFormItem(String value, boolean readOnly, int minValue, int maxValue) {
		// Math.max keeps the maximum at or above the minimum, so a reversed range such as 10..5
		// collapses to 10.
		slider = new JSlider(minValue, Math.max(minValue, maxValue));
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		// Spacing is a quarter of the span. For example, 0..100 gives 25, and any span under 4
		// gives 1 rather than 0.
		slider.setMajorTickSpacing(Math.max(1, (maxValue - minValue) / 4));
		setStringValue(value);
		slider.setEnabled(!readOnly);
	}

	@Override
	public JComponent getComponent() {
		return slider;
	}

	@Override
	public String getStringValue() {
		return "" + slider.getValue();
	}

	@Override
	public void setStringValue(String value) {
		try {
			slider.setValue(Integer.parseInt(value.trim()));
		} catch (Exception e) {
			// keeps the position
		}
	}
}
