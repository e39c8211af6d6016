/*
 * Checks the text of a form item character by character: letters, digits, '.', '_' and '-' pass,
 * anything else rejects it; the length cap goes to the parent field.
 */
package unnamed;

/** Text item of type "alpha_string" (user names): letters, digits, '.', '_' and '-' only. */
public class AlphaStringFormItem extends ChoiceValueField {
	public AlphaStringFormItem(String value, boolean readOnly) { this(value, readOnly, 0); }

	public AlphaStringFormItem(String value, boolean readOnly, int maxLength) {
		// A maxLength of zero or less means no cap, so Integer.MAX_VALUE is passed on.
		super(value, readOnly, maxLength > 0 ? maxLength : Integer.MAX_VALUE);
	}

	@Override
	protected boolean accepts(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII ones.
			if (!Character.isLetterOrDigit(c) && c != '.' && c != '_' && c != '-') return false;
		}
		// Empty text is accepted.
		return true;
	}
}
