package unnamed;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renderer of the type cells (CellDescriptor) of a record table: the name of the attribute type
 * (the icons of ColumnSpecRenderer are those of the tree node types).
 */
public class CellDescriptorRenderer extends StringCellRenderer {
    public CellDescriptorRenderer(Object owner) {
        super(owner);
    }

    /** The name is also the tooltip, for the narrow type columns. */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setToolTipText(getText());
        return this;
    }
}
