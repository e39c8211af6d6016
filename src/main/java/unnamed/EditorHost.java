package unnamed;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Tree view of a selection or editing panel (its owner): the given tree in a tree table with an
 * expand/collapse toolbar. The cell editors ask it for its owner (getEditorView) to commit the
 * owner's pending edit.
 */
public class EditorHost extends TreeBuilder {

    private final SelectionOnlyView owner;
    private ToolbarPanel toolbar;

    public EditorHost(SelectionOnlyView owner) {
        this.owner = owner;
    }

    /**
     * Builds the view of the tree below root; nodes and counts are its lookup tables
     * (TreeBuilder.indexNodes), types the node types the owner works on.
     */
    public void initialize(short kind, Vector selectedNodes, Vector types, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
        this.treeType = kind;
        this.rootNode = root;
        this.nodeMap = nodes;
        this.typeMap = counts;

        tableModel = new TableModelBase(new String[] {AppConfig.terms.getTerm("label.Name")}, new String[1],
                new String[] {"getString"}, new String[1], new Class[] {IdCell.class}) {};
        tableModel.setRoot(root);
        treeTable = new TreeTable(tableModel);
        treeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        treeTable.getTableHeader().setReorderingAllowed(false);
        treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        treeTable.getTree().setUI(new CellColors(kind, false));
        treeTable.getTree().setCellRenderer(new NodeRenderer(false));
        if (selectedNodes != null && !selectedNodes.isEmpty()) {
            setSelectedNodes(selectedNodes);
        }

        scrollPane = new JScrollPane(treeTable);
        scrollPane.getViewport().setBackground(CellColors.getBackground(false));

        long[] buttons = new long[17];
        buttons[0] = 1L | 2L;
        toolbar = new ToolbarPanel(owner, buttons, kind, counts);

        panel = new JPanel(new BorderLayout());
        panel.setBorder(AppConfig.panelBorder);
        panel.add(toolbar.getPanel(), BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);
    }

    /** The panel (or other view) this tree belongs to. */
    public SelectionOnlyView getEditorView() {
        return owner;
    }

    public SelectionOnlyView getSelectionView() {
        return owner;
    }

    public void refreshTree(boolean keepExpansion) {
        reload(keepExpansion);
    }

    @Override
    public ToolbarPanel getToolbar() {
        return toolbar;
    }
}
