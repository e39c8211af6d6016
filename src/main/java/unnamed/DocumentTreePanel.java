/*
 * Builds a Swing tree-table panel over a tree of FilteredTreeNode objects whose user objects are
 * DocumentNode instances. It also keeps per-node counts and tri-state selection consistent.
 * buildTree and buildTreeWithVector both lead into buildTreeFull. That method stores the tree and
 * lookup tables in inherited fields, rolls counts up the tree with propagateStats, then creates
 * the table, its renderers and editors, a TreeEventHandler and a toolbar, and puts them into
 * panel. onSelectionChanged only acts once a build has created treeListener. setNodeSelectState
 * pushes one state down a subtree, and updateNodeSelectState derives a single parent's state from
 * its direct children.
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
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class DocumentTreePanel
        extends
            TreeBuilder
        implements
            PanelActions {

    /**
     * View given at construction. It is handed to the event handler and the toolbar, and its type
     * decides whether selection is enabled.
     */
    private final SelectionOnlyView context;

    /**
     * Created at the end of buildTreeFull and returned by getToolBar, so it is null until a build
     * has run.
     */
    private ToolbarPanel toolBar;
    /**
     * Installed on the tree by buildTreeFull as both selection and expansion listener.
     * onSelectionChanged does nothing while it is null.
     */
    public TreeEventHandler treeListener;

    /**
     * Only stores the view; no Swing component exists until one of the build methods is called.
     */
    public DocumentTreePanel(SelectionOnlyView context) {
        this.context = context;
    }

    /**
     * Builds with an empty command list and no extra root node.
     */
    public void buildTree(short treeType, FilteredTreeNode rootNode,
                          Hashtable attributes, Hashtable getters) {
        buildTreeWithVector(treeType, new Vector(), rootNode, attributes,
                getters);
    }

    /**
     * Same as buildTreeFull with addRootNode left null. The commands vector is shared with the
     * event handler and the radio renderer and editor.
     */
    public void buildTreeWithVector(short treeType, Vector commands,
                                    FilteredTreeNode rootNode,
                                    Hashtable attributes, Hashtable getters) {
        buildTreeFull(treeType, commands, rootNode, null, attributes, getters);
    }

    /**
     * The inherited fields are assigned first because later steps read them: propagateStats walks
     * this.rootNode and the column spec gets the same root. Calling this again creates a new
     * table, listener, toolbar and panel and assigns them over the previous ones.
     */
    public void buildTreeFull(short treeType, Vector commands,
                              FilteredTreeNode rootNode,
                              FilteredTreeNode addRootNode,
                              Hashtable attributes, Hashtable getters) {
        CTraceUtils.trace((short) 3, true, "[doc tree fact ]  ",
                "   > building tree...");
        
        this.treeType = treeType;
        this.rootNode = rootNode;
        this.attributes = attributes;
        this.getters = getters;

        // batch is a local that stays false, so every renderer below is built in non-batch mode
        // and the editor block runs for each column.
        boolean batch = false;
        
        // The column spec is chosen by treeType and supplies, by column index, the widths,
        // renderer classes and editor classes read below.
        columnSpec = new TableColumnSpec(treeType);

        // Node comparator
        columnSpec.setNodeComparator(new NodeComparator((TableColumnSpec) columnSpec));
        
        columnSpec.setRoot(rootNode);

        // Counts are rolled up before the TreeTable is created, so the table is built over nodes
        // whose counts are already set.
        propagateStats(this.rootNode);
        table = new TreeTable(columnSpec);
        // Tree type 0 lets a contiguous range of rows be selected; every other type allows a
        // single row.
        if (treeType == 0) {
            table.getSelectionModel().setSelectionMode(
                    DefaultTreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
        } else {
            table.getSelectionModel().setSelectionMode(
                    DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
        }
        // Selection is enabled only when the view passed to the constructor is also a
        // RootTreeNode.
        if (context instanceof RootTreeNode) {
            enableSelection(true);
        }

        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Each width array is indexed by column, so each must hold at least getColumnCount()
        // entries or an ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < columnSpec.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(
                    ((TableColumnSpec) columnSpec).getPreferredWidths()[i]);
            table.getColumnModel()
                    .getColumn(i)
                    .setMinWidth(
                            ((TableColumnSpec) columnSpec)
                                    .getMinWidths()[i]);
            table.getColumnModel().getColumn(i).setMaxWidth(
                    ((TableColumnSpec) columnSpec).getMaxWidths()[i]);
        }

        CTraceUtils.trace((short) 4, true, "[doc tree fact ]  ",
                "setting renderer for the tree...");
        table.getTree().setUI(
                new CellColors((short) 10, batch));
        table.getTree().setCellRenderer(
                new DocNodeTreeRenderer(batch));
        // The same commands vector and addRootNode are later given to the radio renderer and
        // editor, so all of them work on the same objects.
        treeListener = new TreeEventHandler(table.getTree(), context,
                commands, addRootNode, batch);
        table.getTree().addTreeSelectionListener(treeListener);
        table.getTree().addTreeExpansionListener(treeListener);

        // We create a different renderer for each cell
        TableCellRenderer tableCellRenderer;
        TableCellEditor tableCellEditor;
        Class rendererClass;
        Class editorClass;
        // Renderer and editor classes are compared by identity against a fixed set. A null entry,
        // or a class outside the set, leaves that column without its own renderer or editor, so
        // JTable falls back to its default for the column's class.
        for (int iColumn = 0; iColumn < columnSpec.getColumnCount(); iColumn++) {
            rendererClass = ((TableColumnSpec) columnSpec)
                    .getRendererClasses()[iColumn];
            if (rendererClass != null) {
                CTraceUtils.trace((short) 4, true,
                        "[doc tree fact ]  ", "setting renderer for column "
                                + iColumn + "...");
                if (rendererClass == FolderCheckCellRenderer.class) {
                    tableCellRenderer = new FolderCheckCellRenderer(table,
                            batch);
                    table.getColumnModel().getColumn(iColumn)
                            .setCellRenderer(tableCellRenderer);
                } else if (rendererClass == CheckBoxCellRenderer.class) {
                    tableCellRenderer = new CheckBoxCellRenderer(table,
                            batch);
                    table.getColumnModel().getColumn(iColumn)
                            .setCellRenderer(tableCellRenderer);
                } else if (rendererClass == StatsCellRenderer6.class) {
                    tableCellRenderer = new StatsCellRenderer6(table,
                            columnSpec, batch);
                    table.getColumnModel().getColumn(iColumn)
                            .setCellRenderer(tableCellRenderer);
                } else if (rendererClass == RadioButtonRenderer.class) {
                    tableCellRenderer = new RadioButtonRenderer(table,
                            commands, this, addRootNode, batch);
                    table.getColumnModel().getColumn(iColumn)
                            .setCellRenderer(tableCellRenderer);
                }
            }
            // Editors are attached only outside batch mode; with batch fixed to false above, this
            // runs for every column.
            if (!batch) {
                editorClass = ((TableColumnSpec) columnSpec)
                        .getEditorClasses()[iColumn];
                if (editorClass != null) {
                    CTraceUtils.trace((short) 4, true,
                            "[doc tree fact ]  ",
                            "setting editor for column " + iColumn + "...");
                    if (editorClass == CheckBoxCellEditor3.class) {
                        tableCellEditor = new CheckBoxCellEditor3(
                                table, this);
                        table.getColumnModel().getColumn(iColumn)
                                .setCellEditor(tableCellEditor);
                    } else if (editorClass == CheckBoxCellEditor2.class) {
                        tableCellEditor = new CheckBoxCellEditor2(table, this);
                        table.getColumnModel().getColumn(iColumn)
                                .setCellEditor(tableCellEditor);
                    } else if (editorClass == RadioCellEditor.class) {
                        tableCellEditor = new RadioCellEditor(table,
                                commands, this, addRootNode, batch);
                        table.getColumnModel().getColumn(iColumn)
                                .setCellEditor(tableCellEditor);
                    }
                }
            }
        }

        scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setBackground(
                CellColors.getViewportBackground(batch));

        // toolbar options are bit flags summed in the first slot
        long tbFlags[] = new long[17];
        // The options are summed into slot 0. Example: tree types other than 2 end with 1 + 2 + 8
        // + 4194304 = 4194315, and type 2 adds 16 for 4194331. The other 16 slots stay 0.
        tbFlags[0] += 1L;
        tbFlags[0] += 2L;
        tbFlags[0] += 8L;
        tbFlags[0] += 4194304L;
        if (treeType == 2) {
            tbFlags[0] += 16L;
        }
        toolBar = new ToolbarPanel(context,
                tbFlags, (short) 10, getters);
        // The toolbar goes above the scrolling table. panel is the inherited field that holds the
        // finished view.
        panel = new JPanel(new BorderLayout());
        panel.setBorder(AppConfig.panelBorder);
        panel.add(toolBar.getPanel(), BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);
        
    }

    /**
     * Forwards the path to the tree handler and then calls CUtils.sleep(210L) before returning.
     * Nothing happens if no build has created treeListener yet.
     */
    @Override
    public void onSelectionChanged(TreePath parent) {
        if (treeListener != null) {
            treeListener.selectPath(parent);
            CUtils.sleep(210L);
        }
    }

    /**
     * Post-order walk: each child is processed before its parent reads it, so a child's count is
     * final when it is summed. Only parents of type 1 or 3 sum anything; any other parent type
     * except 30 gets a count of 0.
     */
    public void propagateStats(FilteredTreeNode node) {
        CTraceUtils.trace((short) 4, true,
                "[doc tree fact ]  ",
                "recursively propagating (ascending) stats for node "
                        + nodeToString(node) + "...");

        int stat = 0;
        DocumentNode parentNode = (DocumentNode) node.getUserObject();
        short parentNodeType = parentNode.getNodeType();

        // Type-30 nodes are neither descended into nor given a new count, so their existing count
        // is kept.
        if (parentNodeType != 30) {
            // 1) Recursively call on descendants
            Enumeration children = node.children();
            while (children.hasMoreElements()) {
                propagateStats((FilteredTreeNode) children.nextElement());
            }

            // 2) Compute relevant value for parent from its children
            DocumentNode childNode;
            short childNodeType;
            children = node.children();
            while (children.hasMoreElements()) {
                childNode = (DocumentNode) ((FilteredTreeNode) children.nextElement())
                        .getUserObject();
                // For a parent that is neither type 1 nor type 3, every child is skipped and stat
                // stays 0.
                if (parentNodeType != 3
                        && parentNodeType != 1) {
                    continue;
                }
                childNodeType = childNode.getNodeType();
                // Type-3 children add their own rolled-up count and type-30 children add one each;
                // other types add nothing. Example: a type-3 folder with two type-30 children and
                // one type-3 child whose count is 4 gets 2 + 4 = 6.
                switch (childNodeType) {
                    case 3:
                        stat += childNode
                                .getStatCount();
                        break;
                    case 30:
                        stat++;
                        break;
                }
            }

            if (parentNode != null) {
                parentNode
                        .setStatCount(stat);
            }
        }
    }

    /**
     * Sets the state on this node, then on every descendant in pre-order. No ancestor is updated,
     * so any ancestors that must stay consistent need updateNodeSelectState called on them
     * afterwards.
     */
    @Override
    public void setNodeSelectState(FilteredTreeNode parent, short select) {
        CTraceUtils.trace((short) 4, true,
                "[doc tree fact ]  ",
                "recursively setting node select state all for \""
                        + parent.getUserObject() + "\" with state "
                        + DocumentNode.selectStateToString(select) + "...");
        ((DocumentNode) parent.getUserObject())
                .setSelectState(select);
        Enumeration enumeration = parent.children();
        while (enumeration.hasMoreElements()) {
            FilteredTreeNode treeNodeWrapper = (FilteredTreeNode) enumeration
                    .nextElement();
            setNodeSelectState(treeNodeWrapper, select);
        }
    }

    /**
     * Derives only this node's state from its direct children and recurses neither up nor down.
     * Example: children in states 1 and 2 give 3, and children all in state 1 give 1. With no
     * children, or only children in unrecognized states, both flags stay false and the node gets
     * 3.
     */
    @Override
    public void updateNodeSelectState(FilteredTreeNode parent) {
        CTraceUtils.trace((short) 3, true, "[doc tree fact ]  ",
                "checking node select state for " + parent.getUserObject()
                        + "...");
        DocumentNode parentNode = (DocumentNode) parent.getUserObject();
        boolean unselect = false;
        boolean select = false;
        Enumeration enumeration = parent.children();
        while (enumeration.hasMoreElements()) {
            DocumentNode childNode = (DocumentNode) ((FilteredTreeNode) enumeration
                    .nextElement()).getUserObject();
            switch (childNode.getSelectState()) {
                case 1:
                    select = true;
                    break;
                case 2:
                    unselect = true;
                    break;
                case 3:
                    select = true;
                    unselect = true;
                    break;
                default:
                    CTraceUtils.trace((short) 2,
                            true, "[doc tree fact ]  ",
                            "state not identified");
            }
            // Once both flags are set the result is 3 whatever the remaining children hold, so the
            // scan stops early.
            if (select && unselect)
                break;
        }
        if (select && !unselect) {
            parentNode
                    .setSelectState((short) 1);
        } else if (!select && unselect) {
            parentNode
                    .setSelectState((short) 2);
        } else {
            parentNode
                    .setSelectState((short) 3);
        }
    }

    /**
     * Null until a build method has run.
     */
    @Override
    public ToolbarPanel getToolBar() {
        return toolBar;
    }

}
