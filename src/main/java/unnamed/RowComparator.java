package unnamed;

public class RowComparator
	implements PanelActions, ColumnComparator
{
	private int               sortColumn;
  private boolean           ascending;

  private final ActionColumns columnSource;

  public RowComparator(ActionColumns columnSource)
  {
    this.columnSource=columnSource;
		this.sortColumn=0;
    this.ascending=true;
  }

  /**
   * compares two rows in the table
   * @param o1 FilteredTreeNode node1
   * @param o2 FilteredTreeNode node2
   * @return negative, zero or positive (used to sort the table)
   */
  @Override
  public int compare(Object o1, Object o2)
  {
		ItemNodeData dataNode1=(ItemNodeData)((FilteredTreeNode)o1).getUserObject();
    ItemNodeData dataNode2=(ItemNodeData)((FilteredTreeNode)o2).getUserObject();

		int tmp=0;
    String sValue1, sValue2;

		// sortColumn stays 0, so rows are compared only while the source sorts on column 0.
		// Otherwise every pair reports equal.
		if (sortColumn==columnSource.getSortColumn()) {

			sValue1=dataNode1.toString().toString();
			sValue2=dataNode2.toString().toString();

			// Case-sensitive string order, so "B" sorts before "a" and "10" before "9".
			tmp=sValue1.compareTo(sValue2);

		} else {
      return 0;
		}

    if (ascending) {
      return tmp;
    } else {
      return -tmp;
		}
  }
}
