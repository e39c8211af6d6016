package unnamed;

/** <p>Comparator class used to compare two rows
 * in order to sort the rows.</p>
 */
public class TableRowComparator implements PanelActions, NodeSorter
{
    /** the column used to sort the rows with */
    private int sortColumn;

    /** true = sort in ascending order, otherwise descending order */
    private boolean ascending;

    /** the data container containing the data to sort */
    private final SutTreeTableModel columnSet;

    /**
    * creates the row comparator
    *
    * @param tableModel the data container
    *        which contains the data to sort.
    */
    public TableRowComparator(SutTreeTableModel tableModel)
    {
        columnSet = tableModel;
        // starts sorted on column 0 in ascending order
        sortColumn = 0;
        ascending = true;
    }

    ////////////////////////////////////////////////////
    /////////////  NodeComparator  ///////////
    ////////////////////////////////////////////////////

    /**
    * compares the two specified objects
    * according to a given sort method
    *
    * @param o1 the first obect to compare
    * @param o2 the second object to compare
    *
    * @return the compare result :
    *         a negative integer, zero, or a positive integer
    *         as the first argument is less than, equal to,
    *         or greater than the second.
    */
    @Override
    public int compare(Object o1, Object o2)
    {
        // both objects must be FilteredTreeNode instances whose user object is a SutNodeData,
        // otherwise the casts throw
        SutNodeData rowOne = (SutNodeData)((FilteredTreeNode)o1).getUserObject();
        SutNodeData rowTwo = (SutNodeData)((FilteredTreeNode)o2).getUserObject();

        // any column other than name and count compares equal, leaving those rows in their current
        // order for a stable sort
        int result = 0;

        if (sortColumn == columnSet.getNameColumn())
        {
            // String.compareTo is case-sensitive, so "Z" sorts before "a"
            result = rowOne.toString().compareTo(rowTwo.toString());
        }
        else if (sortColumn == columnSet.getCountColumn())
        {
            // reversed on purpose: counts 5 and 3 give -1, so higher counts come first in
            // ascending mode
            if (rowOne.getCount() < rowTwo.getCount())
            {
                result=1;
            }
            else
            {
                if (rowOne.getCount() == rowTwo.getCount())
                {
                    result=0;
                }
                else
                {
                    result=-1;
                }
            }
        }

        // descending mode negates the result; the count branch yields only -1, 0 or 1
        return ascending ? result : -result;
    }
}
