package unnamed;

/** Text item of type "unrestricted_string": any characters, as many as maxLength allows. */
public class UnrestrictedStringFormItem extends ChoiceValueField {
	public UnrestrictedStringFormItem(String value, boolean readOnly) { super(value, readOnly); }
	public UnrestrictedStringFormItem(String value, boolean readOnly, int maxLength) { super(value, readOnly, maxLength); }
}
