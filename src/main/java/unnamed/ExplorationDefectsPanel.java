/*
 * Lets the user pick the defects linked to the item of an exploratory session. The constructor
 * loads the item's current links, builds the configuration tree and preselects those defect nodes,
 * with the show-only-selected button pressed. Submit links the defect nodes (type 10) chosen in
 * the tree to the item, reloads the owner's tree and the campaign tree, and goes back. Cancel only
 * goes back, and a failed link keeps the panel open with an error.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExplorationDefectsPanel extends BasePanel2 implements IConstantsResults, SelectionOnlyView {

  protected TreeTableBuilder nodeTree;
  private final ControlBar buttonBar;
  private boolean showingOnlySelected = false;
  /**
   * Id of the owner's node, read once here; both the loaded links and the ones written on submit
   * belong to it.
   */
  private final int itemId;
  private final CreateExploratorySessionPanel owner;

  public ExplorationDefectsPanel(CreateExploratorySessionPanel owner) {
    this.owner = owner;
    this.itemId = owner.getNodeId();

    // The first child of the returned XML holds one object element per linked defect, each with an
    // id attribute.
    String res = DaoRegistry.getUserDao().getLinkedDefects("" + itemId);
    Node nodeObj = CXmlDocumentFactory.createXMLDoc(res).getFirstChild();

    // create interface
    buttonBar = new ControlBar(0L + 1L + 2L, this);
    nodeTree = new TreeTableBuilder(this);

    // build tree
    FilteredTreeNode root = DaoRegistry.getConfigDao().getRootNode(true);
    Hashtable ht = new Hashtable();
    Hashtable ht2 = new Hashtable();
    TreeBuilder.populate(root, ht, ht2);
    nodeTree.buildTree((short) 1, root, ht, ht2);

    // select nodes
    Vector v = new Vector();
    NodeList objects = CXmlDocumentFactory.getNodeObjListFromXPath(nodeObj, "object");
    for (int i = 0; i < objects.getLength(); i++) {
      // The key uses type 10, the same type submit collects. An id that is not a number makes
      // parseInt throw out of the constructor. A defect missing from the tree is skipped.
      String key = NodeData.keyOf((short) 10, Integer.parseInt(objects.item(i).getAttributes().getNamedItem("id").getNodeValue()));
      FilteredTreeNode node = (FilteredTreeNode) nodeTree.getNodeMap().get(key);
      if (node != null)
        v.add(node);
    }
    nodeTree.selectNodes(v, (short) 2);
    // Only the button's state is set here; showingOnlySelected stays false until
    // setShowingOnlySelected is called.
    nodeTree.getToolBar().getShowOnlySelectedButton().setSelected(true);
    Navigator.display(this, true);

    // Expansion needs fewer selected nodes than the preference allows: with a limit of 20, exactly
    // 20 linked defects stay collapsed.
    if (v.size() < AppConfig.preferences.getMaxNumberSelectedNodesAutoExpanded())
      nodeTree.expandSelectedNodes();

    // create panel
    JTabbedPane p = new JTabbedPane();
    p.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    p.addTab(AppConfig.terms.getTerm("label.Linked_defects"), null, nodeTree.getTreePanel(),
      AppConfig.terms.getTerm("tooltip.item._link_to", "element.some_defects"));

    mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    mainPanel.add(p, BorderLayout.CENTER);
    mainPanel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
  }

  @Override
  public void cancel() {
    CTraceUtils.trace((short) 3, true, "[panel dfct ch ]  ", "cancel pressed");
    Navigator.back();
  }

  @Override
  public void submit() {
    CTraceUtils.trace((short) 3, true, "[panel dfct ch ]  ", "submit pressed");

    // Ids of every selected node of type 10; the item goes in a one-element vector beside them.
    Vector def = nodeTree.getSelectedIds((short) 10);
    Vector items = new Vector();
    items.add(Integer.valueOf(itemId));
    // A result of -1 means the link failed; returning here keeps the panel open so the user can
    // retry or cancel.
    if (DaoRegistry.getUserGroupDao().linkItems(def, items) == -1) {
      showSqlError();
      return;
    }
    owner.reloadTree();
    AppConfig.mainPanel.refreshCampaignTree();
    Navigator.back();
  }

  private void showSqlError() {
    CUtils.showErrorMessage(this.mainPanel, AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
  }

  @Override
  public TreeBuilder getTreeView() {
    return nodeTree;
  }

  @Override
  public boolean isShowingOnlySelected() {
    return showingOnlySelected;
  }

  public ControlBar getButtonBar() {
    return buttonBar;
  }

  @Override
  public void setShowingOnlySelected(boolean b) {
    CTraceUtils.trace((short) 3, true, "[panel crt camp]  ", "setting showing only selected nodes...");
    showingOnlySelected = b;
  }
}
