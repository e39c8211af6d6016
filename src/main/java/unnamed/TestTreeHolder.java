package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Hashtable;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The Tests tab of the main window: the tests tree read from the database (categories, folders,
 * tests and their testcases, TestTrees) in a DialogHost with the figures of TestTreeTableModel kind
 * 0. Selecting a node shows its screen beside the tree: the root, a category (ItemDetailPanel), a
 * folder, a test (SpecificationDetailsPanel) or a testcase (ItemDetailsPanel4). The screens are
 * found by name, so that a screen that is not built leaves the detail area empty instead of the
 * whole tab. The nodes are registered in AppConfig.getNodesByKey.
 */
public class TestTreeHolder extends AbstractTreeNode implements PanelActions, SelectionOnlyView, TreeSelectionListener {

	/** Screen class of each node type (1 root, 2 category, 3 folder, 6 test, 7 testcase). */
	private static final String[][] SCREENS = { { "1", "PlanNode" }, { "2", "ItemDetailPanel" }, { "3", "FolderPanel" },
		{ "6", "SpecificationDetailsPanel" }, { "7", "ItemDetailsPanel4" } };

	protected final DialogHost view;
	private boolean showingOnlySelected;
	private String shownKey;

	public TestTreeHolder(MainPanel mainPanel, int type) {
		super(mainPanel, type);
		AccessRules.reload();
		view = new DialogHost(this);
		FilteredTreeNode root = TestTrees.testTree(true);
		Hashtable nodes = new Hashtable();
		Hashtable counts = new Hashtable();
		TreeBuilder.indexNodes(root, nodes, counts);
		AppConfig.getNodesByKey().putAll(nodes);
		view.buildTree((short) 0, (short) -1, (short) -1, root, nodes, counts);
		view.getTable().getTree().addTreeSelectionListener(this);
		if (nodes.size() < AppConfig.settings.getMaxNumberSelectedNodesAutoExpanded()) {
			view.expandAll();
		}
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		if (e.getNewLeadSelectionPath() == null || !(e.getNewLeadSelectionPath().getLastPathComponent() instanceof FilteredTreeNode)) {
			return;
		}
		FilteredTreeNode node = (FilteredTreeNode) e.getNewLeadSelectionPath().getLastPathComponent();
		NodeData data = (NodeData) node.getUserObject();
		AppConfig.lastSelectionTime = System.currentTimeMillis();
		if (data.getUniqueId().equals(shownKey)) {
			return;
		}
		if (!AccessRules.isAllowed(this, data)) {
			// a node the user's groups may not see shows no screen
			AppConfig.navigator.setEnabled(false);
			shownKey = null;
			return;
		}
		shownKey = data.getUniqueId();
		showScreen(node);
	}

	/** Shows the screen of the node's type in the detail area. */
	public void showScreen(FilteredTreeNode node) {
		short type = ((NodeData) node.getUserObject()).getType();
		for (int i = 0; i < SCREENS.length; i++) {
			if (Short.parseShort(SCREENS[i][0]) != type) {
				continue;
			}
			CTraceUtils.trace((short) 3, true, "[test tree     ]  ", "refreshing panel for " + SCREENS[i][1] + ": " + node);
			BasePanel2 screen;
			try {
				screen = (BasePanel2) Class.forName("unnamed." + SCREENS[i][1]).getConstructor(FilteredTreeNode.class).newInstance(node);
			} catch (ReflectiveOperationException | LinkageError ex) {
				Throwable cause = (ex.getCause() != null) ? ex.getCause() : ex;
				CTraceUtils.trace((short) 1, true, "[test tree     ]  ", "cannot show " + SCREENS[i][1] + ": " + cause);
				AppConfig.navigator.setEnabled(false);
				return;
			}
			AppConfig.navigator.currentPanel.dispose();
			AppConfig.navigator.showPanel(AppConfig.navigator.getPanelContainer(), screen);
			return;
		}
	}

	@Override
	public TreeBuilder getTreeView() {
		return view;
	}

	@Override
	public boolean isShowingOnlySelected() {
		return showingOnlySelected;
	}

	@Override
	public void setShowingOnlySelected(boolean showingOnlySelected) {
		this.showingOnlySelected = showingOnlySelected;
	}
}
