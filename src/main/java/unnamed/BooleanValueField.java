package unnamed;

import javax.swing.JCheckBox;

/** Check box item of type "boolean"; its value is "1" when checked and "0" otherwise. */
public class BooleanValueField extends BaseFormField {
	private final JCheckBox checkBox = new JCheckBox();

	public BooleanValueField(String value, boolean readOnly) {
		setStringValue(value);
		checkBox.setEnabled(!readOnly);
	}

	@Override
	public JCheckBox getComponent() {
		return checkBox;
	}

	public JCheckBox getEditor() {
		return checkBox;
	}

	@Override
	public String getStringValue() {
		return checkBox.isSelected() ? "1" : "0";
	}

	/** "1" and "true" (any case) check the box; anything else clears it. */
	@Override
	public void setStringValue(String value) {
		checkBox.setSelected("1".equals(value) || "true".equalsIgnoreCase(value));
	}
}
