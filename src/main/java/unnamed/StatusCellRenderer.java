package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Tree renderer of the defect trees, whose icon follows the defect's type and status. Also renders
 * the status cells of a record table: the status text with its icon.
 */
public class StatusCellRenderer extends NodeRenderer implements TableCellRenderer {

    public StatusCellRenderer(boolean highlight) {
        super(highlight);
    }

    /** owner is the RecordTablePanel whose status cells this renders. */
    public StatusCellRenderer(Object owner) {
        super(false);
    }

    @Override
    protected void applyIcon(NodeData data, boolean expanded) {
        short status = data instanceof DefectNodeData3 ? ((DefectNodeData3) data).getStatus() : -1;
        IconLoader.applyIcon(this, data.getType(), status, expanded);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setText(value == null ? "" : value.toString());
        setIcon(null);
        try {
            IconLoader.applyStatus(this, Integer.parseInt(getText().trim()));
        } catch (NumberFormatException e) {
            // not a status code: text only
        }
        setOpaque(true);
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return this;
    }
}
