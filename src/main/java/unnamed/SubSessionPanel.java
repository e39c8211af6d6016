package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Class that implements the campaign session selection tree panel used for linking defects with tests.
 */

public class SubSessionPanel extends AbstractDispPanel implements PanelActions, SelectablePanel {

    /**
     * Built once in the constructor; getTreeView() and submit() both read this tree.
     */
    protected  CampaignTreePanel  treeView = null;
    private boolean showingOnlySelected = false;
    /** Parent panel */
    private final SelectionOnlyView owner;

    /** Constructor that creates a new instance of this panel.
    * @param rootNode tree root node
    * @param subSessionNode subcampaign root node
    */
    public SubSessionPanel(FilteredTreeNode rootNode, Hashtable nodeMap, Hashtable extraMap, Node subSessionNode, short treeType, SelectionOnlyView parent) {
        super(null);
        
        owner = parent;

        CTraceUtils.trace((short) 3, true, "[disp sub sess ]  ", "disp panel list constructed");

        // create button bar with a "submit" and "cancel" button
        ControlBar buttonBar = new ControlBar(0L + 1L + 2L, this);

        // create campaign tree view
        treeView = new CampaignTreePanel(this);
        treeView.buildTree(treeType, rootNode, nodeMap, extraMap);

        // select then expand selected tree nodes
        Vector selectedNodes = new Vector();

        // With no session node nothing is preselected, and the whole tree is expanded only when it
        // is small enough.
        if (subSessionNode != null) {

            // retrieve all ID attributes of any "campaign session" descendant of selected node
            NodeList subcampSessions = CXmlDocumentFactory.getNodeObjListFromXPath(subSessionNode, "campaign_session");

            for (int i=0; i<subcampSessions.getLength(); i++) {

                // Each campaign_session element must carry a numeric id attribute, or parsing
                // throws and the panel is not built.
                String treeNodeId = NodeData.buildUniqueId((short) 9, Integer.parseInt(subcampSessions.item(i).getAttributes().getNamedItem("id").getNodeValue()));

                // find corresponding tree nodes
                FilteredTreeNode node = (FilteredTreeNode)treeView.getNodeMap().get(treeNodeId);

                // if node exists, check it
                if (node != null) selectedNodes.add(node);
            }

            // Sessions with no matching tree node are skipped, so only nodes that exist in the
            // tree are checked.
            treeView.selectNodes(selectedNodes, (short) 2);
        }

        // With any preselection, the toggle is set and the view is filtered to checked nodes. They
        // are expanded only when strictly fewer than the threshold: with a threshold of 50, 49
        // nodes expand and 50 do not.
        if (selectedNodes.size() > 0) {
            treeView.getToolbar().getShowSelectedToggle().setSelected(true);
            GuiController.applyShowingOnlySelected(this, true);
            if (selectedNodes.size() < Globals.settings.getMaxNumberSelectedNodesAutoExpanded()) treeView.expandSelectedNodes();
        }
        else if (nodeMap.size() < Globals.settings.getMaxNumberSelectedNodesAutoExpanded()) treeView.expandAll();

        panel = new JPanel(new BorderLayout());
        panel.setBorder(Globals.subPanelBorder);
        panel.add(treeView.getTreePanel(), BorderLayout.CENTER);
        panel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);

    }


    @Override
    public boolean isShowingOnlySelected() {
    return showingOnlySelected;
}

@Override
public TreeBuilder getTreeView() {
    return treeView;
}

@Override
public void setShowingOnlySelected(boolean showingOnly) {
        CTraceUtils.trace((short) 3, true, "[disp sub sess ]  ", "setting showing only selected nodes to " + showingOnly + "...");

    showingOnlySelected = showingOnly;
}


    /** Called when cancel is pressed; only traced.
    */
    @Override
    public void cancel() {

        CTraceUtils.trace((short) 3, true, "[disp sub sess ]  ", "cancel pressed");
    }

    /** Validates panel content and links test to selected campaign sessions.
    */
    @Override
    public void submit() {

        CTraceUtils.trace((short) 3, true, "[disp sub sess ]  ", "submit pressed");

        // retrieve selected campaign test ID
        int idCmpTest = ((DialogHost)((TestDisplayPanel)owner).getTreeView()).getSelectedTestId();

        // afterwards, if no test is selected skip the whole process
        if (idCmpTest <= 0) {
            // Returning here skips the defect lookup, the linking and the reload.
            CTraceUtils.trace((short) 2, true, "[disp sub sess ]  ", "there is no test selected in the upper tree");
            return;
        }

        // retrieve selected defect ID
        int idDefect = ((DefectNodeData3)((TestDisplayPanel)owner).getPanel2().getSelectedNode().getUserObject()).getId();

        // retrieve all campaign session IDs concerning current campaign (matching ones are checked)...
        Vector selectedCampSessions = treeView.getCheckedNodes((short) 9);

        // Only checked nodes of type 9 are linked, and both IDs are passed as decimal strings.
        int nbUpdatedRows = DaoRegistry.getUserGroupDao().linkCampaignSessions(selectedCampSessions, "" + idCmpTest, "" + idDefect);

        // a negative count means an SQL failure; fewer rows than sessions means some sessions were not linked
        if (nbUpdatedRows < 0) showSqlError();
        else if (nbUpdatedRows != selectedCampSessions.size()) showNotExecutedError();
        
        // always reload on submit
        Globals.mainView.reload();
    }

    /** Shows SQL error dialog box.
    */
    private void showSqlError() {
        CUtils.showErrorMessage(panel,
                                Globals.dictionary.getTerm("error.title.Sql_error"),
                                Globals.dictionary.getTerm("error.content.Sql_error"),
                                Globals.dictionary.getTerm("error.resolution.Check_sql_access"),
                                JOptionPane.ERROR_MESSAGE);
    }

    /** Shows the not executed test warning dialog box.
    */
    private void showNotExecutedError() {
        CUtils.showErrorMessage(panel,
                                "Cannot affect a defect to a not executed test",
                                "some of the campaign sessions you selected have not been linked because the test had not been executed",
                                JOptionPane.WARNING_MESSAGE);
    }

}
