package unnamed;

import javax.swing.JComboBox;

/**
 * Drop-down list of items, preselecting the given one; its value is the text of the selected
 * item.
 */
public class SearchCombo extends BaseFormField {
	protected final JComboBox comboBox;

	public SearchCombo(Object selected, boolean readOnly, Object[] items) {
		comboBox = new JComboBox(items == null ? new Object[0] : items);
		if (selected != null) comboBox.setSelectedItem(selected);
		comboBox.setEnabled(!readOnly);
	}

	@Override
	public JComboBox getComponent() {
		return comboBox;
	}

	public JComboBox getComboBox() {
		return comboBox;
	}

	@Override
	public String getStringValue() {
		Object item = comboBox.getSelectedItem();
		return item == null ? "" : item.toString();
	}

	@Override
	public void setStringValue(String value) {
		comboBox.setSelectedItem(value);
	}

	/** Applies the selected item again, after the items it acts on have changed. */
	public void reload() {
		comboBox.setSelectedIndex(comboBox.getSelectedIndex());
	}
}
