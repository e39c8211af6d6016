/*
 * Read-only view of a requirement and test tree built by DialogHost, with the test elements listed
 * in viewRule pre-selected. The constructor initialises the tree, looks up each test id as a
 * kind-6 key in the controller's node index, selects the nodes found, and then disables
 * interaction. With at least one selection it switches the selected toggle on, registers with
 * CampaignWindowNavigator and may expand the tree; with none it may collapse it. getNodeCount
 * reports how many test entries viewRule listed.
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
 * TestDisplayPanel.java<br>
 * Testing panel to display test nodes.
 */
public class TestDisplayPanel extends BasePanel2 implements SpecRequirementView, PanelActions
{
    private boolean showingOnlySelected = false;

    private int nodeCount = 0;
    protected DialogHost treeController;

    /**
     * Creates a new test display panel.
     * 
     * @param parent the parent panel
     * @param treeDef The root node forming the complete tree structure.
     * @param requirementNodes A hashtable containing references to all the Requirement nodes
     * in the <code>treeDef</code> tree.
     */
    public TestDisplayPanel(BasePanel2 parent,
                         String rule,
                         FilteredTreeNode treeDef,
                         Hashtable requirementNodes,
                         Hashtable testNodes,
                         Node viewRule)
    {
        super(parent);
        
        CTraceUtils.trace((short) 3, true, "[disp def tst  ]  ", "disp panel list constructed");
        this.treeController = new DialogHost(this);

        // Feature 806 decides the second init argument, 6 when enabled and 8 otherwise; the other
        // arguments are the same in both calls.
        if (AppContext.isEnabled(806))
            treeController.init((short) 2, (short) 6, (short) 8, treeDef, requirementNodes, testNodes);
        else
            treeController.init((short) 2, (short) 8, (short) 8, treeDef, requirementNodes, testNodes);
        
        treeController.getToolBar().getSelectedToggle().setVisible(true);
        
        Vector selectedNodes = new Vector();

        NodeList xmlNodes = CXmlDocumentFactory.getNodeObjListFromXPath(viewRule,  "test");
        
        // Counts every test entry in viewRule, including ids with no node in the tree, so
        // getNodeCount can exceed the number of selected nodes.
        nodeCount = xmlNodes.getLength();
        for (int i = 0; i < nodeCount; i++)
        {
            String key =  NodeData.buildKey((short) 6, Integer.parseInt(xmlNodes.item(i).getAttributes().getNamedItem("id").getNodeValue()));
            
            FilteredTreeNode node = (FilteredTreeNode)treeController.getNodeIndex().get(key);
            
            if (node != null)
                selectedNodes.add(node);
        }

        treeController.selectNodes(selectedNodes, (short) 2);
        // Both branches compare against the same display setting. Selected nodes decide whether to
        // expand, while with no selection the size of the requirement table decides whether to
        // collapse. At or above the limit the tree is left as built.
        if (selectedNodes.size() > 0)
        {
            treeController.getToolBar().getSelectedToggle().setSelected(true);
            CampaignWindowNavigator.registerPanel(this, true);
            if (selectedNodes.size() < AppContext.displaySettings.getMaxNumberSelectedNodesAutoExpanded())
                treeController.expandAll();
        }
        else if(requirementNodes.size() < AppContext.displaySettings.getMaxNumberSelectedNodesAutoExpanded())
            treeController.collapseAll();

        // Interaction is turned off only after the selection and the expand or collapse have been
        // applied.
        treeController.setInteractive(false);
        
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
    public int getNodeCount()
    {
        return nodeCount;
    }
    
    @Override
    public void setShowingOnlySelected(boolean showingOnlySelected)
    {
        CTraceUtils.trace((short) 3, true, "[disp def tst  ]  ", "setting showing only selected nodes to " + showingOnlySelected + "...");
        this.showingOnlySelected = showingOnlySelected;
    }
}
