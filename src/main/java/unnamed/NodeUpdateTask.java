/*
 * Runnable that updates one node of a tree view while BusyFlag is set.
 */
package unnamed;

class NodeUpdateTask implements Runnable
{
  TreeBuilder view;
  FilteredTreeNode node;

  public NodeUpdateTask(final TreeBuilder view, final FilteredTreeNode node)
  {
    this.view = view;
    this.node = node;
  }

  public void run()
  {
    BusyFlag.setBusy(true);
    view.updateNode(node);
    BusyFlag.setBusy(false);
  }
}
