/*
 * Root node of a navigation tree that owns a DocumentTreePanel, loads stored settings, user
 * settings and options into AppConfig, then builds that panel's tree. Because getTreeView returns
 * view, the inherited getTree, getTreeBuilder and getRoot return it too.
 */
package unnamed;

public class RootTreeNode extends AbstractTreeNode implements PanelActions, SelectionOnlyView
{
   /*** The tree view of this node. <br><br> */
   protected DocumentTreePanel view = new DocumentTreePanel(this);

   /**
    * Holds the same MainPanel passed to super as owner.
    */
   final MainPanel owner3;

   /** . <br><br>
    *
    * @param mainPanel
    * @param type the type of node
    */
   public RootTreeNode(MainPanel mainPanel, int type)
   {
      super(mainPanel, type);

      owner3 = mainPanel;

      // buildTree reads its display, sort and filter modes from AppConfig only after these three
      // loads.
      AppConfig.setSettings(DaoRegistry.getConfigDao().getSettings());
      AppConfig.setSettings(DaoRegistry.getConfigDao().getUserSettings());
      AppConfig.setOptions(DaoRegistry.getConfigDao().getOptions());

      view.buildTree((short) 0, AppConfig.getDisplayMode(), AppConfig.getSortMode(), AppConfig.getFilterMode());
   }

   /*
    * (non-Javadoc)
    * _______________________________________________________________________________
    *
    * @see unnamed.AbstractTreeNode#getTreeView()
    */
   @Override
   public TreeBuilder getTreeView()
   {
      return view;
   }

   /*
    * (non-Javadoc)
    * _______________________________________________________________________________
    *
    * @see unnamed.SelectionOnlyView#isShowingOnlySelected()
    */
   @Override
   public boolean isShowingOnlySelected()
   {
      // Always false, and the setter below ignores its argument, so this view never switches to
      // selected-only display.
      return false;
   }

   /*
    * (non-Javadoc)
    * _______________________________________________________________________________
    *
    * @see unnamed.SelectionOnlyView#setShowingOnlySelected(boolean)
    */
   @Override
   public void setShowingOnlySelected(boolean showingOnlySelected)
   {}

}
