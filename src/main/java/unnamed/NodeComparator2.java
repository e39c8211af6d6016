package unnamed;

/**
 * Class to sort the columns having a FilteredTreeNode as type of objects
 */
public class NodeComparator2
        implements ColumnComparator {

  /**
   * Indicates that the order is ascending
   * and thus the sorting is ascendant.
   */
  private boolean ascending = true;


  /**
   * Both user objects must be mutually Comparable. Descending order swaps the operands rather than
   * negating the result, which stays correct even when compareTo returns Integer.MIN_VALUE.
   */
  @Override
  public int compare(Object o1, Object o2) {
    FilteredTreeNode n1 = (FilteredTreeNode) o1;
    FilteredTreeNode n2 = (FilteredTreeNode) o2;
    Comparable       c1 = (Comparable) n1.getUserObject();
    Comparable       c2 = (Comparable) n2.getUserObject();

    if (this.ascending) {
      return c1.compareTo(c2);
    } else {
      return c2.compareTo(c1);
    }
  }

}
