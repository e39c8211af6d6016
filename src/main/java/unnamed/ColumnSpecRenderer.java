package unnamed;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renderer of the type cells of a record table (ColumnSpec, CellDescriptor): the label with the
 * icon of the type.
 */
public class ColumnSpecRenderer extends StringCellRenderer {

    public ColumnSpecRenderer(Object owner) {
        super(owner);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof com.zenrano.xcommon.type.IType) {
            IconLoader.setIcon(this, ((com.zenrano.xcommon.type.IType) value).getType(), false);
        }
        return this;
    }
}
