package unnamed;

/**
 * Mono-purpose Runnable for changing the second tab component.
 * Called to refresh the details panel.
 */
class ImpactTabRefresher implements Runnable
{
   final FolderNode2 owner;
   
   /**
    * Creates a new instance of ImpactTabRefresher.
    */
   ImpactTabRefresher(FolderNode2 owner)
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
      // Tab index 1 gets the details panel's current view. revalidate triggers layout of the
      // swapped component.
      owner.tabbedPane.setComponentAt(1, owner.detailsPanel.getPanel());
      owner.tabbedPane.revalidate();
   }
}
