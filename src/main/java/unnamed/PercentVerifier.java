package unnamed;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/** Accepts a whole percentage from 0 to 100 (a trailing '%' allowed) in the percentage cell editor. */
public class PercentVerifier extends InputVerifier {
	/** The percentage cell editor (PercentCellEditor2) whose field this checks. */
	final Object owner;

	public PercentVerifier(Object owner) {
		this.owner = owner;
	}

	@Override
	public boolean verify(JComponent c) {
		if (!(c instanceof JTextComponent)) return true;
		String text = ((JTextComponent) c).getText().trim();
		if (text.endsWith("%")) text = text.substring(0, text.length() - 1).trim();
		try {
			int value = Integer.parseInt(text);
			return value >= 0 && value <= 100;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public boolean shouldYieldFocus(JComponent c) {
		boolean ok = verify(c);
		if (!ok) Toolkit.getDefaultToolkit().beep();
		return ok;
	}
}
