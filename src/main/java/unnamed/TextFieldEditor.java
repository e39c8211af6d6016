package unnamed;

/** Text item of type "integer": only a whole number (with an optional leading minus) can be typed. */
public class TextFieldEditor extends ChoiceValueField {
	public TextFieldEditor(String value, boolean readOnly) {
		super(value, readOnly, 10);
	}

	@Override
	protected boolean accepts(String text) {
		return text.matches("-?[0-9]*");
	}
}
