/*
 * Wraps a tree built from the project tree with a one-element type list behind the ControlledPanel
 * interface and exposes its view as a panel. It always reports that it is not showing only
 * selected nodes and ignores requests to change that.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class AgentTreeWrapper implements ControlledPanel
{
   private final LinkedDefectsTab tree;
   final CreateDefectPanel2 impl;
	
   public AgentTreeWrapper(CreateDefectPanel2 impl, FilteredTreeNode projectTree, Hashtable byKey, Hashtable byObjectId)
   {
       this.impl = impl;      
       this.tree = new LinkedDefectsTab(this);
       Vector vType = new Vector();
       vType.add(Short.valueOf((short) 3));
       tree.buildTree((short) 4, vType, projectTree, byKey, byObjectId);
   }
   public JPanel getPanel()
   {
       return tree.getView();
   }
   @Override
   public TreeBuilder getTreeView()
   {
      return this.tree;
   }
   @Override
   public boolean isShowingOnlySelected()
   {
      return false;
   }
   @Override
   public void setShowingOnlySelected(boolean b)
   {
      
   }
   
}
