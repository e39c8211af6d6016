package unnamed;

/** Text item of type "float": digits, one decimal point and a leading minus. */
public class FloatFormItem extends ChoiceValueField {
	public FloatFormItem(String value, boolean readOnly) {
		super(value, readOnly, 20);
	}

	@Override
	protected boolean accepts(String text) {
		return text.matches("[-0-9.]*");
	}
}
