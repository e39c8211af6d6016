/*
 * Shows a user tree in a dialog and, on submit, grants the selected user authorization on the test
 * node that is current in the context. The constructor builds the tree from root, nodeTable and
 * treeNodes with root type 12. It then preselects and expands the node keyed for authorId when
 * that node can be found. It adds the button bar only when feature 608 is enabled.
 * showOnlySelected is stored and returned through SelectionOnlyView and is not read anywhere else
 * in this class. submit writes a history entry and refreshes the main window after a successful
 * grant, and shows an error dialog when the call fails or nothing is selected.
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

public class DisplayTestAuthPanel extends AbstractDispPanel implements PanelActions, SelectionOnlyView {

	protected TreePanel treePanel;
	private boolean showOnlySelected=false;

	public DisplayTestAuthPanel(BasePanel2 parent, String drawerDescription, FilteredTreeNode root, int authorId, Hashtable nodeTable, Hashtable treeNodes) {

		super(parent);

		CTraceUtils.trace((short) 3,true,"[disp test auth]  ","disp panel list constructed");

		// create ControlBar to hold the buttons
		ControlBar buttonBar=new ControlBar(0L+1L+2L,this);

		// create tree
		treePanel=new TreePanel(this);
		// A single root type, 12, is handed to buildTree.
		Vector rootTypes=new Vector();
		rootTypes.add(Short.valueOf((short) 12));
		short queryType;
		// Feature 608 picks the query type, 6 when enabled and 7 otherwise; the same flag later
		// decides whether the button bar is added.
		if (AppConfig.isFeatureEnabled(608)) queryType = 6;
		else queryType = 7;
		treePanel.buildTree(queryType,rootTypes,root,nodeTable,treeNodes);
		// The key is built from the same type 12 used as the tree's root type, together with
		// authorId.
		String nodeId=NodeData.buildNodeKey((short) 12,authorId);
		// If no node for authorId is in the table, the cast chain throws. The error is logged and the
		// panel is shown without a preselection.
		try {
			FilteredTreeNode selectedNode=(FilteredTreeNode) treePanel.getNodeTable().get(nodeId);
			NodeData nodeData=(NodeData) selectedNode.getUserObject();
			// The node data is flagged as selected, and the path is expanded before the node is
			// selected so that the selection lands on a visible row.
			nodeData.setSelected(true);
			treePanel.expandToNode(selectedNode);
			treePanel.selectNode(selectedNode);
		} catch (Exception ex) {
			CTraceUtils.trace((short) 2,true,"[disp test auth]  ","object not visible with current access rights");
		}

		// create JPane, set it up, and add it to the center position
		panel=new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.panelBorder);
		panel.add(treePanel.getScrollPane(),BorderLayout.CENTER);

		// The button bar is always constructed, but without feature 608 it is never placed in the
		// panel.
		if (AppConfig.isFeatureEnabled(608)) panel.add(buttonBar.getButtonPanel(),BorderLayout.SOUTH);

	}

	@Override
	public boolean isShowingOnlySelected() {
		return showOnlySelected;
	}

	@Override
	public TreeBuilder getTreeView() {
		return treePanel;
	}

	@Override
	public void setShowingOnlySelected(boolean showOnlySelected) {
		CTraceUtils.trace((short) 3,true,"[disp test auth]  ","setting showing only selected nodes to "+showOnlySelected+"...");
		this.showOnlySelected=showOnlySelected;
	}

	@Override
	public void cancel() {
		// Cancel only logs; it neither disposes anything nor closes a dialog.
		CTraceUtils.trace((short) 3,true,"[disp test auth]  ","cancel pressed");
	}

	@Override
	public void submit() {
		CTraceUtils.trace((short) 3,true,"[disp test auth]  ","submit pressed");
		FilteredTreeNode selectedNode=null;
		// The test to authorize comes from the context's current node, not from this tree; both
		// ids are passed to the DAO as strings.
		FilteredTreeNode testNode=context.getCurrentNode();
		NodeData testNodeData=(NodeData) testNode.getUserObject();
		String testId=""+testNodeData.getId();
		selectedNode=treePanel.getSelectedNode();
		if (selectedNode!=null) {
			// The cast assumes every selectable node carries DefectNodeData; a node with any other
			// user object throws ClassCastException here.
			DefectNodeData nodeData=(DefectNodeData) selectedNode.getUserObject();
			String userId=""+nodeData.getId();
			int result=DaoRegistry.getProfileDao().addTestAuthorization(testId,userId);
			// Any non-negative result counts as success; a negative result leads to the SQL error
			// dialog.
			if (result>=0) {
				// The user's description becomes the operation text of the history entry, which is
				// stamped with the current time and the current user id as operator.
				String operation=DaoRegistry.getUserDao().getUserDescription(userId);
				Calendar opeDate=Calendar.getInstance();
				String opeDateStr=CCalendarUtils.calendarToString(opeDate);
				String operator=""+AppConfig.currentUserId;
				DaoRegistry.getUserGroupDao().addHistoryEntry("6",testId,opeDateStr,operator,"80",operation);
				// Tree and details are refreshed only after the grant and history write, so the
				// new authorization shows up at once.
				AppConfig.mainWindow.refreshTree();
				AppConfig.mainWindow.refreshDetails();
			} else {
				CUtils.showErrorMessage(panel,AppConfig.dictionary.getTerm("error.title.Sql_error"),AppConfig.dictionary.getTerm("error.content.Sql_error"),AppConfig.dictionary.getTerm("error.resolution.Check_sql_access"),JOptionPane.ERROR_MESSAGE);
			}
		} else {
			// With no selection nothing is written; only the missing-selection message is shown.
			CUtils.showErrorMessage(panel,AppConfig.dictionary.getTerm("error.title.Missing_selection"),AppConfig.dictionary.getTerm("error.content._Missing_selection","element.user"),AppConfig.dictionary.getTerm("error.resolution._Select_item","element.a_user","element.users"),JOptionPane.ERROR_MESSAGE);
		}
	}

}
