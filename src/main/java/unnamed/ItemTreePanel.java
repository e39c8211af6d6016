/*
 * Builds a SelectableTree for an OwnerPanel and picks the tree mode from the enabled features:
 * LOAD_AND_STRESS gives mode 5, otherwise AGENTS_POOL gives mode 2, otherwise mode 7 restricted to
 * nodes of type 24. In both feature modes, a tree that already has assigned nodes turns on its
 * selected-only checkbox, becomes the active editor and expands those nodes. In every mode, the
 * whole tree is expanded when no assigned nodes were expanded and there are fewer assignments than
 * the auto-expand limit.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class ItemTreePanel implements ControlledPanel {

    final OwnerPanel owner;

    private final SelectableTree tree;


    public ItemTreePanel(OwnerPanel owner,
                                                           FilteredTreeNode                    root,
                                                           Hashtable                          assignments,
                                                           Hashtable                          exclusions) {

        this.owner   = owner;
        tree = new SelectableTree( this );

        // LOAD_AND_STRESS is checked first, so when both features are present AGENTS_POOL is never
        // consulted.
        if( AppContext.features.get( "LOAD_AND_STRESS" ) != null ){
            tree.init( (short) 5, root,
                    assignments, exclusions );

            if(ConfigurationComparator.hasAssignedNodes( tree ) ){
                tree.getToolBar().getSelectedOnlyCheckBox().setSelected( true );

                CampaignWindowNavigator.setActiveEditor( this, true );

                tree.expandSelectedNodes();
            }
            else
            if( assignments.size() < AppContext.preferences.getMaxNumberSelectedNodesAutoExpanded() )

                tree.expandAll();
        }else
        if( AppContext.features.get( "AGENTS_POOL" )!=null ){
            tree.init( (short) 2, root,
                    assignments, exclusions );
            if(ConfigurationComparator.hasAssignedNodes( tree ) ){
                tree.getToolBar().getSelectedOnlyCheckBox().setSelected( true );

                CampaignWindowNavigator.setActiveEditor( this, true );

                tree.expandSelectedNodes();
            }
            else
            if( assignments.size() < AppContext.preferences.getMaxNumberSelectedNodesAutoExpanded() )

                tree.expandAll();

        }
        else{
            // With neither feature on, only type 24 is passed as an accepted node type.
            Vector nodesToAccept = new Vector();
            nodesToAccept.add( Short.valueOf( (short) 24 ) );

            tree.init( (short) 7, nodesToAccept, root,
                    assignments, exclusions );

            // expandAssignedNodes always runs first; expandAll follows only when it returns false
            // and there are fewer assignments than the limit.
            if( !ConfigurationComparator.expandAssignedNodes( tree ) &&
                assignments.size() < AppContext.preferences.getMaxNumberSelectedNodesAutoExpanded() )

                tree.expandAll();
        }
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


    @Override
    public void setShowingOnlySelected(boolean selected) {}
}
