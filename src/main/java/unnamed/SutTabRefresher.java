package unnamed;

/**
 * Implements <code>Runnable</code> interface to put the owner's panel into the second tab and refresh the tabs.
 */
class SutTabRefresher implements Runnable
{
   final FolderNode2 owner;
   
   SutTabRefresher(FolderNode2 owner)
   {
      this.owner = owner;
   }
   
   @Override
   public void run()
   {
      // Index 1 is the second tab. The cast fails if owner.panel is not an AbstractDispPanel.
      owner.tabbedPane.setComponentAt(1, ((AbstractDispPanel)owner.panel).getPanel());
      owner.tabbedPane.revalidate();
   }
}
