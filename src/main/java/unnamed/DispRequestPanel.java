/*
 * Shows a tree in which the nodes named by a given object list start out checked, and on submit
 * writes the checked set back as links of the id taken from the context's tree node. The
 * constructor reads the id attribute of each object element, keeps those ids in selectedIds as the
 * starting state, checks the matching tree nodes and expands the tree when few are checked. submit
 * saves the links and adds a log entry, then compares the new checked ids with selectedIds. Added
 * ids are toggled to included, removed ids are toggled to excluded only when the user store
 * reports "0" for them, and the campaign window is refreshed.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//****************************************************************************************
public class DispRequestPanel extends AbstractDispPanel implements SpecRequirementView, PanelActions {
	protected TreeModel treePanel;
  private boolean showingOnlySelected = false;
  private final Vector selectedIds;
  private int objectCount=0;
  
  ///----------------------------------------------------------------------------------------
  public DispRequestPanel(BasePanel2 context, String key, FilteredTreeNode rootNode, Node objectList, Hashtable nodesByKey, Hashtable keysByNode) {
    super(context);
    CTraceUtils.trace((short) 3, true, "[disp req sut  ]  ", "disp panel list constructed");
    
    ControlBar buttonPanel = new ControlBar(0L + 1L + 2L, this);
    
    treePanel = new TreeModel(this);
    treePanel.initialize((short) 1, rootNode, nodesByKey, keysByNode);
    
    Vector selectedNodes = new Vector();
    selectedIds = new Vector();
    
    // The XPath "//object" matches object elements at any depth in the document, not only direct
    // children of the given node.
    NodeList nodeList = CXmlDocumentFactory.getNodeObjListFromXPath(objectList, "//object");
    objectCount = nodeList.getLength();
    for(int i=0;i<objectCount;i++) {
      // Each object must carry a numeric id attribute: a missing one throws NullPointerException
      // and a non-numeric one NumberFormatException, both out of the constructor.
      int nodeId = Integer.parseInt(nodeList.item(i).getAttributes().getNamedItem("id").getNodeValue());
      String nodeKey = NodeData.getNodeKey((short) 11, nodeId);
      // Every id is kept, even one with no matching tree node, so submit later sees it as
      // unchecked and may toggle it to excluded.
      selectedIds.add(new Integer(nodeId));
      FilteredTreeNode sutNode = (FilteredTreeNode) treePanel.getNodeMap().get(nodeKey);
      if (sutNode != null) {
        // add found nodes to selection set
        selectedNodes.add(sutNode);
      }
    }
    // Only nodes found in the node map are checked. With an empty object list nothing is checked,
    // and the tree is then expanded whenever the configured limit is above 0.
    treePanel.selectNodes(selectedNodes, (short) 2);
    treePanel.getOptions().getOnlySelected().setSelected(true);
    Navigator.setPanelSelection(this, true);
    // expand nodes if number of selected nodes is lower than the configured limit
    if (selectedNodes.size() < AppConfig.ldapSettings.getMaxNumberSelectedNodesAutoExpanded()) {
      treePanel.expandAll();
    }
    
    panel = new JPanel(new BorderLayout());
    panel.setBorder(AppConfig.panelBorder);
    panel.add(treePanel.getContainer(), BorderLayout.CENTER);
    panel.add(buttonPanel.getButtonPanel(), BorderLayout.SOUTH);
  }
  
  ///----------------------------------------------------------------------------------------
  @Override
  public boolean isShowingOnlySelected() {
    // Starts false and changes only through setShowingOnlySelected; the constructor ticks the
    // tree's only-selected checkbox without touching this flag.
    return showingOnlySelected;
  }
  
  ///----------------------------------------------------------------------------------------
  @Override
  public TreeBuilder getTreeView() {
    return treePanel;
  }
  
  ///----------------------------------------------------------------------------------------
  @Override
  public int getNodeCount() {
    // Counts every object element in the constructor's list, including those with no node in the
    // tree.
    return objectCount;
  }
  
  ///----------------------------------------------------------------------------------------
  @Override
  public void setShowingOnlySelected(boolean onlySelected) {
    CTraceUtils.trace((short) 3, true, "[disp req sut  ]  ", "setting showing only selected nodes to "+onlySelected+"...");
    showingOnlySelected = onlySelected;
  }
  
  ///----------------------------------------------------------------------------------------
  @Override
  public void cancel() {
    CTraceUtils.trace((short) 3, true, "[disp req sut  ]  ", "cancel pressed");
  }
  
  ///----------------------------------------------------------------------------------------
  @Override
  public void submit() {
    CTraceUtils.trace((short) 3, true, "[disp req sut  ]  ", "submit pressed");
    
    // The id is read from the context's tree node at submit time, not at construction.
    int userId = ((NodeData) context.getTreeNode().getUserObject()).getId();
    
    // Type 11 is the node type used to build keys in the constructor, so these ids can be compared
    // with selectedIds.
    Vector checkedIds = treePanel.getSelectedIds((short) 11);
    
    // One modified row per checked id is expected: with 3 checked ids and 2 rows reported, the SQL
    // error is shown and the log entry and status toggles are skipped.
    int modifiedRows = DaoRegistry.getUserGroupDao().updateUserGroupLinks(checkedIds, userId+"");
    
    if (modifiedRows != checkedIds.size()) {
      showSqlError();
      return;
    }
    
    Calendar today = Calendar.getInstance();
    // write a log entry
    DaoRegistry.getUserGroupDao().addLogEntry(
      "4",
      userId+"",
      CCalendarUtils.calendarToString(today),
      AppConfig.currentUserId+"",
      "41",
      ""
    );
    
    // In both sets: don't change reference (affected or not)
    for (Iterator it = checkedIds.iterator(); it.hasNext();) {
      // The int is boxed to Integer for contains, which matches the Integer values stored in the
      // constructor.
      int checkedId = ((Integer) it.next()).intValue();
      if (!selectedIds.contains(checkedId)) {
        // new reference, modify to included
        ResultStatusToggler.toggleItemStatus(context, panel, checkedId, true);
      }
    }
    
    // Unchecked Cases -> Referenced to excluded
    
    Iterator caseReg = selectedIds.iterator();
    while (caseReg.hasNext()) {
      int caseId = ((Integer) caseReg.next()).intValue();
      if (!checkedIds.contains(caseId)) {
        // A dropped id is toggled to excluded only when getUserValue returns "0"; any other value
        // leaves its status as it was.
        if (DaoRegistry.getUserDao().getUserValue(caseId+"").equals("0")) {
          ResultStatusToggler.toggleItemStatus(context, panel, caseId, false);
        }
      }
    }
    
    // At the end of submit the panel selection follows the tree's only-selected checkbox, whereas
    // the constructor always set it to true.
    Navigator.setPanelSelection(this, treePanel.getOptions().getOnlySelected().isSelected());
    
    // The campaign window is refreshed only after all toggles, so its views show the new statuses.
    AppConfig.campaignWindow.refreshViews();
    AppConfig.campaignWindow.refreshItems();
    AppConfig.campaignWindow.refreshTree();
    AppConfig.campaignWindow.refreshSummary();
  }
  
  ///----------------------------------------------------------------------------------------
  private void showSqlError() {
    CUtils.showErrorMessage(panel,
      AppConfig.terms.getTerm("error.title.Sql_error"),
      AppConfig.terms.getTerm("error.content.Sql_error"),
      AppConfig.terms.getTerm("error.resolution.Check_sql_access"),
      JOptionPane.ERROR_MESSAGE
    );
  }
  
}
