/*
 * Builds a TreeSelectionPanel in mode 3 for a CopyCampaignSessionPanel and preselects the users
 * listed in an XML fragment. The id attribute of each user element becomes a node unique id of
 * type 12, which is looked up in the tree's id table, and the matching nodes are selected with
 * mode 2. The selected-only checkbox is then turned on, this panel becomes the active editor, and
 * the selected nodes expand when there are fewer of them than the auto-expand limit.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class UserSelectionPanel2 implements ControlledPanel {

    final CopyCampaignSessionPanel owner;

    private final TreeSelectionPanel tree;


    public UserSelectionPanel2(CopyCampaignSessionPanel owner,
                                                         FilteredTreeNode                    root,
                                                         Hashtable                          nodes,
                                                         Hashtable                          counts,
                                                         Node            selectedNodes) {

        this.owner = owner;

        tree = new TreeSelectionPanel( this );
        tree.init( (short) 3, root,
                                                                           nodes, counts );

        //  Nodes to select
        //
        Vector usersToSelect = new Vector();

        // With no XML, nothing is selected, yet selected-only is still turned on below, and the
        // empty list lets expansion run.
        if( selectedNodes != null ) {

            String      xPath    = "user";
            NodeList    userList = CXmlDocumentFactory.getNodeObjListFromXPath( selectedNodes, xPath );
            Node        node     = null;
            String      xNodeId  = null;
            String      nodeId   = null;

            for( int i = 0; i < userList.getLength(); i++ ) {

                node              = userList.item( i );
                // Every user element needs an id attribute holding a decimal integer; a missing
                // attribute throws NullPointerException, and a non-number throws
                // NumberFormatException.
                xNodeId           = node.getAttributes().getNamedItem( "id" ).getNodeValue();
                nodeId            = NodeData.getUniqueId( (short) 12, Integer.parseInt( xNodeId ) );
                FilteredTreeNode nodeToSelect = (FilteredTreeNode) tree.getNodesById().get( nodeId );

                // Ids with no matching node in the tree are skipped.
                if( nodeToSelect != null )

                    usersToSelect.add( nodeToSelect );
            }

            // Called for every fragment, even when no id matched and the list is empty.
            tree.selectNodes( usersToSelect, (short) 2 );
        }

        tree.getToolBar().getSelectedOnlyCheckBox().setSelected( true );

        CampaignWindowNavigator.setActiveEditor( this, true );           // mark this tree as the active editor

        //  Expand the selected nodes
        //////////////////////////////
        if( usersToSelect.size() < AppContext.preferences.getMaxNumberSelectedNodesAutoExpanded() )

            tree.expandSelectedNodes();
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
