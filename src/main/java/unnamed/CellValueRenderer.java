package unnamed;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renderer of the typed value cells (CellValue) of a record table: the cell's value.
 */
public class CellValueRenderer extends StringCellRenderer {

    public CellValueRenderer(Object owner) {
        super(owner);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return super.getTableCellRendererComponent(table, value instanceof CellValue ? ((CellValue) value).getValue() : value, isSelected, hasFocus, row, column);
    }
}
