/*
 * Confirms and performs the removal of the tests selected in the main window's test tree,
 * collecting type 6 entries into testIds when the panel is built. On submit it calls the delete,
 * reloads and refreshes the views when that call does not return -1, runs the
 * CPatch_AutoCorrectCoverage checks for specifications, requirements and SUTs, adds a history
 * record, then disposes and closes the test dialog. cancel only disposes and closes.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xstudio.patch.CPatch_AutoCorrectCoverage;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DeleteTestPanel extends BasePanel2 implements PanelActions
{
   /*** Action buttons panel. <br><br> */
   private final ControlBar actionPanel;

   /*** Tree node from which the deletion was triggered. <br><br> */
   private final ItemInfo testNode = (ItemInfo) selectedNode.getUserObject();

   /*** Tests to delete. <br><br> */
   private final Vector testIds;

   /** . <br><br>
    *
    * @param specificationDetailsPanel
    */
   public DeleteTestPanel(SpecificationDetailsPanel specificationDetailsPanel)
   {
      super(specificationDetailsPanel.getSelectedNode());
      actionPanel = new ControlBar(0L + 1L + 2L, this);
      // The test tree view is cast to DialogHost to reach getSelectedNodes; a view of another type
      // throws ClassCastException here.
      Vector testNodes = ((DialogHost) AppConfig.mainWindow.getTestTreeNode().getTreeView()).getSelectedNodes();
      testIds = new Vector();
      ItemInfo item;
      for (int i = 0; i < testNodes.size(); i++)
      {
         item = (ItemInfo) ((FilteredTreeNode) testNodes.get(i)).getUserObject();
         // Only type 6 entries are kept, each id turned into a String, so a test with id 42 adds
         // "42".
         if (item.getType() == 6) testIds.add("" + item.getId());
      }

      // Build the GUI
      JLabel panelNote = new JLabel("<html><body>" +
                                    AppConfig.translator.getTerm("warning.question._Delete_confirmation", "element.the_tests") +
                                    "<br><br/>" + AppConfig.translator.getTerm("label._about_to_be_deleted", "element.Tests") +
                                    ":<br/>" + NodeData.formatList(testIds, (short) 6) + "</body></html>");
      contentPanel = new JPanel(new BorderLayout());
      contentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      contentPanel.add(panelNote, BorderLayout.NORTH);
      contentPanel.add(actionPanel.getButtonPanel(), BorderLayout.SOUTH);
   }

   /* (non-Javadoc)
    * _______________________________________________________________________________
    *
    * > unnamed.PanelActions#dispose()
    */
   @Override
   public void dispose()
   {
      CTraceUtils.trace((short) 3, true, "[panel del test]  ",
                        "disposing all internal components of CPanel_DeleteTest...");
      // Only the button panel's children are removed; contentPanel keeps the note and the emptied
      // button panel.
      actionPanel.getButtonPanel().removeAll();
   }

   /*
    * (non-Javadoc)
    * _______________________________________________________________________________
    *
    * @see unnamed.PanelActions#cancel()
    */
   @Override
   public void cancel()
   {
      CTraceUtils.trace((short) 3, true, "[panel del test]  ", "cancel pressed");
      dispose();
      // Cancel deletes nothing, runs no coverage check and writes no history.
      Navigator.closeTestDialog();
   }

   /*
    * (non-Javadoc)
    * _______________________________________________________________________________
    *
    * @see unnamed.PanelActions#submit()
    */
   @Override
   public void submit()
   {
      CTraceUtils.trace((short) 3, true, "[panel del test]  ", "submit pressed");
      // A result of -1 skips the reload, the view refresh and the tree refresh; any other value
      // runs all three in that order.
      if (DaoRegistry.getRightDao().deleteTests(testIds) != -1)
      {
         // Update the tree node and memory
         AppConfig.mainWindow.reloadTests();
         AppConfig.mainWindow.refreshViews();

         // Complete the process
         ((DialogHost) AppConfig.mainWindow.getTestTreeNode().getTreeView()).refresh(true);
      }

      // The three coverage checks run on every submit, including when deleteTests returned -1, and
      // before the history record is written.
      CPatch_AutoCorrectCoverage patchElement = new CPatch_AutoCorrectCoverage();
      patchElement.checkAllSpecificationsCoverage();
      patchElement.checkAllRequirementsCoverage();
      patchElement.checkAllSutsCoverage();

      Calendar currentTime = Calendar.getInstance();
      // History type code "6" matches the filter used when collecting testIds; the same Vector is
      // recorded whatever the delete returned.
      DaoRegistry.getUserGroupDao().addHistory("6", testIds, CCalendarUtils.calendarToString(currentTime), AppConfig.userId + "", "110", "");

      // dispose precedes closing the dialog, as in cancel.
      dispose();
      Navigator.closeTestDialog();
   }

   /** Gets the action panel.
    *<br><br>
    *
    * @return the actionPanel
    */
   public ControlBar getActionPanel()
   {
      return actionPanel;
   }

}
