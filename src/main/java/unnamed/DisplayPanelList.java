/*
 * Builds a CoverageTreePanel from the given tree data and preselects the tree nodes named by the
 * object elements under listNode. It then ticks the header selection checkbox and registers with
 * CampaignWindowNavigator. The selected nodes are expanded when fewer than the auto-expand limit
 * were found. nodeCount keeps the number of listed elements, including ones absent from the tree.
 * The show-only-selected flag is only stored and returned here.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DisplayPanelList extends AbstractDispPanel implements SpecRequirementView, PanelActions {
    protected CoverageTreePanel treeController;
    private boolean showOnlySelected = false;
    private int nodeCount = 0;

	public DisplayPanelList(BasePanel2 parent, String nodeStatsType,
            FilteredTreeNode rootNode, Hashtable nodeStats,
            Hashtable nodeCounts, Node listNode
        ) {
        super(parent);
        CTraceUtils.trace((short) 3, true, "[disp req ro   ]  ", "disp panel list constructed");

        treeController = new CoverageTreePanel(this);
        treeController.buildTree((short) 5, rootNode, nodeStats, nodeCounts);
        Vector selectedNodes = new Vector();
        NodeList reqNodeList = CXmlDocumentFactory.getNodeObjListFromXPath(listNode, "object");
        nodeCount = reqNodeList.getLength();
        for (int i = 0; i < nodeCount; i++) {
            Node requirementNode = reqNodeList.item(i);
            // Each object element needs a numeric id attribute; a missing attribute or non-numeric
            // text throws and aborts construction. For example, id="42" is looked up under
            // NodeData.keyFor(4, 42).
            int requirementId = Integer.parseInt(requirementNode.getAttributes().getNamedItem("id").getNodeValue());
            String nodeKey = NodeData.keyFor((short) 4, requirementId);
            // Ids with no matching node in the node map are dropped without notice.
            FilteredTreeNode treeNode = (FilteredTreeNode) treeController.getNodeMap().get(nodeKey);
            if (treeNode != null) {
                selectedNodes.add(treeNode);
            }
        }
        treeController.setSelectedNodes(selectedNodes, (short) 2);
        treeController.getHeader().getSelectionCheckBox().setSelected(true);
        CampaignWindowNavigator.registerPanel(this, true);
        // Counts the nodes actually found, not nodeCount. For example, 500 listed ids with 10
        // found and a limit of 50 still expand.
        if (selectedNodes.size() < AppConfig.settings.getMaxNumberSelectedNodesAutoExpanded())
            treeController.expandSelected();
        // The outer panel is created last and holds only the populated tree panel in its center.
        panel = new JPanel(new BorderLayout());
        panel.setBorder(AppConfig.panelBorder);
        panel.add(treeController.getPanel(), BorderLayout.CENTER);
    }

    @Override
    public boolean isShowingOnlySelected() {
        return showOnlySelected;
    }

    @Override
    public TreeBuilder getTreeView() {
        return treeController;
    }

    @Override
    public int getNodeCount() {
        return nodeCount;
    }

    @Override
    public void setShowingOnlySelected(boolean showOnlySelected) {
        CTraceUtils.trace((short) 3, true, "[disp req ro   ]  ", "setting showing only selected nodes to " + showOnlySelected + "...");
        this.showOnlySelected = showOnlySelected;
    }
}
