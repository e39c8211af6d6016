package unnamed;

class SelectTabTask implements Runnable
{
  final RequirementEditPanel owner;
  
  SelectTabTask( RequirementEditPanel owner )
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    // the tab index shifts down by one when feature 410 is disabled
    int selectedIdx = 3;
    if( !AppConfig.isEnabled( 410 ) )
      selectedIdx--;
    // Feature 410 on puts tab3 at index 3; with it off, at index 2.
    owner.tabbedPane.setComponentAt( selectedIdx, owner.tab3.getPanel() );
    owner.tabbedPane.revalidate();
  }
}
