package unnamed;

/** Text item of type "url". */
public class UrlFormItem extends ChoiceValueField {
	public UrlFormItem(String value, boolean readOnly) { super(value, readOnly); }
}
