/*
 * Rebuilds the first three tabs of a tabbed pane when the user picks a panel name in a combo box.
 * panelKind chooses the source and scope of the factory owner. Odd kinds use the main sources and
 * even kinds the alternate ones; kinds 1-2 use the first scope, 3-4 the second and 5-6 the third.
 * The content, button and context panels built for that name then replace tabs 0, 1 and 2.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/** 
 * Action listener class for panel switches
 */
public class TabSwitchListener implements ActionListener {
    private final short panelKind;
    private final JTabbedPane tabbedPane;
    final PanelFactory owner;
    public TabSwitchListener(PanelFactory owner, short panelKind, JTabbedPane pane){
        this.owner = owner;
        this.panelKind = panelKind;
        this.tabbedPane = pane;
    }
  @Override
  public void actionPerformed(ActionEvent e) {
      // The event source has to be a JComboBox holding strings; the selected item is cast to
      // String.
      String panelName =(String) ((JComboBox) e.getSource()).getSelectedItem();
      JPanel contentPanel = null;
      JPanel buttonPanel = null;
      JPanel contextPanel = null;      
      // A panelKind outside 1-6 matches no case, so all three panels stay null and the tabs are
      // cleared.
      switch (panelKind) {
	      case 1:  { 
	          contentPanel = owner.createPanel(owner.mainSource, owner.firstScope, panelName);
	          // The button panel uses the same source as the content with tab type 1. The context
	          // panel uses the matching context source with tab type 2.
	          buttonPanel = owner.createTabPanel(owner.mainSource, owner.firstScope, (short) 1, panelName);
	          contextPanel = owner.createTabPanel(owner.mainContextSource, owner.firstScope, (short) 2, panelName);
	          break; }
	      case 2:  { 
	          contentPanel = owner.createPanel(owner.altSource, owner.firstScope, panelName);
	          buttonPanel = owner.createTabPanel(owner.altSource, owner.firstScope, (short) 1, panelName);
	          contextPanel = owner.createTabPanel(owner.altContextSource, owner.firstScope, (short) 2, panelName);
	          break; }
	      case 3:  { 
	          contentPanel = owner.createPanel(owner.mainSource, owner.secondScope, panelName);
	          buttonPanel = owner.createTabPanel(owner.mainSource, owner.secondScope, (short) 1, panelName);
	          contextPanel = owner.createTabPanel(owner.mainContextSource, owner.secondScope, (short) 2, panelName);
	          break; }
	      case 4:  { 
	          contentPanel = owner.createPanel(owner.altSource, owner.secondScope, panelName);
	          buttonPanel = owner.createTabPanel(owner.altSource, owner.secondScope, (short) 1, panelName);
	          contextPanel = owner.createTabPanel(owner.altContextSource, owner.secondScope, (short) 2, panelName);
	          break; }
	      case 5:  { 
	          contentPanel = owner.createPanel(owner.mainSource, owner.thirdScope, panelName);
	          buttonPanel = owner.createTabPanel(owner.mainSource, owner.thirdScope, (short) 1, panelName);
	          contextPanel = owner.createTabPanel(owner.mainContextSource, owner.thirdScope, (short) 2, panelName);
	          break; }
	      case 6:  { 
	          contentPanel = owner.createPanel(owner.altSource, owner.thirdScope, panelName);
	          buttonPanel = owner.createTabPanel(owner.altSource, owner.thirdScope, (short) 1, panelName);
	          contextPanel = owner.createTabPanel(owner.altContextSource, owner.thirdScope, (short) 2, panelName);
	          break; }
	      }
      // With a null pane the panels are still built but not shown. Otherwise the pane needs at
      // least three tabs, or setComponentAt throws IndexOutOfBoundsException.
      if (tabbedPane != null) {
          tabbedPane.setComponentAt(0, contentPanel);
          tabbedPane.setComponentAt(1, buttonPanel);
          tabbedPane.setComponentAt(2, contextPanel);
          tabbedPane.revalidate();
          }
      }
  }
