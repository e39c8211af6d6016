package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** a table model change handler class.
 *
 * <p>This class has only one purpose, i.e. to handle
 * a model change and to notify the model listeners
 * according to the current sorting state.</p>
 */
class TableModelChangeHandler implements TableModelListener
{
    /** a reference to the table model instance */
    final ColumnIconProvider tableModel;

    /**
    * constructor for table model handler input
    *
    * @param model a reference to the table model
    */
    TableModelChangeHandler(ColumnIconProvider model)
    {
        tableModel = model;
    }

    /**
    * handles the table data change
    *
    * @param e the table model event associated with the change.
    */
    @Override
    public void tableChanged(TableModelEvent e)
    {
        // when not sorting, the cached state is dropped and the event is passed on unchanged
        if (!tableModel.isSorting())
        {
            tableModel.clearSortingState();
            tableModel.fireTableChanged(e);

            return;
        }
        // a header row change alters the columns, so sorting is cancelled before forwarding
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
        {
            tableModel.cancelSorting();
            tableModel.fireTableChanged(e);

            return;
        }
        // the single-cell path applies only when one row changed in one column that is not sorted
        // (status 0) and a row mapping exists, so row order cannot change
        int column = e.getColumn();

        /** if a single cell updated */
        if (e.getFirstRow() == e.getLastRow()
        && column != TableModelEvent.ALL_COLUMNS
        && tableModel.getSortingStatus(column) == 0
        && tableModel.modelToView != null)
        {
            // the changed row is translated through getModelToView and forwarded as a one-row
            // event
            int modelRow = tableModel.getModelToView()[e.getFirstRow()];

            /** inform listeners */
            tableModel.fireTableChanged(new TableModelEvent(tableModel, modelRow, modelRow, column,
                                        e.getType()));

            return;
        }
        // any other change may reorder rows, so the sorting state is rebuilt and a full data
        // change is fired
        tableModel.clearSortingState();
        tableModel.fireTableDataChanged();
    }
}
