/*
 * Builds the report tree for projects. The constructor loads the project tree, statistics and
 * attributes from the config DAO into AppContext and then builds the tree from those stored
 * values. The only-selected mode is always off, and its setter ignores its argument.
 */
package unnamed;

public class ProjectDisplayPanel extends AbstractTreeNode implements PanelActions, ControlledPanel {

	public ProjectDisplayPanel(MainPanel parent, int type) {
		super(parent, type);
		this.parentHolder = parent;
		panelView = new ReportTreeBuilder( this );
		AppContext.setTreeData(Database.getConfigDao().getProjectTree());
      	AppContext.setTreeData(Database.getConfigDao().getStatistics());
      	AppContext.setAttributesTable(Database.getConfigDao().getAttributes());
		// Must come after the AppContext setters, since the tree is built from what they stored.
		panelView.buildTree((short) 0, AppContext.getProjectRoot(), AppContext.getStatsTable(), AppContext.getAttributesTable());		
	}
	
	@Override
	public TreeBuilder getTreeView() {
		return panelView;
	}
	
	@Override
	public boolean isShowingOnlySelected() {
		return false;
	}

	@Override
	public void setShowingOnlySelected(boolean showingOnlySelected) { }

	protected ReportTreeBuilder panelView;
	final MainPanel parentHolder;
}
