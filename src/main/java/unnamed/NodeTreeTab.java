package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

/** Tab holding a selection tree in which the previously selected nodes are pre-selected. */
class NodeTreeTab implements ControlledPanel {

  final CreateCompanyPanel owner;
  private final TreeSelectionPanel tree;

  /**
   * Pre-selects the tree nodes whose ids are in AppContext.selectedIds. Ids with no matching node
   * in this tree are skipped.
   */
  public NodeTreeTab(CreateCompanyPanel owner, FilteredTreeNode root, Hashtable nodeMap,
      Hashtable pathMap) {
    this.owner = owner;
    tree = new TreeSelectionPanel(this);
    Vector enabledRoots = new Vector();
    enabledRoots.add(Short.valueOf((short) 33));
    tree.load((short) 4, root, nodeMap, pathMap);
    // expand tree and set pre-selected nodes according to collected selection info, if necessary
    Vector selectedNodes = new Vector();
    for (int i = 0; i < AppContext.selectedIds.size(); i++) {
      // Each selected id must be a numeric String. Any other value makes the cast or
      // Integer.parseInt throw, which aborts construction.
      FilteredTreeNode node = (FilteredTreeNode) tree.getNodeMap().get(
          NodeData.buildKey((short) 33, Integer.parseInt((String) AppContext.selectedIds.get(i))));
      if (node != null) {
        selectedNodes.add(node);
      }
    }
    // finally apply selection
    tree.selectNodes(selectedNodes, (short) 2);
    // The comparison is strict, so a selection exactly at the configured limit stays collapsed.
    if (selectedNodes.size() < AppContext.config.getMaxNumberSelectedNodesAutoExpanded())
      tree.expandSelected();
  }

  public JPanel getPanel() {
    return tree.getView();
  }

  @Override
  public TreeBuilder getTreeView() {
    return tree;
  }

  /** Not supported: always false. */
  @Override
  public boolean isShowingOnlySelected() {
    return false;
  }

  /** Not supported: does nothing. */
  @Override
  public void setShowingOnlySelected(boolean showingOnlySelected) {}

}
