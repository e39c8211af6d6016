package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Rows of a RecordTablePanel: one Object per column of columns in each row of data. Editable
 * columns, and the selection column, can be changed in the table.
 */
public class RecordDataModel extends AbstractTableModel {
    private final ColumnDefinition[] columns;
    private final Object[][] data;
    private final short selectColumn;

    public RecordDataModel(ColumnDefinition[] columns, Object[][] data, short selectColumn) {
        this.columns = columns;
        this.data = data == null ? new Object[0][] : data;
        this.selectColumn = selectColumn;
    }

    public int getRowCount() {
        return data.length;
    }

    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column].name();
    }

    @Override
    public Class getColumnClass(int column) {
        return columns[column].valueClass();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == selectColumn || columns[column].isEditable();
    }

    public Object getValueAt(int row, int column) {
        return data[row][column];
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        data[row][column] = value;
        fireTableCellUpdated(row, column);
    }
}
