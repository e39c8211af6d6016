package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class CampaignCopyPanel
implements ControlledPanel {

    private final CampaignTreePanel treePanel;

    final CampaignPanel campaignPanel;

    public CampaignCopyPanel(CampaignPanel aCampaignPanel, FilteredTreeNode root, Hashtable categoryInfo, Hashtable allCurrentStates) {
        super();
        this.campaignPanel = aCampaignPanel;

        this.treePanel = new CampaignTreePanel(this);

        Vector selectedTypes = new Vector();
        selectedTypes.add(Short.valueOf((short) 3));
        // The tree is built with only type 3 in the selected types list.
        treePanel.buildTreeWithSelection((short) 5, selectedTypes, root, categoryInfo, allCurrentStates);
        
        // This expects the campaign node's parent to hold a NodeData. Its name is used to find
        // the category in the new tree.
        String categoryName = ((NodeData) ((FilteredTreeNode) campaignPanel.treeNode.getParent()).getUserObject()).getName();
        FilteredTreeNode crtNode = treePanel.findCategoryNode(categoryName); //-- get the node

        // The category node may not be found when the user cannot see it. Any exception here
        // leaves nothing selected or expanded and is only traced.
        try {
            ElementInfo ti = (ElementInfo) crtNode.getUserObject();
            ti.setSelected(true);
            treePanel.expandNode(crtNode);
            treePanel.selectNode(crtNode);
        } catch (Exception e) {
            //- means user does not have visibility of category, can happen if he does not have enough access rights...
            CTraceUtils.trace((short) 2, true, "[panel cpy camp]  ", "object not visible with current access rights");
        }
    }

    public JPanel getTreePanel() {
        return treePanel.getMainPanel();
    }

    @Override
    public TreeBuilder getTreeView() { return treePanel; }

    /**
     * This panel never filters to selected nodes. The setter ignores its argument.
     */
    @Override
    public boolean isShowingOnlySelected() { return false; }
    @Override
    public void setShowingOnlySelected(boolean b) {}

}
