/*
 * Confirms and performs the deletion of exploratory sessions. The constructor collects the names
 * of the type-35 nodes from the current campaign tree panel and lists them in a warning label
 * above a button bar. On submit, that same name list goes to the rights DAO for deletion. A
 * successful deletion is followed by a save, a reload and a tree rebuild. Cancel and submit both
 * dispose the buttons and then close the window.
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

public class DeleteSessionPanel extends BasePanel2 implements PanelActions {
   private final ButtonBar  buttonBar;
   /**
    * Field initializers run after super(...), so tree must already be set by the BasePanel2
    * constructor.
    */
   private final ElementInfo selectedItemData = (ElementInfo) tree.getUserObject();
   private final Vector     sessionNames;
   
   public DeleteSessionPanel(ParentContext context) {
      super(context.getContext());
      // The bit mask combines flags 1 and 2, and the panel itself is passed as the target of the
      // bar's actions.
      buttonBar = new ButtonBar(1L | 2L, this);
      // The current tab must be a CampaignTreePanel, or this cast fails. Every node it returns
      // must be a FilteredTreeNode holding an ElementInfo.
      Vector treeNodes = ((CampaignTreePanel) AppContext.mainWindow.getTabs().getCurrentPanel()).getNodes();
      sessionNames = new Vector();
      // Names are kept in tree order. The same vector is shown to the user, passed to the deletion
      // and logged, so the list the user confirms is exactly the list that is deleted.
      for (int i = 0; i < treeNodes.size(); i++) {
         ElementInfo treeProjItemData = (ElementInfo) ((FilteredTreeNode) treeNodes.get(i)).getUserObject();
         // 35: exploratory session
         if (treeProjItemData.getType() == 35)
            sessionNames.add("" + treeProjItemData.getName());
      }
      // The html body lets the label wrap over several lines, with the formatted session list
      // placed under the two localized messages.
      JLabel actionLabel = new JLabel("<html><body>"
              + AppContext.localization.getTerm("warning.question._Delete_confirmation",
                      "element.the_exploratory_sessions") + "<br><br/>"
              + AppContext.localization.getTerm("label._about_to_be_deleted", "element.Exploratory_sessions") + ":<br/>"
              + NodeData.formatItems(sessionNames, (short) 35) + "</body></html>");
      panel = new JPanel(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      panel.add(actionLabel, BorderLayout.NORTH);
      panel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
   }
   
   @Override
   public void dispose() {
      CTraceUtils.trace((short) 3, true, "[panel del expl]  ",
              "disposing all internal components of CPanel_DeleteExploratorySession...");
      // Only the button panel is emptied; the label and the outer panel keep their children.
      buttonBar.getButtonPanel().removeAll();
   }
   
   @Override
   public void onCancel() {
      CTraceUtils.trace((short) 3, true, "[panel del expl]  ", "cancel pressed");
      dispose();
      CampaignWindowNavigator.closeWindow();
   }
   
   @Override
   public void onSubmit() {
      CTraceUtils.trace((short) 3, true, "[panel del expl]  ", "submit pressed");
      // Save, reload and tree refresh run only when the deletion did not fail (-1). The
      // action is logged either way, stamped with the current time.
      if (DaoRegistry.getRightDao().deleteExploratorySessions(sessionNames) != -1) {
         AppContext.mainWindow.save();
         AppContext.mainWindow.reload();
         ((CampaignTreePanel) AppContext.mainWindow.getTabs().getCurrentPanel()).reloadTree(true);
      }
      Calendar now = Calendar.getInstance();
      // The codes "35" and "110" and the empty last argument are all passed as strings, and the
      // user id is turned into text by concatenation.
      DaoRegistry.getUserGroupDao().logAction("35", sessionNames, CCalendarUtils.calendarToString(now),
              AppContext.currentUserId + "", "110", "");
      // As in onCancel, dispose runs before the window is closed.
      dispose();
      CampaignWindowNavigator.closeWindow();
   }
   
   public ButtonBar getButtonBar() {
      return buttonBar;
   }
   
}
