/*
 * Lets the user pick a user to assign to the session selected in the context panel. The
 * constructor builds a tree that accepts only type-12 nodes, looks up the node for the given
 * session id, and selects and expands it. submit reads the session id from the context's selected
 * node and the user id from the tree's selection. It saves the assignment, logs an event and
 * refreshes the main window. The SelectionOnlyView methods expose the tree and a "show only
 * selected" flag.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * GUI part of the dialog which allows to select the user for a session.
 */
public class SessionOperationPanel extends AbstractDispPanel implements PanelActions, SelectionOnlyView {
	private final ControlBar buttons;
	protected TreePanel tree;
	/**
	 * Flag read through the SelectionOnlyView methods; it starts false and changes only through
	 * setShowingOnlySelected.
	 */
	private boolean showingOnlySelected = false;

	/**
	 * Constructor of the session operation panel.
	 * @param context the context panel.
	 * @param title the title of the panel.
	 * @param treeNode the tree panel node selected by the user.
	 */
	public SessionOperationPanel(BasePanel2 context, String title, FilteredTreeNode treeNode, int sessionId, Hashtable selectedNodes, Hashtable visibleNodes) {
		super(context);
		CTraceUtils.trace((short) 3, true, "[disp sess op  ]  ", "disp panel list constructed");

		buttons = new ControlBar(0L + 1L + 2L, this);

		tree = new TreePanel(this);
		Vector validNodeTypes = new Vector();
		validNodeTypes.add(Short.valueOf((short) 12));

		// Feature 742 chooses tree type 6 or 7. The same feature also decides below whether the
		// button bar is shown.
		if (AppConfig.isFeatureEnabled(742)) {
			tree.buildTree((short) 6, validNodeTypes, treeNode, selectedNodes, visibleNodes);
		} else {
			tree.buildTree((short) 7, validNodeTypes, treeNode, selectedNodes, visibleNodes);
		}

		// The key is built from node type 12 and the session id, then looked up in the tree's node
		// map.
		String nodeKey = NodeData.buildUniqueKey((short) 12, sessionId);
		FilteredTreeNode sessionNode = (FilteredTreeNode)tree.getNodeMap().get(nodeKey);
		// If the session node is not in the map, reading its user object throws, and the catch
		// only traces it. The dialog is still built, just with nothing preselected.
		try {
			((NodeData)sessionNode.getUserObject()).setVisible(true);
			tree.selectNode(sessionNode);
			tree.expandNode(sessionNode);
		} catch (Exception exception) {
			CTraceUtils.trace((short) 2, true, "[disp sess op  ]  ", "object not visible with current access rights");
		}

		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.panelBorder);
		panel.add(tree.getPanel(), BorderLayout.CENTER);
		if (AppConfig.isFeatureEnabled(742)) {
			panel.add(buttons.getButtonPanel(), BorderLayout.SOUTH);
		}
	}

	/**
	 * Called when the cancel button is pressed.
	 */
	@Override
	public void cancel() {
		CTraceUtils.trace((short) 3, true, "[disp sess op  ]  ", "cancel pressed");
	}

	/**
	 * Called when the submit button is pressed.
	 */
	@Override
	public void submit() {
		CTraceUtils.trace((short) 3, true, "[disp sess op  ]  ", "submit pressed");
		// The session comes from the context panel's selected node, not from this tree.
		NodeData data = (NodeData)context.getSelectedNode().getUserObject();
		String sessionId = "" + data.getId();
		Object groupId = null;
		FilteredTreeNode selectedNode = tree.getSelectedNode();
		if (selectedNode != null) {
			// The selected tree node's user object must be DefectNodeData for this cast to
			// succeed.
			DefectNodeData nodeData = (DefectNodeData)selectedNode.getUserObject();
			String userId = "" + nodeData.getId();

			int success = DaoRegistry.getProfileDao().saveUserAssignment(sessionId, userId);
			// A negative result is a save failure; zero or more counts as success.
			if (success >= 0) {
				String userName = DaoRegistry.getUserDao().getUserName(userId);
				Calendar calendar = Calendar.getInstance();
				// The event records the session id, the current time as a string, the current user
				// id and the assigned user's name.
				DaoRegistry.getUserGroupDao().logEvent("9", "" + sessionId, CCalendarUtils.calendarToString(calendar), "" + AppConfig.currentUserId, "59", userName);
				AppConfig.mainWindow.refreshAfterChange();
			} else {
				CUtils.showErrorMessage(this.panel, AppConfig.dictionary.getTerm("error.title.Sql_error"), AppConfig.dictionary.getTerm("error.content.Sql_error"), AppConfig.dictionary.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
			}
		} else {
			CUtils.showErrorMessage(this.panel, AppConfig.dictionary.getTerm("error.title.Missing_selection"), AppConfig.dictionary.getTerm("error.content._Missing_selection", "element.user"), AppConfig.dictionary.getTerm("error.resolution._Select_item", "element.a_user", "element.users"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * @see SelectionOnlyView
	 */
	@Override
	public boolean isShowingOnlySelected() {
		return showingOnlySelected;
	}

	/**
	 * @see SelectionOnlyView
	 */
	@Override
	public TreeBuilder getTreeView() {
		return tree;
	}

	/**
	 * @see SelectionOnlyView
	 */
	@Override
	public void setShowingOnlySelected(boolean selectedOnly) {
		CTraceUtils.trace((short) 3, true, "[disp sess op  ]  ", "setting showing only selected nodes to " + selectedOnly + "...");
		showingOnlySelected = selectedOnly;
	}
}
