package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Drop-down item of type "string_choice". Each choice may name, in its enable and disable
 * attributes, the ids of other items of the same form to enable or disable when it is selected.
 */
public class FormatRule extends SearchCombo implements ActionListener {
	private final String[] choices;
	private final String[][] enabledIds;
	private final String[][] disabledIds;
	private final FormPanel form;

	/**
	 * @param enabledIds  per choice, the ids of the items the choice enables
	 * @param disabledIds per choice, the ids of the items the choice disables
	 */
	public FormatRule(String value, boolean readOnly, String[] choices, String[][] enabledIds, String[][] disabledIds, FormPanel form) {
		super(value, readOnly, choices);
		this.choices = choices;
		this.enabledIds = enabledIds;
		this.disabledIds = disabledIds;
		this.form = form;
		comboBox.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		applyRule();
	}

	@Override
	public void reload() {
		applyRule();
	}

	/** Enables and disables the items named by the selected choice. */
	private void applyRule() {
		int index = comboBox.getSelectedIndex();
		if (form == null || choices == null || index < 0 || index >= choices.length) return;
		setStates(enabledIds, index, true);
		setStates(disabledIds, index, false);
	}

	private void setStates(String[][] ids, int index, boolean state) {
		if (ids == null || index >= ids.length || ids[index] == null) return;
		for (int i = 0; i < ids[index].length; i++) {
			try {
				form.setItemEnabled(Integer.parseInt(ids[index][i].trim()), state);
			} catch (NumberFormatException e) {
				// an empty or non-numeric id names no item
			}
		}
	}
}
