/*
 * Builds a tree of agent nodes (node type 24) and lets the user assign the selected agent to the
 * schedule held in the owner's current node. The constructor builds the tree and preselects the
 * agent whose numeric id is passed in. It then lays out the tree, adding the control bar only when
 * right 765 is granted. submit writes the chosen agent through the profile DAO, shows an error
 * dialog when the result is negative, and reloads the main panel after the update whether it
 * failed or not. The show-only-selected flag is only stored and returned for the SelectionOnlyView
 * interface.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel to pick the agent of a session.
 */
public class AgentSchedulePanel2 extends AbstractDispPanel implements
  PanelActions, SelectionOnlyView {

 private final ControlBar controlBar;
 protected AgentTreePanel tree;
 private boolean selectedOnly = false;


 public AgentSchedulePanel2 (BasePanel2 owner, String title,
   FilteredTreeNode treeRoot, String currentAgentId,
   Hashtable userList, Hashtable agentList) {

  super(owner);
  CTraceUtils.trace((short) 3, true,
    "[disp sess agt ]  ",
    "disp panel list constructed");
  // The bar gets this panel as its target and the summed mask 3.
  controlBar = new ControlBar(0L + 1L + 2L, this);
  
  tree = new AgentTreePanel(this);
  Vector nodeType = new Vector();
  nodeType.add(Short.valueOf((short) 24));
  tree.buildTree((short) 7, nodeType, treeRoot,
    userList, agentList);
  // currentAgentId must hold a numeric id. If it does not, preselection is skipped without a
  // message.
  try {
   // The key pairs the same node type 24 given to buildTree with the parsed id, so only agent
   // nodes can match.
   String agentKey = NodeData.buildKey(
     (short) 24, Integer.parseInt(currentAgentId));
   FilteredTreeNode agentNode = (FilteredTreeNode) tree.getNodeMap()
     .get(agentKey);
   // An id absent from the node map gives a null node; the resulting exception lands in this catch
   // and is only traced, and the panel still builds with nothing preselected.
   try {
    NodeData nodeData = (NodeData) (agentNode.getUserObject());
    nodeData.setSelected(true);
    tree.makeVisible(agentNode);
    tree.selectNode(agentNode);
   } catch (Exception e) {
    CTraceUtils.trace((short) 2, true,
      "[disp sess agt ]  ",
      "object not visible with current access rights");
   }
  } catch (NumberFormatException e) {
  }
  displayPanel = new JPanel(new BorderLayout());
  displayPanel.setBorder(AppConfig.panelBorder);
  displayPanel.add(tree.getPanel(), BorderLayout.CENTER);
  // Without right 765 the control bar is left out of the layout and only the tree is shown.
  if (AppConfig.hasRight(765)) {
   displayPanel.add(controlBar.getPanel(), BorderLayout.SOUTH);
  }
 }


 @Override
 public boolean isShowingOnlySelected () {

  return (selectedOnly);
 }


 @Override
 public TreeBuilder getTreeView () {

  return (tree);
 }


 @Override
 public void setShowingOnlySelected (boolean flag) {

  CTraceUtils.trace((short) 3, true,
    "[disp sess agt ]  ",
    "setting showing only selected nodes to " + flag + "...");
  selectedOnly = flag;
 }


 @Override
 public void cancel () {

  CTraceUtils.trace((short) 3, true, "[disp sch agt  ]  ",
    "cancel pressed");
 }


 @Override
 public void submit () {

  CTraceUtils.trace((short) 3, true, "[disp sch agt  ]  ",
    "submit pressed");
  // The owner's current node is taken as the schedule; its id becomes the first argument of
  // updateSessionAgent.
  NodeData scheduleData =
    (NodeData) context.getCurrentNode().getUserObject();
  String scheduleId = scheduleData.getId() + "";
  // Submit is ignored when no node is selected. The selected node's user object must be an AgentNodeData.
  if (tree.getSelectedNode() == null) {
   CTraceUtils.trace((short) 3, true, "[disp sch agt  ]  ",
     "no node selected");
   return;
  }
  AgentNodeData nodeData = (AgentNodeData) tree.getSelectedNode()
    .getUserObject();
  String agentId = nodeData.getId() + "";
  int result =
    DaoRegistry.getProfileDao()
      .updateSessionAgent(scheduleId, agentId);
  // A negative result counts as a failed update; the reload below runs in both cases, but not when
  // no node was selected.
  if (result < 0) {
   CUtils.showErrorMessage(displayPanel,
     
     AppConfig.terms.getTerm("error.title.Sql_error"),
     AppConfig.terms
       .getTerm("error.content.Sql_error"),
     AppConfig.terms.getTerm("error.resolution.Check_sql_access"),
     JOptionPane.ERROR_MESSAGE);
  }
  AppConfig.mainPanel.reload();
 }
}
