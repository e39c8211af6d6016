package unnamed;

import javax.swing.JTextField;

/** Blank, read-only text field: the component of editors that show no text of their own. */
public class EmptyTextField extends JTextField {
	public EmptyTextField() {
		super("");
		setEditable(false);
		setBorder(null);
	}
}
