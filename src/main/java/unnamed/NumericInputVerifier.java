package unnamed;

import com.zenrano.xcommon.utils.CUtils;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Checks the value typed into a numeric table cell: a whole number. An invalid value is reported
 * and replaced by the value the cell had when editing began.
 */
public class NumericInputVerifier extends InputVerifier {
	final Object owner;
	final CellValue cell;
	final String initialValue;
	final int row;
	final int column;

	/** @param owner the RecordTablePanel holding the cell */
	public NumericInputVerifier(Object owner, CellValue cell, String initialValue, int row, int column) {
		this.owner = owner;
		this.cell = cell;
		this.initialValue = initialValue;
		this.row = row;
		this.column = column;
	}

	/** Terms keys of the error message: content and resolution. */
	protected String[] messageKeys() {
		return new String[] { "error.content.Invalid_integer", "error.resolution.Enter_a_number" };
	}

	/** Whether text is acceptable in the cell. */
	protected boolean accepts(String text) {
		return text.trim().matches("-?[0-9]+");
	}

	@Override
	public boolean verify(JComponent c) {
		return !(c instanceof JTextComponent) || accepts(((JTextComponent) c).getText());
	}

	@Override
	public boolean shouldYieldFocus(JComponent c) {
		if (verify(c)) return true;
		String[] keys = messageKeys();
		CUtils.showErrorMessage(c, AppConfig.terms.getTerm("error.title.Invalid_format"), AppConfig.terms.getTerm(keys[0]),
				AppConfig.terms.getTerm(keys[1]), JOptionPane.ERROR_MESSAGE);
		((JTextComponent) c).setText(initialValue);
		return true;
	}
}
