package unnamed;

import com.zenrano.xcommon.CApplicationConfProperties;
import com.zenrano.xcommon.CBugTrackingConfProperties;
import com.zenrano.xcommon.CMailFactory;
import com.zenrano.xcommon.CPluginConfProperties;
import com.zenrano.xcommon.CRequirementConfProperties;
import com.zenrano.xcommon.thread.CThread;

import java.awt.Color;
import java.io.File;
import java.net.URL;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.border.Border;

/**
 * The global state of the client, all static. AppContext, Globals, AppGlobals and Application are
 * the same holder under other names (one-line subclasses).
 * <p>
 * Several fields are one object under several names. A field cannot be aliased, so each group is
 * declared together and assigned together: the final ones (terms, borders, search vectors) once
 * here, the others through the setters below (setMainPanel, setApplicationConfProperties,
 * setValidLicenses, ...), which assign every name of the group at once.
 */
public class AppConfig {

	//--------------------------------------------------------------------------
	// Dictionary of the user-visible texts (terms.properties)
	//--------------------------------------------------------------------------

	public static final Terms terms = new Terms(), dictionary = terms, translator = terms, language = terms,
		localization = terms, tr = terms, translations = terms, messages = terms;

	/** Argument of the "ads.info.*" terms: where the licence of an optional module is found. */
	public static String adsParameter = "http://www.vendor.example/products/product_license.html",
		adsInfoParameter = adsParameter, adsInfo = adsParameter, adsTermArgument = adsParameter,
		productName = adsParameter, searchType = adsParameter, locale = adsParameter;

	//--------------------------------------------------------------------------
	// Main window (the same MainPanel under every name, see setMainPanel) and frame
	//--------------------------------------------------------------------------

	public static MainPanel mainPanel, navigator, mainWindow, mainView, application, mainTabs, campaignWindow,
		mainTreePanel, workspace, mainTree, defectView, sessionController, treeManager, requirementModule,
		cache, dataCache, editState, configState, metricsUpdater, sutTreePanel;

	public static JFrame mainFrame;

	//--------------------------------------------------------------------------
	// Configuration files
	//--------------------------------------------------------------------------

	/** xstudio.conf, see setApplicationConfProperties for the other names. */
	public static CApplicationConfProperties applicationConfProperties, settings, preferences, config,
		featureFlags, projectSettings, treeSettings, displaySettings, userPreferences, appSettings, treeConfig,
		lifecycle, ldapSettings, databaseSettings;

	public static CRequirementConfProperties requirementConfProperties;

	/** bugtracking.conf, see setBugTrackingConfProperties. */
	public static CBugTrackingConfProperties bugTrackingConfProperties, bugTracker, bugTrackerSettings;

	public static CPluginConfProperties pluginConfProperties;

	//--------------------------------------------------------------------------
	// Licences (plugin name -> description), rebuilt by CStudioMain.checkLicenses
	//--------------------------------------------------------------------------

	/** Licences in force, see setValidLicenses. Empty until the licences are checked. */
	public static Hashtable<String, String> validLicenses = new Hashtable<String, String>(), features = validLicenses,
		licenseFeatures = validLicenses, modules = validLicenses, licensedFeatures = validLicenses,
		licensedModules = validLicenses, options = validLicenses, configuration = validLicenses;

	public static Hashtable<String, String> invalidLicenses = new Hashtable<String, String>();

	public static String licenseeName = "";

	public static String contactEmail = "";

	//--------------------------------------------------------------------------
	// Logged-in user (set by LoginScreen) and this installation
	//--------------------------------------------------------------------------

	/** The user id (as a String) under each name its readers use, see setUser. */
	public static String userId, currentUserId, currentUser, loggedUserId, userType, branch;

	/** The login name. */
	public static String loggedInUser, userName;

	public static String userEmail;

	/** The id of this installation (agent), see setAgentId. */
	public static String agentId, adminId;

	/** Right codes of the user's profile, see setRights. */
	private static final Set<Integer> rights = new HashSet<Integer>();

	public static int userCount;

	//--------------------------------------------------------------------------
	// Environment and modes
	//--------------------------------------------------------------------------

	public static boolean applicationStarted;
	public static ApplicationRegistry applicationRegistry;
	public static boolean jnlpMode, webStartMode;
	public static URL codebaseUrl, codebase, codeBase;
	public static String osType;
	public static String startupObjectId;
	public static String startMessage, banner;

	/** 1 = MySQL, 2 = Oracle, 3 = SQLServer. */
	public static int databaseType;
	public static int requirementType, requirementTrackingType;
	public static int bugTrackingType, btsType;
	public static boolean bugTrackingEnabled;

	public static int presentationMode, displayMode, statsDisplayMode, lifecycleMode, viewMode, deleteMode,
		statsMode, step1Selection, campaignDetailsMode;
	public static short calendarPeriod;
	public static Integer integerSetting;

	public static String patchConfigKey = "patch_version";

	//--------------------------------------------------------------------------
	// Database, mail, background threads
	//--------------------------------------------------------------------------

	public static ConnectionPool connectionPool, dataSource;

	/** see setMailFactory. */
	public static CMailFactory mailFactory, mailer;

	public static CThread dbKeepAliveThread, requirementKeepAliveThread, bugTrackingKeepAliveThread, adsThread,
		protocolHandlerThread, statisticsThread;

	public static boolean updateSucceeded, updateDone;

	/** Ad entries shown by AdRotationThread. */
	public static Vector ads = new Vector();

	//--------------------------------------------------------------------------
	// User activity
	//--------------------------------------------------------------------------

	public static boolean activityEnabled, activityLogEnabled, eventsEnabled;
	public static final ActivityLog activityLog = new ActivityLog(), activityLogger = activityLog, eventBus = activityLog,
		activityBus = activityLog, eventHistory = activityLog;

	//--------------------------------------------------------------------------
	// Lookup tables (loaded by CStudioMain.startMainWindow, see shareLookupTables)
	//--------------------------------------------------------------------------

	/** id -> name; countries is read as the user id -> name table ("Locked by" of TableColumnSpec) */
	public static Hashtable userIdUserNameTable, platformTable, osTable, countryTable, countries;
	/** name -> id */
	public static Hashtable platformReverseTable, platforms, platformIds, osReverseTable, operatingSystems, osIds,
		countryReverseTable, countryLocations, countryIdsByCode;
	/** user id -> country id, user id -> Vector of weekend days (dayFilters: CalendarTreeModel) */
	public static Hashtable userIdCountryIdTable, userIdCountryId, userIdWeekendDaysTable, userIdWeekendDays,
		userWeekEnds, dayFilters;
	public static Hashtable userIdUserName;

	/** Tree nodes by node key (NodeData.getNodeKey), filled by the tree builders. */
	private static final Hashtable nodesByKey = new Hashtable();

	public static Vector profileList, roleList;
	public static Hashtable fieldValues = new Hashtable();
	public static Hashtable codeMap = new Hashtable();

	//--------------------------------------------------------------------------
	// Screen state kept across panels
	//--------------------------------------------------------------------------

	public static long lastSelectionTime, lastActionTime, lastEventTime, lastTreeSelectionTime, lastUpdateTime,
		lastAdTime;

	public static int selectedTabIndex, selectedTab, lastTabIndex, iSELECTED_ITEM_TAB, selectedDetailsTab,
		selectedSprintTab, selectedCoverageTab;

	public static int dividerLocation = 200;

	public static File currentDirectory;

	public static String searchName, searchKeyword = "", searchText = "";
	public static boolean searchModified;
	public static final Vector searchGroups = new Vector();
	public static final Vector selectedDescriptors = new Vector(), customFieldValues = selectedDescriptors;
	public static final Vector selectedUserIds = new Vector();
	public static final Vector selectedActionIds = new Vector();
	public static final Vector selectedIds = new Vector();
	public static final Vector selectedNodeIds = new Vector();

	//--------------------------------------------------------------------------
	// Borders
	//--------------------------------------------------------------------------

	public static final Border panelBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5),
		contentBorder = panelBorder, defaultBorder = panelBorder, defaultPanelBorder = panelBorder,
		displayPanelBorder = panelBorder, dependencyPanelBorder = panelBorder, paramsBorder = panelBorder,
		historyBorder = panelBorder, sectionBorder = panelBorder, subPanelBorder = panelBorder,
		formBorder = panelBorder, itemDetailsBorder = panelBorder, outerBorder = panelBorder,
		filterPanelBorder = panelBorder, labelBorder = panelBorder;

	public static final Border tabBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2), tabbedPaneBorder = tabBorder,
		tabsBorder = tabBorder, tabPaneBorder = tabBorder, paneBorder = tabBorder, innerBorder = tabBorder,
		marginBorder = tabBorder, toolbarBorder = tabBorder, listBorder = tabBorder;

	public static final Border treePanelBorder = BorderFactory.createLineBorder(Color.GRAY),
		tablePanelBorder = treePanelBorder;

	//--------------------------------------------------------------------------
	// Setters of the groups of synonyms
	//--------------------------------------------------------------------------

	public static void setMainPanel(MainPanel p) {
		mainPanel = navigator = mainWindow = mainView = application = mainTabs = campaignWindow = p;
		mainTreePanel = workspace = mainTree = defectView = sessionController = treeManager = requirementModule = p;
		cache = dataCache = editState = configState = metricsUpdater = sutTreePanel = p;
	}

	public static void setApplicationConfProperties(CApplicationConfProperties c) {
		applicationConfProperties = settings = preferences = config = featureFlags = projectSettings = c;
		treeSettings = displaySettings = userPreferences = appSettings = treeConfig = lifecycle = c;
		ldapSettings = databaseSettings = c;
	}

	public static void setBugTrackingConfProperties(CBugTrackingConfProperties c) {
		bugTrackingConfProperties = bugTracker = bugTrackerSettings = c;
	}

	public static void setValidLicenses(Hashtable<String, String> t) {
		validLicenses = features = licenseFeatures = modules = licensedFeatures = licensedModules = options = t;
		configuration = t;
	}

	public static void setMailFactory(CMailFactory f) {
		mailFactory = mailer = f;
	}

	/** The logged-in user (LoginScreen). */
	public static void setUser(String id, String name) {
		userId = currentUserId = currentUser = loggedUserId = userType = branch = id;
		loggedInUser = userName = name;
		// The support request (SupportRequestThread) and the intro page's button give this address.
		userEmail = contactEmail = DaoRegistry.getUserDao().getEmail(id);
	}

	public static void setAgentId(String id) {
		agentId = adminId = id;
	}

	/** Points the names the readers use at the tables CStudioMain has just loaded. */
	public static void shareLookupTables() {
		platforms = platformIds = platformReverseTable;
		operatingSystems = osIds = osReverseTable;
		countryLocations = countryIdsByCode = countryReverseTable;
		userIdUserName = countries = userIdUserNameTable;
		userIdCountryId = userIdCountryIdTable;
		userIdWeekendDays = userWeekEnds = dayFilters = userIdWeekendDaysTable;
	}

	//--------------------------------------------------------------------------
	// Rights of the logged-in user (not licences)
	//--------------------------------------------------------------------------

	/**
	 * Takes the decoded rights of the user's profile (EncodedRightsParser.getRights(): comma-separated
	 * codes, the group of modules and the group of rights separated by ':'). Null or "" leaves no right.
	 */
	public static void setRights(String decodedRights) {
		synchronized (rights) {
			rights.clear();
			if (decodedRights == null) {
				return;
			}
			for (String code : decodedRights.split("[,:]")) {
				code = code.trim();
				if (code.length() > 0) {
					try {
						rights.add(Integer.valueOf(code));
					} catch (NumberFormatException e) {
						System.err.println("ignoring right code " + code);
					}
				}
			}
		}
	}

	public static boolean hasRight(int code) {
		synchronized (rights) {
			return rights.contains(code);
		}
	}

	public static boolean isFeatureEnabled(int code) {
		return hasRight(code);
	}

	public static boolean isEnabled(int code) {
		return hasRight(code);
	}

	public static boolean isAllowed(int code) {
		return hasRight(code);
	}

	public static boolean isOptionEnabled(int code) {
		return hasRight(code);
	}

	public static boolean hasFeature(int code) {
		return hasRight(code);
	}

	public static boolean hasPermission(int code) {
		return hasRight(code);
	}

	public static boolean hasAbility(int code) {
		return hasRight(code);
	}

	//--------------------------------------------------------------------------

	public static Hashtable getNodesByKey() {
		return nodesByKey;
	}

	/**
	 * The support level in force, saved into xstudio.conf: the key of the highest support licence
	 * held (SUPPORT_PLATINUM, SUPPORT_GOLD, SUPPORT_SILVER), or "" without one.
	 */
	public static String getSupportTracking() {
		String[] levels = { "SUPPORT_PLATINUM", "SUPPORT_GOLD", "SUPPORT_SILVER" };
		for (String level : levels) {
			if (validLicenses.get(level) != null) {
				return level;
			}
		}
		return "";
	}

	//--------------------------------------------------------------------------
	// Users and agents trees, read from the database when asked for (TreeBuilder.createRootNode
	// builds a tree of kind 1 or 3 from them)
	//--------------------------------------------------------------------------

	/** The users tree: companies, folders, users and user groups (ConfigStore.getUserTreeXml). */
	public static String getUserTreeData() {
		return DaoRegistry.getConfigDao().getUserTreeXml();
	}

	public static String getUserData() { return getUserTreeData(); }
	public static String getUsers() { return getUserTreeData(); }
	public static String getUserFilter() { return getUserTreeData(); }
	public static String getUserNodeSource() { return getUserTreeData(); }
	public static String getUserGroups() { return getUserTreeData(); }
	public static String getUserGroupFilter() { return getUserTreeData(); }
	public static String getTreeFilter() { return getUserTreeData(); }
	public static String getRootFilter() { return getUserTreeData(); }
	public static String getRootNodes() { return getUserTreeData(); }
	public static String getProject() { return getUserTreeData(); }
	/** The users of the calendar of a user (ItemDetailsPanel2 keeps the user's branch). */
	public static String getCalendarFilter() { return getUserTreeData(); }

	/** The agents tree: folders and agents (ConfigStore.getAgentTreeXml). */
	public static String getAgentTreeData() {
		return DaoRegistry.getConfigDao().getAgentTreeXml();
	}

	public static String getAgentData() { return getAgentTreeData(); }
	public static String getAgents() { return getAgentTreeData(); }

	/** Nodes of the agents tab by key; the module trees register their nodes in getNodesByKey. */
	public static Hashtable getAgentNodeMap() {
		return getNodesByKey();
	}


	//--------------------------------------------------------------------------
	// SUT, requirement and specification trees (ModuleTrees builds them from the database)
	//--------------------------------------------------------------------------

	/** Tree loaded by loadList (the SUT tab's), its nodes by key and its counts by key. */
	private static FilteredTreeNode loadedRoot;
	private static Hashtable loadedNodes = new Hashtable(), loadedCounts = new Hashtable();

	/**
	 * Loads tree data: the XML of a tree (an object root element whose kind attribute is its
	 * TreeBuilder kind) replaces the loaded tree; a list of object elements (type, id and further
	 * attributes) sets these attributes on the nodes of the loaded tree that have their key.
	 */
	public static void loadList(String xml) {
		org.w3c.dom.Element top = com.zenrano.xcommon.CXmlDocumentFactory.createXMLDoc(xml).getDocumentElement();
		if ("object".equals(top.getNodeName())) {
			short kind = Short.parseShort(top.getAttribute("kind").length() > 0 ? top.getAttribute("kind") : "0");
			loadedRoot = TreeBuilder.createRootNode(kind, top);
			loadedNodes = new Hashtable();
			loadedCounts = new Hashtable();
			TreeBuilder.indexNodes(loadedRoot, loadedNodes, loadedCounts);
			getNodesByKey().putAll(loadedNodes);
			return;
		}
		for (org.w3c.dom.Node n = top.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof org.w3c.dom.Element) {
				org.w3c.dom.Element e = (org.w3c.dom.Element) n;
				FilteredTreeNode node = (FilteredTreeNode) loadedNodes.get(
					NodeData.buildKey(Short.parseShort(e.getAttribute("type")), Integer.parseInt(e.getAttribute("id"))));
				for (int i = 0; node != null && i < e.getAttributes().getLength(); i++) {
					((NodeData) node.getUserObject()).setAttribute(e.getAttributes().item(i).getNodeName(),
						e.getAttributes().item(i).getNodeValue());
				}
			}
		}
	}

	/** Loads the counts of the loaded tree (key to Integer); each node gets its count attribute. */
	public static void loadMap(Hashtable counts) {
		loadedCounts = counts;
		for (java.util.Enumeration e = loadedNodes.elements(); e.hasMoreElements(); ) {
			NodeData data = (NodeData) ((FilteredTreeNode) e.nextElement()).getUserObject();
			Object count = counts.get(data.getUniqueId());
			data.setAttribute("count", (count == null) ? "0" : count.toString());
		}
	}

	/** Root of the tree loaded by loadList. */
	public static FilteredTreeNode getRootNode() {
		return loadedRoot;
	}

	/** Nodes of the loaded tree by key. */
	public static Hashtable getNodeStats() {
		return loadedNodes;
	}

	/** Counts of the loaded tree by key (loadMap). */
	public static Hashtable getNodeCounts() {
		return loadedCounts;
	}

	/** The SUT tree, read from the database when asked for. */
	public static FilteredTreeNode getRequestTreeData() {
		return ModuleTrees.sutTree();
	}

	public static FilteredTreeNode getDefectCoverageTree() { return getRequestTreeData(); }
	public static FilteredTreeNode getSutData() { return getRequestTreeData(); }
	public static FilteredTreeNode getSource2() { return getRequestTreeData(); }

	/** The requirement tree, read from the database (or the external requirement database). */
	public static FilteredTreeNode getRequirementTree() {
		return ModuleTrees.requirementTree();
	}

	public static FilteredTreeNode getSource4() { return getRequirementTree(); }

	/** The specification tree, read from the database. */
	public static FilteredTreeNode getSpecificationTree() {
		return ModuleTrees.specificationTree();
	}

	public static FilteredTreeNode getLifecycleTreeData() { return getSpecificationTree(); }
	public static FilteredTreeNode getCurrentContext() { return getSpecificationTree(); }
	public static FilteredTreeNode getSource5() { return getSpecificationTree(); }

	/** Nodes of the module trees by key (the trees register their nodes in getNodesByKey). */
	public static Hashtable getNodeMap() {
		return getNodesByKey();
	}

	private static Hashtable specificationNodes, testNodes;
	private static long specificationNodesTime, testNodesTime;

	/**
	 * Specification nodes by key, read again when older than five seconds (the requirement tree
	 * asks for them once per covering specification while it sums its figures).
	 */
	public static synchronized Hashtable getSpecificationNodes() {
		if (specificationNodes == null || System.currentTimeMillis() - specificationNodesTime > 5000) {
			specificationNodes = ModuleTrees.index(ModuleTrees.specificationTree(), new Hashtable());
			specificationNodesTime = System.currentTimeMillis();
		}
		return specificationNodes;
	}

	/** Nodes of the tests covering requirements by key (type 6), read again like the above. */
	public static synchronized Hashtable getRequirementNodes() {
		if (testNodes == null || System.currentTimeMillis() - testNodesTime > 5000) {
			testNodes = new Hashtable();
			java.util.Enumeration e = DaoRegistry.getConfigDao().getRequirementCoverageIds(false).elements();
			while (e.hasMoreElements()) {
				Vector ids = (Vector) e.nextElement();
				for (int i = 0; i < ids.size(); i++) {
					int id = ((Integer) ids.get(i)).intValue();
					testNodes.put(NodeData.buildKey((short) 6, id), NodeData.create((short) 6, id));
				}
			}
			testNodesTime = System.currentTimeMillis();
		}
		return testNodes;
	}

	//--------------------------------------------------------------------------
	// Copy of a folder (CopyTestPanel): the users tree of the user groups given access, and the
	// module trees the copy is selected in
	//--------------------------------------------------------------------------

	public static String getSource1() { return getUserTreeData(); }

	/**
	 * Nodes by key of the tree of a module tab, built again from the database first (a folder was
	 * just copied into it); empty while the tab has no tree.
	 */
	private static Hashtable reloadedNodes(int treeType) {
		mainPanel.refreshTypeTree(treeType);
		AbstractTreeNode tab = treeType == 2 ? mainPanel.getTab1() : treeType == 4 ? mainPanel.getTab2()
			: treeType == 5 ? mainPanel.getTab3() : mainPanel.getTab4();
		return (tab == null || tab.getTreeView() == null) ? new Hashtable() : tab.getTreeView().getNodeMap();
	}

	/** The SUT tab (tab 1). */
	public static Hashtable getRoleNodes() { return reloadedNodes(2); }
	/** The requirements tab (tab 2). */
	public static Hashtable getProfileNodes() { return reloadedNodes(4); }
	/** The specifications tab (tab 3). */
	public static Hashtable getTestNodes() { return reloadedNodes(5); }
	/** The tests tab (tab 4). */
	public static Hashtable getObjectNodes() { return reloadedNodes(7); }

	//--------------------------------------------------------------------------
	// Campaigns tree and the lookups of the campaign panels
	//--------------------------------------------------------------------------

	/** The campaigns tree (ConfigStore.getCampaignTreeXml; TreeBuilder kind 8). */
	public static String getCampaignTreeData() {
		return DaoRegistry.getConfigDao().getCampaignTreeXml();
	}

	/** The campaigns tree from its root folder, as the residual-campaign panel picks a folder in it. */
	public static String getRootFolder() { return getCampaignTreeData(); }

	/** The SUT tree (the SUT pickers of the campaign panels). */
	public static FilteredTreeNode getSuts() { return getSutData(); }

	/** Nodes of the module trees by key (the campaign panels look up their node after a change). */
	public static Hashtable getNodeCache() { return getNodesByKey(); }
	public static Hashtable getUserNodes() { return getNodesByKey(); }
	public static Hashtable getGroupNodes() { return getNodesByKey(); }

	/** Key of the logged-in user's node in the users tree (type 12). */
	public static String getCurrentKey() {
		try {
			return NodeData.buildKey((short) 12, Integer.parseInt(userId.trim()));
		} catch (RuntimeException e) {
			return NodeData.getTypePrefix((short) 12);
		}
	}

	/** The defects tree with its defects (the defect pickers of the exploratory sessions). */
	public static FilteredTreeNode getContext() {
		return DaoRegistry.getConfigDao().createTree(true);
	}


	/** The defects tree of the tracker in use, with status, severity and priority (the Defects tabs). */
	public static FilteredTreeNode getDefectTreeData() {
		return DefectTrees.defectTree();
	}

	public static FilteredTreeNode getDefectTree() { return getDefectTreeData(); }

	//--------------------------------------------------------------------------
	// Defects tab (PatchPanel) and the defect screens
	//--------------------------------------------------------------------------

	/** Version keys the defects tab loads (PatchPanel). */
	public static String currentKey, version;

	public static void setCurrentKey(String key) {
		currentKey = key;
	}

	public static void setVersion(String value) {
		version = value;
	}

	/**
	 * Makes the defects tree (DefectTrees) the loaded tree that getRootNode, getStatsMap and
	 * getAttrMap give, and registers its nodes in getNodesByKey. Called before the defects tab
	 * (PatchPanel) is built.
	 */
	public static void loadDefectTree() {
		// The defect screens the tree opens (DefectTreeListener) follow the tracker it is read from.
		step1Selection = btsType;
		loadedRoot = DefectTrees.defectTree();
		loadedNodes = new Hashtable();
		loadedCounts = new Hashtable();
		TreeBuilder.indexNodes(loadedRoot, loadedNodes, loadedCounts);
		getNodesByKey().putAll(loadedNodes);
	}

	/** Nodes of the loaded tree by key. */
	public static Hashtable getStatsMap() { return getNodeStats(); }
	/** Counts of the loaded tree by key. */
	public static Hashtable getAttrMap() { return getNodeCounts(); }

	/** Nodes of the defects tab's tree by key (empty while the tab has no tree). */
	public static Hashtable getDefectNodes() {
		AbstractTreeNode tab = (mainPanel == null) ? null : mainPanel.getDefectsPanel();
		return (tab == null || tab.getTreeView() == null) ? new Hashtable() : tab.getTreeView().getNodeMap();
	}

	/** The folders of the defects tree (a defect's destination folder). */
	public static String getDefectFolderFilter() { return DaoRegistry.getConfigDao().getDefectTreeXml(); }
	/** The SUT tree the SUTs a defect was found in are shown in. */
	public static FilteredTreeNode getDefectFilter() { return getRequestTreeData(); }
	/** The requirement tree a defect's impact is shown in. */
	public static FilteredTreeNode getRequirementFilter() { return getRequirementTree(); }
	/** The specification tree a defect's impact is shown in. */
	public static FilteredTreeNode getSpecificationFilter() { return getSpecificationTree(); }

	//--------------------------------------------------------------------------
	// Tests tree and test plan editors (tests helper; TestTrees builds the tree)
	//--------------------------------------------------------------------------

	/** The tests tree (categories, folders, tests), read from the database when asked for. */
	public static FilteredTreeNode getTestTreeData() {
		return TestTrees.testTree(false);
	}

	public static FilteredTreeNode getTestTree() { return getTestTreeData(); }
	public static FilteredTreeNode getSource7() { return getTestTreeData(); }
	public static FilteredTreeNode getRootData() { return getTestTreeData(); }

	/** Nodes of the tests tab's tree by key; empty while the tab has no tree. */
	public static Hashtable getTestNodeMap() {
		AbstractTreeNode tab = (mainPanel == null) ? null : mainPanel.getTestPanel();
		return (tab == null || tab.getTreeView() == null) ? new Hashtable() : tab.getTreeView().getNodeMap();
	}

	/** Nodes of the SUT tree by key (the SUTs of a category's results). */
	public static Hashtable getNodes() {
		return ModuleTrees.index(ModuleTrees.sutTree(), new Hashtable());
	}

	/** The users tree (the user groups given access to a new category). */
	public static String getSession() { return getUserTreeData(); }

	/** The trees the tabs of a test's screen are built from. */
	public static FilteredTreeNode getCoverageNodeSource() { return getSutData(); }
	public static FilteredTreeNode getRequirementNodeSource() { return getRequirementTree(); }
	public static FilteredTreeNode getLifecycleNodeSource() { return getSpecificationTree(); }
	public static FilteredTreeNode getDefectNodeSource() { return getDefectTreeData(); }

	/** Texts entered in the test plan editors, offered again as suggestions. */
	private static final Vector stepDescriptions = new Vector(), checkSuggestions = new Vector(), recentValues = new Vector();
	private static boolean stepDescriptionsLoaded;

	/** Step descriptions: the test plan sentences of the database, then those entered. */
	public static Vector getStepDescriptions() {
		synchronized (stepDescriptions) {
			if (!stepDescriptionsLoaded) {
				stepDescriptionsLoaded = true;
				stepDescriptions.addAll(DaoRegistry.getConfigDao().loadTestplanSentences().values());
			}
		}
		return stepDescriptions;
	}

	public static Vector getCheckSuggestions() { return checkSuggestions; }
	public static Vector getRecentValues() { return recentValues; }

	/** The test tree a defect's impact is shown in. */
	public static FilteredTreeNode getTestFilter() { return getTestTreeData(); }


	/** The test tree the tests linked to a requirement are shown in (ItemDetailsPanel9). */
	public static FilteredTreeNode getSpecificationTreeData() { return getTestTreeData(); }

	//--------------------------------------------------------------------------
	// SQL reports tab (ProjectDisplayPanel, MoveSqlReportPanel): root folder 11, folders (type 3)
	// and SQL reports (type 34), TreeBuilder kind 11
	//--------------------------------------------------------------------------

	private static FilteredTreeNode projectRoot;
	private static Hashtable statsTable = new Hashtable(), attributesTable = new Hashtable();

	/**
	 * Loads data of the SQL reports tab: a tree (an object root element, ConfigStore.getProjectTree)
	 * becomes the tab's tree, its nodes registered in getNodesByKey; a list of items
	 * (ConfigStore.getStatistics) becomes the statistics table, id to value.
	 */
	public static void setTreeData(String xml) {
		org.w3c.dom.Element top = com.zenrano.xcommon.CXmlDocumentFactory.createXMLDoc(xml).getDocumentElement();
		if ("object".equals(top.getNodeName())) {
			projectRoot = TreeBuilder.createRootNode((short) 11, top);
			Hashtable nodes = new Hashtable();
			TreeBuilder.indexNodes(projectRoot, nodes, new Hashtable());
			getNodesByKey().putAll(nodes);
		} else {
			statsTable = itemTable(top);
		}
	}

	/** Loads the project attributes (ConfigStore.getAttributes): label to value. */
	public static void setAttributesTable(String xml) {
		attributesTable = itemTable(com.zenrano.xcommon.CXmlDocumentFactory.createXMLDoc(xml).getDocumentElement());
	}

	/** The id attribute to the value attribute of each item element of the list. */
	private static Hashtable itemTable(org.w3c.dom.Element list) {
		Hashtable table = new Hashtable();
		org.w3c.dom.NodeList items = list.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			org.w3c.dom.Element item = (org.w3c.dom.Element) items.item(i);
			table.put(item.getAttribute("id"), item.getAttribute("value"));
		}
		return table;
	}

	public static FilteredTreeNode getProjectRoot() { return projectRoot; }
	public static Hashtable getStatsTable() { return statsTable; }
	public static Hashtable getAttributesTable() { return attributesTable; }

	/** The SQL reports tree, read from the database (the folder picker of MoveSqlReportPanel). */
	public static String getUserRoot() {
		return DaoRegistry.getConfigDao().getProjectTree();
	}

	/** Nodes of the module trees by key. */
	public static Hashtable getNodeIndex() { return getNodesByKey(); }

	/** Settings and options of the project read from the database (ConfigStore), key to value. */
	private static final Hashtable projectSettingValues = new Hashtable(), projectOptionValues = new Hashtable();

	/**
	 * Takes settings from the database (ConfigStore.getSettings/getDefaults/getUserSettings:
	 * &lt;list&gt;&lt;item id="KEY" value="VALUE"/&gt;...&lt;/list&gt;); a later call overrides the keys it holds.
	 */
	public static void applySettings(String xml) {
		readItems(xml, projectSettingValues);
	}

	/** Takes the options from the database (ConfigStore.getOptions), as applySettings. */
	public static void applyOptions(String xml) {
		readItems(xml, projectOptionValues);
	}

	/** applySettings and applyOptions under the names RootTreeNode uses. */
	public static void setSettings(String xml) { applySettings(xml); }
	public static void setOptions(String xml) { applyOptions(xml); }

	private static void readItems(String xml, Hashtable target) {
		org.w3c.dom.Element list = com.zenrano.xcommon.CXmlDocumentFactory.createXMLDoc(xml).getDocumentElement();
		for (org.w3c.dom.Node n = (list == null) ? null : list.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof org.w3c.dom.Element) {
				target.put(((org.w3c.dom.Element) n).getAttribute("id"), ((org.w3c.dom.Element) n).getAttribute("value"));
			}
		}
	}

	/** A setting of the project (applySettings), null when not set. */
	public static String getProjectSetting(String key) {
		return (String) projectSettingValues.get(key);
	}

	/** An option of the project (applyOptions), null when not set. */
	public static String getProjectOption(String key) {
		return (String) projectOptionValues.get(key);
	}

	//--------------------------------------------------------------------------
	// Projects tab (ProjectTreeHolder, MoveTaskPanel; calrep)
	//--------------------------------------------------------------------------

	/** The projects tab tree (ConfigStore.getProjectTabXml; TreeBuilder kind 14, Item nodes). */
	public static FilteredTreeNode getProjectTabTree() {
		return TreeBuilder.createRootNode((short) 14, DaoRegistry.getConfigDao().getProjectTabXml());
	}

	/** The folders (projects, type 26) of the projects tree, without sprints and tasks (kind 14). */
	public static FilteredTreeNode getProjectFolders() {
		return TreeBuilder.createRootNode((short) 14, DaoRegistry.getConfigDao().createFilter(false, false));
	}

	/** Key (NodeData.buildKey) of the item a screen works on, preselected in the tree views that show it; null when none. */
	public static String selectedItemId;

	public static String getSelectedItemId() {
		return selectedItemId;
	}

	//--------------------------------------------------------------------------
	// Documents and workflow tabs, About box (misc)
	//--------------------------------------------------------------------------

	/** The documents tree last read (getDisplayMode) and its lookup tables. */
	private static final Hashtable documentNodes = new Hashtable(), documentCounts = new Hashtable();

	/**
	 * The documents tree read from the database (ConfigStore.getDocumentsTreeXml; DocumentNode
	 * data, TreeBuilder kind 10), for RootTreeNode; getSortMode and getFilterMode then give its
	 * node and count tables.
	 */
	public static FilteredTreeNode getDisplayMode() {
		FilteredTreeNode root = TreeBuilder.createRootNode((short) 10, DaoRegistry.getConfigDao().getDocumentsTreeXml());
		documentNodes.clear();
		documentCounts.clear();
		TreeBuilder.indexNodes(root, documentNodes, documentCounts);
		return root;
	}

	public static Hashtable getSortMode() {
		return documentNodes;
	}

	public static Hashtable getFilterMode() {
		return documentCounts;
	}

	/** Workflow states (id to name) and transitions (from, to, right) given by setWorkflowData. */
	private static final Hashtable workflowStates = new Hashtable();
	private static final Vector workflowTransitions = new Vector();
	private static final Hashtable workflowNodes = new Hashtable(), workflowLinks = new Hashtable();

	/**
	 * Takes workflow data from the database: the states (ConfigStore.getWorkflowStates,
	 * &lt;list&gt;&lt;item id value/&gt;...) or the transitions (getWorkflowTransitions,
	 * &lt;list&gt;&lt;transition from to right/&gt;...), whichever the XML holds.
	 */
	public static void setWorkflowData(String xml) {
		org.w3c.dom.Element list = com.zenrano.xcommon.CXmlDocumentFactory.createXMLDoc(xml).getDocumentElement();
		boolean first = true;
		for (org.w3c.dom.Node n = (list == null) ? null : list.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof org.w3c.dom.Element)) {
				continue;
			}
			org.w3c.dom.Element e = (org.w3c.dom.Element) n;
			if ("transition".equals(e.getNodeName())) {
				if (first) {
					workflowTransitions.clear();
				}
				workflowTransitions.add(new String[] { e.getAttribute("from"), e.getAttribute("to"), e.getAttribute("right") });
			} else {
				if (first) {
					workflowStates.clear();
				}
				workflowStates.put(e.getAttribute("id"), e.getAttribute("value"));
			}
			first = false;
		}
	}

	/** The workflow items (ConfigStore.getWorkflowItems: the root and one object per state): the states read again. */
	public static void setWorkflowItems(String xml) {
		org.w3c.dom.Element root = com.zenrano.xcommon.CXmlDocumentFactory.createXMLDoc(xml).getDocumentElement();
		for (org.w3c.dom.Node n = (root == null) ? null : root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof org.w3c.dom.Element) {
				workflowStates.put(((org.w3c.dom.Element) n).getAttribute("id"), ((org.w3c.dom.Element) n).getAttribute("name"));
			}
		}
	}

	/**
	 * The workflow tree (SpecNode data, TreeBuilder kind 5, for the editable tree view of
	 * WorkflowPanel): the root (type 1), one node per state (type 36) and below each state its
	 * transitions (type 37: the state reached, and the right it needs). getWorkflowNodes and
	 * getWorkflowLinks give its node and count tables.
	 */
	public static FilteredTreeNode getWorkflowRoot() {
		StringBuffer xml = new StringBuffer("<object type=\"1\" id=\"0\" name=\""
			+ com.zenrano.xcommon.utils.CTextUtils.escapeAttributeString(terms.getTerm("element.Workflow")) + "\">");
		java.util.TreeMap states = new java.util.TreeMap();
		for (java.util.Enumeration e = workflowStates.keys(); e.hasMoreElements(); ) {
			String id = (String) e.nextElement();
			states.put(Integer.valueOf(id), workflowStates.get(id));
		}
		int link = 0;
		for (java.util.Iterator i = states.keySet().iterator(); i.hasNext(); ) {
			Integer id = (Integer) i.next();
			xml.append("<object type=\"36\" id=\"" + id + "\" name=\""
				+ com.zenrano.xcommon.utils.CTextUtils.escapeAttributeString((String) states.get(id)) + "\">");
			for (int t = 0; t < workflowTransitions.size(); t++) {
				String[] transition = (String[]) workflowTransitions.get(t);
				if (transition[0].equals("" + id)) {
					String to = (String) workflowStates.get(transition[1]);
					xml.append("<object type=\"37\" id=\"" + (++link) + "\" name=\""
						+ com.zenrano.xcommon.utils.CTextUtils.escapeAttributeString("-> " + (to != null ? to : transition[1])
							+ ((transition[2].length() > 0) ? " (" + transition[2] + ")" : "")) + "\" to=\""
						+ com.zenrano.xcommon.utils.CTextUtils.escapeAttributeString(to != null ? to : transition[1]) + "\" right=\"" + transition[2] + "\"/>");
				}
			}
			xml.append("</object>");
		}
		xml.append("</object>");
		FilteredTreeNode root = TreeBuilder.createRootNode((short) 5, xml.toString());
		workflowNodes.clear();
		workflowLinks.clear();
		TreeBuilder.indexNodes(root, workflowNodes, workflowLinks);
		return root;
	}

	public static Hashtable getWorkflowNodes() {
		return workflowNodes;
	}

	public static Hashtable getWorkflowLinks() {
		return workflowLinks;
	}

	/** The libraries the program runs with (the jars of its class path), for the About box. */
	public static Vector getLibraryList() {
		Vector libraries = new Vector();
		String[] entries = System.getProperty("java.class.path", "").split(java.io.File.pathSeparator);
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].endsWith(".jar")) {
				libraries.add(new java.io.File(entries[i]).getName());
			}
		}
		java.util.Collections.sort(libraries);
		return libraries;
	}

	/** Key of the current node, the logged-in user's node in the users tree (SelectionTreePanel marks it). */
	public static String getCurrentNodeKey() { return getCurrentKey(); }
}
