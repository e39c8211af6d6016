package unnamed;

/** Text item of type "launcher_configuration": the launcher configuration value as text. */
public class LauncherConfigFormItem extends ChoiceValueField {
	public LauncherConfigFormItem(String value, boolean readOnly) { super(value, readOnly); }
}
