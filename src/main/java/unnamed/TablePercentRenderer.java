package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import com.zenrano.xcommon.type.CPercentageNumber;

/**
 * Renderer of the percentage cells (CPercentageNumber) of a record table: the rounded value and "%".
 */
public class TablePercentRenderer extends StringCellRenderer {

    public TablePercentRenderer(Object owner) {
        super(owner);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof CPercentageNumber)
            setText(Math.round(((CPercentageNumber) value).percentage) + " %");
        return this;
    }
}
