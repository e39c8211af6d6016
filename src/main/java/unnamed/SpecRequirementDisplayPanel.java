package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Requirement selection panel. The XML lists the initially linked objects. Submit stores the new
 * links and, in "Integrated" mode, elects or unelects the matching tests.
 */
public class SpecRequirementDisplayPanel extends AbstractDispPanel implements SpecRequirementView, PanelActions, RequirementListener
{
  protected CoverageTreePanel treeView;

  /**
   * When <code>true</code> only the selected nodes are displayed (and all of them).
   */
  private boolean selectedOnly = false;

  /**
   * Node selected by the user.
   */
  private FilteredTreeNode selectedNode;

  /**
   * Ids of the linked nodes, listed in the XML definition and then stored by each submit.
   */
  private final Vector requiredIds;

  private int nodeCount = 0;

  /**
   * Creates the panel and selects the nodes listed in the given XML node.
   *
   * @param parent The parent panel
   * @param xml    The XML node listing the selected objects
   */
  public SpecRequirementDisplayPanel(final BasePanel2 parent, final String title, final FilteredTreeNode selectedNodeTmp,
                                  final Node xml, final Hashtable registeredAttributes,
                                  final Hashtable registeredObjects)
  {
    super(parent);

    CTraceUtils.trace((short) 3, true, "[disp spec req ]  ", "disp panel list constructed");

    ControlBar header = new ControlBar(0L + 1L + 2L, this);
    treeView = new CoverageTreePanel(this);
    treeView.buildTree((short) 3, selectedNodeTmp, registeredAttributes, registeredObjects);

    Vector selected = new Vector();
    requiredIds = new Vector();
    NodeList list = CXmlDocumentFactory.getNodeObjListFromXPath(xml, "object");
    // Counts every listed object, including ids with no tree node, so it can exceed the number of
    // selected nodes.
    nodeCount = list.getLength();
    for (int i = 0; i < nodeCount; i++)
    {
      // Each "id" must parse as an integer, or the constructor throws.
      int testCaseId = Integer.parseInt(list.item(i).getAttributes().getNamedItem("id").getNodeValue());
      String testCaseKey = NodeData.buildNodeKey((short) 4, testCaseId);
      // Stored as an autoboxed Integer, so the later contains(test) calls match by value.
      requiredIds.add(testCaseId);

      FilteredTreeNode testCaseNode = (FilteredTreeNode) treeView.getNodeTable().get(testCaseKey);

      if (testCaseNode != null)
      {
        selected.add(testCaseNode);
      }
    }

    treeView.applyFilter(selected, (short) 2);

    treeView.getHeader().getShowSelectedOnlyButton().setSelected(true);

    Navigator.showOnlySelected((SelectionOnlyView) this, true);

    if (selected.size() < AppConfig.userPreferences.getMaxNumberSelectedNodesAutoExpanded())
    {
      /**
       * Auto expand to show all nodes.
       */
      treeView.expandAll();
    }

    /**
     * Main panel, contains the tree view and the button bar.
     */
    panel = new JPanel(new BorderLayout());
    panel.setBorder(AppConfig.defaultPanelBorder);
    panel.add(treeView.getMainComponent(), BorderLayout.CENTER);
    panel.add(header.getButtonPanel(), BorderLayout.SOUTH);
  }

  /**
   * Indicates if the sheet displays "only" (i.e. "all") the selected nodes.
   *
   * @return boolean TRUE if all the selected nodes are to be displayed (and "children" of selected nodes),
   * FALSE if all the nodes are to be displayed.
   */
  @Override
  public boolean isShowingOnlySelected()
  {
    return this.selectedOnly;
  }

  /**
   * The tree builder class used to display the table sheet.
   *
   * @return TreeBuilder
   */
  @Override
  public TreeBuilder getTreeView()
  {
    return this.treeView;
  }

  /**
   * Node selected by the user in the right panel tree view.
   */
  @Override
  public FilteredTreeNode getSelectedNode()
  {
    return this.selectedNode;
  }

  @Override
  public int getNodeCount()
  {
      return this.nodeCount;
  }

  /**
   * Displays only the selected tests/nodes.
   *
   * @param selected
   */
  @Override
  public void setShowingOnlySelected(final boolean selected)
  {
    CTraceUtils.trace((short) 3, true, "[disp spec req ]  ", "setting showing only selected nodes to " + selected + "...");
    this.selectedOnly = selected;
  }

  /**
   * Node currently selected.
   */
  @Override
  public void setSelectedNode(final FilteredTreeNode node)
  {
    this.selectedNode = node;
  }


  /**
   * Cancel: only traces the action.
   */
  @Override
  public void cancel()
  {
    CTraceUtils.trace((short) 3, true, "[disp spec req ]  ", "cancel pressed");
  }

  /**
   * Submit: stores the current selection of nodes and refreshes the views.
   */
  @Override
  public void submit()
  {
    CTraceUtils.trace((short) 3, true, "[disp spec req ]  ", "submit pressed");

    // The current node's user object must be a NodeData; its id is passed to the DAO as a string.
    int nodeId = ((NodeData) this.context.getCurrentNode().getUserObject()).getId();
    Vector result = this.treeView.getSelectedIds((short) 4);

    /**
     * Stores the selection, all the nodes must have been saved.
     */
    if (DaoRegistry.getUserGroupDao().insertLinks(result, ("" + nodeId)) != result.size())
    {
      this.showSqlError();
      return;
    }

    //timestamp all the saved selected nodes...
    Calendar rightNow = Calendar.getInstance();
    // History is written only after all links were stored.
    DaoRegistry.getUserGroupDao().insertHistory("5", ("" + nodeId), CCalendarUtils.calendarToString(rightNow), "" + AppConfig.userId, "30", "");

    // The match is case-sensitive, and getRequirementSelection() must not return null.
    if (AppConfig.requirementConfProperties.getRequirementSelection().equals("Integrated"))
    {
      /**
       * Also elect test cases automatically.
       */
      for (Object aResult : result)
      {
        int test = (Integer) aResult;

        // Example: with required {1, 2} and result {2, 3}, test 3 is elected here and test 1 is
        // checked below.
        if (!requiredIds.contains(test))
        {
          /**
           * Process item only if not selected before.
           */
          MetricUtils.setTestElected(this.context, this.panel, test, true);
        }
      }

      // requiredIds holds the ids stored by the previous submit, or the XML list before the first
      // submit.
      for (Object requiredId : requiredIds)
      {
        int test = (Integer) requiredId;

        if (!result.contains(test))
        {
          /**
           * Process item only if no longer selected.
           */

          if (DaoRegistry.getUserDao().getLinkCount("" + test).equals("0"))
          {
            /**
             * Is not selected in requirement -> unselect test.
             */
            MetricUtils.setTestElected(this.context, this.panel, test, false);
          }
        }
      }
    }

    requiredIds.clear();
    requiredIds.addAll(result);

    // Reapplies the view according to the toggle's current state.
    Navigator.showOnlySelected((SelectionOnlyView) this, this.treeView.getHeader().getShowSelectedOnlyButton().isSelected());

    /**
     * Refreshes the main view.
     */
    AppConfig.mainPanel.refreshTree();
    AppConfig.mainPanel.refreshSheet();
    AppConfig.mainPanel.refreshDetails();
    AppConfig.mainPanel.refreshCounters();
  }

  private void showSqlError()
  {
    CUtils.showErrorMessage(this.panel, AppConfig.translator.getTerm("error.title.Sql_error"),
        AppConfig.translator.getTerm("error.content.Sql_error"),
        AppConfig.translator.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
  }
}
