package unnamed;

import java.util.Hashtable;

/**
 * The Requirements tab of the main window: the requirement tree read from the database, or from
 * the external requirement database of requirement.conf (CoverageTreePanel, kind 6: count,
 * coverage, priority and number of requirements of each node; several requirements can be picked
 * together). Selecting a requirement shows its edition screen (RequirementEditPanel) when the
 * requirements are in the product database, its read-only view (ItemDetailsPanel9) when they come
 * from the external one. Its nodes are registered in AppConfig.getNodesByKey.
 */
public class ItemDisplayPanel extends AbstractTreeNode implements PanelActions, ControlledPanel {

	protected final CoverageTreePanel view;

	public ItemDisplayPanel(MainPanel mainPanel, int type) {
		super(mainPanel, type);
		// view modes of TreeSelectionHandler4: 6 edition, 1 read-only view
		AppConfig.viewMode = (AppConfig.requirementType == 6) ? 1 : 6;
		AccessRules.reload();
		view = new CoverageTreePanel(this);
		FilteredTreeNode root = ModuleTrees.requirementTree();
		Hashtable counts = new Hashtable();
		Hashtable nodes = ModuleTrees.index(root, counts);
		view.buildTree((short) 6, root, nodes, counts);
		ModuleTrees.selectRootQuietly(view);
		if (nodes.size() < AppConfig.settings.getMaxNumberSelectedNodesAutoExpanded()) {
			view.expandAll();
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
