/*
 * Wraps another table cell renderer and, when that renderer returns a JLabel, adds an icon chosen
 * by column from a ColumnIconProvider and places the text to the left of it; other component types
 * pass through unchanged.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class IconCellRenderer implements TableCellRenderer
{
    final TableCellRenderer delegate;
    final ColumnIconProvider iconProvider;

    public IconCellRenderer(ColumnIconProvider iconProvider, TableCellRenderer delegate)
    {
        this.iconProvider = iconProvider;
        this.delegate = delegate;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        Component component = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (component instanceof JLabel)
        {
            JLabel label = (JLabel)component;
            label.setHorizontalTextPosition(JLabel.LEFT);
            // The view column is converted to its model index so the icon stays with its column
            // after the user reorders columns. The label's font size is passed so the icon can
            // match the text height.
            int modelIndex = table.convertColumnIndexToModel(column);
            label.setIcon(iconProvider.getColumnIcon(modelIndex, label.getFont().getSize()));
        }

        return component;
    }
}
