/*
 * Loads workflow states, transitions and items from the config DAO into AppConfig and builds an
 * editable tree (type 6) from AppConfig's workflow root, nodes and links. Show-only-selected is
 * fixed at false, and setting it has no effect.
 */
package unnamed;

/**
 * Panel showing the editable workflow tree.
 */
public class WorkflowPanel extends AbstractTreeNode implements
  PanelActions, SelectionOnlyView {

 /**
  * Field initializers run before the constructor body, so the tree exists when buildEditableTree
  * is called.
  */
 protected EditTree treeView = new EditTree(this);

 final MainPanel owner2;
 
 public WorkflowPanel (MainPanel context, int count)
 {
  super(context, count);
  owner2 = context;
  // States and transitions both pass through setWorkflowData, then items; all three loads precede
  // buildEditableTree, which reads AppConfig's workflow root, nodes and links.
  AppConfig.setWorkflowData(DaoRegistry.getConfigDao().getWorkflowStates());
  AppConfig.setWorkflowData(DaoRegistry.getConfigDao().getWorkflowTransitions());
  AppConfig.setWorkflowItems(DaoRegistry.getConfigDao().getWorkflowItems());
  treeView.buildEditableTree((short) 6,
    AppConfig.getWorkflowRoot(),
    AppConfig.getWorkflowNodes(),
    AppConfig.getWorkflowLinks());
 }
 
 


 @Override
 public TreeBuilder getTreeView () {

  return (treeView);
 }


 @Override
 public boolean isShowingOnlySelected () {

  return (false);
 }


 @Override
 public void setShowingOnlySelected (boolean flag) {

  // ignore
 }
}
