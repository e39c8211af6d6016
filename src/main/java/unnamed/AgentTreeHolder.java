package unnamed;

import java.util.Hashtable;

/**
 * The Agents tab of the main window: the agents tree read from the database (AgentTreePanel,
 * kind 6: OS and number of agents of each folder; several agents can be picked together). The
 * agent this program registered at start is in it. Its nodes are registered in
 * AppConfig.getNodesByKey. Once built, the node shown before the tree was built again is picked
 * again, if the tree holds it.
 */
public class AgentTreeHolder extends AbstractTreeNode implements PanelActions, SelectionOnlyView {

	protected final AgentTreePanel view;

	public AgentTreeHolder(MainPanel mainPanel, int type) {
		super(mainPanel, type);
		AccessRules.reload();
		FilteredTreeNode shown = UserTreeHolder.shownNode();
		view = new AgentTreePanel(this);
		FilteredTreeNode root = TreeBuilder.createRootNode((short) 3, AppConfig.getAgentTreeData());
		Hashtable nodes = new Hashtable();
		Hashtable counts = new Hashtable();
		TreeBuilder.indexNodes(root, nodes, counts);
		AppConfig.getNodesByKey().putAll(nodes);
		view.buildTree((short) 6, root, nodes, counts);
		if (nodes.size() < AppConfig.settings.getMaxNumberSelectedNodesAutoExpanded()) {
			view.expandAll();
		}
		UserTreeHolder.pickAgain(view, shown);
	}

	@Override
	public TreeBuilder getTreeView() {
		return view;
	}

	@Override
	public boolean isShowingOnlySelected() {
		return false;
	}

	@Override
	public void setShowingOnlySelected(boolean showingOnlySelected) {
	}
}
