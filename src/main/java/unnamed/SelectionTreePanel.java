/*
 * Builds a selection tree for tree type 6 that lists object type 12. It then marks, expands and
 * selects the node whose key AppConfig reports as current. It reports a fixed "not only selected"
 * view mode that cannot be changed.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class SelectionTreePanel implements SelectionOnlyView {

  private final TreePanel treeManager;
  final ModelHost owner;

  public SelectionTreePanel(ModelHost treeSelectionPanel, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
    this.owner = treeSelectionPanel;
    this.treeManager = new TreePanel(this);
    Vector objectsTypes = new Vector();
    objectsTypes.add(Short.valueOf((short) 12));
    treeManager.buildTree((short) 6, objectsTypes, root, nodes, counts);

    String currentKey = AppConfig.getCurrentNodeKey();
    FilteredTreeNode currentNode = treeManager.findNode(currentKey);
    // If the current node is not found (null), or its user object is not a DefectNodeData, the
    // exception is caught and traced. The tree is then left built but unmarked and unselected.
    try {
      ((DefectNodeData) currentNode.getUserObject()).setMarked(true);
      treeManager.expand(currentNode);
      treeManager.select(currentNode);
    } catch (Exception e) {
      CTraceUtils.trace((short) 2, true, "[panel crt test]  ", "object not visible with current access rights");
    }


  }

  public JPanel getPanel() {
    return treeManager.getTreePanel();
  }

  @Override
  public TreeBuilder getTreeView() {
    return treeManager;
  }

  @Override
  public boolean isShowingOnlySelected() {
    return false;
  }

  @Override
  public void setShowingOnlySelected(boolean showingOnlySelected) {
    // do nothing
  }

}
