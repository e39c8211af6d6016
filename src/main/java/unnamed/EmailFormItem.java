package unnamed;

/** Text item of type "email_address"; spaces cannot be typed into an address. */
public class EmailFormItem extends ChoiceValueField {
	public EmailFormItem(String value, boolean readOnly) { super(value, readOnly, Integer.MAX_VALUE); }

	@Override
	protected boolean accepts(String text) {
		return text.indexOf(' ') < 0;
	}
}
