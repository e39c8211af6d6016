/*
 * Selects the stored path in the TreeBuilder, passing false as the second argument of selectPath,
 * with BusyFlag set to true only for that call.
 */
package unnamed;

import javax.swing.tree.TreePath;

class TreePathSelector implements Runnable
{
   TreeBuilder treeView;
   TreePath path;
   
   public TreePathSelector(TreeBuilder treeView, TreePath path)
   {
      this.treeView = treeView;
      this.path = path;
   }
   
   @Override
   public void run()
   {
      BusyFlag.setBusy(true);
      treeView.selectPath(path, false);
      BusyFlag.setBusy(false);
   }
}
