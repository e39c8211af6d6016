package unnamed;

/** Masked item of type "password_single". */
public class PasswordFormItem extends TextFieldWrapper {
	public PasswordFormItem(String value, boolean readOnly) { super(value, readOnly); }
}
