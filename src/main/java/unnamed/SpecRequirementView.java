package unnamed;

/**
 * getNodeCount() also counts listed objects that have no node in the tree.
 */
public interface SpecRequirementView extends SelectionOnlyView
{
  /**
   * Number of nodes listed in the XML definition.
   *
   * @return int
   */
    public int getNodeCount();
}
