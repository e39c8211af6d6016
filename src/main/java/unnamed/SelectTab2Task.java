/*
 * Puts tab2's panel at index 2 of the owner's tabbed pane and revalidates it.
 */
package unnamed;

class SelectTab2Task implements Runnable
{
  final RequirementEditPanel owner;
  
  SelectTab2Task( RequirementEditPanel owner )
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    owner.tabbedPane.setComponentAt( 2, owner.tab2.getPanel() );
    owner.tabbedPane.revalidate();
  }
}
