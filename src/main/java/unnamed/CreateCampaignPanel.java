/*
 * Builds the dialog panel that creates a campaign inside a folder. It has a details tab with a
 * name field and an HTML description field, and a content tab holding a tree of test nodes
 * pre-selected from the caller's id-keyed maps. The constructor builds the form from inline XML,
 * indexes a fresh copy of the test tree, copies the incoming selection onto it, then lays out both
 * tabs above the button bar. submit validates the name and the selected test cases, inserts the
 * campaign and its rows through the DAOs, refreshes the main window and selects the new campaign
 * node. The filter setters only record what the tree view reports so that the getters can hand it
 * back.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Node;

public class CreateCampaignPanel extends BasePanel2 implements TestPlanView, FilterSettings, IConstantsResults, RequirementListener {
	// =============================================================================
	// CPanel_CreateCampaign instance variables
	// =============================================================================
	protected DialogHost nodeTree;
	/**
	 * Holds the two form fields declared in the constructor XML. submit reads them by their ids 0
	 * (name) and 1 (description), so those ids must stay in step with the XML.
	 */
	private final FormPanel detailsForm;
	private final ButtonBar buttonPanel;
	/**
	 * Folder the new campaign goes into; its id scopes the duplicate-name check and is passed to
	 * the insert in submit.
	 */
	private final ElementInfo folderItem;
	/**
	 * Changed only through setShowingOnlySelected. Ticking the show-only box in the constructor
	 * does not touch it, so it starts false.
	 */
	private boolean showingOnlySelected = false;
	/**
	 * Last node passed to setSelectedNode and handed back by getSelectedNode; null until that
	 * setter runs.
	 */
	protected FilteredTreeNode rootFilterNode;
	/**
	 * filterId, filterName and filterModified are recorded by setTitle, setDescription and
	 * setSubmitEnabled, and read back by the FilterSettings getters at the end of the class.
	 */
	protected String filterId;
	protected String filterName;
	protected boolean filterModified;
	private FilteredTreeNode filterNode;

	// =============================================================================
	// CPanel_CreateCampaign constructor
	// =============================================================================
	public CreateCampaignPanel(FolderNode2 folderNode, Hashtable selectionById, Hashtable valueById) {
		super(folderNode.getNode());

		// The inherited appTree's user object must be an ElementInfo, or this cast throws
		// ClassCastException.
		folderItem = (ElementInfo) appTree.getUserObject();

		// Create button panel
		buttonPanel = new ButtonBar(0L + 1L + 2L, this);

		// Create details tab
		Calendar calendar = Calendar.getInstance();
		String dateTime = CCalendarUtils.calendarToString(calendar);
		// The default name is a fixed prefix plus the current date-time string, so dialogs opened
		// at different moments propose different names. The description field below starts with
		// the same text.
		String name = "Kalistick_" + dateTime;

		// Dictionary terms and the default name go into attribute values as they are, so they must
		// not contain characters that break the XML, such as a double quote, or parsing at 73
		// fails.
		String formXmlText = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
							 "<form>" +
								"<formItem" +
								" type=\"string\"" +
								" id=\"0\"" +
								" name=\"" + AppContext.dictionary.getTerm("label.Name") + "\"" +
								" value=\"" + name + "\"" +
								" readOnly=\"false\"" +
								" mandatory=\"true\"" +
								" maxLength=\"128\"/>" +
								"<formItem" +
								" type=\"html\"  " +
								" id=\"1\"" +
								" name=\"" + AppContext.dictionary.getTerm("label.Description") + "\"" +
								" value=\"" + name + "\"" +
								" readOnly=\"false\"" +
								" mode=\"edit\"/>" +
							 "</form>";

		// The first child of the parsed document is the form element, which FormPanel turns into
		// its fields.
		Node form = CXmlDocumentFactory.createXMLDoc(formXmlText).getFirstChild();
		detailsForm = new FormPanel(this, null, form);

		// Create content tab
		nodeTree = new DialogHost(this);
		// Builds this dialog's own copy of the test tree. indexTree fills nodesByKey and
		// parentIndex, which buildTreeFromRoot then takes over, so the lookup at 90 must go
		// through the tree's index after this build.
		FilteredTreeNode applicationTree = TreeBuilder.createTreeRoot((short) 7, AppContext.getTestTreeData());
		Hashtable nodesByKey = new Hashtable();
		Hashtable parentIndex = new Hashtable();
		TreeBuilder.indexTree(applicationTree, nodesByKey, parentIndex);
		nodeTree.buildTreeFromRoot((short) 4, (short) -1, (short) -1, applicationTree, nodesByKey, parentIndex);

		Hashtable selection = new Hashtable();
		Hashtable values = new Hashtable();
		// Maps the caller's id-keyed tables onto nodes of the new tree. Each Integer id becomes a
		// node key of type 6, ids with no node in this tree are dropped, and both the selection
		// flag and the value are stored under the node. valueById must hold an entry for every id
		// that maps to a node, because Hashtable.put rejects a null value.
		Enumeration enumeration = selectionById.keys();
		while (enumeration.hasMoreElements()) {
			int i = ((Integer) enumeration.nextElement()).intValue();
			String key = NodeData.buildKey((short) 6, i);
			FilteredTreeNode node = (FilteredTreeNode) nodeTree.getNodesByKey().get(key);
			if (node != null) {
				selection.put(node, selectionById.get(new Integer(i)));
				values.put(node, valueById.get(new Integer(i)));
			}
		}
		nodeTree.setSelection(selection);
		nodeTree.setValues(values);

		// Select nodes selected in source tree
		Vector nodes = new Vector();
		// Collects only the nodes whose flag is TRUE, and the flags must be Boolean or the cast at
		// 104 throws. Hashtable enumeration order is unspecified, so the order of the collected
		// nodes is arbitrary.
		enumeration = selection.keys();
		while (enumeration.hasMoreElements()) {
			FilteredTreeNode node = (FilteredTreeNode) enumeration.nextElement();
			boolean selected = ((Boolean) selection.get(node)).booleanValue();
			if (selected) nodes.add(node);
		}
		// Selects the collected nodes in the tree, then ticks the toolbar's show-only box.
		nodeTree.selectNodes(nodes, (short) 2);
		nodeTree.getToolbar().getShowOnlyBox().setSelected(true);

		CampaignWindowNavigator.applyPanelMode((ControlledPanel) this, true);

		int numberNodes = nodes.size();
		// Expands the whole tree only when the selection is strictly below the configured limit.
		// With a limit of 50, 49 selected nodes expand it, while 50 leave it collapsed.
		if (numberNodes < AppContext.settings.getMaxNumberSelectedNodesAutoExpanded()) nodeTree.expandAll();

		// Tabbed pane
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.setBorder(AppContext.paneBorder);
		String tooltip = AppContext.dictionary.getTerm("tooltip.item._set", "label.some_details");
		tabPane.addTab(AppContext.dictionary.getTerm("label.Details"), IconLoader.load("EXCLAMATION"), detailsForm.getPanel(), tooltip);
		tooltip = AppContext.dictionary.getTerm("tooltip.item._set", "label.the_content");
		tabPane.addTab(AppContext.dictionary.getTerm("label.Content"), IconLoader.load("EXCLAMATION"), nodeTree.getTreePanel(), tooltip);

		// Main panel
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		contentPanel.add(tabPane, BorderLayout.CENTER);
		contentPanel.add(buttonPanel.getButtonPanel(), BorderLayout.SOUTH);
	}

	// =============================================================================
	// disposeComponents
	// =============================================================================
	@Override
	public void disposeComponents() {
		String envelope = "[panel crt camp]  ";
		String msg = "disposing all internal components of CPanel_CreateCampaign...";
		CTraceUtils.trace((short) 3, true, envelope, msg);

		// Empties the details, tree and button panels. cancel and submit both call this before
		// closing the campaign window.
		detailsForm.getPanel().removeAll();
		nodeTree.getTreePanel().removeAll();
		buttonPanel.getButtonPanel().removeAll();
	}

	// =============================================================================
	// cancel
	// =============================================================================
	@Override
	public void cancel() {
		String envelope = "[panel crt camp]  ";
		String msg = "cancel pressed";
		CTraceUtils.trace((short) 3, true, envelope, msg);

		disposeComponents();
		CampaignWindowNavigator.closeCampaignWindow();
	}

	// =============================================================================
	// submit
	// =============================================================================
	@Override
	public void submit() {
		String envelope = "[panel crt camp]  ";
		String msg = "submit pressed";
		CTraceUtils.trace((short) 3, true, envelope, msg);

		// The checks run in a fixed order, and each failure shows an error dialog and returns with
		// the window still open. The order is an empty name, then a name already used by a
		// campaign in the same folder, then no selected nodes of type 6.
		String newCampaignName = detailsForm.getFieldValue(0);
		String description = detailsForm.getFieldValue(1);

		if (newCampaignName.length() == 0) {
			String errorTitle = AppContext.dictionary.getTerm("error.title.Invalid_name");
			String errorMessage = AppContext.dictionary.getTerm("error.content.Empty_name");
			String errorResolution = AppContext.dictionary.getTerm("error.resolution.Set_valid_name");
			CUtils.showErrorMessage(contentPanel, errorTitle, errorMessage, errorResolution, JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Counts rows of table_camp whose campaign_name and folder_id both match, so only a
		// campaign with the same name in this folder blocks the submit.
		int aux = Database.getUserDao().countMatching("table_camp", "campaign_name", newCampaignName, "folder_id", folderItem.getId() + "");
		if (aux > 0) {
			String errorTitle = AppContext.dictionary.getTerm("error.title.Invalid_name");
			String errorMessage = AppContext.dictionary.getTerm("error.content.Item_already_exists");
			String errorResolution = AppContext.dictionary.getTerm("error.resolution.Set_name_not_already_in_use");
			CUtils.showErrorMessage(contentPanel, errorTitle, errorMessage, errorResolution, JOptionPane.ERROR_MESSAGE);
			return;
		}

		Vector testCases = nodeTree.getSelectedNodes((short) 6);
		if (testCases.size() == 0) {
			String errorTitle = AppContext.dictionary.getTerm("error.title.Missing_selection");
			String errorMessage = AppContext.dictionary.getTerm("error.content._Missing_selection","element.test");
			String errorResolution = AppContext.dictionary.getTerm("error.resolution._Select_item", "element.some_tests", "element.tests");
			CUtils.showErrorMessage(contentPanel, errorTitle, errorMessage, errorResolution, JOptionPane.ERROR_MESSAGE);
			return;
		}

		// A positive result is taken as the new campaign id. A result of zero or less skips the
		// row insert and the refresh, and falls through to close the window without a message.
		aux = Database.getUserGroupDao().insertCampaign(newCampaignName, folderItem.getId() + "", description, "1");
		if (aux > 0) {
			int newCampaignId = aux;
			int numberTestCases = Database.getUserGroupDao().insertRows(testCases, newCampaignId + "");
			// If the number of inserted rows differs from the number of selected test cases, the
			// mismatch is traced at level 1 and submit returns without refreshing or closing.
			if (numberTestCases != testCases.size()) {
				String m = "number of inserted rows: " + numberTestCases + " - should be " + testCases.size() + " !!!";
				CTraceUtils.trace((short) 1, true, envelope, m);
				return;
			}
			// The tree and view are refreshed first so that the node for the new campaign exists
			// when selectCampaign looks it up by its type-8 key. The active panel's tree view must
			// be a CampaignTreePanel or the cast throws.
			AppContext.mainWindow.refreshTree();
			AppContext.mainWindow.refreshView();
			CampaignTreePanel treeView = (CampaignTreePanel) AppContext.mainWindow.getActivePanel().getTreeView();
			String newNodeKey = NodeData.buildKey((short) 8, newCampaignId);
			treeView.selectCampaign(newNodeKey);
		}

		// Reached after a complete insert, or when insertCampaign returned no positive id.
		disposeComponents();
		CampaignWindowNavigator.closeCampaignWindow();
	}

	// =============================================================================
	// getTreeView
	// =============================================================================
	@Override
	public TreeBuilder getTreeView() {
		return nodeTree;
	}

	// =============================================================================
	// isShowingOnlySelected
	// =============================================================================
	@Override
	public boolean isShowingOnlySelected() {
		return showingOnlySelected;
	}

	// =============================================================================
	// getButtonPanel
	// =============================================================================
	public ButtonBar getButtonPanel() {
		return buttonPanel;
	}

	// =============================================================================
	// getSelectedNode
	// =============================================================================
	@Override
	public FilteredTreeNode getSelectedNode() {
		// Returns the node last passed to setSelectedNode, not the tree's current selection.
		return rootFilterNode;
	}

	// =============================================================================
	// getFilterNode
	// =============================================================================
	@Override
	public FilteredTreeNode getFilterNode() {
		return filterNode;
	}

	// =============================================================================
	// setShowingOnlySelected
	// =============================================================================
	@Override
	public void setShowingOnlySelected(boolean showingOnlySelected) {
		String envelope = "[panel crt camp]  ";
		String m1 = "setting showing only selected nodes...";
		CTraceUtils.trace((short) 3, true, envelope, m1);

		this.showingOnlySelected = showingOnlySelected;
	}

	// =============================================================================
	// getDetailsForm
	// =============================================================================
	public FormPanel getDetailsForm() {
		return detailsForm;
	}

	// =============================================================================
	// setSelectedNode
	// =============================================================================
	@Override
	public void setSelectedNode(FilteredTreeNode rootFilterTreeNode) {
		String envelope = "[panel crt camp]  ";
		String msg = "setting rootFilterTreeNode...";
		CTraceUtils.trace((short) 3, true, envelope, msg);

		// Stores the node, then narrows the content tree to what an AttributeFilter built from
		// that node lets through.
		this.rootFilterNode = rootFilterTreeNode;
		nodeTree.showOnly(new AttributeFilter(rootFilterTreeNode));
	}

	// =============================================================================
	// setTitle
	// =============================================================================
	@Override
	public void setTitle(String filterId) {
		String envelope = "[panel crt camp]  ";
		String msg = "setting filterId to " + filterId;
		CTraceUtils.trace((short) 3, true, envelope, msg);

		// The argument is kept as the filter id that getFilterId returns.
		this.filterId = filterId;
	}

	// =============================================================================
	// setDescription
	// =============================================================================
	@Override
	public void setDescription(String filterName) {
		String envelope = "[panel crt camp]  ";
		String msg = "setting filterName to " + filterName;
		CTraceUtils.trace((short) 3, true, envelope, msg);

		// The argument is kept as the filter name that getFilterName returns.
		this.filterName = filterName;
	}

	// =============================================================================
	// setSubmitEnabled
	// =============================================================================
	@Override
	public void setSubmitEnabled(boolean isFilterModified) {
		String envelope = "[panel crt camp]  ";
		String msg = "setting isFilterModified to " + isFilterModified;
		CTraceUtils.trace((short) 3, true, envelope, msg);

		// Only records the flag for isModified; no button state is changed here.
		this.filterModified = isFilterModified;
	}

	// =============================================================================
	// setFilterNode
	// =============================================================================
	@Override
	public void setFilterNode(FilteredTreeNode filterNode) {
		// Stored without tracing; getFilterNode returns it.
		this.filterNode = filterNode;
	}

	// ---- FilterSettings: the filter the tree view reported, for FilterConfigPanel to start from

	public String getFilterId() {
		return filterId;
	}

	public String getFilterName() {
		return filterName;
	}

	public boolean isModified() {
		return filterModified;
	}
}
