package unnamed;

/**
 * Mono-purpose Runnable for changing the second tab component.
 * Called to refresh the details panel.
 */
class DetailTabRefresher implements Runnable
{
   final FolderNode2 owner;
   
   /**
    * Creates a new instance of DetailTabRefresher.
    */
   DetailTabRefresher(FolderNode2 owner)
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
      // Replaces tab index 1 with the details panel's current view, then revalidates so the new
      // component is laid out.
      owner.tabbedPane.setComponentAt(1, owner.detailsPanel.getPanel());
      owner.tabbedPane.revalidate();
   }
}
