package unnamed;

/**
 * Mono-purpose Runnable for putting the other panel into its tab, whose index depends on the tab mode.
 */
class TabIndexUpdater implements Runnable
{
   final FolderNode2 owner;
   
   /**
    * Creates a new instance of TabIndexUpdater.
    */
   TabIndexUpdater(FolderNode2 owner)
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
      int index = -1;
      // In tab mode 7 the other panel sits at index 2, or at 1 when feature 609 is off and one tab
      // is missing. All other modes use index 1, so the initial -1 is never used.
      switch (owner.tabMode)
      {
         case 7 :
            index = 2;
            if (! AppConfig.isEnabled(609)) { index--; }
            break;
         default :
            index = 1;
         break;
      }
      owner.tabbedPane.setComponentAt(index, owner.otherPanel.getPanel());
      owner.tabbedPane.revalidate();
   }
}
