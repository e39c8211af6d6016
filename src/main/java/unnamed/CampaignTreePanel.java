package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

/** Class that implements the campaign tree tab panel.
 * When created, it actually creates a campaign tree with a toolbar at its top.
 */

public class CampaignTreePanel extends TreeBuilder implements PanelActions {

    /** Tree selection and expansion listener */
    public CampaignTreeListener selectionHandler = null;

    /** Parent panel object, to allow getting parent panel inside action listener */
    private final SelectionOnlyView owner;
    /** Tree toolbar panel */
    private ToolbarPanel  toolbar = null;

    /** Campaign tree component constructor.
    * @param ownerPanel parent panel
    */
    public CampaignTreePanel(SelectionOnlyView ownerPanel) {
        // Only the owner is stored here; no tree or panel exists until one of the build methods
        // runs.
        owner = ownerPanel;
    }

    /** Builds campaign tree panel.
    * @param rootNode selected tree root node
    */
    public void buildTree(short treeType, FilteredTreeNode rootNode, Hashtable nodeMap, Hashtable typeMap) {
        // Builds with no preselected nodes.
        buildTreeWithSelection(treeType, new Vector(), rootNode, nodeMap, typeMap);
    }


    /** Builds tree panel with selected tree nodes.
    * @param selectedNodes nodes to select
    * @param rootNode selected tree root node
    */
    public void buildTreeWithSelection(short treeType, Vector selectedNodes, FilteredTreeNode rootNode, Hashtable nodeMap, Hashtable typeMap) {
            // Builds with no single selected node.
            buildTreeFull(treeType, selectedNodes, rootNode, null, nodeMap, typeMap);
    }


    /** Builds tree panel with selected tree nodes.
    * @param selectedNodes nodes to select
    * @param rootNode selected tree root node
    * @param selectedNode selected tree node
    */
    public void buildTreeFull(short treeType, Vector selectedNodes, FilteredTreeNode rootNode, FilteredTreeNode selectedNode, Hashtable nodeMap, Hashtable typeMap) {

         CTraceUtils.trace((short) 3, true, "[camp tree fact]  ", "   > building tree...");

       // store tree parameters
       this.treeType = treeType;
       // Stored before propagateStats, which starts from this.rootNode.
       this.rootNode = rootNode;
       this.nodeMap = nodeMap;
       this.typeMap = typeMap;

       // tells whether tree is FLAT tree
       boolean flatTree = (treeType == 8);


        tableModel = new StatsTableModel(treeType);
        tableModel.setNodeComparator(new NodeSortComparator(((StatsTableModel)tableModel)));

        // set root node and update node stats from the set of leaves
        tableModel.setRootNode(rootNode);
        // Totals are aggregated bottom-up once, before the tree table is created from the model.
        // Later changes to leaves are not re-summed here.
        propagateStats(this.rootNode);

        treeTable = new TreeTable(tableModel);

        // set selection mode depending on view
        if (treeType == 3 || treeType == 2 || treeType == 1) treeTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        else treeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        // make the tree editable only if this tree panel aims at CONFIGURING campaign tree panels
        if (owner instanceof CampaignTreeConfig) setEditable(true);

        // forbid table header reordering
        treeTable.getTableHeader().setReorderingAllowed(false);
        treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The model's preferred, min and max width arrays must each hold at least getColumnCount()
        // entries.
        for (int col=0; col<tableModel.getColumnCount(); col++) {
            treeTable.getColumnModel().getColumn(col).setPreferredWidth(((StatsTableModel)tableModel).getPreferredWidths()[col]);
            treeTable.getColumnModel().getColumn(col).setMinWidth(((StatsTableModel)tableModel).getMinWidths()[col]);
            treeTable.getColumnModel().getColumn(col).setMaxWidth(((StatsTableModel)tableModel).getMaxWidths()[col]);
        }

        // add tree renderer
        CTraceUtils.trace((short) 4, true, "[camp tree fact]  ", "setting renderer for the tree...");
        treeTable.getTree().setUI(new CellColors((short) 8));

        // if this tree panel aims at CONFIGURING campaign tree panels, setup custom tree cell renderer
        if (owner instanceof CampaignTreeConfig) {
            // Only configuration owners get a selection and expansion listener; every other owner
            // gets the mouse handler instead. So selectionHandler stays null outside configuration
            // trees.
            treeTable.getTree().setCellRenderer(new TreeNodeRenderer(flatTree));

            // allow tree selection (not allowed by default with a treetable)
            selectionHandler = new CampaignTreeListener(treeTable.getTree(), owner, selectedNodes, selectedNode);
            treeTable.getTree().addTreeSelectionListener(selectionHandler);
            treeTable.getTree().addTreeExpansionListener(selectionHandler);
        }
        // otherwise, setup flat tree cell renderer (for general tree viewing panel)...
        else {
            treeTable.getTree().setCellRenderer(new FlatTreeRenderer(flatTree));

            // add listener for mouse events
            TreeMouseHandler treeMouseHandler = new TreeMouseHandler(this);
            treeTable.addMouseListener(treeMouseHandler);
            treeTable.addMouseMotionListener(treeMouseHandler);
        }

        // add cell renderers for all columns
        for (int col=0; col<tableModel.getColumnCount(); col++) {

            // A null renderer class, or one not listed below, leaves the column's default renderer
            // in place.
            if (((StatsTableModel)tableModel).getRendererClasses()[col] != null) {
                CTraceUtils.trace((short) 4, true, "[camp tree fact]  ", "setting renderer for column " + col + "...");

                if (((StatsTableModel)tableModel).getRendererClasses()[col] == FolderCheckCellRenderer.class)
                    treeTable.getColumnModel().getColumn(col).setCellRenderer(
                        new FolderCheckCellRenderer(treeTable, flatTree));

                else if (((StatsTableModel)tableModel).getRendererClasses()[col] == CheckBoxCellRenderer.class)
                    treeTable.getColumnModel().getColumn(col).setCellRenderer(
                        new CheckBoxCellRenderer(treeTable, flatTree));

                else if (((StatsTableModel)tableModel).getRendererClasses()[col] == StatsCellRenderer2.class)
                    treeTable.getColumnModel().getColumn(col).setCellRenderer(
                        new StatsCellRenderer2(treeTable, tableModel, flatTree));

                else if (((StatsTableModel)tableModel).getRendererClasses()[col] == RadioButtonRenderer.class)
                    treeTable.getColumnModel().getColumn(col).setCellRenderer(
                        new RadioButtonRenderer(treeTable, selectedNodes, this, selectedNode, flatTree));

                else if (((StatsTableModel)tableModel).getRendererClasses()[col] == StatsCellRenderer8.class)
                    treeTable.getColumnModel().getColumn(col).setCellRenderer(
                        new StatsCellRenderer8(treeTable, tableModel, flatTree));

                else if (((StatsTableModel)tableModel).getRendererClasses()[col] == NameCellRenderer.class)
                    treeTable.getColumnModel().getColumn(col).setCellRenderer(
                        new NameCellRenderer(treeTable, tableModel, flatTree));

                else if (((StatsTableModel)tableModel).getRendererClasses()[col] == StatsCellRenderer4.class)
                    treeTable.getColumnModel().getColumn(col).setCellRenderer(
                        new StatsCellRenderer4(treeTable, tableModel, flatTree));

            }

            // add cell editors for all columns (only if tree is NOT flat tree)
            if (!flatTree && ((StatsTableModel)tableModel).getEditorClasses()[col] != null) {
                CTraceUtils.trace((short) 4, true, "[camp tree fact]  ", "setting editor for column " + col + "...");

                // Editors are never installed on the flat tree (type 8), so its cells stay
                // read-only.
                if (((StatsTableModel)tableModel).getEditorClasses()[col] == CheckBoxCellEditor3.class)
                    treeTable.getColumnModel().getColumn(col).setCellEditor(new CheckBoxCellEditor3(treeTable, this));
                else if (((StatsTableModel)tableModel).getEditorClasses()[col] == CheckBoxCellEditor2.class)
                    treeTable.getColumnModel().getColumn(col).setCellEditor(
                        new CheckBoxCellEditor2(treeTable, this));
                else if (((StatsTableModel)tableModel).getEditorClasses()[col] == RadioCellEditor.class)
                        treeTable.getColumnModel().getColumn(col).setCellEditor(new RadioCellEditor(treeTable, selectedNodes, this, selectedNode, flatTree));
            }

        }

        scrollPane = new JScrollPane(treeTable);
        scrollPane.getViewport().setBackground(CellColors.getBackgroundColor(flatTree));

        // TOP PANEL CONTAINING TABLE TOOLBAR
        long [] toolbarFlags = new long [17];

        // table toolbar flags according to current view
        toolbarFlags[0] = 1L | 2L | 4L | 8L | 4194304L;
        // Every view gets the base flag set in flags[0]. Types 6 and 7 add 16 to it, and types 2
        // and 3 set 32 in flags[1]. The remaining entries stay zero.
        if (treeType == 6 || treeType == 7) toolbarFlags[0] |= 16L;
        if (treeType == 2 || treeType == 3) toolbarFlags[1] |= 32L;

        // create toolbar panel
        ProgressStatsPanel statsPanel = new ProgressStatsPanel(Globals.licensedModules.get("PROGRESS") == null, Globals.dictionary.getTerm("ads.info.progress_metrics", Globals.adsTermArgument));
        toolbar = new ToolbarPanel(owner, toolbarFlags, (short)8, typeMap);

        // top panel holding the toolbar and, if displayed, the progress stats panel
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(toolbar.getPanel(), BorderLayout.NORTH);
        // The stats panel is created for every tree but added only when it reports itself as
        // displayed.
        if (statsPanel.isDisplayed()) topPanel.add(statsPanel.getPanel(), BorderLayout.CENTER);

         mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(Globals.treePanelBorder);
         mainPanel.add(topPanel, BorderLayout.NORTH);
         mainPanel.add(scrollPane, BorderLayout.CENTER);

    }


    @Override
    public void onPathSelected(TreePath selectedNodePath) {

        // For trees built without a configuration owner this does nothing, since no selection
        // handler exists.
        if (selectionHandler != null) {
            selectionHandler.setExpandedPath(selectedNodePath);

            // give a chance for GUI to take into account node expansion
            CUtils.sleep(210L);
        }
    }



    /** Recursively propagates stats to upper nodes.
    * @param node selected tree node
    */
    public void propagateStats(FilteredTreeNode node) {

       // Post-order walk: each child is totalled before the parent sums it. Only types 8, 25, 3
       // and 1 accumulate. Any other non-leaf type still ends with every count written as zero.
       CTraceUtils.trace((short) 4, true, "[camp tree fact]  ", "recursively propagating (ascending) stats for node " + getNodeLabel(node) + "...");

       // attributes used to compute stats
       int val_ANC = 0, val_REL = 0, val_UEL = 0, val_ST1 = 0, val_ST2 = 0, val_ST3 = 0, val_ST4 = 0, val_ST5 = 0, val_CST = 0, val_CTS = 0, val_CFA = 0, val_CIT = 0, val_countLeaves = 0, val_unitsLeaves = 0;

       // get selected node type and user data
       CampaignNodeStats nodeData = (CampaignNodeStats)node.getUserObject();
       short selNodeType = nodeData.getNodeType();

       // cannot propagate any statistics to leaves
       if (selNodeType == 9) return;

       // propagate stats from childrens...
       for (Enumeration e_node=node.children(); e_node.hasMoreElements(); ) propagateStats((FilteredTreeNode)e_node.nextElement());

       // sum stats of children
       for (Enumeration e_node=node.children(); e_node.hasMoreElements(); ) {

           // retrieve data info for selected child
           FilteredTreeNode child = (FilteredTreeNode)e_node.nextElement();
           CampaignNodeStats childData = (CampaignNodeStats)child.getUserObject();

           if (selNodeType == 8 ||
               selNodeType == 25 ||
               selNodeType == 3 ||
               selNodeType == 1) {

               // accumulate child stats
               val_ANC += childData.ancCount;
               val_REL += childData.relCount;
               val_UEL += childData.uelCount;
               val_CST +=  childData.cstCount;
               val_CTS +=  childData.ctsCount;
               val_CFA +=  childData.cfaCount;
               val_CIT +=  childData.citCount;
               val_ST1 +=  childData.st1Count;
               val_ST2 +=  childData.st2Count;
               val_ST3 +=  childData.st3Count;
               val_ST4 +=  childData.st4Count;
               val_ST5 +=  childData.st5Count;

               // Leaf and unit counts depend on the child type. A type 3 child contributes its own
               // totals, types 8 and 25 count as one leaf plus their units, and type 9 adds one
               // unit only. With two type 9 children and one type 8 child holding 4 units, the
               // node gets 6 units and 1 leaf.
               switch (childData.getNodeType()) {
                   case 3:
                       val_countLeaves += childData.getLeafCount();
                       val_unitsLeaves += childData.getUnitCount();
                       break;
                   case 8:
                   case 25:
                       val_unitsLeaves += childData.getUnitCount();
                       val_countLeaves++;
                       break;
                   case 9:
                       val_unitsLeaves++;
               }
           }
       }

       // store computed stats on the node
      if (nodeData != null) {

        nodeData.setLeafCount(val_countLeaves);
        nodeData.setUnitCount(val_unitsLeaves);
        nodeData.ancCount = val_ANC;
        nodeData.relCount = val_REL;
        nodeData.uelCount = val_UEL;
        nodeData.cstCount = val_CST;
        nodeData.ctsCount = val_CTS;
        nodeData.cfaCount = val_CFA;
        nodeData.citCount = val_CIT;
        nodeData.st1Count = val_ST1;
        nodeData.st2Count = val_ST2;
        nodeData.st3Count = val_ST3;
        nodeData.st4Count = val_ST4;
        nodeData.st5Count = val_ST5;

      }
    }


    /** Sets node status and refreshes the table.
    * @param node selected tree node
    * @param status new status
    */
    public void setNodeStatus(FilteredTreeNode node, short status) {
       // The node's user object must be a CampaignNodeStats, or the cast below throws.
       CTraceUtils.trace((short) 4, true, "[camp tree fact]  ", "setting node status for \"" + node.getUserObject() + "\" with status " + CampaignNodeStats.getStatusLabel(status) + "...");

        // retrieve sample user data
        CampaignNodeStats nodeData = (CampaignNodeStats)node.getUserObject();

        nodeData.setStatus(status);
        // The whole table is refreshed, not just this row.
        refreshTable();
    }


    /** Sets registered node start date.
    * @param node selected tree node
    * @param date new start date
    */
    public void setNodeStartDate(FilteredTreeNode node, String date) {
       CTraceUtils.trace((short) 3, true, "[camp tree fact]  ", "setting node start date for \"" + node.getUserObject() + "\" with start date "+ date + "...");

        ((CampaignNodeStats)node.getUserObject()).setStartDate(date);
        // The whole table is refreshed so the new date shows.
        refreshTable();
    }
    
    
    /** Returns campaign tree toolbar.
    * @return campaign tree toolbar
    */
    @Override
    public ToolbarPanel getToolbar() {
        return toolbar;
    }
}
