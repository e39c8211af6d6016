package unnamed;

import javax.swing.JLabel;

/**
 * Label shown in a table cell, carrying the cell's value (a state, a text...).
 */
public class LabelCell extends JLabel {

    private final Object value;

    public LabelCell(String text, Object value) {
        super(text);
        this.value = value;
        setOpaque(true);
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getText().length() > 0 || value == null ? getText() : value.toString();
    }
}
