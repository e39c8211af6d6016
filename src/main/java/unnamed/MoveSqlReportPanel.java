/*
 * Dialog panel that moves the SQL reports copied in the main window's source tree into a folder
 * chosen from a folder tree. The constructor keeps the ids and names of copied nodes of item type
 * 34 in two parallel vectors, lists them in an HTML label and builds the folder tree. submit
 * checks each report for a name clash in the destination, calls the profile DAO for each report,
 * reloads and selects the destination in the main window, and reports clashes and failures. It
 * then disposes the components and closes the move window.
 */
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

public class MoveSqlReportPanel extends BasePanel2 implements PanelActions, ControlledPanel {
	// =============================================================================
	// CPanel_MoveSqlReport instance variables
	// =============================================================================
	private final ButtonBar buttonPanel;
	private final FolderTreeBuilder folderTree;
	/**
	 * Field initialisers run right after the super call at 893, before the rest of the constructor
	 * body, so appTree is read once the superclass constructor has finished. Its user object must
	 * be an ItemData.
	 */
	private final ItemData itemData = (ItemData) appTree.getUserObject();
	/**
	 * selectedIds and selectedNames are filled together, so index i in both refers to the same
	 * report. submit relies on this pairing when it checks names against ids.
	 */
	private final Vector selectedIds;
	private final Vector selectedNames;

	// =============================================================================
	// CPanel_MoveSqlReport constructor
	// =============================================================================
	public MoveSqlReportPanel(ItemDetailsPanel itemDetailsPanel) {
		super(itemDetailsPanel.getNode());

		buttonPanel = new ButtonBar(0L + 1L + 2L, this);

		// Identify selected sql reports
		Vector copiedNodes = AppContext.mainWindow.getSourcePanel().getTreeView().getNodes();
		selectedIds = new Vector();
		selectedNames = new Vector();
		// Only nodes of item type 34 are kept and other copied nodes are ignored. Every node's
		// user object must be an ItemData for the cast at 903 to succeed.
		for (int i = 0; i < copiedNodes.size(); i++) {
			FilteredTreeNode node = (FilteredTreeNode) copiedNodes.get(i);
			ItemData nodeInfo = (ItemData) node.getUserObject();
			if (nodeInfo.getItemType() == 34) {
				selectedIds.add(nodeInfo.getItemId() + "");
				selectedNames.add(nodeInfo.getItemName() + "");
			}
		}

		// Build top panel
		String movingSqlReports = AppContext.dictionary.getTerm("label._Move_multiple_items_into_a_single_container", "element.sql_reports", "element.folder");
		String aboutToBeMoved = AppContext.dictionary.getTerm("label._about_to_be_moved", "element.Sql_reports") + ":<br/>";
		String selectDestination = AppContext.dictionary.getTerm("label.Please_select_a_destination_folder") + ":<br/>";
		// The reports are listed by building a label from their ids with type 34.
		String message = "<html><body>" + movingSqlReports + ".<br><br/>" + aboutToBeMoved + NodeData.buildLabel(selectedIds, (short) 34) + "<br/><br/>" + selectDestination + "</body></html>";
		JLabel topPanel = new JLabel(message);
		topPanel.setFont(IConstantsStyle.FONT_NORMAL_PLAIN);
		topPanel.setBorder(AppContext.labelBorder);

		// Build folder tree
		folderTree = new FolderTreeBuilder(this);
		// Only type 3 is passed as the tree's type list, and the tree starts from the user root
		// under root type 11.
		Vector types = new Vector();
		types.add(Short.valueOf((short) 3));
		FilteredTreeNode reportRoot = TreeBuilder.createTreeRoot((short) 11, AppContext.getUserRoot());
		Hashtable nodesByKey = new Hashtable();
		Hashtable nodeCounts = new Hashtable();
		TreeBuilder.indexTree(reportRoot, nodesByKey, nodeCounts);
		folderTree.buildTree((short) 1, types, reportRoot, nodesByKey, nodeCounts);
		CampaignSessionCopier.bindSession(folderTree, appTree);

		// Main panel
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		contentPanel.add(topPanel, BorderLayout.NORTH);
		contentPanel.add(folderTree.getTreePanel(), BorderLayout.CENTER);
		contentPanel.add(buttonPanel.getButtonPanel(), BorderLayout.SOUTH);
	}

	// =============================================================================
	// disposeComponents
	// =============================================================================
	@Override
	public void disposeComponents() {
		String envelope = "[panel mov rep ]  ";
		String msg = "disposing all internal components of CPanel_MoveSqlReport...";
		CTraceUtils.trace((short) 3, true, envelope, msg);

		folderTree.getTreePanel().removeAll();
		buttonPanel.getButtonPanel().removeAll();
	}

	// =============================================================================
	// cancel
	// =============================================================================
	@Override
	public void cancel() {
		String envelope = "[panel mov rep ]  ";
		String msg = "cancel pressed";
		CTraceUtils.trace((short) 3, true, envelope, msg);

		disposeComponents();
		CampaignWindowNavigator.closeMoveWindow();
	}

	// =============================================================================
	// submit
	// =============================================================================
	@Override
	public void submit() {
		String envelope = "[panel mov rep ]  ";
		String m = "submit pressed";
		CTraceUtils.trace((short) 3, true, envelope, m);

		// 0 stands for no destination. It stays 0 when no tree node is selected, which sends
		// submit to the missing-selection error.
		int destinationFolderId = 0;
		String destinationFolderName = "";

		FilteredTreeNode targetNode = folderTree.getSelectedTreeNode();
		if (targetNode != null) {
			ItemData targetNodeInfo = (ItemData) targetNode.getUserObject();
			destinationFolderId = targetNodeInfo.getItemId();
			destinationFolderName = targetNodeInfo.getItemName();
		}

		Vector failed = new Vector();
		Vector faulty = new Vector();

		if (destinationFolderId != 0) {
			for (int i = 0; i < selectedIds.size(); i++) {
				// A report whose name already exists in the destination folder goes to faulty and
				// is skipped. Otherwise the profile DAO is called with its id and the folder id,
				// and a negative result puts it in failed. Example: with reports 5, 7 and 9, where
				// only 7's name exists in the folder, 7 lands in faulty while 5 and 9 go through
				// the DAO call.
				int sameNameCount = Database.getUserDao().countMatching("table_sqlreport", "sqlreport_name", (String) selectedNames.get(i), "folder_id", destinationFolderId + "");
				if (sameNameCount > 0) {
					faulty.add(selectedIds.get(i));
					continue;
				}
				if (Database.getProfileDao().countByName((String) selectedIds.get(i), destinationFolderId + "") < 0) {
					failed.add(selectedIds.get(i));
					continue;
				}
			}

			// The main window is reloaded before the destination key (type 3 plus folder id) is
			// looked up in the node index and selected in the source tree.
			AppContext.mainWindow.reload();
			String destinationNodeKey = NodeData.buildKey((short) 3, destinationFolderId);
			FilteredTreeNode destinationNode = (FilteredTreeNode) AppContext.getNodeIndex().get(destinationNodeKey);
			AppContext.mainWindow.getSourcePanel().getTreeView().selectNode(destinationNode);

			// Name clashes are shown as a warning that lists those reports, and DAO failures as an
			// error; both can appear in one submit.
			if (faulty.size() > 0) {
				// Build faulty sql report names in error message
				String errorTitle = AppContext.dictionary.getTerm("error.title.Operation_impossible");
				String errorMessage = AppContext.dictionary.getTerm("error.content._Following_items_not_moved_name", "element.some_sql_reports", NodeData.buildLabel(faulty, (short) 34));
				String errorResolution = AppContext.dictionary.getTerm("error.resolution._Rename_and_move", "element.sql_reports");
				CUtils.showErrorMessage(contentPanel, errorTitle, errorMessage, errorResolution, JOptionPane.WARNING_MESSAGE);
			}

			if (failed.size() > 0) {
				String errorTitle = AppContext.dictionary.getTerm("error.title.Sql_error");
				String errorMessage = AppContext.dictionary.getTerm("error.content.Sql_error");
				String errorResolution = AppContext.dictionary.getTerm("error.resolution.Check_sql_access");
				CUtils.showErrorMessage(contentPanel, errorTitle, errorMessage, errorResolution, JOptionPane.ERROR_MESSAGE);
			}
		} else {
			String errorTitle = AppContext.dictionary.getTerm("error.title.Missing_selection");
			String errorMessage = AppContext.dictionary.getTerm("error.content._Missing_selection", "element.folder");
			String errorResolution = AppContext.dictionary.getTerm("error.resolution._Select_item", "element.a_folder", "element.sql_reports");
			CUtils.showErrorMessage(contentPanel, errorTitle, errorMessage, errorResolution, JOptionPane.ERROR_MESSAGE);
		}

		// Runs on every path, including the missing-folder branch, so the move window closes after
		// any error dialog.
		disposeComponents();
		CampaignWindowNavigator.closeMoveWindow();
	}

	// =============================================================================
	// getTreeView
	// =============================================================================
	@Override
	public TreeBuilder getTreeView() {
		return folderTree;
	}

	// =============================================================================
	// isShowingOnlySelected
	// =============================================================================
	@Override
	public boolean isShowingOnlySelected() {
		// This panel has no show-only state, so this always returns false and the setter below
		// does nothing.
		return false;
	}

	// =============================================================================
	// getButtonPanel
	// =============================================================================
	public ButtonBar getButtonPanel() {
		return buttonPanel;
	}

	// =============================================================================
	// setShowingOnlySelected
	// =============================================================================
	@Override
	public void setShowingOnlySelected(boolean showingOnlySelected) {
	}
}
