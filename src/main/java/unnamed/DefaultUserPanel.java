/*
 * Lets the user choose, from a tree of user nodes (type 12), the default reporter for the user
 * held in the owner's current node. The constructor builds the tree, preselects the node for
 * userId and remembers its name as the current reporter name. submit saves the selected node's id
 * through the profile DAO. On success it writes a history entry and an "old --> new" diff line,
 * updates the remembered name and may start an email thread. On a failed update or with no
 * selection it shows an error dialog.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel to pick a default user from the user tree.
 */
public class DefaultUserPanel extends
  AbstractDispPanel implements PanelActions, SelectionOnlyView {

 protected TreePanel treeView;
 private boolean selectedOnly = false;
 /**
  * Set from the preselected node and replaced after each successful submit, so the next history
  * entry starts from the latest name; if no node was preselected it stays null and "null --> name"
  * is logged.
  */
 private String reporterName;


 public DefaultUserPanel (BasePanel2 owner, String title,
   FilteredTreeNode treeRoot, int userId, Hashtable userList,
   Hashtable treeList) {

  super(owner);

  CTraceUtils.trace((short) 3, true,
    "[disp def usr  ]  ", "disp panel list constructed");
  // The control bar takes this panel as its target; its buttons go under the tree.
  ControlBar controlBar = new ControlBar(0L + 1L + 2L, this);

  treeView = new TreePanel(this);
  Vector nodeType = new Vector();
  nodeType.add(Short.valueOf((short) 12));
  treeView.buildTree((short) 7, nodeType, treeRoot,
    userList, treeList);
  String userItemKey = NodeData.buildKey(
    (short) 12, userId);
  FilteredTreeNode userNode = (FilteredTreeNode) treeView.getNodeMap()
    .get(userItemKey);
  // A userId absent from the node map gives a null node; the exception is caught and only traced,
  // and the panel builds with nothing preselected.
  try {
   NodeData nodeData = (NodeData) userNode.getUserObject();
   reporterName = nodeData.getName();
   nodeData.setSelected(true);
   treeView.makeVisible(userNode);
   treeView.selectNode(userNode);
  } catch (Exception e) {
   CTraceUtils.trace((short) 2, true,
     "[disp def usr  ]  ",
     "object not visible with current access rights");
  }
  displayPanel = new JPanel(new BorderLayout());
  displayPanel.setBorder(AppConfig.panelBorder);
  displayPanel.add(treeView.getPanel(), BorderLayout.CENTER);
  // The button panel is always added here, with no rights check.
  displayPanel.add(controlBar.getButtonPanel(), BorderLayout.SOUTH);
 }


 @Override
 public boolean isShowingOnlySelected () {

  return (selectedOnly);
 }


 @Override
 public TreeBuilder getTreeView () {

  return (treeView);
 }


 @Override
 public void setShowingOnlySelected (boolean flag) {

  CTraceUtils.trace((short) 3, true,
    "[disp def usr  ]  ", "setting showing only selected nodes to "
      + flag + "...");
  selectedOnly = flag;
 }


 @Override
 public void cancel () {

  CTraceUtils.trace((short) 3, true,
    "[disp def usr  ]  ", "cancel pressed");
 }


 @Override
 public void submit () {

  CTraceUtils.trace((short) 3, true,
    "[disp def usr  ]  ", "submit pressed");
  NodeData currentUserData =
    (NodeData) context.getCurrentNode().getUserObject();
  String currentUserId = currentUserData.getId() + "";
  String currentUserLogin = currentUserData.getName() + "";
  String objectType = null;
  String reporterId = null;
  FilteredTreeNode selectedNode = treeView.getSelectedNode();
  if (selectedNode != null) {
   // The selected node's user object must be a DefectNodeData, or the cast throws.
   DefectNodeData nodeData =
     (DefectNodeData) (selectedNode.getUserObject());
   reporterId = nodeData.getId() + "";
   int isUpdated =
     DaoRegistry.getProfileDao().updateDefaultReporter(
       currentUserId, reporterId);
   // Only -1 counts as failure; any other result, such as 0, takes the success path and writes
   // history.
   if (isUpdated != -1) {
    String newReporterName =
      DaoRegistry.getUserDao().getUserName(
        reporterId);
    Vector diffList = new Vector();
    Calendar dateTime = Calendar.getInstance();
    // The entry records the edited user, the timestamp, the logged-in user and the "old --> new"
    // names.
    DaoRegistry.getUserGroupDao().addHistoryEntry("10",
      "" + currentUserId,
      CCalendarUtils.calendarToString(dateTime),
      "" +
        AppConfig.loggedUserId, "81",
      reporterName + " --> "
        + newReporterName);
    // The diff line uses the old name before reporterName is replaced, and the same timestamp goes
    // to the email thread as to the history entry.
    diffList.add("Reporter: " + reporterName + " --> "
      + newReporterName);reporterName =
      newReporterName;
    // Mail is sent here unless preferences limit notification to status changes; the thread runs
    // on its own once started.
    if (!AppConfig.preferences
      .isEmailNotificationOnlyOnStatusChangeEnabled()) {
     String recipientList =
       DaoRegistry.getUserDao().getRecipientList(currentUserId);
     EmailDefectThread thread =
       new EmailDefectThread(
         CCalendarUtils.calendarToString(dateTime), diffList,
         recipientList);
     thread.start();
    }
   } else {
    CUtils.showErrorMessage(this.displayPanel, AppConfig.terms
      .getTerm("error.title.Sql_error"),
      AppConfig.terms.getTerm("error.content.Sql_error"),
      AppConfig.terms.getTerm("error.resolution.Check_sql_access"),
      JOptionPane.ERROR_MESSAGE);
   }
  } else {
   // No selection: an error dialog asks the user to pick a user.
   CUtils.showErrorMessage(
     this.displayPanel,
     AppConfig.terms.getTerm("error.title.Missing_selection"),
     AppConfig.terms.getTerm("error.content._Missing_selection", "element.user"),
     AppConfig.terms.getTerm("error.resolution._Select_item", "element.a_user", "element.users"),
     JOptionPane.ERROR_MESSAGE);
  }
 }
}
