package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The Campaigns tab of the main window: the campaigns tree read from the database
 * (CampaignTreePanel, flat view 8) with the figures of each session. Choosing a node opens its
 * screen (CampaignTreeListener: folder, campaign, session, schedule, exploratory session). Its
 * nodes are registered in AppConfig.getNodesByKey, where the campaign panels find them again.
 */
public class CampaignTreeHolder extends AbstractTreeNode implements PanelActions, CampaignTreeConfig {

	protected final CampaignTreePanel view;

	public CampaignTreeHolder(MainPanel mainPanel, int type) {
		super(mainPanel, type);
		AccessRules.reload();
		view = new CampaignTreePanel(this);
		FilteredTreeNode root = TreeBuilder.createRootNode((short) 8, AppConfig.getCampaignTreeData());
		setFigures(root);
		Hashtable nodes = new Hashtable();
		Hashtable counts = new Hashtable();
		TreeBuilder.indexNodes(root, nodes, counts);
		AppConfig.getNodesByKey().putAll(nodes);
		view.buildTree((short) 8, root, nodes, counts);
		if (nodes.size() < AppConfig.settings.getMaxNumberSelectedNodesAutoExpanded()) {
			view.expandAll();
		}
	}

	/** The session figures read with the tree (attributes) go to the counters the tree columns show. */
	private static void setFigures(FilteredTreeNode node) {
		if (node.getUserObject() instanceof CampaignNodeStats) {
			CampaignNodeStats stats = (CampaignNodeStats) node.getUserObject();
			stats.nbSuccess = number(stats.getAttribute("nbSuccess"));
			stats.nbFailure = number(stats.getAttribute("nbFailure"));
			stats.nbUnknown = number(stats.getAttribute("nbUnknown"));
			stats.nbNotExecuted = number(stats.getAttribute("nbNotExecuted"));
		}
		for (Enumeration e = node.children(); e.hasMoreElements(); ) {
			setFigures((FilteredTreeNode) e.nextElement());
		}
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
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
