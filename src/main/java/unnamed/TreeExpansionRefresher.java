package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Makes a connection between the tree, which is a view-component, and a
 * model-component, in order to update this systems table when expanding or collapsing
 * nodes.
 */
class TreeExpansionRefresher
        implements
            TreeExpansionListener {
    final SutTableModel tableModel;
    
    TreeExpansionRefresher(SutTableModel tableModel) {
        this.tableModel = tableModel;
    }
    
    @Override
    public void treeExpanded(TreeExpansionEvent event) {
        // Expanding or collapsing changes which rows are visible, so the whole table is reported
        // as changed.
        tableModel.fireTableDataChanged();
    }
    @Override
    public void treeCollapsed(TreeExpansionEvent event) {
        tableModel.fireTableDataChanged();
    }
}
