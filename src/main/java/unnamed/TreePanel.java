package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree view of the users tree (companies, folders, user groups, users; StatsModel, one column
 * set per kind): the module tree, whose selection opens the screens, and the trees of the panels
 * that pick users or groups with check boxes (kinds 3, 4; 8 shows them only) or a user or folder
 * by its row (kinds 6, 7). TreeSelectionHandler2 follows the selection: in the module tree it
 * opens the screen of the node, in a row-pick tree it marks the chosen node, of one of the given
 * types.
 */
public class TreePanel extends TreeBuilder implements PanelActions {

	private final SelectionOnlyView owner;
	private ToolbarPanel toolbar;

	public TreePanel(SelectionOnlyView owner) {
		this.owner = owner;
	}

	public void buildTree(short kind, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, new Vector(), root, nodes, counts);
	}

	public void build(short kind, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, new Vector(), root, nodes, counts);
	}

	public void build(short kind, Vector types, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, types, root, nodes, counts);
	}

	public void init(short kind, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, new Vector(), root, nodes, counts);
	}

	public void init(short kind, Vector types, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, types, root, nodes, counts);
	}

	public void load(short kind, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, new Vector(), root, nodes, counts);
	}

	/**
	 * Builds the table of the tree below root with the columns of the kind; types are the node types
	 * that may be picked by their row.
	 */
	public void buildTree(short kind, Vector types, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		CTraceUtils.trace((short) 3, true, "[user tree fact]  ", "   > building tree...");
		treeType = kind;
		rootNode = root;
		nodeMap = nodes;
		typeMap = counts;
		countUsers(root);
		StatsModel model = new StatsModel(kind);
		tableModel = model;
		tableModel.setRoot(root);
		treeTable = new TreeTable(tableModel);
		treeTable.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		TreeColumns.install(this, treeTable, tableModel, model.getPreferredWidths(), model.getMinWidths(), model.getMaxWidths(),
			types, null, kind == 8);
		if (model.detailsColumn > 0) {
			treeTable.getColumnModel().getColumn(model.detailsColumn).setCellRenderer(new StatsCellRenderer7(treeTable, tableModel, false));
		}
		treeTable.getTree().setUI(new CellColors((short) 1, false));
		treeTable.getTree().setCellRenderer(new UserNodeCellRenderer(false));
		// The check boxes pick the nodes of kinds 3, 4 and 8, so their rows do not mark nodes.
		TreeSelectionHandler2 listener = new TreeSelectionHandler2(treeTable.getTree(), owner, types, null, model.selectColumn > 0);
		treeTable.getTree().addTreeSelectionListener(listener);
		treeTable.getTree().addTreeExpansionListener(listener);
		scrollPane = new JScrollPane(treeTable);
		scrollPane.getViewport().setBackground(CellColors.getBackground(false));

		long[] buttons = new long[17];
		buttons[0] += 1L;
		buttons[0] += 2L;
		if (model.selectColumn > 0) {
			buttons[0] += 8L;
		}
		toolbar = new ToolbarPanel(owner, buttons, (short) 1, counts);
		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.treePanelBorder);
		panel.add(toolbar.getPanel(), BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
	}

	/** Keeps in each node the number of users below it (StatsModel.USER_COUNT); returns it. */
	private static int countUsers(FilteredTreeNode node) {
		int count = 0;
		for (Enumeration e = node.children(); e.hasMoreElements(); ) {
			count += countUsers((FilteredTreeNode) e.nextElement());
		}
		if (node.getUserObject() instanceof NodeData) {
			NodeData data = (NodeData) node.getUserObject();
			data.setAttribute(StatsModel.USER_COUNT, "" + count);
			if (data.getType() == 12) {
				count++;
			}
		}
		return count;
	}

	@Override
	public ToolbarPanel getToolbar() {
		return toolbar;
	}

	public ToolbarPanel getControls() {
		return toolbar;
	}

	public ToolbarPanel getOptions() {
		return toolbar;
	}

	/** The panel of the tree (emptied when the panel showing it is left). */
	public JPanel getRootContainer() {
		return getPanel();
	}

	/** Ids, as text, of the ticked nodes of the type. */
	public Vector getSelectedItems(short type) {
		Vector ids = getSelectedIds(type);
		Vector items = new Vector();
		for (int i = 0; i < ids.size(); i++) {
			items.add(ids.get(i).toString());
		}
		return items;
	}
}
