package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Table model showing the rows of another model sorted on the columns the user clicked in the
 * header (click: ascending, descending, unsorted; ctrl-click adds a column; shift-click reverses
 * the cycle). Header cells of sorted columns get an arrow icon. getValueAt(row, column) takes a
 * view row; modelToView maps model rows to view rows.
 */
public class ColumnIconProvider extends AbstractTableModel {

    private static final Comparator COMPARABLE_ORDER = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return ((Comparable) o1).compareTo(o2);
        }
    };
    private static final Comparator TEXT_ORDER = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return o1.toString().compareTo(o2.toString());
        }
    };

    /** The model whose rows are shown. */
    TableModel tableModel;
    /** Sorted columns, most significant first (SortDirective). */
    List sortingColumns = new ArrayList();
    /** View row of each model row, or null until asked for. */
    int[] modelToView;
    private RowComparator2[] viewToModel;

    public ColumnIconProvider(TableModel tableModel) {
        this.tableModel = tableModel;
        tableModel.addTableModelListener(new TableModelChangeHandler(this));
    }

    /** Makes header clicks sort the table and header cells show the sort icons. */
    public void installHeader(JTableHeader header) {
        header.addMouseListener(new SortHeaderListener(this));
        header.setDefaultRenderer(new IconCellRenderer(this, header.getDefaultRenderer()));
    }

    public boolean isSorting() {
        return !sortingColumns.isEmpty();
    }

    /** Drops the row mappings, so they are computed again from the model. */
    public void clearSortingState() {
        viewToModel = null;
        modelToView = null;
    }

    /** Unsorts every column. */
    public void clearSortingStates() {
        sortingColumns.clear();
        sortingStatusChanged();
    }

    public void cancelSorting() {
        clearSortingStates();
    }

    /** 1 ascending, -1 descending, 0 not sorted. */
    public int getSortingStatus(int column) {
        for (int i = 0; i < sortingColumns.size(); i++) {
            SortDirective directive = (SortDirective) sortingColumns.get(i);
            if (directive.columnIndex == column) {
                return directive.direction;
            }
        }
        return 0;
    }

    public void setSortingStatus(int column, int status) {
        for (int i = 0; i < sortingColumns.size(); i++) {
            if (((SortDirective) sortingColumns.get(i)).columnIndex == column) {
                sortingColumns.remove(i);
                break;
            }
        }
        if (status != 0) {
            sortingColumns.add(new SortDirective(column, status));
        }
        sortingStatusChanged();
    }

    private void sortingStatusChanged() {
        clearSortingState();
        fireTableDataChanged();
    }

    /** Comparable values compare by their own order, others by their text. */
    public Comparator getComparator(int column) {
        return Comparable.class.isAssignableFrom(tableModel.getColumnClass(column)) ? COMPARABLE_ORDER : TEXT_ORDER;
    }

    /** Arrow of a sorted column (up ascending, down descending), or null. */
    public Icon getColumnIcon(int column, int size) {
        final int status = getSortingStatus(column);
        if (status == 0) {
            return null;
        }
        final int height = Math.max(4, size / 2);
        return new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                int top = y;
                int[] xs = {x, x + height, x + height / 2};
                int[] ys = status > 0 ? new int[] {top + height, top + height, top} : new int[] {top, top, top + height};
                g.setColor(c.getForeground());
                g.fillPolygon(xs, ys, 3);
            }

            @Override
            public int getIconWidth() {
                return height + 4;
            }

            @Override
            public int getIconHeight() {
                return height;
            }
        };
    }

    private RowComparator2[] getViewToModel() {
        if (viewToModel == null) {
            viewToModel = new RowComparator2[tableModel.getRowCount()];
            for (int row = 0; row < viewToModel.length; row++) {
                viewToModel[row] = new RowComparator2(this, row);
            }
            if (isSorting()) {
                Arrays.sort(viewToModel);
            }
        }
        return viewToModel;
    }

    /** Model row shown at the view row. */
    public int modelIndex(int viewIndex) {
        return getViewToModel()[viewIndex].rowIndex;
    }

    public int[] getModelToView() {
        if (modelToView == null) {
            RowComparator2[] rows = getViewToModel();
            modelToView = new int[rows.length];
            for (int i = 0; i < rows.length; i++) {
                modelToView[rows[i].rowIndex] = i;
            }
        }
        return modelToView;
    }

    @Override
    public int getRowCount() {
        return tableModel.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    @Override
    public Class getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
    }

    @Override
    public void fireTableChanged(TableModelEvent event) {
        super.fireTableChanged(event);
    }
}
