package unnamed;

/**
 * Mono-purpose Runnable for changing the second tab component.
 * Called to refresh the details panel.
 */
class StatsTabRefresher implements Runnable
{
   final FolderNode2 owner;
   
   /**
    * Creates a new instance of StatsTabRefresher.
    */
   StatsTabRefresher(FolderNode2 owner)
   {
      this.owner = owner;
   }
   //=========================================================================================================================================
   /**
    * @see Runnable
    */
   @Override
   public void run()
   {
      // Swaps the details panel's current view into the second tab, then revalidates the tabbed
      // pane.
      owner.tabbedPane.setComponentAt(1, owner.detailsPanel.getPanel());
      owner.tabbedPane.revalidate();
   }
}
