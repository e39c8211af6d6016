package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The panel showing the defects linked to the selected nodes
 */
public class LinkedDefectsPanel extends BasePanel2 implements IConstantsResults, ControlledPanel {

    /** button bar */
    private final ButtonBar buttonBar;
    /** the tab with linked defects in it */
    protected LinkedDefectsTab linkedDefectsTab;
    /** parent */
    private final SessionContentPanel parent;
    /** only the selected nodes should be displayed */
    private boolean showingOnlySelected = false;

    /** root id */
    private final int rootId;
    /** ids of the selected nodes */
    private final Vector selectedIds;
    /** source id */
    private final int sourceId;
    /** target id */
    private final int targetId;

    /**
     * Constructor for this panel.
     *
     * @param parent parent description
     */
    public LinkedDefectsPanel(SessionContentPanel parent) {
        this.parent = parent;

        // These ids are captured once here and reused by onSubmit for the allowed-defects query
        // and the refresh.
        sourceId = parent.getTree().getSourceId();
        targetId = parent.getTree().getTargetId();

        rootId = ( (TreeElement) parent.getOwner().getRootNode().
                               getUserObject() ).getId();

        Vector selectedNodes = parent.getTree().getSelectedNodes();
        selectedIds = new Vector();

        ElementInfo info;
        // Collects the ids of the selected tree nodes in selection order. Both XML queries receive
        // this list.
        for( int i = 0;i < selectedNodes.size();i++ ) {
            info = (ElementInfo) (  (FilteredTreeNode) selectedNodes.get(i)  ).
                   getUserObject();
            selectedIds.add(Integer.valueOf(info.getId()));
        }

        int selectedTo = parent.getSelectedTo();
        Document doc = CXmlDocumentFactory.createXMLDoc(Database.getUserDao().getLinkedDefectsXml(rootId+"",selectedIds,selectedTo+""));
        Node root = doc.getFirstChild();

        long flags = 0L + 1L + 2L;
        buttonBar = new ButtonBar(flags, this);

        linkedDefectsTab = new LinkedDefectsTab(this);

        FilteredTreeNode treeRoot = Database.getConfigDao().createTree(true);
        Hashtable hashNodes = new Hashtable();
        Hashtable hashPaths = new Hashtable();
        // indexNodes fills hashNodes and hashPaths, which buildTree then takes along with the tree.
        TreeBuilder.indexNodes(treeRoot, hashNodes, hashPaths);

        linkedDefectsTab.buildTree(
             (short) 1,
             treeRoot, hashNodes, hashPaths
        );

        // collect the tree nodes of the already linked defects
        Vector linkedNodes = new Vector();
        String key;
        NodeList nodes = CXmlDocumentFactory.getNodeObjListFromXPath(root, "defect");
        // Each linked defect id from the XML is turned into a key of the tab's node table. Ids
        // with no node in the tree are skipped.
        for( int i = 0;i < nodes.getLength();i++ ) {

            key = NodeData.makeKey(
                 (short) 10,
                 Integer.parseInt(
                      nodes.item(i).getAttributes().getNamedItem("id").getNodeValue()
                      ));

            FilteredTreeNode node = (FilteredTreeNode) linkedDefectsTab.getNodeTable().
                                   get(key);
            if( node != null ) linkedNodes.add(node);
        }

        // The already linked defects start out selected, so submitting unchanged keeps the current
        // links.
        linkedDefectsTab.selectNodes(linkedNodes, (short) 2);
        linkedDefectsTab.getToolBar().getSelectionToggle().setSelected(true);

        CampaignWindowNavigator.show(this, true);

        // if there are too many items, we don't auto-expand
        // the summary tree unless less than the max number of selected nodes
        // to it
        if(linkedNodes.size()<AppContext.settings.getMaxNumberSelectedNodesAutoExpanded()) {
           linkedDefectsTab.expandAll();
        }

        // create the tabbed panel for the tree
        JTabbedPane tp = new JTabbedPane();

        tp.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        tp.addTab(
          AppContext.terms.getTerm("label.Linked_defects") ,
          null, linkedDefectsTab.getTabComponent(),
          AppContext.terms.getTerm("tooltip.item._link_to","element.some_defects")
          );

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        mainPanel.add(tp, BorderLayout.CENTER);
        mainPanel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
    }

    /**
     * Close the current panel.
     */
    @Override
    public void onCancel() {
        CTraceUtils.trace((short) 3, true, "[panel dfct ch ]  ",
            "cancel pressed");

        CampaignWindowNavigator.closePanel();
    }

    /**
     * Link the selected defects to the selected nodes.
     */
    @Override
    public void onSubmit() {
        CTraceUtils.trace((short) 3, true, "[panel dfct ch ]  ",
            "submit pressed");

        Vector linked = linkedDefectsTab.getSelectedObjects(
          (short) 10);

        Vector allowed = new Vector(); // will contain 'allowed' defects

        Document doc;
        doc = CXmlDocumentFactory.createXMLDoc(Database.getUserDao().getAllowedDefectsXml(rootId+"",selectedIds,sourceId+"",targetId+""));

        // Collects the @id values of the allowed objects as Integers. linkDefects receives them
        // alongside the selected defects.
        NodeList nodes = CXmlDocumentFactory.getNodeObjListFromXPath(doc, "list/object/@id");
        for( int i = 0;i < nodes.getLength();i++ ) {

            allowed.add(Integer.valueOf(nodes.item(i).getNodeValue()));
        }

        int result = Database.getUserGroupDao().linkDefects(linked, allowed);
        // On -1 the error is shown and the panel stays open, with nothing refreshed.
        if( result == -1 ) {
            showSqlError();
            return;
        }

        // The results are refreshed first, then the owner, and the panel closes only after both.
        parent.refreshResults(sourceId,targetId);
        
        ((CopySessionContext) parent.getOwner()).refresh();
        
        CampaignWindowNavigator.closePanel();
    }

    /**
     * Inform user about the error retrieving information from
     * the database.
     */
    private void showSqlError() {
       CUtils.showErrorMessage(
            mainPanel,
            AppContext.terms.getTerm("error.title.Sql_error"),
            AppContext.terms.getTerm("error.content.Sql_error"),
            AppContext.terms.getTerm("error.resolution.Check_sql_access"),
            JOptionPane.ERROR_MESSAGE
            );
    }

    /**
     * @return the tab holding the defects tree
     */
    @Override
    public TreeBuilder getTreeView() {
        return linkedDefectsTab;
    }

    /**
     * Only selected nodes are displayed only if 'showingOnlySelected' 
     * returns true.
     *
     * @return <code>true</code> if only the selected nodes
     *      should be displayed
     */
    @Override
    public boolean isShowingOnlySelected() {
        return showingOnlySelected;
    }

    /**
     * @return the buttonbar
     */
    public ButtonBar getButtonBar() {
        return buttonBar;
    }
    
    /**
     * Show only the selected nodes in the panel.
     *
     * @param showOnlySelected show only selected nodes
     */
    @Override
    public void setShowingOnlySelected(boolean showOnlySelected) {
        CTraceUtils.trace((short) 3, true, "[panel crt camp]  ",
                 "setting showing only selected nodes...");

        // This only records the flag; nothing is redrawn here.
        this.showingOnlySelected = showOnlySelected;
    }
}
