/*
 * Tree-table panel: it sets AppConfig's current key and version from the config DAO, then builds
 * the tree of type 3 from AppConfig's root, stats and attribute maps.
 */
package unnamed;

public class PatchPanel extends AbstractTreeNode
	implements PanelActions, SelectionOnlyView
{
	final MainPanel context;
	protected TreeTableBuilder patchView;

	public PatchPanel(MainPanel context, int nodeType)
	{
		super(context, nodeType);
		patchView = new TreeTableBuilder(this);
		this.context = context;

		// load selected version
		String versionKey = DaoRegistry.getConfigDao().getValue(AppConfig.patchConfigKey);
		AppConfig.setCurrentKey(versionKey);

		// This replaces the key set just above, so the tree is built with the current version as
		// the key.
		AppConfig.setCurrentKey(DaoRegistry.getConfigDao().getCurrentVersion());
		AppConfig.setVersion(DaoRegistry.getConfigDao().getLastVersion());

		// load tree
		patchView.buildTree((short) 3, AppConfig.getRootNode(),
							AppConfig.getStatsMap(), AppConfig.getAttrMap());
	}

	@Override
	public TreeBuilder getTreeView()
	{
		return patchView;
	}

	@Override
	public boolean isShowingOnlySelected()
	{
		return false;
	}

	@Override
	public void setShowingOnlySelected(boolean showOnlySelected)
	{
	}
}
