/*
 * Shows a campaign tree in the copy campaign session dialog and preselects one session in it. The
 * constructor builds the tree through AgentTreePanel with type code 7 and kept column 24. It then
 * looks up a node by a key built from 24 and the numeric id in cmp. If found, it marks that node's
 * NodeData as selected, scrolls to it and selects it. The lookup comes after buildTree so that it
 * searches the newly built tree.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The tree contained by the copy campaign session panel, hosts the campaign selected for the copy
 */
class CopySessionPanel implements SelectionOnlyView {

    //
    // Members
    //

    /**
     * Dialog's tree view panel
     */
    private final AgentTreePanel treeView;

    // Parents
    final CopyCampaignSessionPanel owner;

    /**
     * Constructor, builds the campaign tree and selects the session cmp
     */
    public CopySessionPanel(CopyCampaignSessionPanel owner_,
                            FilteredTreeNode ftn,
                            Hashtable t,
                            Hashtable t2,
                            String cmp) {
        owner = owner_;
        treeView = new AgentTreePanel(this);

        Vector<Short> keepcolumns = new Vector<Short>();
        // Only column 24 is kept when the tree is built.
        keepcolumns.add(Short.valueOf((short) 24));

        treeView.buildTree((short) 7,
                keepcolumns,
                ftn,
                t,
                t2);

        try {
            // Integer.parseInt throws NumberFormatException for a non-numeric cmp such as "abc",
            // and the outer catch then leaves nothing selected.
            String sessionKey = NodeData.buildKey((short) 24,
                    Integer.parseInt(cmp));

            FilteredTreeNode treeNode =
                    (FilteredTreeNode) treeView.getNodeMap().get(sessionKey);

            // If no node maps to the key, treeNode is null and getUserObject throws. This catch
            // only traces that the object is not visible with the current access rights, as it
            // does for any other failure while selecting.
            try {
                ((NodeData) treeNode.getUserObject()).setSelected(true);

                treeView.scrollToNode(treeNode);
                treeView.selectNode(treeNode);

            } catch (Exception e) {
                CTraceUtils.trace((short) 2,
                        true,
                        "[panel cpy sess]  ",
                        "object not visible with current access rights");
            }
        } catch (NumberFormatException e) {
            // Invalid session id: nothing is selected
        }
    }

    public JPanel getPanel() {
        return treeView.getMainPanel();
    }

    @Override
    public TreeBuilder getTreeView() {
        return treeView;
    }

    @Override
    public boolean isShowingOnlySelected() {
        // Always false, and the setter below ignores its argument, so this view never switches to
        // showing only selected nodes.
        return false;
    }

    @Override
    public void setShowingOnlySelected(boolean value) {
    }
}
