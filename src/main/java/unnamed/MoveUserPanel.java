package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This panel is used to display a tree of user folders and a list of users
 * that were selected
 * before in the tree table. The panel displays an error message if some of
 * the users could not be moved.
 */

public class MoveUserPanel extends BasePanel2 implements PanelActions, ControlledPanel 
{
	private final UserNodeData userData;
	// tree which displays the destination folders
	private final TreeSelectionPanel userTree;
	private final ButtonBar buttonBar;
	
	// ids of users to be moved
	private final Vector userIds;
	// names of users to be moved
	private final Vector userNames;

  /**
	 * Builds the panel from the users currently selected in the tree table.
	 */
	public MoveUserPanel(ItemDetailsPanel2 parentPanel) 
    {
		// The users come from the main window's tree selection, not from parentPanel; only nodes
		// of type 12 are kept, and any other selected node is skipped without notice.
		super(parentPanel.getSelectedNode());
		this.userData = (UserNodeData)treeNode.getUserObject();
		buttonBar = new ButtonBar(0L + 1L + 2L, this);

		Vector selectedNodes = AppGlobals.mainWindow.getCurrentPanel().getTreeView().getSelectedNodes();
		userIds = new Vector();
		userNames = new Vector();

		for (int index = 0; index < selectedNodes.size(); index++) 
        {
			UserNodeData selectedData = (UserNodeData)((FilteredTreeNode)selectedNodes.get(index)).getUserObject();
			if (selectedData.getType() == 12) {
				// userIds and userNames are filled in the same branch, so index i of one always
				// matches index i of the other, and submit relies on that pairing. The + "" makes
				// both hold Strings, which submit casts to.
				userIds.add(selectedData.getId() + "");
				userNames.add(selectedData.getName() + "");
			}
		}
		// panel initialisation
		JLabel label = new JLabel("<html><body>" + AppGlobals.terms.getTerm("label._Move_multiple_items_into_a_single_container","element.users","element.folder") + ".<br><br/>"
						+ AppGlobals.terms.getTerm("label._about_to_be_moved","element.Users") + ":<br/>"
						+ NodeData.toHtmlList(userIds, (short)12)
						+ "<br/><br/>" + AppGlobals.terms.getTerm("label.Please_select_a_destination_folder") + ":<br/>" + "</body></html>");

		label.setFont(IConstantsStyle.FONT_NORMAL_PLAIN);
		label.setBorder(AppGlobals.panelBorder);
		// creating target panel to be displayed for task
		userTree = new TreeSelectionPanel(this);
		// Only type 3 nodes are offered. submit builds the destination key with the same type 3,
		// so the filter and that key must change together.
		Vector selectableTypes = new Vector();
		selectableTypes.add(Short.valueOf((short)3));
		FilteredTreeNode operationTree = TreeBuilder.buildRoot(
			(short)1, AppGlobals.getProject());
		Hashtable treeNodesByUniqueKey = new Hashtable();
		Hashtable treeNodeCounts = new Hashtable();
		// Fills both tables from the freshly built root before init receives them.
		TreeBuilder.indexNodes(operationTree,
			treeNodesByUniqueKey, treeNodeCounts);
		userTree.init((short)6, selectableTypes,
			operationTree, treeNodesByUniqueKey, treeNodeCounts);
		CampaignSessionCopier.restoreSelection(userTree,treeNode);
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		mainPanel.add(label, BorderLayout.NORTH);
		mainPanel.add(userTree.getTreePanel(), BorderLayout.CENTER);
		mainPanel.add(buttonBar.getPanel(), BorderLayout.SOUTH);
	}

  /**
	 * Removes all components from the tree and button panels.
	 */
	@Override
	public void clearComponents() 
    {
		CTraceUtils.trace((short)3, true, "[panel mov user]  ","disposing all internal components of CPanel_MoveUser...");
		userTree.getTreePanel().removeAll();
		buttonBar.getPanel().removeAll();
	}

  /**
	 * Called when cancel button is pushed.
	 */
	@Override
	public void cancel() 
    {
		CTraceUtils.trace((short)3, true, "[panel mov user]  ","cancel pressed");
		clearComponents();
		CampaignWindowNavigator.closeDialog();
	}

  /**
   * Moves the users previously selected in the tree table into the selected
   * destination folder.
   */
	@Override
	public void submit() 
    {
		CTraceUtils.trace((short)3, true, "[panel mov user]  ","submit pressed");
		// preparation
		Vector operationFailedIds = new Vector();
		Vector existingIds = new Vector();
		UserNodeData selectedData = null;
		FilteredTreeNode selectedNode = null;
		String selectedPath = "";

		// A null selection skips every move and only shows the missing selection message.
		selectedNode = userTree.getSelectedNode();

		if (selectedNode != null) {
			selectedData = (UserNodeData)selectedNode.getUserObject();
			int selectedId = selectedData.getId();
			String selectedName = selectedData.getName();
			// A name already present in the destination folder puts the id in existingIds and the
			// user is not moved. A negative moveUser result puts it in operationFailedIds. No id
			// ends up in both lists. With no users, nothing is moved but the tree is still
			// refreshed.
			for (int index = 0; index < userIds.size(); index++) {
				// Check if it is duplicate name
				if (Database.getUserDao().countMatches(
					"table_user",
					"user_name",
					(String)userNames.get(index),
					"folder_id",
					selectedId + "") > 0) 
                {
					existingIds.add(userIds.get(index));
				}
				// Move the user
				else 
                {
					int result = Database.getProfileDao().moveUser(
						(String)userIds.get(index),
						selectedId + "");
					if (result < 0) 
                    {
						operationFailedIds.add(userIds.get(index));
					}
				}
			}
			// refreshing the destination folder node
			AppGlobals.mainWindow.refreshTree();
			// The destination is found again by its type 3 key in the main window's nodes.
			// selectedNode is not reused because it belongs to the dialog's own tree, built
			// separately by buildRoot.
			String selectedKey = NodeData.buildKey((short)3, selectedId);
			FilteredTreeNode selectedElement = (FilteredTreeNode)AppGlobals.getNodesByKey().get(selectedKey);
			AppGlobals.mainWindow.getCurrentPanel().getTreeView().selectNode(selectedElement);
			// Output error message if some users were not moved because a user
			// with the same name already exists in the destination folder
			if (existingIds.size() > 0) 
            {
				// Shown before the SQL failure message when both apply. mainPanel is still intact
				// because clearComponents runs afterwards.
				CUtils.showErrorMessage(mainPanel, AppGlobals.terms.getTerm("error.title.Operation_impossible"),
					AppGlobals.terms.getTerm("error.content._Following_items_not_moved_name","element.some_users",NodeData.toHtmlList(existingIds, (short)12)),
					AppGlobals.terms.getTerm("error.resolution._Rename_and_move","element.users"),
					JOptionPane.WARNING_MESSAGE);
			}
			if (operationFailedIds.size() > 0) 
            {
				CUtils.showErrorMessage(mainPanel, AppGlobals.terms.getTerm("error.title.Sql_error"),
					AppGlobals.terms.getTerm("error.content.Sql_error"),
					AppGlobals.terms.getTerm("error.resolution.Check_sql_access"),
					JOptionPane.ERROR_MESSAGE);
			}
		}
		else 
        {
			// display missing selection error message
			CUtils.showErrorMessage(mainPanel,
				AppGlobals.terms.getTerm("error.title.Missing_selection"),
				AppGlobals.terms.getTerm("error.content._Missing_selection","element.folder"),
				AppGlobals.terms.getTerm("error.resolution._Select_item","element.a_folder",
                "element.users"),
				JOptionPane.ERROR_MESSAGE);
		}
		// Runs on every path, including a missing selection, so the dialog never stays open for a
		// retry.
		clearComponents();
		CampaignWindowNavigator.closeDialog();
	}

	@Override
	public TreeBuilder getTreeView() 
    {
		return userTree;
	}

	@Override
	public boolean isShowingOnlySelected() 
    {
		// Always false; the setter below ignores its argument.
		return false;
	}

	@Override
	public void setShowingOnlySelected(boolean value) {}

  public ButtonBar getButtonBar() 
  {
    return buttonBar;
  }
}
