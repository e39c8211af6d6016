package unnamed;

/**
 * Mono-purpose Runnable for changing the second tab component.
 * Called to refresh the details panel.
 */
class ResultTabRefresher implements Runnable
{
   final FolderNode2 owner;
   
   /**
    * Creates a new instance of ResultTabRefresher.
    */
   ResultTabRefresher(FolderNode2 owner)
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
      // Puts the details panel's current view into the second tab. revalidate makes the tabbed
      // pane lay out the new component.
      owner.tabbedPane.setComponentAt(1, owner.detailsPanel.getPanel());
      owner.tabbedPane.revalidate();
   }
}
