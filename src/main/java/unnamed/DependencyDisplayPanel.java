package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shows a tree with the objects listed in the XML preselected and the view filtered to that
 * selection.
 */
public class DependencyDisplayPanel extends AbstractDispPanel implements PanelActions, TestPlanView, FilterSettings, ControlledPanel
{
  protected DialogHost treeView;

  /**
   * When <code>true</code> only the selected nodes are displayed (and all of them).
   */
  private boolean selectedOnly = false;

  /**
   * Associated panel depth.
   */
  private final short depth;
  private final BasePanel2 parentPanel;

  /**
   * Node selected by the user.
   */
  protected FilteredTreeNode selectedNode;

  /**
   * The current form label.
   */
  protected String label;

  /**
   * The current form description.
   */
  protected String description;

  /**
   * Indicates if the submit button can be enabled/disabled.
   */
  protected boolean enabled;

  public DependencyDisplayPanel(final BasePanel2 parent, final String title, final FilteredTreeNode rootNode,
                       final Node xml, final short d, final Hashtable registeredAttributes,
                       final Hashtable registeredObjects)
  {
    // The superclass receives parent.getPanel2(), not the parent; the parent itself is kept for
    // getParentPanel().
    super(parent.getPanel2());
    depth = d;
    parentPanel = parent;

    CTraceUtils.trace((short) 3, true, "[disp test dep ]  ", "disp panel list constructed");

    treeView = new DialogHost(this);

    if (AppConfig.isOptionEnabled(611))
    {
      treeView.buildTree((short) 3, (short) -1, (short) -1, rootNode, registeredAttributes, registeredObjects);
    }
    else
    {
      treeView.buildTree((short) 2, (short) -1, (short) -1, rootNode, registeredAttributes, registeredObjects);
    }

    Vector selected = new Vector();
    // Each "object" element needs an integer "id" attribute. A missing attribute throws
    // NullPointerException and a non-numeric one throws NumberFormatException. Ids with no node in
    // the tree are skipped silently.
    NodeList list = CXmlDocumentFactory.getNodeObjListFromXPath(xml, "object");
    for (int i = 0; i < list.getLength(); i++)
    {
      String testCaseId = NodeData.buildNodeKey((short) 6, Integer.parseInt(list.item(i).getAttributes().getNamedItem("id").getNodeValue()));

      FilteredTreeNode testCaseNode = (FilteredTreeNode) treeView.getNodeTable().get(testCaseId);

      if (testCaseNode != null)
      {
        selected.add(testCaseNode);
      }
    }

    // The filter, the toggle button and the navigator are set together, so the button state
    // matches what is shown.
    treeView.applyFilter(selected, (short) 2);

    treeView.getHeader().getShowSelectedOnlyButton().setSelected(true);

    Navigator.showOnlySelected((SelectionOnlyView) this, true);

    // Expands only when the selection is below the preference limit. With a limit of 50, 49 nodes
    // expand and 50 stay collapsed.
    if (selected.size() < AppConfig.userPreferences.getMaxNumberSelectedNodesAutoExpanded())
    {
      /**
       * Auto expand to show all nodes.
       */
      treeView.expandAll();
    }

    /**
     * Main panel, contains the tree view.
     */
    panel = new JPanel(new BorderLayout());
    // Replaces the panel field inherited from AbstractDispPanel.
    panel.setBorder(AppConfig.dependencyPanelBorder);
    panel.add(treeView.getMainComponent(), BorderLayout.CENTER);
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
   * Node selected by the user in the right panel tree view.
   */
  @Override
  public FilteredTreeNode getSelectedNode()
  {
    return this.selectedNode;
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
   * The associated panel depth.
   *
   * @return short
   */
  public short getDepth()
  {
    return this.depth;
  }

  /**
   * The parent panel associated with this panel.
   *
   * @return BasePanel2
   */
  public BasePanel2 getParentPanel()
  {
    return this.parentPanel;
  }

  /**
   * Root of the filter submitted in FilterConfigPanel: the tests that do not satisfy it are hidden.
   */
  @Override
  public void setSelectedNode(final FilteredTreeNode node)
  {
    this.selectedNode = node;
    treeView.showOnly(new AttributeFilter(node));
  }

  /**
   * Title associated with the form/panel.
   */
  @Override
  public void setTitle(final String title)
  {
    this.label = title;
  }

  /**
   * Description associated with this tree panel.
   */
  @Override
  public void setDescription(final String description)
  {
    this.description = description;
  }

  /**
   * Enabled/Disabled state of the submit button.
   *
   * @param enabled
   */
  @Override
  public void setSubmitEnabled(final boolean enabled)
  {
    this.enabled = enabled;
  }

  /**
   * Displays only the selected tests/nodes.
   *
   * @param selected
   */
  @Override
  public void setShowingOnlySelected(boolean selected)
  {
    this.selectedOnly = selected;
  }

  // ---- FilterSettings: the filter the tree view reported, for FilterConfigPanel to start from

  public String getFilterId()
  {
    return this.label;
  }

  public String getFilterName()
  {
    return this.description;
  }

  public boolean isModified()
  {
    return this.enabled;
  }
}
