/*
 * Shows a requirement tree in a dialog with the requirements linked to a test preselected, and
 * saves the linked set on submit. The constructor builds a DialogHost tree, selects the nodes
 * whose keys match the "test" elements under nodeSelected, switches on show-selected mode and
 * expands the selection when it is small. The filter setters only record values for
 * FilterSettings, except setSelectedNode, which also filters the tree. Submit links the selected
 * type-6 keys to the context node's id. A count mismatch shows an SQL error and stops; otherwise
 * it logs an event, updates the specification percentage, redisplays the tree and resets the main
 * window's edit state.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SpecTestDisplayPanel extends BasePanel2 implements SpecRequirementView, PanelActions, TestPlanView, FilterSettings, RequirementListener {
	public SpecTestDisplayPanel(BasePanel2 parent, String name, FilteredTreeNode root, Hashtable statsResTable, Hashtable attrsTable, Node nodeSelected) {
		super(parent);

		CTraceUtils.trace((short) 3, true, "[disp spec test]  ", "disp panel list constructed");

		ButtonBar buttonBar = new ButtonBar(3L, this);
		treeView = new DialogHost(this);
		treeView.buildTree((short) 3,
			(short) -1,
			(short) -1,
			root, statsResTable, attrsTable);
		
		Vector selection = new Vector();
		// Selects the "test" children of nodeSelected. Each one needs an "id" attribute holding an
		// int, and nodeCount counts every match, including ids with no node in the tree.
		NodeList testList = CXmlDocumentFactory.getNodeObjListFromXPath(nodeSelected, "test");
		nodeCount = testList.getLength();
		for (int i = 0; i < nodeCount; i++) {
			String currNodeKey = NodeData.buildKey((short) 6, Integer.parseInt(testList.item(i).getAttributes().getNamedItem("id").getNodeValue()));
			FilteredTreeNode currReq = (FilteredTreeNode) treeView.getNodeTable().get(currNodeKey);
			
			// Ids missing from the node table are skipped, so the selection can be smaller than
			// nodeCount.
			if (currReq != null) {
				selection.add(currReq);
			}
		}

		treeView.selectNodes(selection, (short) 2);
		treeView.getNavigationBar().getShowSelectedButton().setSelected(true);
		// Hiding expand and collapse is best effort: any exception is swallowed and construction
		// carries on.
		try {
			treeView.getNavigationBar().getExpandButton().setVisible(false);
			treeView.getNavigationBar().getCollapseButton().setVisible(false);
		} catch (Exception e) {
		}
		
		CampaignWindowNavigator.displayTree((ControlledPanel) this, true);

		// if only a few number of node are selected
		// we expand them
		if (selection.size() < AppContext.preferences.getMaxNumberSelectedNodesAutoExpanded()) {
			treeView.expandSelectedNodes();
		}

		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppContext.panelBorder); 
		panel.add(treeView.getPanel(), BorderLayout.CENTER);
		panel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
	}

	@Override
	public boolean isShowingOnlySelected() {
		return showOnlySelected;
	}

	@Override
	public TreeBuilder getTreeView() {
		return treeView;
	}

	@Override
	public FilteredTreeNode getSelectedNode() {
		return rootFilterNode;
	}

	@Override
	public FilteredTreeNode getFilterNode() {
		return filterNode;
	}

	@Override
	public int getNodeCount() {
		return nodeCount;
	}

	@Override
	public void setShowingOnlySelected(boolean selected) {
		CTraceUtils.trace((short) 3, true, "[disp spec test]  ", "setting showing only selected nodes to " + selected + "...");

		showOnlySelected = selected;
	}

	@Override
	public void setSelectedNode(FilteredTreeNode rootFilterTree) {
		CTraceUtils.trace((short) 3, true, "[disp spec test]  ", "setting rootFilterTreeNode...");

		rootFilterNode = rootFilterTree;
		// Stores the node and also restricts the tree view to what an AttributeFilter built from
		// it lets through; getSelectedNode returns this same node.
		treeView.showOnly(new AttributeFilter(rootFilterTree));
	}

	@Override
	public void setTitle(String title) {
		CTraceUtils.trace((short) 3, true, "[disp spec test]  ", "setting filterId to " + title);

		filterId = title;
	}

	@Override
	public void setDescription(String description) {
		CTraceUtils.trace((short) 3, true, "[disp spec test]  ", "setting filterName to " + description);

		filterName = description;
	}

	@Override
	public void setSubmitEnabled(boolean isSelectionModified) {
		CTraceUtils.trace((short) 3, true, "[disp spec test]  ", "setting isFilterModified to " + isSelectionModified);

		filterModified = isSelectionModified;
	}

	@Override
	public void setFilterNode(FilteredTreeNode filterNode) {
		this.filterNode = filterNode;
	}

	@Override
	public void cancel() {
		CTraceUtils.trace((short) 3, true, "[disp spec test]  ", "cancel pressed");
	}

	@Override
	public void submit() {
		CTraceUtils.trace((short) 3, true, "[disp spec test]  ", "submit pressed");
		// The id is that of the context node's user object, so the context node must hold
		// NodeData.
		int id = ((NodeData) this.context.getNode().getUserObject()).getId();
		Vector selection = treeView.getSelectedKeys((short) 6);

		int insertOrDelete = Database.getUserGroupDao().linkRequirements(selection, id + "");
		// Success means the DAO reports one row per selected key. With 4 selected keys and a
		// result of 3, an error is shown and nothing is logged or refreshed. An empty selection
		// gives 0 against 0 and is treated as success.
		if (insertOrDelete != selection.size()) {
			showSqlError();
			return;
		} else {
			Calendar now = Calendar.getInstance();
			Database.getUserGroupDao().addEvent("5", id + "", CCalendarUtils.calendarToString(now), AppContext.userId + "", "40", "");
		}

		// The last argument is true only when at least one row was linked, which is the case that
		// can change the percentage.
		SpecificationStatusHelper.updateSpecificationPercentage( context, panel, id, insertOrDelete > 0 );

		CampaignWindowNavigator.displayTree((ControlledPanel) this, this.treeView.getNavigationBar().getShowSelectedButton().isSelected());

		// Leaves edit mode and clears the modified, save and cancel states after a successful
		// save.
		AppContext.mainWindow.setEditMode(false);
		AppContext.mainWindow.setModified(false);
		AppContext.mainWindow.refreshView();
		AppContext.mainWindow.setSaveEnabled(false);
		AppContext.mainWindow.setCancelEnabled(false);
	}

	private void showSqlError() {
		CUtils.showErrorMessage(panel, AppContext.dictionary.getTerm("error.title.Sql_error"), AppContext.dictionary.getTerm("error.content.Sql_error"), AppContext.dictionary.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
	}

	protected DialogHost treeView;
	private boolean showOnlySelected = false;
	protected FilteredTreeNode rootFilterNode;
	protected String filterId;
	protected String filterName;
	protected boolean filterModified;
	private FilteredTreeNode filterNode;
	private int nodeCount = 0;

	// ---- FilterSettings: the filter the tree view reported, for FilterConfigPanel to start from

	public String getFilterId() {
		// Returns the value last passed to setTitle, or null if setTitle was never called.
		return filterId;
	}

	public String getFilterName() {
		return filterName;
	}

	public boolean isModified() {
		return filterModified;
	}
}
