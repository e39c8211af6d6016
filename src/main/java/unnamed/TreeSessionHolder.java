/*
 * Holds a TreePanel built as tree type 3 from the given root and maps, and acts as that panel's
 * selection-only view. It always reports show-only-selected as off and ignores requests to change
 * it.
 */
package unnamed;

import java.util.Hashtable;

import javax.swing.JPanel;

class TreeSessionHolder implements SelectionOnlyView {
    private final TreePanel treePanel;

    final OwnerPanel parent;

    public TreeSessionHolder(OwnerPanel parent,
                             FilteredTreeNode rootNode,
                             Hashtable nMap,
                             Hashtable tMap) {
        this.parent = parent;
        treePanel = new TreePanel(this);
        treePanel.buildTree((short) 3, rootNode, nMap, tMap);
        // The tree is fully expanded only when the node map has fewer entries than the configured
        // limit, so large trees start collapsed.
        if (nMap.size() < Globals.settings.getMaxNumberSelectedNodesAutoExpanded()) treePanel.expandAll();
    }

    public JPanel getPanel() {
        return treePanel.getTreePanel();
    }

    @Override
    public TreeBuilder getTreeView() {
        return treePanel;
    }

    @Override
    public boolean isShowingOnlySelected() {
        return false;
    }

    @Override
    public void setShowingOnlySelected(boolean showingOnly) {}
}
