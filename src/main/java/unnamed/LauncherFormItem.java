package unnamed;

/**
 * Item of type "launcher": the launcher configuration value as text; the launcher it belongs to
 * is shown as the tooltip.
 */
public class LauncherFormItem extends ChoiceValueField {
	private final FormPanel form;

	public LauncherFormItem(String value, boolean readOnly, String launcher, FormPanel form) {
		super(value, readOnly);
		this.form = form;
		textField.setToolTipText(launcher);
	}

	public FormPanel getForm() {
		return form;
	}
}
