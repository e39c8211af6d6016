package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer of the Boolean cells of a record table: a check box.
 */
public class BooleanCellRenderer extends BlankNode implements TableCellRenderer {

    public BooleanCellRenderer(Object owner) {
        super("", (short) 1);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setChecked(Boolean.TRUE.equals(value));
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
