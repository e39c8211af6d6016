package unnamed;

import javax.swing.JTextField;

/** Text field showing a short number (the "icon" form items). */
public class ShortTextField extends JTextField {
    public ShortTextField(short value) {
        super("" + value, 6);
        setEditable(false);
    }
}
