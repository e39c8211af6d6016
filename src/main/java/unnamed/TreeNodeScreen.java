package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xstudio.gui.CStudioMain;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Common part of the screens of the root, folder and company nodes of the module trees
 * (RootPanel, FolderPanel, FolderNode2, CompanyPanel) and of the campaign tree's campaigns and
 * sessions (CopySessionContext): the header, a bar of actions that open the
 * create, copy, delete and report panels of the node in a dialog, and the tabs. Each screen adds
 * its tabs in addTabs and its actions in addActions, for the tree the node belongs to.
 */
abstract class TreeNodeScreen extends BasePanel2 implements PanelActions, ChangeListener {

	/**
	 * Folder tree types (1 users, 2 SUTs, 3 agents, 4 requirements, 5 specifications, 6 projects,
	 * 7 tests, 8 campaigns, 9 defects, 10 SQL reports, as FolderDetailPanel numbers them; 11
	 * documents, 12 workflow, whose root has id 0) by the id of their root folder (the parent value
	 * FolderDetailPanel gives top-level folders).
	 */
	private static final Hashtable TREE_TYPES_BY_ROOT_ID = new Hashtable();
	static {
		int[] rootIds = { 1, 2, 8, 3, 4, 9, 5, 6, 7, 11, 10, 0 };
		for (int i = 0; i < rootIds.length; i++) {
			TREE_TYPES_BY_ROOT_ID.put(Integer.valueOf(rootIds[i]), Short.valueOf((short) (i + 1)));
		}
	}

	/** Right to edit the folders of each tree type, also asked for the creations in it (FolderDetailPanel). */
	private static final int[] FOLDER_RIGHTS = { 0, 201, 301, 1001, 401, 501, 1101, 601, 701, 801, 1201 };

	protected final NodeData nodeData;
	/** Folder tree type of the node (see TREE_TYPES_BY_ROOT_ID), 0 when unknown. */
	protected final short treeType;
	/** Tabs of the screen; addTabs fills them. */
	JTabbedPane tabbedPane;
	private final JToolBar actionBar = new JToolBar();

	TreeNodeScreen(FilteredTreeNode node) {
		super(node);
		nodeData = (NodeData) node.getUserObject();
		treeType = getTreeType(node);
		headerPanel = new HeaderPanel(nodeData);
		actionBar.setFloatable(false);
		tabbedPane = new JTabbedPane();
		tabbedPane.setBorder(AppConfig.tabbedPaneBorder);

		JPanel content = new JPanel(new BorderLayout());
		content.add(actionBar, BorderLayout.NORTH);
		content.add(tabbedPane, BorderLayout.CENTER);
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(AppConfig.panelBorder);
		mainPanel.add(headerPanel.getPanel(), BorderLayout.NORTH);
		mainPanel.add(content, BorderLayout.CENTER);
	}

	/**
	 * Builds the actions and the tabs; the subclass constructor calls it last. The tab chosen in
	 * the last screen is chosen again (the index is kept globally, as the other screens do).
	 */
	protected void build() {
		addActions();
		actionBar.setVisible(actionBar.getComponentCount() > 0);
		addTabs();
		tabbedPane.addChangeListener(this);
		if (AppConfig.selectedTabIndex >= 0 && AppConfig.selectedTabIndex < tabbedPane.getTabCount()) {
			tabbedPane.setSelectedIndex(AppConfig.selectedTabIndex);
		}
	}

	/** Adds the actions of the node to the action bar (addAction). */
	protected abstract void addActions();

	/** Adds the tabs of the node to tabbedPane. */
	protected abstract void addTabs();

	/** Adds a button that runs the action. */
	protected void addAction(String label, ActionListener action) {
		JButton button = new JButton(label);
		button.addActionListener(action);
		actionBar.add(button);
	}

	/** Adds the action that reports on the SUTs below the node (SutReportPanel: root, company or folder scope). */
	protected void addSutReportAction() {
		final TreeNodeScreen screen = this;
		addAction(AppConfig.terms.getTerm("action._report", "element.suts"), new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				SutReportPanel report = new SutReportPanel(screen);
				if (!report.isDisabled()) {
					openDialog(report, AppConfig.terms.getTerm("action._report", "element.suts"));
				}
			}
		});
	}

	/**
	 * Shows a create, copy, delete or report panel in a modal dialog; it closes itself through
	 * Navigator. Nothing when the panel could not be made (null) or has no content.
	 */
	protected static void openDialog(Object screen, String title) {
		if (screen instanceof BasePanel2 && ((BasePanel2) screen).getPanel() != null) {
			Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), ((BasePanel2) screen).getPanel(), title, true, true, null, null);
		}
	}

	/** Builds the tabs again from the database, keeping the tab shown. */
	public void reload() {
		int index = tabbedPane.getSelectedIndex();
		tabbedPane.removeChangeListener(this);
		tabbedPane.removeAll();
		addTabs();
		if (index >= 0 && index < tabbedPane.getTabCount()) {
			tabbedPane.setSelectedIndex(index);
		}
		tabbedPane.addChangeListener(this);
		tabbedPane.revalidate();
		tabbedPane.repaint();
	}

	@Override
	public void refresh() {
		reload();
	}

	/**
	 * Period and SUT (-1: all) of the Results tab of the tests (StatisticsPanel2 asks for them with
	 * refreshResults); null: the last half year.
	 */
	private Calendar resultsFrom, resultsTo;
	private int resultsTarget = -1;

	/** A period and SUT were chosen in the Results tab: the tabs are built again with them. */
	public void refreshResults(Calendar from, Calendar to, int target) {
		resultsFrom = from;
		resultsTo = to;
		resultsTarget = target;
		reload();
	}

	/** Database id of the node, as text. */
	public String getNodeId() {
		return "" + nodeData.getId();
	}

	public String getNodeName() {
		return nodeData.getName();
	}

	/** Whether the user holds the right to edit folders of the node's tree (and to create in it). */
	protected boolean mayEditTree() {
		return treeType > 0 && treeType < FOLDER_RIGHTS.length && AppConfig.hasRight(FOLDER_RIGHTS[treeType]);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		AppConfig.selectedTabIndex = tabbedPane.getSelectedIndex();
	}

	/**
	 * Folder tree type of the node: from the id of its tree's root (the root folder of the tree),
	 * else from the kind of node data the tree was built with.
	 */
	static short getTreeType(FilteredTreeNode node) {
		Object root = ((FilteredTreeNode) node.getRoot()).getUserObject();
		if (root instanceof NodeData) {
			Short type = (Short) TREE_TYPES_BY_ROOT_ID.get(Integer.valueOf(((NodeData) root).getId()));
			if (type != null) {
				return type.shortValue();
			}
		}
		Object data = node.getUserObject();
		int type = data instanceof DefectNodeData ? 1 : data instanceof SutNodeData ? 2 : data instanceof AgentNodeData ? 3
			: data instanceof NodeStats ? 4 : data instanceof SpecNode ? 5 : data instanceof ItemInfo ? 7
			: data instanceof CampaignNodeStats ? 8 : data instanceof DefectNodeData3 ? 9 : data instanceof ItemData ? 10 : 0;
		if (type == 0) {
			CTraceUtils.trace((short) 2, true, "[node screen   ]  ", "tree of node " + node + " not known");
		}
		return (short) type;
	}
}
