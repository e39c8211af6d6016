package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the text cells of a record table (RecordTablePanel): the value's text. Subclasses
 * render the other value classes of those tables the same way, with their own alignment or icon.
 */
public class StringCellRenderer extends DefaultTableCellRenderer {

    /** owner is the RecordTablePanel whose table this renders. */
    public StringCellRenderer(Object owner) {
        setHorizontalAlignment(SwingConstants.LEFT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setIcon(null);
        setText(value == null ? "" : value.toString());
        return this;
    }
}
