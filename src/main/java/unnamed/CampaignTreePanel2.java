/*
 * Loads the country and status lists and the type map from DaoRegistry into AppConfig. It then
 * builds its TreeModel from AppConfig's shared root node, stats and counts. The tree is built with
 * mode 7 only when a QUALITY option is present and quality-in-trees is enabled, otherwise with
 * mode 6. Selection-only filtering is never reported.
 */
package unnamed;

public class CampaignTreePanel2  extends AbstractTreeNode
                                implements PanelActions, SelectionOnlyView {
	/**
	 * Created in the field initializer, so the model exists before the constructor calls
	 * buildTree, and it receives this while construction is still under way.
	 */
	protected TreeModel treeModel = new TreeModel(this);
	final MainPanel parent;
	
	public CampaignTreePanel2(MainPanel parent, int mode) {
		super(parent, mode);
		this.parent = parent;
        AppConfig.loadList(DaoRegistry.getInstance().getCountryDao());
        AppConfig.loadList(DaoRegistry.getInstance().getStatusDao());
        AppConfig.loadMap(DaoRegistry.getInstance().getTypeDao());
        
		if (AppConfig.options.get("QUALITY") != null && AppConfig.settings.isQualityInTreesEnabled())
			treeModel.buildTree((short) 7, AppConfig.getRootNode(), AppConfig.getNodeStats(), AppConfig.getNodeCounts());
		else
			treeModel.buildTree((short) 6, AppConfig.getRootNode(), AppConfig.getNodeStats(), AppConfig.getNodeCounts());
	}

	@Override
	public TreeBuilder getTreeView() {
		return treeModel;
	}
	
	@Override
	public void setShowingOnlySelected(boolean showOnlySelected) {
	}

	@Override
	public boolean isShowingOnlySelected() {
		return false;
	}
}
