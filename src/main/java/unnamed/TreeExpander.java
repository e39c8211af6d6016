/*
 * Walks the subtree under root and expands each non-leaf node in the JTree, except nodes whose key
 * is in collapsedKeys. Those nodes are collapsed and not descended into. BusyFlag is raised only
 * around each single expand or collapse call. As a Runnable it performs the whole walk in run.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

class TreeExpander implements Runnable
  {
    JTree tree;
    FilteredTreeNode root;
    Vector collapsedKeys;

    public TreeExpander(JTree tree, FilteredTreeNode root,Vector collapsedKeys){
      this.tree=tree;
      this.root=root;
      this.collapsedKeys=collapsedKeys;
    }

    /**
     * Only children of an expanded node are visited, so descendants of a collapsed node keep
     * whatever state they had; null and leaf nodes end the recursion.
     */
    public void expandRecursively(FilteredTreeNode node){
      boolean childrenMustBeFetched = false;
      if (node != null){
        if (!node.isLeaf()){
          childrenMustBeFetched=expandOrCollapse(node);
          }
      }
      if (childrenMustBeFetched){
        for(Enumeration e = node.children();e.hasMoreElements();){
          FilteredTreeNode  child =(FilteredTreeNode) e.nextElement();
          expandRecursively(child);
        }
      }
    }

    /**
     * Returns true when the node was expanded; a null collapsedKeys list expands every non-leaf
     * node.
     */
    public boolean expandOrCollapse(FilteredTreeNode node){
      NodeData nodeData=(NodeData)node.getUserObject();
      if (collapsedKeys!=null){
        if (collapsedKeys.contains(nodeData.getKey())){
          BusyFlag.set(true);
          tree.collapsePath(new TreePath(node.getPath()));
          BusyFlag.set(false);
          return false;
        } else {
          BusyFlag.set(true);
          tree.expandPath(new TreePath(node.getPath()));
          BusyFlag.set(false);
          return true;
        }
      } else {
        BusyFlag.set(true);
        tree.expandPath(new TreePath(node.getPath()));
        BusyFlag.set(false);
        return true;
      }
    }

    @Override
    public void run(){
        expandRecursively(root);
    }
  }
