/*
 * Read-only view of a tree of kind 5 built by LinkedDefectsTab, in which the elements listed as
 * object entries in viewRule are pre-selected. The constructor builds the tree, maps each object
 * id to a tree node through the controller's node index and selects those nodes. It then switches
 * the toolbar's selected toggle on, registers the panel with CampaignWindowNavigator, and expands
 * the tree when few nodes are selected. The showingOnlySelected flag is only stored and returned
 * here.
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

/**
 * 
 * RootDisplayPanel.java<br>
 * Testing panel to display defect nodes.
 */
public class RootDisplayPanel extends BasePanel2 implements PanelActions, ControlledPanel
{
    /**
     * Starts false even though the constructor switches the toolbar's selected toggle on; only
     * setShowingOnlySelected changes it.
     */
    private boolean showingOnlySelected = false;

    protected LinkedDefectsTab treeController;

    public RootDisplayPanel(BasePanel2 parent,
                         String rule,
                         FilteredTreeNode treeDef,
                         Hashtable nodesByKey,
                         Hashtable nodeCounts,
                         Node viewRule)
    {
        super(parent);
        
        CTraceUtils.trace((short) 3, true, "[disp def ro   ]  ", "disp panel list constructed");
        this.treeController = new  LinkedDefectsTab(this);
        treeController.buildTree((short) 5, treeDef, nodesByKey, nodeCounts);
        Vector selectedNodes = new Vector();

        NodeList xmlNodes = CXmlDocumentFactory.getNodeObjListFromXPath(viewRule,  "object");
        for (int i = 0; i < xmlNodes.getLength(); i++)
        {
            // Ids absent from the tree give no node and are skipped, and each id must parse as an
            // int.
            String key =  NodeData.buildKey((short) 10, Integer.parseInt(xmlNodes.item(i).getAttributes().getNamedItem("id").getNodeValue()));
            
            FilteredTreeNode node = (FilteredTreeNode)treeController.getNodeIndex().get(key);
            
            if (node != null)
                selectedNodes.add(node);
        }

        treeController.selectNodes(selectedNodes, (short) 2);

        treeController.getToolBar().getSelectedToggle().setSelected(true);
        CampaignWindowNavigator.registerPanel(this, true);
        
        // The tree expands only when the selection count is strictly below the configured maximum.
        if (selectedNodes.size() < AppContext.displaySettings.getMaxNumberSelectedNodesAutoExpanded())
            treeController.expandAll();
        
        this.panel = new JPanel(new BorderLayout());
        this.panel.setBorder(AppContext.panelBorder);
        this.panel.add(treeController.getComponent(), BorderLayout.CENTER);
    }

    @Override
    public boolean isShowingOnlySelected()
    {
        return showingOnlySelected;
    }

    @Override
    public TreeBuilder getTreeView()
    {
        return treeController;
    }

    @Override
    public void setShowingOnlySelected(boolean showingOnlySelected)
    {
        CTraceUtils.trace((short) 3, true, "[disp def ro   ]  ", "setting showing only selected nodes to " + showingOnlySelected + "...");
        this.showingOnlySelected = showingOnlySelected;
    }
}
