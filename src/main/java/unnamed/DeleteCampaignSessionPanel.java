/*
 * Confirms and deletes the campaign sessions selected in the current tree view. The constructor
 * collects the selected session ids and shows them in an HTML warning above a button bar. On
 * submit the ids go to the DAO for deletion; unless the DAO returns -1, the tree is reloaded and
 * the parent campaign node is reselected. A deletion event is then logged with the same ids, and
 * the dialog closes. Cancel only disposes the panel and closes the dialog.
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

public class DeleteCampaignSessionPanel extends BasePanel2 implements PanelActions {
	public DeleteCampaignSessionPanel(CopySessionContext copySessionContext) {
		super(copySessionContext.getNode());

		campaignId = copySessionContext.getId();
		sessionData = (ElementInfo) this.appTree.getUserObject();
		buttonPanel = new ButtonBar(3L, this);
		// The ids come from whatever is selected in the main window's current tree view when the
		// panel is built, not from the node held by the context.
		Vector children = AppContext.mainWindow.getCurrentPanel().getTreeView().getSelectedNodes();

		sessionIds = new Vector();
		for (int i = 0 ; i < children.size() ; i++) {
			ElementInfo sessionInfo = (ElementInfo) ((FilteredTreeNode) children.get(i)).getUserObject();

			// Only nodes of type 9 are kept and other selected nodes are ignored; ids are stored
			// as strings because the DAO and the event log both take string lists. An empty
			// selection yields an empty list.
			if (sessionInfo.getType() == 9)
				sessionIds.add(sessionInfo.getId() + "");
		}

		JLabel msg = new JLabel("<html><body>" + AppContext.dictionary.getTerm("warning.question._Delete_confirmation", "element.the_campaign_sessions") + "<br><br/>" +
			AppContext.dictionary.getTerm("label._about_to_be_deleted", "element.Campaign_sessions") + ":<br/>" + NodeData.formatList(sessionIds, (short) 9) + "</body></html>");
		panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		panel.add(msg, BorderLayout.NORTH);
		// the south is the button panel
		panel.add(buttonPanel.getButtonPanel(), BorderLayout.SOUTH);
	}

	@Override
	public void dispose() {
		CTraceUtils.trace((short) 3, true, "[panel del sess]  ", "disposing all internal components of CPanel_DeleteCampaignSession...");

		buttonPanel.getButtonPanel().removeAll();
	}

	public ButtonBar getButtonPanel() { return buttonPanel; }

	@Override
	public void cancel() {
		CTraceUtils.trace((short) 3, true, "[panel del sess]  ", "cancel pressed");

		this.dispose();

		CampaignWindowNavigator.closeDialog();
	}

	@Override
	public void submit() {
		CTraceUtils.trace((short) 3, true, "[panel del sess]  ", "submit pressed");

		// -1 signals a failed deletion
		if (Database.getRightDao().deleteSessions(sessionIds) != -1) {
			// Runs only on success. campaignId must parse as an int for the reselection key built
			// from type 8.
			AppContext.mainWindow.reloadTree();
			AppContext.mainWindow.refreshSelection();
			((CampaignTreePanel) AppContext.mainWindow.getCurrentPanel().getTreeView()).selectNode(NodeData.buildKey((short) 8, Integer.parseInt(campaignId)));
		}

		// The event is logged whatever the deletion result, stamped with the current time and user
		// and the fixed codes "9" and "110".
		Calendar dateDel = Calendar.getInstance();
		Database.getUserGroupDao().addEvents("9", sessionIds, CCalendarUtils.calendarToString(dateDel), AppContext.userId + "", "110", "");

		this.dispose();

		CampaignWindowNavigator.closeDialog();
	}

	private final ButtonBar buttonPanel;

	private final Vector sessionIds;
	private final String campaignId;
	private final ElementInfo sessionData;
}
