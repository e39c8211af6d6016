/*
 * Lets a cell whose value is a JLabel draw that label in the table's row and selection colours.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the label cells of a record table: the JLabel value itself, on the row's background.
 */
public class LabelCellRenderer extends DefaultTableCellRenderer {

    /**
     * The owner argument is not used.
     */
    public LabelCellRenderer(Object owner) {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // For a JLabel value the superclass gets null, so it only works out the background and
        // foreground, which the label then takes; other values render as usual.
        Component component = super.getTableCellRendererComponent(table, value instanceof JLabel ? null : value, isSelected, hasFocus, row, column);
        if (value instanceof JLabel) {
            JLabel label = (JLabel) value;
            label.setOpaque(true);
            label.setBackground(component.getBackground());
            label.setForeground(component.getForeground());
            return label;
        }
        return component;
    }
}
