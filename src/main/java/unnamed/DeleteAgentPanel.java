/*
 * Shows a confirmation panel for removing the agent entries selected in the main window's agent
 * tree, and carries out or abandons the removal through its PanelActions methods. The constructor
 * gathers the ids once into agentIds, and that one list is shown in the note, passed to the delete
 * call and written to the history record. submit and cancel both end by calling dispose and then
 * closing the agent dialog.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DeleteAgentPanel extends BasePanel2 implements PanelActions
{
   /*** Action buttons panel. <br><br> */
   private final ControlBar actionPanel;

   /*** Agent tree node from which the deletion was triggered. <br><br> */
   private final AgentNodeData agentNode = (AgentNodeData) selectedNode.getUserObject();

   /*** Agents to delete. <br><br> */
   private final Vector agentIds;

   /** . <br><br>
    *
    * @param agentSelection
    */
   public DeleteAgentPanel(AgentSelection agentSelection)
   {
      // Field initializers, including agentNode's read of selectedNode, run only after this call
      // returns.
      super(agentSelection.getSelectedNode());
      // The ControlBar receives this panel, which supplies the submit, cancel and dispose actions.
      actionPanel = new ControlBar(0L + 1L + 2L, this);
      // Ids come from every node selected in the agent tree view, not only from the node given to
      // the constructor.
      Vector agentNodes = AppConfig.mainWindow.getAgentTreeNode().getTreeView().getSelectedNodes();
      agentIds = new Vector();
      AgentNodeData item;
      for (int i = 0; i < agentNodes.size(); i++)
      {
         item = (AgentNodeData) ((FilteredTreeNode) agentNodes.get(i)).getUserObject();
         // Only entries of type 24 are kept, each id stored as a String, so id 7 adds "7". If no
         // selected node has that type, the list stays empty and the note and the later calls all
         // get an empty Vector.
         if (item.getType() == 24) agentIds.add(item.getId() + "");
      }

      // Build the GUI
      JLabel panelNote = new JLabel("<html><body>" +
                                    AppConfig.translator.getTerm("warning.question._Delete_confirmation", "element.the_agents") + "<br><br/>" +
                                    AppConfig.translator.getTerm("label._about_to_be_deleted", "element.Agents") + ":<br/>" +
                                    NodeData.formatList(agentIds, (short) 24) + "</body></html>");
      // contentPanel is inherited; the 6-pixel empty border pads both the note at the top and the
      // button row at the bottom.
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
      CTraceUtils.trace((short) 3, true, "[panel del agnt]  ",
                        "disposing all internal components of CPanel_DeleteAgent...");
      // Only the button panel is emptied; the content panel keeps its children.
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
      CTraceUtils.trace((short) 3, true, "[panel del agnt]  ", "cancel pressed");
      dispose();
      // Nothing is deleted or recorded on cancel.
      Navigator.closeAgentDialog();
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
      CTraceUtils.trace((short) 3, true, "[panel del agnt]  ", "submit pressed");
      // A result of -1 skips the reload and tree refresh; any other value runs both.
      if (DaoRegistry.getRightDao().deleteAgents(agentIds) != -1)
      {
         // Update the tree node and memory
         AppConfig.mainWindow.reloadAgents();

         // Complete the process
         AppConfig.mainWindow.getAgentTreeNode().getTreeView().refresh(true);
      }

      // The history record is written after the delete call whatever it returned, stamped with the
      // current time and user id, with type code "24" matching the filter used in the constructor.
      Calendar currentTime = Calendar.getInstance();
      DaoRegistry.getUserGroupDao().addHistory("24", agentIds, CCalendarUtils.calendarToString(currentTime), AppConfig.userId + "", "110", "");

      // dispose runs before the dialog closes, the same order cancel uses.
      dispose();
      Navigator.closeAgentDialog();
   }

   /** Gets the action panel.
    *<br><br>
    *
    * @return the actionPanel
    */
   public ControlBar getActionPanel()
   {
      // The field is final, so every call returns the ControlBar built in the constructor.
      return actionPanel;
   }

}
