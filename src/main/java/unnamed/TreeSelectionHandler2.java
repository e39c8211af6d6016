/*
 * Reacts to tree expansion and selection events. Expansions and collapses record the toggled path
 * and time. Selection changes that pass a timing and path filter either open a detail panel for
 * the node or mark it as the chosen node in a table, depending on whether the context is an
 * AbstractTreeNode. The filter compares each event with the last toggle and with the two previous
 * selection paths and times, which fields carry from one event to the next.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class TreeSelectionHandler2 implements PanelActions,
		TreeExpansionListener, TreeSelectionListener {

	public TreeSelectionHandler2(JTree tree,
			SelectionOnlyView context,
			Vector blockedTypes, FilteredTreeNode filter, boolean readOnly) {
		this.tree = tree;
		this.context = context;
		this.blockedTypes = blockedTypes;
		this.nodeFilter = filter;
		this.readOnly = readOnly;
		this.controller = context.getTreeView();
	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		// Recording the toggle lets valueChanged ignore a first selection of this same path within
		// 200 ms of the toggle.
		lastTogglePath = event.getPath();
		lastToggleTime = CCalendarUtils.getCurrentTimeMillis();
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
		lastTogglePath = event.getPath();
		lastToggleTime = CCalendarUtils.getCurrentTimeMillis();
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		CTraceUtils.trace((short) 4, true, "[user tree     ]  ",
				(new StringBuilder(String.valueOf(e.getOldLeadSelectionPath())))
						.append(" --> ")
						.append(e.getNewLeadSelectionPath())
						.append("\t\tPath=")
						.append(e.getPath()).toString());
		unnamed.AppConfig.lastActionTime = CCalendarUtils.getCurrentTimeMillis();
		// The selection is handled when any of these holds: both old and new lead paths exist and
		// the new one is not the root; there is no old lead and the new lead equals the last
		// toggled path more than 200 ms after the toggle; there is no old lead and the new lead is
		// the root; or the event path equals both of the last two recorded paths and came less
		// than 200 ms after the earlier one. For example, a toggle at 1000 followed by a selection
		// of that path at 1150 is skipped.
		if ((e.getOldLeadSelectionPath() != null && e
				.getNewLeadSelectionPath() != null)
				&& e.getNewLeadSelectionPath().getParentPath() != null
				|| (e.getOldLeadSelectionPath() == null
						&& e.getNewLeadSelectionPath() != null
						&& lastTogglePath != null
						&& e.getNewLeadSelectionPath().toString()
								.equals(lastTogglePath.toString())
						&& (unnamed.AppConfig.lastActionTime > lastToggleTime + 200L)
						|| e.getOldLeadSelectionPath() == null
						&& e.getNewLeadSelectionPath().getParentPath() == null
						|| (prevPath != null
								&& e.getPath().toString().equals(
										lastPath.toString()) && e.getPath()
								.toString().equals(prevPath.toString())
								&& unnamed.AppConfig.lastActionTime < prevTime + 200L))) {
			FilteredTreeNode node = (FilteredTreeNode) e.getPath()
					.getLastPathComponent();
			if (context instanceof AbstractTreeNode && node != null) {
				DefectNodeData nodeData = (DefectNodeData)node.getUserObject();
				// Selecting the node whose key is already stored is skipped, so repeated events
				// for one node do not rebuild the panel.
				if (nodeData.getKey().equals(
						selectedKey)) {
					CTraceUtils.trace((short) 3, true,
							"[user tree     ]  ", (new StringBuilder(
									"######## skipped valueChanged(")).append(
									node).append("): redundant").toString());
					return;
				}
				CTraceUtils.trace((short) 3, true, "[user tree     ]  ", "######## valueChanged(" + node + ")");
				
				// When access is refused, the modified flag is cleared and the method returns
				// before selectedKey and the path history are updated.
				if(!AccessRules.allows(context, nodeData))
					{
						unnamed.AppConfig.mainPanel.setModified(false);
						return;
					}
				
				unnamed.AppConfig.lastActionTime = CCalendarUtils.getCurrentTimeMillis();
				if(unnamed.AppConfig.activityLogEnabled)
					unnamed.AppConfig.activityBus.post(new ActivityEvent((short)1, nodeData));
				// selectedKey is stored before the panel is rebuilt, so an event for the same node
				// fired during refreshPanel would be skipped.
				selectedKey = nodeData.getKey();
					refreshPanel(node);
			} else
			if(!blockedTypes.contains(new Short((short)-1)) && node != null){
					DefectNodeData nodeData = (DefectNodeData)node.getUserObject();
					CTraceUtils.trace((short) 4, true, "[user tree     ]  ", "valueChanged()");
					// This local TreeTable hides the tree field for the rest of the block.
					TreeTable tree = controller.getTable();
					if(!readOnly && RadioButtonRenderer.canMoveNode(node, blockedTypes, controller, nodeFilter))
					{
					nodeData.setSelected(true);
					FilteredTreeNode lastSelected = controller.getLastSelected();
					if(lastSelected != null && lastSelected != node)
						((NodeData)lastSelected.getUserObject()).setSelected(false);
					controller.selectNode(node);
					CTraceUtils.trace((short) 3, true, "[user tree     ]  ", "tree selection -> revalidate + repainting...");
					tree.revalidate();
					tree.repaint();
					}
			}
		}
		// Shifts the selection history so that the repeat test above compares the next event with
		// the two events before it.
		prevPath = lastPath;
		prevTime = lastTime;
		lastPath = e.getPath();
		lastTime = unnamed.AppConfig.lastActionTime;
	}

	public void setTogglePath(TreePath path) {
		lastTogglePath = path;
	}

	void refreshPanel(FilteredTreeNode node) {
		// For types 1, 3, 12, 13 and 33, the current main panel is disposed and emptied before its
		// reference is replaced, since nothing here can reach it afterwards. Any other type leaves
		// the current panel showing.
		NodeData data = (NodeData) node.getUserObject();
		switch (data.getType()) {
		case 1:
			
			CTraceUtils.trace((short) 3, true, "[user tree     ]  ", (new StringBuilder("refreshing Panel for root: ")).append(((NodeData)node.getUserObject()).getName()).toString());
			unnamed.AppConfig.mainPanel.currentPanel.dispose();
			unnamed.AppConfig.mainPanel.currentPanel.getPanel().removeAll();
			unnamed.AppConfig.mainPanel.currentPanel = new RootPanel(node);
			unnamed.AppConfig.mainPanel.show(unnamed.AppConfig.mainPanel.getContainer(), unnamed.AppConfig.mainPanel.currentPanel);
			break;

		case 3:
			CTraceUtils.trace((short) 3, true, "[user tree     ]  ", (new StringBuilder("refreshing Panel for folder: ")).append(((NodeData)node.getUserObject()).getName()).toString());
			unnamed.AppConfig.mainPanel.currentPanel.dispose();
			unnamed.AppConfig.mainPanel.currentPanel.getPanel().removeAll();
			unnamed.AppConfig.mainPanel.currentPanel = new FolderPanel(node);
			unnamed.AppConfig.mainPanel.show(unnamed.AppConfig.mainPanel.getContainer(), unnamed.AppConfig.mainPanel.currentPanel);
			break;

		case 12:
			CTraceUtils.trace((short) 3, true, "[user tree     ]  ", (new StringBuilder("refreshing Panel for user: ")).append(((NodeData)node.getUserObject()).getName()).toString());
			unnamed.AppConfig.mainPanel.currentPanel.dispose();
			unnamed.AppConfig.mainPanel.currentPanel.getPanel().removeAll();
			unnamed.AppConfig.mainPanel.currentPanel = new ItemDetailsPanel2(node);
			unnamed.AppConfig.mainPanel.show(unnamed.AppConfig.mainPanel.getContainer(), unnamed.AppConfig.mainPanel.currentPanel);
			break;

		case 13:
			CTraceUtils.trace((short) 3, true, "[user tree     ]  ", (new StringBuilder("refreshing Panel for company: ")).append(((NodeData)node.getUserObject()).getName()).toString());
			unnamed.AppConfig.mainPanel.currentPanel.dispose();
			unnamed.AppConfig.mainPanel.currentPanel.getPanel().removeAll();
			unnamed.AppConfig.mainPanel.currentPanel = new CompanyPanel(node);
			unnamed.AppConfig.mainPanel.show(unnamed.AppConfig.mainPanel.getContainer(), unnamed.AppConfig.mainPanel.currentPanel);
			break;

		case 33:
			CTraceUtils.trace((short) 3, true, "[user tree     ]  ", (new StringBuilder("refreshing Panel for usergroup: ")).append(((NodeData)node.getUserObject()).getName()).toString());
			unnamed.AppConfig.mainPanel.currentPanel.dispose();
			unnamed.AppConfig.mainPanel.currentPanel.getPanel().removeAll();
			unnamed.AppConfig.mainPanel.currentPanel = new SutDetailsPanel(node);
			unnamed.AppConfig.mainPanel.show(unnamed.AppConfig.mainPanel.getContainer(), unnamed.AppConfig.mainPanel.currentPanel);
			break;
		}
		
	}

	private final JTree tree;
	private final SelectionOnlyView context;
	private final Vector blockedTypes;
	private final boolean readOnly;
	private final FilteredTreeNode nodeFilter;
	private TreePath lastTogglePath;
	private long lastToggleTime;
	public String selectedKey;
	private TreePath lastPath = null;
	private long lastTime;
	private TreePath prevPath = null;
	private long prevTime;
	TreeBuilder controller;
}
