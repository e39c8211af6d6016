/*
 * Wraps a TreeSelectionPanel, initialised in mode 4 over a given root and the authorized node and
 * leaf tables, for a CreateUserPanel owner. The tree is fully expanded only when there are fewer
 * authorized nodes than the preferred auto-expand limit, and the panel always reports that it is
 * not showing only selected nodes.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class FilteredNodePanel implements ControlledPanel {

    final CreateUserPanel owner;

    private final TreeSelectionPanel tree;


    public FilteredNodePanel(CreateUserPanel owner,
                                                       FilteredTreeNode                    root,
                                                       Hashtable                          authorizedNodes,
                                                       Hashtable                          authorizedLeaves) {

        this.owner = owner;

        tree = new TreeSelectionPanel( this );
        Vector nodesToExclude = new Vector();
        nodesToExclude.add( Short.valueOf( (short) 33 ) );
        tree.init( (short) 4, root,
                                                                           authorizedNodes, authorizedLeaves );
        // The comparison is strict: with a limit of 50, 49 authorized nodes expand the whole tree,
        // while 50 skip expansion.
        if( authorizedNodes.size() < AppContext.preferences.getMaxNumberSelectedNodesAutoExpanded() )

            tree.expandAll();
    }


    public JPanel getView() {

        return tree.getPanel();
    }


    @Override
    public TreeBuilder getTreeView() {

        return tree;
    }


    @Override
    public boolean isShowingOnlySelected() {

        return false;
    }


    /**
     * Ignored, so the selected-only state always reads false.
     */
    @Override
    public void setShowingOnlySelected(boolean selected) {}
}
