package unnamed;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Checks the text of an editor's text area when the focus leaves it: an empty text beeps, but the
 * focus still moves so that the editor can be cancelled; its submit refuses the empty text.
 */
public class PanelInputVerifier extends InputVerifier {
	final JPanel panel;

	public PanelInputVerifier(JPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean verify(JComponent c) {
		return !(c instanceof JTextComponent) || ((JTextComponent) c).getText().trim().length() > 0;
	}

	@Override
	public boolean shouldYieldFocus(JComponent c) {
		if (!verify(c)) Toolkit.getDefaultToolkit().beep();
		return true;
	}
}
