package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xstudio.gui.CStudioMain;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree view of the tests (TestTreeTableModel, one column set per kind): the trees of the panels
 * that pick tests or a folder (copy, move, campaign content, dependencies) and those that show
 * tests with their results (session content, test case messages). The first kind given to a
 * build is the column set; the two further kinds of the callers do not change the table.
 * Results (status, number of defects), selections and values given by the owner are kept in the
 * node data, where the columns read them.
 */
public class DialogHost extends TreeBuilder implements PanelActions {

	private final SelectionOnlyView owner;
	private ToolbarPanel toolbar;
	private Vector types = new Vector();
	private boolean interactive = true;
	private int rowIndex = -1, columnIndex = -1;
	private int selectedFrom = -1, selectedTo = -1;
	/** Dialog of the filter of this tree (FilterConfigPanel closes it). */
	private JDialog dialog;

	public DialogHost(SelectionOnlyView owner) {
		this.owner = owner;
	}

	public void buildTree(short kind, short from, short to, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, from, to, new Vector(), root, nodes, counts);
	}

	public void init(short kind, short from, short to, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, from, to, new Vector(), root, nodes, counts);
	}

	public void buildTreeFromRoot(short kind, short from, short to, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, from, to, new Vector(), root, nodes, counts);
	}

	public void initTree(short kind, short from, short to, Vector types, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, from, to, types, root, nodes, counts);
	}

	public void buildFilteredTree(short kind, short from, short to, Vector types, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, from, to, types, root, nodes, counts);
	}

	/**
	 * Builds the table of the tree below root with the columns of the kind; types are the node types
	 * that may be chosen with the radio buttons (the others with the check boxes or the row).
	 */
	public void buildTree(short kind, short from, short to, Vector types, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		CTraceUtils.trace((short) 3, true, "[test tree fact]  ", "   > building tree...");
		treeType = kind;
		this.types = types;
		rootNode = root;
		nodeMap = nodes;
		typeMap = counts;
		build();
	}

	/** Builds the table again with the current kind, root, settings and row (in the same panel). */
	public void build() {
		boolean greyed = !interactive;
		tableModel = new TestTreeTableModel(treeType);
		tableModel.setComparator(new TreeNodeComparator2((TestTreeTableModel) tableModel));
		tableModel.setRoot(rootNode);
		treeTable = new TreeTable(tableModel);
		// The tests tab (kind 0) takes several rows: move and delete act on all selected.
		treeTable.getTree().getSelectionModel().setSelectionMode((treeType == 0) ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
			: TreeSelectionModel.SINGLE_TREE_SELECTION);
		TestTreeTableModel model = (TestTreeTableModel) tableModel;
		TreeColumns.install(this, treeTable, tableModel, model.getPreferredWidths(), model.getMinWidths(), model.getMaxWidths(),
			types, null, greyed);
		treeTable.getTree().setUI(new CellColors((short) 7, greyed));
		treeTable.getTree().setCellRenderer(new TestNodeRenderer(greyed));
		if (rowIndex >= 0 && rowIndex < treeTable.getRowCount()) {
			treeTable.getTree().setSelectionRow(rowIndex);
		}
		scrollPane = new JScrollPane(treeTable);
		scrollPane.getViewport().setBackground(CellColors.getBackground(greyed));

		long[] buttons = new long[17];
		buttons[0] += 1L;
		buttons[0] += 2L;
		buttons[0] += 8L;
		if (owner instanceof TestPlanView) {
			// the filter of the tree (FilterConfigPanel)
			buttons[0] += 4L;
		}
		if (owner instanceof SessionContentPanel) {
			// submit a defect on the chosen test, link defects to its runs, show its details (SessionContentPanelActions)
			buttons[15] += 1L;
			buttons[15] += 2L;
			buttons[13] += 16L;
		}
		toolbar = new ToolbarPanel(owner, buttons, (short) 7, typeMap);
		if (panel == null) {
			panel = new JPanel(new BorderLayout());
			panel.setBorder(AppConfig.treePanelBorder);
		}
		panel.removeAll();
		panel.add(toolbar.getPanel(), BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
		panel.revalidate();
		panel.repaint();
	}

	@Override
	public ToolbarPanel getToolbar() {
		return toolbar;
	}

	public ToolbarPanel getControls() {
		return toolbar;
	}

	public ToolbarPanel getTree() {
		return toolbar;
	}

	/** The panel that owns this tree. */
	public SelectionOnlyView getSubView() {
		return owner;
	}

	public SelectionOnlyView getViewHolder() {
		return owner;
	}

	public TreePath getSelectionPath() {
		return treeTable == null ? null : treeTable.getTree().getSelectionPath();
	}

	/** Id of the chosen test, or -1 when no test is chosen. */
	public int getSelectedTestId() {
		FilteredTreeNode node = getSelectedNode();
		if (node == null || !(node.getUserObject() instanceof NodeData) || ((NodeData) node.getUserObject()).getType() != 6) {
			return -1;
		}
		return ((NodeData) node.getUserObject()).getId();
	}

	/**
	 * The node (a test whose test cases were changed) is shown again: its subtree is indexed again
	 * into the lookup tables and reloaded in the table.
	 */
	public void setRootNode(FilteredTreeNode node) {
		if (nodeMap == null) {
			nodeMap = new Hashtable();
		}
		if (typeMap == null) {
			typeMap = new Hashtable();
		}
		indexNodes(node, nodeMap, typeMap);
		reloadNode(node);
	}

	/** The column set to show (a kind of TestTreeTableModel); mode 6, the results of one agent and instance, shows kind 10. */
	public void setDisplayMode(short kind) {
		kind = (kind == 6) ? (short) 10 : kind;
		if (kind != treeType && rootNode != null) {
			treeType = kind;
			build();
		}
	}

	/** Whether the user may change the columns (check boxes, radio buttons); false shows them greyed. */
	public void setInteractive(boolean interactive) {
		if (interactive != this.interactive) {
			this.interactive = interactive;
			if (rootNode != null) {
				build();
			}
		}
	}

	/** Row chosen when the table is built (build()). */
	public void setRowIndex(int row) {
		rowIndex = row;
	}

	public void setColumnIndex(int column) {
		columnIndex = column;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	/** Agent and instance whose results the tree shows. */
	public void setSelectedFrom(int agentId) {
		selectedFrom = agentId;
	}

	public void setSelectedTo(int instanceIndex) {
		selectedTo = instanceIndex;
	}

	public int getSelectedFrom() {
		return selectedFrom;
	}

	public int getSelectedTo() {
		return selectedTo;
	}

	/** Agent and instance of the results shown (LinkedDefectsPanel). */
	public int getSourceId() {
		return selectedFrom;
	}

	public int getTargetId() {
		return selectedTo;
	}

	/** Results of the shown agent and instance: node to status, shown as a count of 1 in the test's result column. */
	public void setStatuses(Hashtable statuses) {
		for (Enumeration e = nodeMap.elements(); e.hasMoreElements(); ) {
			FilteredTreeNode node = (FilteredTreeNode) e.nextElement();
			if (node.getUserObject() instanceof NodeData && ((NodeData) node.getUserObject()).getType() == 6) {
				String status = String.valueOf(statuses.get(node));
				((NodeData) node.getUserObject()).setAttribute("successCount", status.equals("1") ? "1" : "0");
				((NodeData) node.getUserObject()).setAttribute("failureCount", status.equals("2") ? "1" : "0");
				((NodeData) node.getUserObject()).setAttribute("unknownCount", status.equals("6") ? "1" : "0");
			}
		}
		setAttribute(statuses, "status");
	}

	/** Node to number of defects (the weight column of the results kinds). */
	public void setDefectCounts(Hashtable counts) {
		setAttribute(counts, "defectCount");
	}

	/** Node to value given by the owner (e.g. the weight of a test in a campaign). */
	public void setValues(Hashtable values) {
		setAttribute(values, "value");
	}

	/** Node to selection: a selection state (1, 2, 3) or a Boolean. */
	public void setSelection(Hashtable selection) {
		for (Enumeration e = selection.keys(); e.hasMoreElements(); ) {
			FilteredTreeNode node = (FilteredTreeNode) e.nextElement();
			Object value = selection.get(node);
			if (node.getUserObject() instanceof NodeData && value != null) {
				short state = value instanceof Boolean ? (((Boolean) value).booleanValue() ? (short) 2 : (short) 1)
					: (short) Integer.parseInt(value.toString().trim());
				((NodeData) node.getUserObject()).setSelectionState(state);
			}
		}
		refreshTable();
	}

	private void setAttribute(Hashtable values, String attribute) {
		for (Enumeration e = values.keys(); e.hasMoreElements(); ) {
			FilteredTreeNode node = (FilteredTreeNode) e.nextElement();
			if (node.getUserObject() instanceof NodeData) {
				Object value = values.get(node);
				((NodeData) node.getUserObject()).setAttribute(attribute, value == null ? null : value.toString());
			}
		}
		refreshTable();
	}

	/** The dialog the filter panel of this tree is shown in. */
	public JDialog getDialog() {
		if (dialog == null || !dialog.isDisplayable()) {
			dialog = new JDialog(CStudioMain.getMainFrame());
		}
		return dialog;
	}
}
