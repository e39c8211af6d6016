/*
 * Puts tab1's panel at index 1 of the owner's tabbed pane and revalidates it.
 */
package unnamed;

class SelectTab1Task implements Runnable
{
  final RequirementEditPanel owner;
  
  SelectTab1Task( RequirementEditPanel owner )
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    owner.tabbedPane.setComponentAt( 1, owner.tab1.getPanel() );
    owner.tabbedPane.revalidate();
  }
}
