package unnamed;

/**
 * Checks the value typed into a text table cell with a list of values: it may not contain ';',
 * which separates the values of the list. An invalid value is reported and replaced by the value
 * the cell had when editing began.
 */
public class ComboInputVerifier extends NumericInputVerifier {
	public ComboInputVerifier(Object owner, CellValue cell, String initialValue, int row, int column) {
		super(owner, cell, initialValue, row, column);
	}

	@Override
	protected String[] messageKeys() {
		return new String[] { "error.content.Semicolon_not_allowed", "error.resolution.Set_valid_string" };
	}

	@Override
	protected boolean accepts(String text) {
		return text.indexOf(';') < 0;
	}
}
