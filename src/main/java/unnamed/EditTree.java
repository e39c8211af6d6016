package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree view of the specifications (SpecTreeModel, one column set per kind): the module tree
 * (kind 6, whose selection opens the screens) and the trees of the dialogs that pick a folder
 * (copy, move) or specifications; also the tree of the workflow tab. In the module tree
 * SpecTreeListener opens the screen of the chosen node.
 */
public class EditTree extends TreeBuilder implements PanelActions {

	private final SelectionOnlyView owner;
	private ToolbarPanel toolbar;

	public EditTree(SelectionOnlyView owner) {
		this.owner = owner;
	}

	public void buildTree(short kind, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, new Vector(), root, null, nodes, counts);
	}

	/** Module tree of the specifications. */
	public void buildEditableTree(short kind, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, new Vector(), root, null, nodes, counts);
	}

	/** Tree in which only nodes of the given types may be chosen. */
	@Override
	public void buildFilteredTree(short kind, Vector types, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, types, root, null, nodes, counts);
	}

	public void initialize(short kind, Vector types, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, types, root, null, nodes, counts);
	}

	/**
	 * Builds the table of the tree below root with the columns of the kind; types are the node types
	 * that may be chosen (-1 among them: none), filterRoot the node below which they may be chosen
	 * (null: anywhere).
	 */
	public void buildTree(short kind, Vector types, FilteredTreeNode root, FilteredTreeNode filterRoot, Hashtable nodes, Hashtable counts) {
		CTraceUtils.trace((short) 3, true, "[spec tree fact]  ", "   > building tree...");
		treeType = kind;
		rootNode = root;
		nodeMap = nodes;
		typeMap = counts;
		boolean greyed = false;
		// The workflow tab (WorkflowPanel) shows its states and transitions with columns of their own (kind 8).
		tableModel = new SpecTreeModel((owner instanceof WorkflowPanel) ? (short) 8 : kind);
		tableModel.setComparator(new TreeNodeComparator((SpecTreeModel) tableModel));
		tableModel.setRoot(root);
		treeTable = new TreeTable(tableModel);
		// The specifications tab (kind 6) takes several rows: move and delete act on all selected.
		treeTable.getTree().getSelectionModel().setSelectionMode((kind == 6) ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
			: TreeSelectionModel.SINGLE_TREE_SELECTION);
		SpecTreeModel model = (SpecTreeModel) tableModel;
		TreeColumns.install(this, treeTable, tableModel, model.getPreferredWidths(), model.getMinWidths(), model.getMaxWidths(),
			types, filterRoot, greyed);
		treeTable.getTree().setUI(new CellColors((short) 5, greyed));
		treeTable.getTree().setCellRenderer(new SpecNodeRenderer(greyed));
		// The module tab opens the screen of the chosen node; the dialogs read the chosen row.
		if (owner instanceof AbstractTreeNode) {
			SpecTreeListener listener = new SpecTreeListener(treeTable.getTree(), owner, types, filterRoot);
			treeTable.getTree().addTreeSelectionListener(listener);
			treeTable.getTree().addTreeExpansionListener(listener);
		}
		scrollPane = new JScrollPane(treeTable);
		scrollPane.getViewport().setBackground(CellColors.getBackground(greyed));

		long[] buttons = new long[17];
		buttons[0] += 1L;
		buttons[0] += 2L;
		buttons[0] += 8L;
		toolbar = new ToolbarPanel(owner, buttons, (short) 5, counts);
		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.treePanelBorder);
		panel.add(toolbar.getPanel(), BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * The chosen folder: the chosen node if it is a folder (or the root, for the top level), else
	 * its nearest folder; null when no node is chosen.
	 */
	public FilteredTreeNode getSelectedFolder() {
		for (FilteredTreeNode node = getSelectedNode(); node != null; node = (FilteredTreeNode) node.getParent()) {
			short type = node.getUserObject() instanceof NodeData ? ((NodeData) node.getUserObject()).getType() : -1;
			if (type == 3 || type == 1) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Adds the node below the chosen one; a node whose key the tree already holds (the tree was
	 * built again from the database after the item was created) is chosen instead.
	 */
	@Override
	public void addNode(FilteredTreeNode node) {
		FilteredTreeNode existing = (node.getUserObject() instanceof NodeData) ? findNode(((NodeData) node.getUserObject()).getUniqueId()) : null;
		if (existing != null) {
			selectNode(existing);
		} else {
			super.addNode(node);
		}
	}

	@Override
	public ToolbarPanel getToolbar() {
		return toolbar;
	}
}
