package unnamed;

import javax.swing.JComponent;

/**
 * One editor of a FormPanel item: the component shown in the form and the value it holds, as the
 * string stored in the database.
 */
public abstract class BaseFormField {
	protected boolean enabled = true;

	public abstract JComponent getComponent();

	public abstract String getStringValue();

	/** Puts a value back into the editor; editors that cannot be set keep their value. */
	public void setStringValue(String value) {
	}

	/** Called by the form when a choice item enables or disables this item. */
	void setEnabledState(boolean iEnabled) {
		enabled = iEnabled;
		getComponent().setEnabled(iEnabled);
	}

	public boolean isEnabled() {
		return enabled;
	}
}
