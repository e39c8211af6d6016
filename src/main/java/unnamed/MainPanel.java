package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;
import com.zenrano.xstudio.gui.CStudioMain;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

/**
 * The main window's content: one tab per module tree on the left, the screen of the selected
 * node beside it, a strip of ads below and the menu bar. It is the one object behind
 * AppConfig.mainPanel and its other names (see AppConfig.setMainPanel).
 * <p>
 * The tree listeners replace the screen through the field currentPanel (detailPanel is the same
 * screen): they dispose it, put a new screen in and hand it to showPanel with the detail area.
 * Each tab keeps its own screen, so coming back to a tab shows its node again.
 */
public class MainPanel implements PanelActions {

	/** Module tabs, in their order; getTab1 to getTab4 are the first four. */
	public static final int SUTS = 0, REQUIREMENTS = 1, SPECIFICATIONS = 2, TESTS = 3, CAMPAIGNS = 4, DEFECTS = 5,
		USERS = 6, AGENTS = 7, PROJECTS = 8, SQL_REPORTS = 9, DOCUMENTS = 10, WORKFLOW = 11;

	/** Terms of the tab titles, by tab. */
	private static final String[] TITLES = { "element.Suts", "element.Requirements", "element.Specifications",
		"element.Tests", "element.Campaigns", "element.Defects", "element.Users", "element.Agents", "element.Projects",
		"element.Sql_reports", "element.Documents", "element.Workflow" };

	/** Tab of each folder tree type (1 users ... 10 SQL reports, see FolderDetailPanel). */
	private static final int[] TREE_TYPE_TABS = { -1, USERS, SUTS, AGENTS, REQUIREMENTS, SPECIFICATIONS, PROJECTS,
		TESTS, CAMPAIGNS, DEFECTS, SQL_REPORTS };

	/** The screen shown beside the trees; detailPanel always holds the same screen. */
	public BasePanel2 currentPanel;
	public BasePanel2 detailPanel;

	private final Container contentPane;
	private final JTabbedPane tabs = new JTabbedPane();
	private final JPanel detailArea = new JPanel(new BorderLayout());
	private final JPanel adsPanel = new JPanel(new GridLayout(1, 3, 8, 0));
	private final JLabel[] adLabels = { new JLabel(), new JLabel(), new JLabel() };

	/** Tree holder of each tab, null while not built (or not joined yet). */
	private final AbstractTreeNode[] modules = new AbstractTreeNode[TITLES.length];
	/** Tabs whose tree must be built again from the database before it is next used. */
	private final boolean[] stale = new boolean[TITLES.length];
	/** Screen last shown for each tab. */
	private final BasePanel2[] tabPanels = new BasePanel2[TITLES.length];
	private int shownTab = -1;

	/** Set by the screens that edit (edit mode, unsaved changes); cleared after a submit. */
	private boolean modified;

	public MainPanel(Container contentPane) {
		this.contentPane = contentPane;
		currentPanel = detailPanel = emptyPanel();
	}

	/** Builds the window content; the splash screen is gone by then. */
	public void initialize(SplashScreen splashScreen) {
		CTraceUtils.trace((short) 3, true, "[main panel    ]  ", "building main window...");

		for (int tab = 0; tab < TITLES.length; tab++) {
			tabs.addTab(AppConfig.terms.getTerm(TITLES[tab]), new JPanel(new BorderLayout()));
			stale[tab] = true;
		}
		tabs.setBorder(AppConfig.tabbedPaneBorder);
		tabs.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				tabChanged();
			}
		});

		detailArea.setBorder(AppConfig.panelBorder);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs, detailArea);
		split.setDividerLocation(AppConfig.dividerLocation);
		split.setOneTouchExpandable(true);
		split.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				AppConfig.dividerLocation = ((Integer) e.getNewValue()).intValue();
			}
		});

		for (int i = 0; i < adLabels.length; i++) {
			adLabels[i].setHorizontalAlignment(SwingConstants.CENTER);
			adLabels[i].setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			adsPanel.add(adLabels[i]);
		}
		adsPanel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		// Empty until the ads thread hands entries over.
		adsPanel.setVisible(false);

		contentPane.setLayout(new BorderLayout());
		contentPane.add(split, BorderLayout.CENTER);
		contentPane.add(adsPanel, BorderLayout.SOUTH);

		JRootPane rootPane = SwingUtilities.getRootPane(contentPane);
		if (rootPane != null) {
			rootPane.setJMenuBar(createMenuBar());
		}

		tabChanged();

		// The intro page (local or remote as the edition decides) fills the detail area at start.
		BasePanel2 intro = Navigator.createIntroPanel();
		if (intro != null) {
			showPanel(detailArea, intro);
		}
	}

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		JMenu fileMenu = new JMenu(AppConfig.terms.getTerm("menu.File"));
		JMenuItem settingsItem = new JMenuItem(AppConfig.terms.getTerm("menu.file.Settings"));
		settingsItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openSettings();
			}
		});
		fileMenu.add(settingsItem);
		fileMenu.addSeparator();
		JMenuItem exitItem = new JMenuItem(AppConfig.terms.getTerm("button.exit"));
		exitItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Navigator.exitApplication();
			}
		});
		fileMenu.add(exitItem);
		menuBar.add(fileMenu);

		JMenu searchMenu = new JMenu(AppConfig.terms.getTerm("menu.Search"));
		searchMenu.add(menuItem("menu.search.Changes", e -> Navigator.showSearch(false)));
		searchMenu.add(menuItem("menu.search.Tests", e -> Navigator.showSearch(true)));
		searchMenu.add(menuItem("menu.search.Tasks", e -> Navigator.showSearch("tasks")));
		menuBar.add(searchMenu);

		JMenu toolsMenu = new JMenu(AppConfig.terms.getTerm("menu.Tools"));
		toolsMenu.add(menuItem("menu.tools.Maintenance", e -> Navigator.showMaintenance()));
		toolsMenu.add(menuItem("menu.tools.Update", e -> Navigator.updateDatabase(null)));
		toolsMenu.add(menuItem("menu.tools.Holidays", e -> Navigator.showHolidays()));
		menuBar.add(toolsMenu);

		JMenu helpMenu = new JMenu(AppConfig.terms.getTerm("menu.Help"));
		helpMenu.add(menuItem("menu.help.Help", e -> Navigator.showHelp()));
		helpMenu.add(menuItem("menu.help.Support", e -> Navigator.showSupport()));
		helpMenu.add(menuItem("menu.help.About", e -> Navigator.showAbout()));
		menuBar.add(helpMenu);

		return menuBar;
	}

	private static JMenuItem menuItem(String term, ActionListener action) {
		JMenuItem item = new JMenuItem(AppConfig.terms.getTerm(term));
		item.addActionListener(action);
		return item;
	}

	/**
	 * Opens the settings screen again. Once its settings are checked valid, CStudioMain closes this
	 * window and goes through the login again.
	 */
	private void openSettings() {
		if (CStudioMain.settingsScreen == null) {
			CStudioMain.setSettingsScreen(new SettingsScreen(CStudioMain.class));
			CStudioMain.settingsScreen.display();
		} else {
			CStudioMain.settingsScreen.getWindow().toFront();
		}
	}

	//--------------------------------------------------------------------------
	// Module tabs
	//--------------------------------------------------------------------------

	/**
	 * Builds the tree holder of a module from the database, or null while its tree is not joined
	 * here yet (the tab then stays empty).
	 */
	private AbstractTreeNode createModule(int tab) {
		switch (tab) {
			case SUTS: return new CampaignTreePanel2(this, 2);
			case REQUIREMENTS: return (AppConfig.requirementType == 0) ? null : new ItemDisplayPanel(this, 4);
			case SPECIFICATIONS: return new SpecificationTreeHolder(this, 5);
			case TESTS: return new TestTreeHolder(this, tab);
			case CAMPAIGNS: return new CampaignTreeHolder(this, tab);
			case DEFECTS: AppConfig.loadDefectTree(); return new PatchPanel(this, 9);
			case USERS: return new UserTreeHolder(this, tab);
			case AGENTS: return new AgentTreeHolder(this, tab);
			case PROJECTS: return new ProjectTreeHolder(this, tab);
			case SQL_REPORTS: return new ProjectDisplayPanel(this, tab);
			case DOCUMENTS: return new RootTreeNode(this, tab);
			case WORKFLOW: return new WorkflowPanel(this, 6);
			default: return null;
		}
	}

	/** The component a module tab shows: its tree, or an empty panel. */
	private static Component viewOf(AbstractTreeNode module) {
		if ((module == null) || (module.getTreeView() == null)) {
			return new JPanel(new BorderLayout());
		}
		return module.getTreeView().getPanel();
	}

	/** Builds the tab's tree again from the database, in place. */
	private void buildModule(int tab) {
		CTraceUtils.trace((short) 3, true, "[main panel    ]  ", "loading module " + TITLES[tab] + "...");
		BusyFlag.setBusy(true);
		try {
			modules[tab] = createModule(tab);
			stale[tab] = false;
			tabs.setComponentAt(tab, viewOf(modules[tab]));
		} finally {
			BusyFlag.setBusy(false);
		}
	}

	/** The tab's tree holder, built first when it is stale. */
	private AbstractTreeNode getModule(int tab) {
		if (tab < 0) {
			return null;
		}
		if (stale[tab]) {
			buildModule(tab);
		}
		return modules[tab];
	}

	/**
	 * The data of a module changed in the database: the tab shown is built again at once, the
	 * others when they are next shown or used.
	 */
	public void refreshModule(int tab) {
		if (tab < 0) {
			tab = tabs.getSelectedIndex();
			if (tab < 0) {
				return;
			}
		}
		stale[tab] = true;
		if (tab == tabs.getSelectedIndex()) {
			buildModule(tab);
		}
	}

	/** Another tab was chosen: its tree is built if needed and its last screen shown again. */
	private void tabChanged() {
		int tab = tabs.getSelectedIndex();
		if ((tab < 0) || (tab == shownTab)) {
			return;
		}
		if (shownTab >= 0) {
			tabPanels[shownTab] = currentPanel;
		}
		shownTab = tab;
		// a tree that selects its root while it is built shows the root's screen: it stays shown
		BasePanel2 before = currentPanel = detailPanel = emptyPanel();
		getModule(tab);
		if (currentPanel != before) {
			tabPanels[tab] = currentPanel;
		}
		showPanel(detailArea, (tabPanels[tab] != null) ? tabPanels[tab] : emptyPanel());
	}

	public void selectTab(int tab) {
		tabs.setSelectedIndex(tab);
	}

	/**
	 * Opens an object of a link: shows the tab of its node type. The node types are those of the
	 * tree listeners (11 SUT, 4 requirement, 5 specification, 2 category and 6 test, 8 campaign, 9
	 * session, 25 schedule, 35 exploratory session, 10 defect, 12 user, 13 company, 33 user group,
	 * 24 agent, 34 SQL report).
	 */
	public void openObject(short type, int id) {
		int tab;
		switch (type) {
			case 11: tab = SUTS; break;
			case 4: tab = REQUIREMENTS; break;
			case 5: tab = SPECIFICATIONS; break;
			case 2: case 6: tab = TESTS; break;
			case 8: case 9: case 25: case 35: tab = CAMPAIGNS; break;
			case 10: tab = DEFECTS; break;
			case 12: case 13: case 33: tab = USERS; break;
			case 24: tab = AGENTS; break;
			case 34: tab = SQL_REPORTS; break;
			default:
				CTraceUtils.trace((short) 1, true, "[main panel    ]  ", "no module for object type " + type);
				return;
		}
		CTraceUtils.trace((short) 3, true, "[main panel    ]  ", "opening object " + id + " of type " + type + "...");
		selectTab(tab);
		selectNode(getModule(tab), NodeData.buildKey(type, id));
	}

	/** Selects the node of that key in the module's tree; its tree listener then shows its screen. */
	private static void selectNode(AbstractTreeNode module, String key) {
		TreeBuilder tree = (module == null) ? null : module.getTreeView();
		FilteredTreeNode node = (tree == null) ? null : tree.findNode(key);
		if ((node == null) || (tree.getTable() == null)) {
			CTraceUtils.trace((short) 2, true, "[main panel    ]  ", "object " + key + " not found in its tree");
			return;
		}
		JTree jtree = tree.getTable().getTree();
		TreePath path = new TreePath(node.getPath());
		jtree.expandPath(path.getParentPath());
		jtree.setSelectionPath(path);
		int row = jtree.getRowForPath(path);
		if (row >= 0) {
			tree.getTable().scrollRectToVisible(tree.getTable().getCellRect(row, 0, true));
		}
	}

	//--------------------------------------------------------------------------
	// Detail area
	//--------------------------------------------------------------------------

	/** A screen with an empty content panel, shown before any node is selected. */
	private static BasePanel2 emptyPanel() {
		return new BasePanel2() {
			{
				panel = new JPanel(new BorderLayout());
			}
		};
	}

	/** Shows a screen in the given container (the detail area) and makes it the current screen. */
	public void showPanel(Container container, BasePanel2 screen) {
		currentPanel = detailPanel = screen;
		container.removeAll();
		JPanel content = screen.getPanel();
		if (content != null) {
			container.add(content, BorderLayout.CENTER);
		}
		container.revalidate();
		container.repaint();
	}

	public void show(Container container, BasePanel2 screen) { showPanel(container, screen); }
	public void showDetailPanel(Container container, BasePanel2 screen) { showPanel(container, screen); }

	/** The detail area, which showPanel fills. */
	public JPanel getContentArea() {
		return detailArea;
	}

	public JPanel getContainer() { return detailArea; }
	public JPanel getPanelContainer() { return detailArea; }
	public JPanel getDetailContainer() { return detailArea; }
	public JPanel getDetailsPane() { return detailArea; }
	public JPanel getNode() { return detailArea; }

	/** Shows the current screen's data again. */
	public void refreshDetails() {
		currentPanel.refresh();
	}

	/** The data of the node shown changed: the tab's tree is built again and the node's screen shown anew. */
	public void refreshView() {
		refresh();
		refreshSummary();
	}

	/** The data of several modules changed: every tree is built again, then the node's screen shown anew. */
	public void refreshViews() {
		refreshItems();
		refreshSummary();
	}

	public void updateView() { refreshDetails(); }
	public void refreshSelection() { refreshDetails(); }
	public void reloadDetails() { refreshDetails(); }
	public void reloadFilters() { refreshDetails(); }
	public void reloadSelection() { refreshDetails(); }
	public void refreshSheet() { refreshDetails(); }
	public void refreshCounters() { refreshDetails(); }

	/** The items of every module changed: the tab shown is built again at once, the others when next shown. */
	public void refreshItems() {
		for (int tab = 0; tab < stale.length; tab++) {
			refreshModule(tab);
		}
	}

	/** Shows the screen of the node shown anew from its node in the tab's tree (name, header, tabs). */
	public void refreshSummary() {
		BasePanel2 before = currentPanel;
		FilteredTreeNode node = before.getNode();
		if ((node != null) && (node.getUserObject() instanceof NodeData)) {
			selectNode(getModule(tabs.getSelectedIndex()), ((NodeData) node.getUserObject()).getUniqueId());
		}
		if (currentPanel == before) {
			refreshDetails();
		}
	}

	public void refreshSprintPanels() { refreshDetails(); }
	public void refreshData() { refreshDetails(); }
	public void reloadCache() { refreshModule(DEFECTS); }
	/** The data read from the database changed: every tree is built again when next used. */
	public void clear() { java.util.Arrays.fill(stale, true); }
	public void refreshCategories() { refreshDetails(); }
	public void refreshFolders() { refreshDetails(); }
	public void refreshTestcases() { refreshDetails(); }
	public void updateFeatureMetrics() { refreshDetails(); }
	public void updateGroupMetrics() { refreshDetails(); }
	public void clearSession() { refreshDetails(); }
	public void save() { refreshDetails(); }
	public void close() { refreshDetails(); }

	/**
	 * The node just selected may not be opened: with false, the detail area is emptied so that no
	 * screen of another node stays in its place.
	 */
	public void setEnabled(boolean enabled) {
		if (!enabled) {
			currentPanel.dispose();
			showPanel(detailArea, emptyPanel());
		}
	}

	public void setActive(boolean active) { setEnabled(active); }
	public void setNavigationEnabled(boolean enabled) { setEnabled(enabled); }
	public void setSelectionActive(boolean active) { setEnabled(active); }
	public void restoreSelection(boolean restore) { setEnabled(restore); }

	/** The node shown was deleted: the detail area is emptied. */
	public void clearSelection() {
		setEnabled(false);
	}

	/** Unsaved changes in the screen shown; the screens clear it after a submit. */
	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isModified() {
		return modified;
	}

	public void setEditMode(boolean b) { setModified(b); }
	/** Editing ends once a category is saved: its tree and screen show it anew. */
	public void setEditing(boolean b) { setModified(b); if (!b) refreshView(); }
	public void setDirty(boolean b) { setModified(b); }
	/** The changes of a company are saved: every tree and the screen show it anew. */
	public void setChanged(boolean b) { setModified(b); if (!b) refreshViews(); }
	public void setSaveEnabled(boolean b) { setModified(b); }
	public void setSubmitEnabled(boolean b) { setModified(b); }
	public void setCancelEnabled(boolean b) { setModified(b); }

	public JFrame getFrame() {
		return CStudioMain.getMainFrame();
	}

	//--------------------------------------------------------------------------
	// Trees: the data changed in the database
	//--------------------------------------------------------------------------

	/** Builds the tree of the tab shown again from the database. */
	public void refresh() {
		refreshModule(-1);
	}

	public void refreshTree() { refresh(); }
	public void reload() { refresh(); }
	public void reloadData() { refresh(); }
	public void reloadTree() { refresh(); }
	public void reloadModel() { refresh(); }
	public void refreshAll() { refresh(); }
	public void resetTree() { refresh(); }
	public void refreshAfterSubmit() { refresh(); }
	public void refreshAfterChange() { refresh(); }
	public void refreshAfterSprintUpdate() { refresh(); }

	/** Builds the tree of the given folder tree type (1 to 10) again; another type, the tab shown. */
	public void refreshTypeTree(int treeType) {
		refreshModule(((treeType > 0) && (treeType < TREE_TYPE_TABS.length)) ? TREE_TYPE_TABS[treeType] : -1);
	}

	public void refreshType1Tree() { refreshTypeTree(1); }
	public void refreshType2Tree() { refreshTypeTree(2); }
	public void refreshType3Tree() { refreshTypeTree(3); }
	public void refreshType4Tree() { refreshTypeTree(4); }
	public void refreshType5Tree() { refreshTypeTree(5); }
	public void refreshType6Tree() { refreshTypeTree(6); }
	public void refreshType7Tree() { refreshTypeTree(7); }
	public void refreshType9Tree() { refreshTypeTree(9); }
	public void refreshType10Tree() { refreshTypeTree(10); }
	public void refreshCampaignTree() { refreshModule(CAMPAIGNS); }
	public void refreshExplorationTree() { refreshModule(CAMPAIGNS); }
	public void refreshRequirementTree() { refreshModule(REQUIREMENTS); refreshSummary(); }
	public void updateRequirementMetrics() { refreshModule(REQUIREMENTS); }
	public void refreshSpecificationTree() { refreshModule(SPECIFICATIONS); }
	public void refreshTestTree() { refreshModule(TESTS); }
	public void reloadTests() { refreshModule(TESTS); }
	public void updateTestMetrics() { refreshModule(TESTS); }
	public void refreshDefectTree() { refreshModule(DEFECTS); }
	public void reloadAgents() { refreshModule(AGENTS); }
	public void reloadLeftTree() { refreshModule(USERS); }
	public void reloadMiddleTree() { refreshModule(SUTS); }

	//--------------------------------------------------------------------------
	// Trees: the holders (getTreeView() is the tree)
	//--------------------------------------------------------------------------

	/** Tree holder of the tab shown. */
	public AbstractTreeNode getCurrentPanel() {
		return getModule(tabs.getSelectedIndex());
	}

	public AbstractTreeNode getCurrentTab() { return getCurrentPanel(); }

	/** The module tabs, as seen by the screens that act on the tree of the tab shown. */
	public ModuleTabs getTabs() { return new ModuleTabs(); }

	public class ModuleTabs {
		/** Tree view of the tab shown, or null while its tree is not built. */
		public TreeBuilder getCurrentPanel() {
			AbstractTreeNode module = MainPanel.this.getCurrentPanel();
			return (module == null) ? null : module.getTreeView();
		}
	}
	public AbstractTreeNode getActivePanel() { return getCurrentPanel(); }
	public AbstractTreeNode getActiveView() { return getCurrentPanel(); }
	public AbstractTreeNode getCurrentView() { return getCurrentPanel(); }
	public AbstractTreeNode getCurrentModule() { return getCurrentPanel(); }
	public AbstractTreeNode getMainView() { return getCurrentPanel(); }
	public AbstractTreeNode getMainWindow() { return getCurrentPanel(); }
	public AbstractTreeNode getTreeViewHolder() { return getCurrentPanel(); }
	public AbstractTreeNode getNodePanel() { return getCurrentPanel(); }
	public AbstractTreeNode getView() { return getCurrentPanel(); }
	public AbstractTreeNode getTreeHolder() { return getCurrentPanel(); }
	public AbstractTreeNode getTab1() { return getModule(SUTS); }
	public AbstractTreeNode getTab2() { return getModule(REQUIREMENTS); }
	public AbstractTreeNode getTab3() { return getModule(SPECIFICATIONS); }
	public AbstractTreeNode getTab4() { return getModule(TESTS); }
	public AbstractTreeNode getMiddleTree() { return getModule(SUTS); }
	public AbstractTreeNode getType2Tree() { return getModule(SUTS); }
	public AbstractTreeNode getTreePanel() { return getModule(REQUIREMENTS); }
	public AbstractTreeNode getSpecificationPanel() { return getModule(SPECIFICATIONS); }
	public AbstractTreeNode getTestPanel() { return getModule(TESTS); }
	public AbstractTreeNode getTestTreeNode() { return getModule(TESTS); }
	public AbstractTreeNode getType7Tree() { return getModule(TESTS); }
	public AbstractTreeNode getCampaignPanel() { return getModule(CAMPAIGNS); }
	public AbstractTreeNode getDefectsPanel() { return getModule(DEFECTS); }
	public AbstractTreeNode getUserTab() { return getModule(USERS); }
	public AbstractTreeNode getGroupTab() { return getModule(USERS); }
	public AbstractTreeNode getLeftTree() { return getModule(USERS); }
	public AbstractTreeNode getType1Tree() { return getModule(USERS); }
	public AbstractTreeNode getAgentPanel() { return getModule(AGENTS); }
	public AbstractTreeNode getAgentTreeNode() { return getModule(AGENTS); }
	public AbstractTreeNode getSourcePanel() { return getModule(SQL_REPORTS); }

	public void showTab1() { selectTab(SUTS); }
	public void showTab2() { selectTab(REQUIREMENTS); }
	public void showTab3() { selectTab(SPECIFICATIONS); }
	public void showTab4() { selectTab(TESTS); }

	//--------------------------------------------------------------------------
	// Ads
	//--------------------------------------------------------------------------

	/** Shows three ads below the trees; clicking one opens its link in the browser. */
	public void showAds(final AdTriple ads) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				AdEntry[] entries = { ads.getFirst(), ads.getSecond(), ads.getThird() };
				for (int i = 0; i < adLabels.length; i++) {
					showAd(adLabels[i], entries[i]);
				}
				adsPanel.setVisible(true);
				adsPanel.revalidate();
			}
		});
	}

	/** The entry's image is an image URL, an icon name of the client or else a text. */
	private static void showAd(JLabel label, final AdEntry entry) {
		Icon icon = null;
		String image = entry.getImage();
		label.putClientProperty(AdEntry.class, entry);
		if (image.indexOf("://") > 0) {
			try {
				final URL url = new URL(image);
				Thread loader = new Thread(new Runnable() {
					@Override
					public void run() {
						final ImageIcon loaded = new ImageIcon(url);
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								if ((label.getClientProperty(AdEntry.class) == entry) && (loaded.getIconWidth() > 0)) {
									label.setIcon(loaded);
									label.setText(null);
								}
							}
						});
					}
				});
				loader.setDaemon(true);
				loader.start();
			} catch (MalformedURLException e) {
				icon = null;
			}
		} else {
			icon = IconLoader.getIcon(image);
		}
		if ((icon != null) && (icon.getIconWidth() > 0)) {
			label.setIcon(icon);
			label.setText(null);
		} else {
			label.setIcon(null);
			label.setText(image);
		}
		label.setToolTipText(null);
		for (MouseListener l : label.getMouseListeners()) {
			label.removeMouseListener(l);
		}
		label.setToolTipText(entry.getLink());
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				CUtils.openBrowser(entry.getLink());
			}
		});
	}


	/** The SUT tab's tree holder (sutTreePanel.getTree(), DeleteSutPanel). */
	public AbstractTreeNode getTree() {
		return getModule(SUTS);
	}
}
