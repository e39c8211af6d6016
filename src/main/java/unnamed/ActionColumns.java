package unnamed;

/**
 * Model of a rights tree table: one column per action (view, edit, create, delete, move, run) next
 * to the tree column. A column the table lacks has index -1; rows sort on the sort column.
 */
public abstract class ActionColumns extends TableModelBase {

    public int viewColumn = -1, editColumn = -1, createColumn = -1, deleteColumn = -1, moveColumn = -1, runColumn = -1;
    protected int sortColumn = 0;

    public ActionColumns(String[] columnNames, String[] columnKeys, String[] accessorNames, String[] columnTips, Class[] columnClasses) {
        super(columnNames, columnKeys, accessorNames, columnTips, columnClasses);
    }

    public int getSortColumn() {
        return sortColumn;
    }
}
