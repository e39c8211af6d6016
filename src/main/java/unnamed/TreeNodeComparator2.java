/*
 * Orders tree nodes for a tree table by the column held in sortColumn, comparing their ItemInfo
 * user objects: the node column by toString text, count columns numerically. sortColumn starts at
 * 0 and ascending at true, and the final sign flip applies to every column.
 */
package unnamed;

public class TreeNodeComparator2 implements PanelActions, ColumnComparator
{
   private final TestTreeTableModel columns;
   private int sortColumn;
   private boolean ascending;

   /** . <br><br>
    *
    * @param columns
    */
   public TreeNodeComparator2(TestTreeTableModel columns)
   {
      this.columns = columns;
      sortColumn = 0;
      ascending = true;
   }

   /* (non-Javadoc)
    * _______________________________________________________________________________
    *
    * > java.util.Comparator#compare(java.lang.Object, java.lang.Object)
    */
   @Override
   public int compare(Object o1, Object o2)
   {
      // Both arguments must be FilteredTreeNodes whose user objects are ItemInfo, or the casts
      // throw ClassCastException.
      FilteredTreeNode node1 = (FilteredTreeNode) o1;
      ItemInfo item1 = (ItemInfo) node1.getUserObject();
      FilteredTreeNode node2 = (FilteredTreeNode) o2;
      ItemInfo item2 = (ItemInfo) node2.getUserObject();
      // A column matching no branch leaves 0, so the two nodes compare as equal.
      int result = 0;

      // Columns are tested in this order and the first match wins, so if two column getters return
      // the same index the earlier branch decides.
      if (sortColumn == columns.getNodeColumn())
      {
         String label1 = item1.toString();
         String label2 = item2.toString();
         result = label1.compareTo(label2);
      }
      else if (sortColumn == columns.getFirstCountColumn())
      {
         // Larger counts come first while ascending is true: counts 5 and 3 give -1, equal counts
         // give 0, 3 and 5 give 1. The other count branches use the same pattern.
         result = (item1.getFirstCount() >= item2.getFirstCount()) ? ( (item1.getFirstCount() == item2.getFirstCount()) ? 0 : -1) : 1;
      }
      else if (sortColumn == columns.getSecondCountColumn())
      {
         result = (item1.getSecondCount() >= item2.getSecondCount()) ? ( (item1.getSecondCount() == item2.getSecondCount()) ? 0 : -1) : 1;
      }
      else if (sortColumn == columns.getThirdCountColumn())
      {
         result = (item1.getThirdCount() >= item2.getThirdCount()) ? ( (item1.getThirdCount() == item2.getThirdCount()) ? 0 : -1) : 1;
      }
      else if (sortColumn == columns.getFourthCountColumn())
      {
         result = (item1.getFourthCount() >= item2.getFourthCount()) ? ( (item1.getFourthCount() == item2.getFourthCount()) ? 0 : -1) : 1;
      }
      else if (sortColumn == columns.getFifthCountColumn())
      {
      }
      else if (sortColumn == columns.getSixthCountColumn())
      {
         result = (item1.getSixthCount() >= item2.getSixthCount()) ? ( (item1.getSixthCount() == item2.getSixthCount()) ? 0 : -1) : 1;
      }
      else if (sortColumn == columns.getSeventhCountColumn())
      {}

      // Descending negates the result, so -1 becomes 1, and compareTo's value is flipped the same
      // way.
      return (ascending) ? (result) : (-result);
   }
}
