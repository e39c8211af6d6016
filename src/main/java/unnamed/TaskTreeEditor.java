package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree view of the projects tab (ProjectTreeHolder): projects (type 26), sprints (28) and tasks
 * (27) below the root (1), with the numbers of projects, sprints and tasks below each node
 * (ProjectTreeModel column set 0). Selecting a node shows its screen in the main window.
 */
public class TaskTreeEditor extends EditorHost implements TreeSelectionListener {

	private final SelectionOnlyView owner;
	private ToolbarPanel toolbar;

	public TaskTreeEditor(SelectionOnlyView owner) {
		super(owner);
		this.owner = owner;
	}

	/** Builds the view of the tree below root; nodes and counts are its lookup tables. */
	public void buildTree(FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		CTraceUtils.trace((short) 3, true, "[proj tree fact]  ", "   > building tree...");
		treeType = 0;
		rootNode = root;
		nodeMap = nodes;
		typeMap = counts;
		countItems(root);

		ProjectTreeModel model = new ProjectTreeModel((short) 0, new java.util.Vector());
		tableModel = model;
		tableModel.setRoot(root);
		treeTable = new TreeTable(tableModel);
		treeTable.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		treeTable.getTableHeader().setReorderingAllowed(false);
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		for (int i = 0; i < model.getColumnCount(); i++) {
			treeTable.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidths()[i]);
			treeTable.getColumnModel().getColumn(i).setMinWidth(model.getMinWidths()[i]);
			treeTable.getColumnModel().getColumn(i).setMaxWidth(model.getMaxWidths()[i]);
			if (model.getRenderers()[i] == StatsCellRenderer5.class) {
				treeTable.getColumnModel().getColumn(i).setCellRenderer(new StatsCellRenderer5(treeTable, tableModel, false));
			}
		}
		treeTable.getTree().setUI(new CellColors((short) 6, false));
		treeTable.getTree().setCellRenderer(new NodeRenderer(false));
		treeTable.getTree().addTreeSelectionListener(this);

		scrollPane = new JScrollPane(treeTable);
		scrollPane.getViewport().setBackground(CellColors.getBackground(false));

		long[] buttons = new long[17];
		buttons[0] = 1L | 2L;
		toolbar = new ToolbarPanel(owner, buttons, (short) 6, counts);

		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.treePanelBorder);
		panel.add(toolbar.getPanel(), BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Keeps in each node the numbers of projects, sprints and tasks below it (Item attributes
	 * projectCount, sprintCount, taskCount); returns them.
	 */
	private static int[] countItems(FilteredTreeNode node) {
		int[] counts = new int[3];
		for (Enumeration e = node.children(); e.hasMoreElements(); ) {
			FilteredTreeNode child = (FilteredTreeNode) e.nextElement();
			int[] below = countItems(child);
			short type = ((NodeData) child.getUserObject()).getType();
			counts[0] += below[0] + ((type == 26) ? 1 : 0);
			counts[1] += below[1] + ((type == 28) ? 1 : 0);
			counts[2] += below[2] + ((type == 27) ? 1 : 0);
		}
		NodeData data = (NodeData) node.getUserObject();
		data.setAttribute("projectCount", "" + counts[0]);
		data.setAttribute("sprintCount", "" + counts[1]);
		data.setAttribute("taskCount", "" + counts[2]);
		return counts;
	}

	public void valueChanged(TreeSelectionEvent e) {
		if (e.getNewLeadSelectionPath() != null) {
			AppConfig.lastSelectionTime = System.currentTimeMillis();
			show((FilteredTreeNode) e.getNewLeadSelectionPath().getLastPathComponent());
		}
	}

	/**
	 * Shows the screen of the selected node (the root's when none is selected) in the main window;
	 * after a refresh the tree is new, so its root is shown.
	 */
	public void displayEditor(boolean refresh) {
		FilteredTreeNode node = getSelectedNode();
		show((node != null) ? node : getRootNode());
	}

	/**
	 * The screen of the node: the root's (RootPanel), a project's (ItemDetailsPanel7), a sprint's
	 * (SprintDetailsPanel) or a task's (ItemDetailsPanel8). The screens are made by their class name,
	 * so this tree is shown even while one of them is not part of the build.
	 */
	private void show(FilteredTreeNode node) {
		if ((node == null) || !(node.getUserObject() instanceof NodeData) || (AppConfig.mainPanel == null)) {
			return;
		}
		String name;
		switch (((NodeData) node.getUserObject()).getType()) {
			case 1: name = "RootPanel"; break;
			case 26: name = "ItemDetailsPanel7"; break;
			case 28: name = "SprintDetailsPanel"; break;
			case 27: name = "ItemDetailsPanel8"; break;
			default: return;
		}
		BasePanel2 screen;
		try {
			screen = (BasePanel2) Class.forName("unnamed." + name).getConstructor(FilteredTreeNode.class).newInstance(node);
		} catch (ReflectiveOperationException | LinkageError e) {
			CTraceUtils.trace((short) 1, true, "[proj tree     ]  ", "cannot show " + node + ": " + e);
			return;
		}
		CTraceUtils.trace((short) 3, true, "[proj tree     ]  ", "showing " + node);
		AppConfig.mainPanel.currentPanel.dispose();
		AppConfig.mainPanel.showPanel(AppConfig.mainPanel.getContainer(), screen);
	}

	@Override
	public ToolbarPanel getToolbar() {
		return toolbar;
	}
}
