package unnamed;

/**
 * Sorts tree nodes by the current column and negates the result for descending order. Both objects
 * must be FilteredTreeNode instances wrapping CampaignNodeStats.
 */
public class NodeSortComparator implements PanelActions, NodeSorter
{

  /**
   * Column used for sorting.
   */
  private int sortColumn;

  /**
   * Indicates if the sort order is ascending (or descending).
   */
  private boolean ascending;

  private final StatsTableModel model;

  public NodeSortComparator(final StatsTableModel model)
  {
    this.model = model;
    this.sortColumn = 0;
    this.ascending = true;
  }

  /**
   * <table border="0" width="100%">
   * <tr>
   * <td><i>Description</i></td>
   * </tr>
   * <tr>
   * <td>Compares 2 objects of the same type and returns either -1,0, or 1.</td>
   * </tr>
   * </table>
   *
   * @param obj1 Object to be compared to obj2
   * @param obj2 Object to be compared to obj1
   * @return int
   */
  @Override
  public int compare(Object obj1, Object obj2)
  {
    CampaignNodeStats stats1 = (CampaignNodeStats) ((FilteredTreeNode) obj1).getUserObject();
    CampaignNodeStats stats2 = (CampaignNodeStats) ((FilteredTreeNode) obj2).getUserObject();

    int rval = 0;

    // Names compare by toString() with String.compareTo, which is case-sensitive.
    if (this.sortColumn == model.getNameColumn())
    {
      /**
       * Sort by node name.
       */
      rval = stats1.toString().compareTo(stats2.toString());
    }
    else if (this.sortColumn == model.getStatusColumn())
    {
      /**
       * Sort by node status.
       */
      if (stats1.getStatus() == null ||
          stats2.getStatus() == null)
      {
        // A null status on either side makes the pair equal, regardless of the sort direction.
        return rval;
      }
      rval = stats1.getStatus().compareTo(stats2.getStatus());
    }
    else if (this.sortColumn == model.getResultColumn())
    {
      /**
       * Sort by node result.
       */
      if (stats1.getResult() == null ||
          stats2.getResult() == null)
      {
        return rval;
      }
      rval = stats1.getResult().compareTo(stats2.getResult());
    }
    else if (this.sortColumn == model.getDefectCountColumn())
    {
      /**
       * Sort by defect count, highest first.
       */
      rval = (stats1.getDefectCount() >= stats2.getDefectCount()) ? ((stats1.getDefectCount() == stats2.getDefectCount()) ? 0 : -1) : 1;
    }
    else if (this.sortColumn == model.getDefectRatioColumn())
    {
      /**
       * Sort by number of fixed defects, highest first.
       */
      rval = (stats1.getFixedDefectCount() >= stats2.getFixedDefectCount()) ? ((stats1.getFixedDefectCount() == stats2.getFixedDefectCount()) ? 0 : -1) : 1;
    }
    else
    {
      rval = 0;
    }

    // Unhandled columns give 0 in both directions, so their rows keep their current order.
    return (this.ascending) ? rval : -rval;
  }
}
