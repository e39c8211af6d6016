package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Makes a connection between the tree, which is a view-component, and a
 * model-component, in order to update this systems table when cells and rows change.
 */
class TreeModelRefresher
        implements
            TreeModelListener {
    final SutTableModel tableModel;
    
    TreeModelRefresher(SutTableModel tableModel) {
        this.tableModel = tableModel;
    }
    
    @Override
    public void treeNodesChanged(TreeModelEvent e) {
        // Any change to the tree model rebuilds the row list, whatever the event's detail. All
        // four events are handled the same way.
        tableModel.rebuildRows();
    }
    @Override
    public void treeNodesInserted(TreeModelEvent e) {
        tableModel.rebuildRows();
    }
    @Override
    public void treeNodesRemoved(TreeModelEvent e) {
        tableModel.rebuildRows();
    }
    @Override
    public void treeStructureChanged(TreeModelEvent e) {
        tableModel.rebuildRows();
    }
}
