/*
 * Wraps a SelectableTree built with kind 2 from the given root and its id and link tables, and
 * keeps the owning panel. The tree is expanded at construction only when the id table holds fewer
 * entries than the configured limit; with a limit of 50, 49 entries expand and 50 do not. Showing
 * only selected nodes is unsupported: the setter ignores its value and the getter returns false.
 */
package unnamed;

import java.util.Hashtable;

import javax.swing.JPanel;

class EmbeddedTreePanel implements ControlledPanel {

   private final SelectableTree treePanel;
   final OwnerPanel     owner;


   public EmbeddedTreePanel(OwnerPanel parent, FilteredTreeNode inputNode, Hashtable inputNodeIds, Hashtable inputNodeLinks) {

      this.owner = parent;
      this.treePanel = new SelectableTree(this);
      treePanel.buildTree((short) 2, inputNode, inputNodeIds, inputNodeLinks);

      if (inputNodeIds.size() < AppContext.config.getMaxNumberSelectedNodesAutoExpanded()) {
         treePanel.expandTree();
      }

   }

   @Override
   public void setShowingOnlySelected(boolean value) {}
   @Override
   public boolean isShowingOnlySelected() {return false;}


   public JPanel getPanel() {
      return treePanel.getView();
   }

   @Override
   public TreeBuilder getTreeView() {
      return this.treePanel;
   }



}
