/*
 * Builds a tree-table view of report items for a SelectionOnlyView host and keeps the items'
 * counts and selection states consistent. buildTreeWithRoot stores the root and lookup tables in
 * inherited fields and totals counts bottom-up with propagateStatsUp. It then creates the
 * TreeTable, renderers, editors, selection listener and toolbar, and wraps them in treePanel.
 * setSelectStateAll pushes one selection state down a subtree, and checkSelectState derives a
 * parent's state from its children. treeListener and toolbar stay null until a build has run, so
 * before then selectPath does nothing and getToolbar returns null.
 */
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

public class ReportTreeBuilder extends TreeBuilder implements PanelActions {
    private final SelectionOnlyView host;
    /**
     * Public, and null until buildTreeWithRoot runs. It receives both the selection and the
     * expansion events of the tree.
     */
    public TreeSelectionHandler5 treeListener;
    private ToolbarPanel toolbar;

    public ReportTreeBuilder(SelectionOnlyView host) {
        this.host = host;
    }

    /**
     * Starts with an empty list of nodes to select.
     */
    public void buildTree(short treeType, FilteredTreeNode rootNode, Hashtable nodeTypes, Hashtable nodeIds) {
        buildTree(treeType, new Vector(), rootNode, nodeTypes, nodeIds);
    }

    public void buildTree(short treeType, Vector nodesToSelect, FilteredTreeNode rootNode, Hashtable nodeTypes, Hashtable nodeIds) {
        // Passes no sub-root node.
        buildTreeWithRoot(treeType, nodesToSelect, rootNode, null, nodeTypes, nodeIds);
    }

    public void buildTreeWithRoot(short treeType, Vector nodesToSelect, FilteredTreeNode rootNode, FilteredTreeNode subRootNode, Hashtable nodeTypes, Hashtable nodeIds) {
        CTraceUtils.trace((short) 3, true, "[rep tree fact ]  ", "   > building tree...");

        this.treeType = treeType;
        // Never set to true in this method, so every editor below is installed and the renderers
        // are built in editable mode.
        boolean readOnly = false;

        this.rootNode = rootNode;
        this.nodeTypes = nodeTypes;
        this.nodeIds = nodeIds;

        this.columnModel = new ReportColumnModel(treeType);
        this.columnModel.addModelListener(new ReportColumnListener((ReportColumnModel) this.columnModel));
        this.columnModel.setRootNode(rootNode);

        // Counts are totalled before the TreeTable is created, so the first render already shows
        // them.
        propagateStatsUp(this.rootNode);

        this.table = new TreeTable(this.columnModel);

        // Tree type 0 allows several disjoint row ranges to be selected; every other type allows
        // one contiguous range.
        if (treeType == 0)
            this.table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        else {
            this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        }

        if ((this.host instanceof ProjectDisplayPanel)) {
            setProjectMode(true);
        }

        this.table.getTableHeader().setReorderingAllowed(false);
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // The three size arrays are indexed by column, so each must hold at least getColumnCount
        // entries.
        for (int i = 0; i < this.columnModel.getColumnCount(); i++) {
            this.table.getColumnModel().getColumn(i).setPreferredWidth(((ReportColumnModel) this.columnModel).getPreferredSizes()[i]);
            this.table.getColumnModel().getColumn(i).setMinWidth(((ReportColumnModel) this.columnModel).getMinimumSizes()[i]);
            this.table.getColumnModel().getColumn(i).setMaxWidth(((ReportColumnModel) this.columnModel).getMaximumSizes()[i]);
        }

        CTraceUtils.trace((short) 4, true, "[rep tree fact ]  ", "setting renderer for the tree...");

        this.table.getTree().setUI(new CellColors((short) 11, readOnly));
        this.table.getTree().setCellRenderer(new ReportNodeCellRenderer(readOnly));

        this.treeListener = new TreeSelectionHandler5(this.table.getTree(), this.host, nodesToSelect, subRootNode);
        this.table.getTree().addTreeSelectionListener(this.treeListener);
        this.table.getTree().addTreeExpansionListener(this.treeListener);

        // Only the listed renderer and editor classes are recognised. Any other class in the
        // arrays leaves the column's default renderer or editor in place.
        for (int i = 0; i < this.columnModel.getColumnCount(); i++) {
            Class rendererClass = ((ReportColumnModel) this.columnModel).getColumnTypes()[i];

            if (rendererClass != null) {
                CTraceUtils.trace((short) 4, true, "[rep tree fact ]  ", "setting renderer for column " + i + "...");

                if (rendererClass == TextRenderer.class)
                    this.table.getColumnModel().getColumn(i).setCellRenderer(new TextRenderer(this.table, this.columnModel, readOnly));
                else if (rendererClass == CheckBoxCellRenderer.class)
                    this.table.getColumnModel().getColumn(i).setCellRenderer(new CheckBoxCellRenderer(this.table, readOnly));
                else if (rendererClass == RadioButtonRenderer.class) {
                    this.table.getColumnModel().getColumn(i).setCellRenderer(new RadioButtonRenderer(this.table, nodesToSelect, this, subRootNode, readOnly));
                }

            }

            if (!readOnly) {
                Class editorClass = ((ReportColumnModel) this.columnModel).getEditorTypes()[i];

                if (editorClass != null) {
                    CTraceUtils.trace((short) 4, true, "[rep tree fact ]  ", "setting editor for column " + i + "...");

                    if (editorClass == CheckBoxCellEditor3.class)
                        this.table.getColumnModel().getColumn(i).setCellEditor(new CheckBoxCellEditor3(this.table, this));
                    else if (editorClass == CheckBoxCellEditor2.class)
                        this.table.getColumnModel().getColumn(i).setCellEditor(new CheckBoxCellEditor2(this.table, this));
                    else if (editorClass == RadioCellEditor.class) {
                        this.table.getColumnModel().getColumn(i).setCellEditor(new RadioCellEditor(this.table, nodesToSelect, this, subRootNode, readOnly));
                    }

                }

            }

        }

        this.scrollPane = new JScrollPane(this.table);

        this.scrollPane.getViewport().setBackground(CellColors.getBackground(readOnly));

        // Builds seventeen zeroed flag words. Word 0 gets 1, 2, 8 and 4194304, which sum to
        // 4194315, plus 16 for tree types 0 and 2, giving 4194331.
        final long[] toolbarFlags = new long[17];
        toolbarFlags[0] += 1L;

        toolbarFlags[0] += 2L;

        toolbarFlags[0] += 8L;

        toolbarFlags[0] += 4194304L;

        if ((treeType == 0) || (treeType == 2)) {
            toolbarFlags[0] += 16L;
        }

        this.toolbar = new ToolbarPanel(this.host, toolbarFlags, (short) 11, nodeIds);

        this.treePanel = new JPanel(new BorderLayout());
        this.treePanel.setBorder(AppConfig.treePanelBorder);
        this.treePanel.add(this.toolbar.getPanel(), "North");
        this.treePanel.add(this.scrollPane, "Center");
    }

    @Override
    public void selectPath(TreePath selectedPath) {
        if (this.treeListener != null) {
            this.treeListener.setLastExpandedPath(selectedPath);
            CUtils.sleep(210L);
        }
    }

    /**
     * Works post-order, so children are totalled first. Only nodes of type 1 or 3 then sum their
     * direct children: a type-3 child adds its count and a type-34 child adds 1. Type-34 nodes
     * return at once and keep their count; every other type is set to 0. For example, a type-1
     * root with one type-34 child and a type-3 child holding two type-34 children gets 1 + 2 = 3.
     */
    public void propagateStatsUp(FilteredTreeNode node) {
        CTraceUtils.trace((short) 4, true, "[rep tree fact ]  ", "recursively propagating (ascending) stats for node " + getNodeLabel(node) + "...");

        int count = 0;
        final ItemData item = (ItemData) node.getUserObject();
        final short nodeType = item.getType();

        if (nodeType == 34)
        {
            return;
        }

        final Enumeration nodes = node.children();
        while (nodes.hasMoreElements()) {
            this.propagateStatsUp((FilteredTreeNode) nodes.nextElement());
        }

        final Enumeration children = node.children();
        while (children.hasMoreElements()) {
            final FilteredTreeNode child = (FilteredTreeNode) children.nextElement();
            final ItemData childItem = (ItemData) child.getUserObject();

            if ((nodeType != 3) && (nodeType != 1)) {
                continue;
            }
            switch (childItem.getType()) {
                case 3:
                    count += childItem.getCount();
                    break;

                case 34:
                    ++count;
            }
        }

        if (item != null) {
            item.setCount(count);
        }
    }

    @Override
    public void setSelectStateAll(FilteredTreeNode node, short state) {
        CTraceUtils.trace((short) 4, true, "[rep tree fact ]  ", "recursively setting node select state all for \"" + node.getUserObject() + "\" with state " + ItemData.getSelectStateName(state) + "...");

        ((ItemData) node.getUserObject()).setSelectState(state);
        Enumeration enum_children = node.children();
        while (enum_children.hasMoreElements())
            setSelectStateAll((FilteredTreeNode) enum_children.nextElement(), state);
    }

    @Override
    public void checkSelectState(FilteredTreeNode node) {
        CTraceUtils.trace((short) 4, true, "[rep tree fact ]  ", "checking node select state for " + node.getUserObject() + "...");

        ItemData item = (ItemData) node.getUserObject();
        int found_selected = 0;
        int found_deselected = 0;

        Enumeration enum_children = node.children();
        while (enum_children.hasMoreElements()) {
            FilteredTreeNode child = (FilteredTreeNode) enum_children.nextElement();
            ItemData child_i = (ItemData) child.getUserObject();

            switch (child_i.getSelectState()) {
                case 1:
                    found_deselected = 1;
                    break;

                case 2:
                    found_selected = 1;
                    break;

                case 3:
                    found_selected = 1;
                    found_deselected = 1;
                    break;

                default:
                    CTraceUtils.trace((short) 2, true, "[rep tree fact ]  ", "state not identified");
            }

            if ((found_selected != 0) && (found_deselected != 0))
                break; // both states found, no need to look at further children
        }

        if ((found_selected != 0) && (found_deselected == 0))
            item.setSelectState((short) 2);
        else if ((found_selected == 0) && (found_deselected != 0))
            item.setSelectState((short) 1);
        else
            item.setSelectState((short) 3);
    }

    @Override
    public ToolbarPanel getToolbar() {
        return this.toolbar;
    }
}
