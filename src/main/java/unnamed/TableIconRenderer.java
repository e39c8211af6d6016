package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renderer of the icon cells (ImageIcon) of a record table: the icon alone, centred.
 */
public class TableIconRenderer extends StringCellRenderer {

    public TableIconRenderer(Object owner) {
        super(owner);
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        setIcon(value instanceof Icon ? (Icon) value : null);
        return this;
    }
}
