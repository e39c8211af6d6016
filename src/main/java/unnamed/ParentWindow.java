/*
 * Builds the screen of one campaign session. On build, addTabs first calls prepare(), which reads
 * the session's settings from the user DAO into fields; it then adds each tab the user's rights
 * allow and ends with the progress tab, while addActions adds the copy, residual, delete, run and
 * report actions. Tabs that can be rebuilt later are kept in fields: refreshAttachments,
 * reloadSettings and refreshProgress rebuild them and queue a task on the Swing event queue that
 * puts each one back. The getters hand the settings read by the last prepare() to the copy
 * dialogs. showMessage ties the messages tab's tree to the agent and instance chosen in the
 * content tab, calling both panels by reflection.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xstudio.gui.CStudioMain;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Screen of a campaign session (campaign tree node type 9). Its actions copy the session with its
 * settings (CopyCampaignSessionPanel), make a residual campaign of its tests (CopyCampaignSessionPanel2),
 * delete the selected sessions (DeleteCampaignSessionPanel) and make its report (ReportChoicePanel).
 * <p>
 * Its tabs, in this order, each shown with a right (the MONITORING module for the monitoring tabs):
 * 0 details; 1 operator (726); 2 agents (737); 3 monitoring agent (740); 4 monitored servers and
 * 5 monitored features (741); 6 SUT (727); 7 content and results per agent and instance (731);
 * 8 testcase messages (732, with specifications in the lifecycle); 9 attachments (723); 10 CC
 * e-mails (730); 11 launcher configurations (725); 12 attributes (729); 13 params (724); 14 progress.
 * The Show...TabTask and Tab...RefreshTask classes put a rebuilt tab back at its index by the same
 * rules.
 */
public class ParentWindow extends CopySessionContext {

	/** Columns of the attributes tab: id, type, attribute, test id, path, test, value (read-only). */
	private static final String ATTRIBUTES_PRESENTATION = "<Presentation><Type name=\"Attributes\" nodeName=\"object\" detailsEnabled=\"false\">"
		+ column("", 1, "id", "integer") + column("", 20, "typeAttr", "attribute_type")
		+ column(AppConfig.terms.getTerm("element.Attribute"), 150, "name", "string") + column("", 1, "testId", "integer")
		+ column(AppConfig.terms.getTerm("label.Path"), 170, "testPath", "string") + column(AppConfig.terms.getTerm("label.Name"), 100, "testName", "string")
		+ column(AppConfig.terms.getTerm("label.Value"), 200, "value", "attribute_typed_value") + "</Type></Presentation>";

	/** Columns of the params tab: id, level, param, enabled, value (read-only). */
	private static final String PARAMS_PRESENTATION = "<Presentation><Type name=\"Params\" nodeName=\"object\" detailsEnabled=\"false\">"
		+ column("", 1, "id", "integer") + column("", 20, "typeAttr", "param_type") + column(AppConfig.terms.getTerm("label.Param"), 150, "name", "string")
		+ column(AppConfig.terms.getTerm("label.Enabled"), 70, "select", "boolean") + column(AppConfig.terms.getTerm("label.Value"), 200, "value", "param_typed_value")
		+ "</Type></Presentation>";

	/**
	 * Builds one read-only column; small sizes fix the width and large ones may grow: size 1 gives
	 * min 1 and max 1, size 20 gives min 10 and max 20, size 150 gives min 10 and max 2000.
	 */
	private static String column(String name, int size, String attribute, String type) {
		return "<Column name=\"" + name + "\" preferedSize=\"" + size + "\" minimumSize=\"" + Math.min(size, 10) + "\" maximumSize=\""
			+ (size <= 20 ? size : 2000) + "\" readOnly=\"true\" sourceAttribute=\"" + attribute + "\" type=\"" + type + "\"></Column>";
	}

	/** Whether the session is being run from this screen (its progress is followed). */
	private final boolean running;

	/** Tabs rebuilt on their own and put back by the tab tasks. */
	SessionTab thirdTab, seventhTab;
	/**
	 * tab7Owner is the content tab; showMessage asks it for the agent and instance chosen, and it
	 * is passed to the messages tab. eleventhTab is the CC e-mails tab.
	 */
	BasePanel2 tab7Owner, eleventhTab;
	/**
	 * Views of the attachments, params and progress tabs, kept so the tab tasks can put a rebuilt
	 * one back.
	 */
	Component tenthTab, tab13Panel, tab14Panel;
	/** Testcase messages tab (TestCaseMessagePanel), null without it. */
	private Object messagesTab;

	/**
	 * One bar serves every progress tab: createProgressTab resets its range and value and places
	 * it in a new panel, so getProgressBar always returns the bar the latest progress tab shows.
	 */
	private final JProgressBar progressBar = new JProgressBar();
	private final ToolbarPanel toolbarPanel;

	/** Settings of the session, read by prepare(). */
	private String operatorId, agentsMode, monitoringAgentId, sutId;
	/**
	 * Settings that back the monitored servers, agents and CC e-mails tabs; each is replaced by
	 * every prepare().
	 */
	private Node agentsConfig, monitoredServersConfig, ccEmailsConfig;
	private SelectableItem selectableItem;
	/**
	 * Parallel vectors filled by prepare(): index i of configValues is the launcher configuration
	 * of the category at index i of configNames.
	 */
	private Vector configNames, configValues;
	/**
	 * Execution policies for tests whose parent failed or ended unknown; prepare() never leaves
	 * them at zero or below.
	 */
	private int parentFailed, parentUnknown;

	public ParentWindow(FilteredTreeNode node, boolean running) {
		super(node);
		this.running = running;
		progressBar.setStringPainted(true);
		// The progress bar and toolbar are set up before build(), which is called last, because
		// the tab code uses the progress bar.
		toolbarPanel = new ToolbarPanel(this, new long[17]);
		build();
	}

	// ---------------------------------------------------------------------------------------------
	// actions

	@Override
	protected void addActions() {
		// Final copy of this for the anonymous listeners, whose own this is the listener.
		final ParentWindow screen = this;
		addAction(AppConfig.terms.getTerm("action._copy", "element.campaign_session"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openDialog(create("CopyCampaignSessionPanel", screen), AppConfig.terms.getTerm("action._copy", "element.campaign_session"));
			}
		});
		addAction(AppConfig.terms.getTerm("action.Create_residual_campaign"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openDialog(create("CopyCampaignSessionPanel2", screen), AppConfig.terms.getTerm("action.Create_residual_campaign"));
			}
		});
		addAction(AppConfig.terms.getTerm("action._delete", "element.campaign_sessions"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openDialog(create("DeleteCampaignSessionPanel", screen), AppConfig.terms.getTerm("action._delete", "element.campaign_sessions"));
			}
		});
		addAction(AppConfig.terms.getTerm("label.Run"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// not modal: the progress tab stays in view while the session runs
				Object run = create("SessionRunPanel", screen);
				// The run dialog opens only when the created object is a BasePanel2 with a panel;
				// otherwise the action does nothing.
				if (run instanceof BasePanel2 && ((BasePanel2) run).getPanel() != null) {
					Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), ((BasePanel2) run).getPanel(), AppConfig.terms.getTerm("label.Run"),
						false, true, null, null);
				}
			}
		});
		addAction(AppConfig.terms.getTerm("action._report", "element.campaign_session"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same guard as Run: the report dialog opens only for a BasePanel2 that built a
				// panel.
				Object report = create("ReportChoicePanel", screen);
				if (report instanceof BasePanel2 && ((BasePanel2) report).getPanel() != null) {
					openDialog(report, AppConfig.terms.getTerm("action._report", "element.campaign_session"));
				}
			}
		});
	}

	// ---------------------------------------------------------------------------------------------
	// tabs

	@Override
	protected void addTabs() {
		// prepare() runs first so the operator, agents, SUT, CC e-mails, monitoring and launcher
		// settings are filled before the tabs below read them.
		prepare();
		String id = getSessionId();
		addTab("label.Details", new DetailsPanel(this, null, xmlNode(DaoRegistry.getUserDao().getSessionFormXml(id)), false),
			"tooltip.item._get", "label.some_details");
		if (AppConfig.hasRight(726)) {
			FilteredTreeNode users = TreeBuilder.createRootNode((short) 1, AppConfig.getUsers());
			Hashtable nodes = new Hashtable(), counts = new Hashtable();
			TreeBuilder.indexNodes(users, nodes, counts);
			// number() turns a missing or non-numeric operator id into -1.
			addTab("element.Operator", create("SessionOperationPanel", this, null, users, Integer.valueOf(number(operatorId)), nodes, counts),
				"tooltip.item._get", "element.the_operator");
		}
		if (AppConfig.hasRight(737)) {
			thirdTab = createAgentsTab();
			addTab("element.Agents", thirdTab.getView(), "tooltip.item._get", "element.the_agents");
		}
		// Both monitoring tabs need the MONITORING module; each also needs its own right.
		if (AppConfig.modules.get("MONITORING") != null) {
			if (AppConfig.hasRight(740)) {
				// The one monitoring agent is wrapped in a one-agent selection document so the
				// same agents tree can show it selected.
				addTab("label.Monitoring_agent", agentsSelection(xmlNode("<agents><agent id=\"" + monitoringAgentId + "\"/></agents>")).getView(),
					"tooltip.item._get", "label.the_monitoring_agent");
			}
			if (AppConfig.hasRight(741)) {
				addTab("label.Monitored_servers", agentsSelection(monitoredServersConfig).getView(), "tooltip.item._get", "label.the_monitored_servers");
				// A one-item read-only form; the value is the monitored configuration's name, or
				// empty when prepare() found none, and both texts are escaped for the attribute.
				StringBuffer form = new StringBuffer("<form>");
				form.append("<formItem type=\"string\" id=\"0\" name=\"" + escape(AppConfig.terms.getTerm("label.Monitored_features"))
					+ "\" value=\"" + escape(selectableItem == null ? "" : selectableItem.getName()) + "\" readOnly=\"true\"/>");
				addTab("label.Monitored_features", new DetailsPanel(this, null, xmlNode(form.append("</form>").toString()), false),
					"tooltip.item._get", "label.the_monitored_features");
			}
		}
		if (AppConfig.hasRight(727)) {
			seventhTab = createSutTab();
			addTab("element.Sut", seventhTab.getView(), "tooltip.item._get", "element.the_sut");
		}
		if (AppConfig.hasRight(731)) {
			tab7Owner = createContentTab();
			addTab("label.Content", tab7Owner, "tooltip.item._get", "label.the_content");
		}
		// Built after the content tab so that tab7Owner is already set when the messages tab is
		// given it.
		if (AppConfig.settings.isSpecificationInLifecycleEnabled() && AppConfig.hasRight(732)) {
			addTab("label.Message", createMessagesTab(), "tooltip.item._get", "label.the_messages");
		}
		if (AppConfig.hasRight(723)) {
			tenthTab = viewOf(createAttachmentsTab());
			addTab("label.Attachments", tenthTab, "tooltip.item._get", "label.the_attachments");
		}
		if (AppConfig.hasRight(730)) {
			eleventhTab = createCcEmailsTab();
			addTab("label.CCEmails", eleventhTab, "tooltip.item._get", "label.the_ccemails");
		}
		if (AppConfig.hasRight(725)) {
			addTab("label.Configuration", create("LauncherConfigPanel", this, configNames, Boolean.FALSE, configValues,
				Integer.valueOf(parentFailed), Integer.valueOf(parentUnknown)), "tooltip.item._get", "label.the_configuration");
		}
		if (AppConfig.hasRight(729)) {
			addTab("label.Attributes", create("DisplayPanel", this, xmlNode(ATTRIBUTES_PRESENTATION),
				xmlNode(DaoRegistry.getUserDao().findAttributes(id)), Boolean.TRUE), "tooltip.item._get", "element.the_attributes");
		}
		if (AppConfig.hasRight(724)) {
			tab13Panel = viewOf(createParamsTab());
			addTab("label.Params", tab13Panel, "tooltip.item._get", "label.the_params");
		}
		// The progress tab needs no right and is always added last.
		tab14Panel = createProgressTab();
		addTab("label.Progress", tab14Panel, "tooltip.item._get", "label.Progress");
	}

	private SessionTab createAgentsTab() {
		return agentsSelection(agentsConfig);
	}

	/** The agents tree with the agents listed in the selection (elements with an id) selected. */
	private SessionTab agentsSelection(Node selection) {
		// Each call reads the agents anew and builds its own tree and index tables, so two agent
		// tabs never share a tree.
		FilteredTreeNode agents = TreeBuilder.createRootNode((short) 3, AppConfig.getAgents());
		Hashtable nodes = new Hashtable(), counts = new Hashtable();
		TreeBuilder.indexNodes(agents, nodes, counts);
		return new SessionTab(create("NodeSelectionPanel", this, agents, nodes, counts, selection));
	}

	private SessionTab createSutTab() {
		FilteredTreeNode suts = TreeBuilder.createRootNode((short) 2, AppConfig.getSutData());
		Hashtable nodes = new Hashtable(), counts = new Hashtable();
		TreeBuilder.indexNodes(suts, nodes, counts);
		return new SessionTab(create("SutPanel", this, null, suts, Integer.valueOf(number(sutId)), nodes, counts));
	}

	/** A tab panel as the tab tasks put it back (getView). */
	static class SessionTab {
		/**
		 * The panel as create returned it; getView goes through viewOf on each call.
		 */
		final Object panel;

		SessionTab(Object panel) {
			this.panel = panel;
		}

		Component getView() {
			return viewOf(panel);
		}
	}

	/** The tests of the session, with the results of the agent and instance chosen (SessionContentPanel). */
	private BasePanel2 createContentTab() {
		FilteredTreeNode tests = TreeBuilder.createRootNode((short) 7, DaoRegistry.getUserDao().getSessionTestTreeXml(getSessionId()));
		Hashtable nodes = new Hashtable(), counts = new Hashtable();
		TreeBuilder.indexNodes(tests, nodes, counts);
		// The agents configuration is read again here rather than taken from agentsConfig, so this
		// tab does not depend on prepare().
		Node agents = xmlNode(DaoRegistry.getUserDao().getSessionAgentsConfigXml(getSessionId()));
		return (BasePanel2) create("SessionContentPanel", this, null, tests, nodes, counts,
			xmlNode(DaoRegistry.getUserDao().getSessionTestsXml(getSessionId())), agents);
	}

	/**
	 * The tests and testcases of the session beside the messages and attachments of the testcase
	 * chosen, as run on the agent and instance chosen in the content tab.
	 */
	private Object createMessagesTab() {
		FilteredTreeNode tests = TreeBuilder.createRootNode((short) 7, DaoRegistry.getUserDao().getSessionTestTreeXml(getSessionId()));
		Hashtable nodes = new Hashtable(), counts = new Hashtable();
		TreeBuilder.indexNodes(tests, nodes, counts);
		// The content tab is passed only when it is a SelectionOnlyView; without right 731
		// tab7Owner is null and so is this argument.
		messagesTab = create("TestCaseMessagePanel", tests, nodes, counts, null, Short.valueOf((short) 11),
			(tab7Owner instanceof SelectionOnlyView) ? tab7Owner : null);
		// The selection listener is added only when the messages tab exposes a tree view with a
		// table; otherwise choosing a testcase shows nothing.
		if (messagesTab instanceof SelectionOnlyView && ((SelectionOnlyView) messagesTab).getTreeView() != null
				&& ((SelectionOnlyView) messagesTab).getTreeView().getTable() != null) {
			((SelectionOnlyView) messagesTab).getTreeView().getTable().getTree().addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
					// A cleared selection gives a null node, which showMessage ignores.
					showMessage(e.getPath() == null ? null : (FilteredTreeNode) e.getPath().getLastPathComponent());
				}
			});
		}
		return messagesTab;
	}

	/** Shows the messages of the chosen testcase (node type 7) as run on the agent and instance of the content tab. */
	private void showMessage(FilteredTreeNode node) {
		// Only testcase nodes (type 7) show messages; test nodes and other selections are ignored.
		if (node == null || !(node.getUserObject() instanceof NodeData) || ((NodeData) node.getUserObject()).getType() != 7) {
			return;
		}
		// Defaults used when there is no content tab or reflection fails: agent -1, instance 0. If
		// getSelectedTo fails after getSelectedFrom succeeded, agent is reset to -1 and instance
		// stays 0.
		int agent = -1, instance = 0;
		if (tab7Owner != null) {
			try {
				agent = ((Integer) tab7Owner.getClass().getMethod("getSelectedFrom").invoke(tab7Owner)).intValue();
				instance = ((Integer) tab7Owner.getClass().getMethod("getSelectedTo").invoke(tab7Owner)).intValue();
			} catch (ReflectiveOperationException e) {
				agent = -1;
			}
		}
		try {
			// Argument order: testcase id, session id, instance, agent. A missing method or failed
			// call is traced and the click is dropped, never thrown.
			messagesTab.getClass().getMethod("refreshMessage", int.class, int.class, int.class, int.class).invoke(messagesTab,
				Integer.valueOf(((NodeData) node.getUserObject()).getId()), Integer.valueOf(nodeData.getId()), Integer.valueOf(instance),
				Integer.valueOf(agent));
		} catch (ReflectiveOperationException e) {
			com.zenrano.xcommon.utils.CTraceUtils.trace((short) 1, true, "[session screen]  ", "messages not shown: " + e);
		}
	}

	private Object createAttachmentsTab() {
		return create("AttachmentsPanel", this,
			xmlNode(DaoRegistry.getUserDao().getAttachmentsXml("table_sess", "campaign_session", getSessionId())), Short.valueOf((short) 8),
			Short.valueOf((short) 9));
	}

	private BasePanel2 createCcEmailsTab() {
		FilteredTreeNode users = TreeBuilder.createRootNode((short) 1, AppConfig.getUsers());
		Hashtable nodes = new Hashtable(), counts = new Hashtable();
		TreeBuilder.indexNodes(users, nodes, counts);
		return (BasePanel2) create("UserSelectionPanel", this, null, users, nodes, counts, ccEmailsConfig);
	}

	private Object createParamsTab() {
		return new SessionParamsPanel(this, xmlNode(PARAMS_PRESENTATION),
			xmlNode(DaoRegistry.getUserDao().findParams(getSessionId())), false);
	}

	/** Progress of the session: tests run out of the tests of its campaign, and the results. */
	private Component createProgressTab() {
		// Counts come from the session node's attributes; number() gives -1 for a missing one,
		// which Math.max clamps to 0.
		NodeData data = nodeData;
		int success = number(data.getAttribute("nbSuccess")), failure = number(data.getAttribute("nbFailure"));
		int unknown = number(data.getAttribute("nbUnknown")), notRun = number(data.getAttribute("nbNotExecuted"));
		// Worked example: success 3, failure 1, unknown 0, not run 6 gives done 4, maximum 10 and
		// value 4. With every count missing, the maximum is 1 and the value is 0, so the bar never
		// gets an empty range.
		int done = Math.max(0, success) + Math.max(0, failure) + Math.max(0, unknown);
		progressBar.setMinimum(0);
		progressBar.setMaximum(Math.max(1, done + Math.max(0, notRun)));
		progressBar.setValue(done);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		panel.add(progressBar, BorderLayout.NORTH);
		// The label shows the same clamped counts as the bar.
		panel.add(new JLabel("<html>" + AppConfig.terms.getTerm("report.Nb_success") + ": " + Math.max(0, success) + "<br/>"
			+ AppConfig.terms.getTerm("report.Nb_failure") + ": " + Math.max(0, failure) + "<br/>"
			+ AppConfig.terms.getTerm("report.Nb_unknown") + ": " + Math.max(0, unknown) + "<br/>"
			+ AppConfig.terms.getTerm("report.Nb_not_executed") + ": " + Math.max(0, notRun) + "</html>"), BorderLayout.CENTER);
		return panel;
	}

	/** The progress tab built again from the session's counts read anew, as the progress bar moves (ProgressTimerListener). */
	public void refreshProgress() {
		Hashtable nodes = new Hashtable(), counts = new Hashtable();
		// The whole campaign tree (type 8) is read again; this session is found in its index by
		// node type 9 and its id.
		TreeBuilder.indexNodes(TreeBuilder.createRootNode((short) 8, AppConfig.getCampaignTreeData()), nodes, counts);
		FilteredTreeNode fresh = (FilteredTreeNode) nodes.get(NodeData.keyOf((short) 9, nodeData.getId()));
		for (String key : new String[] {"nbSuccess", "nbFailure", "nbUnknown", "nbNotExecuted"}) {
			// When the session is no longer in the tree, each count is set to null. number(null)
			// then fails inside its try and returns -1, so the progress tab shows zeros.
			nodeData.setAttribute(key, fresh == null ? null : ((NodeData) fresh.getUserObject()).getAttribute(key));
		}
		// The new panel is stored first; the task queued next reads tab14Panel later on the event
		// thread.
		tab14Panel = createProgressTab();
		SwingUtilities.invokeLater(new Tab14RefreshTask(this));
	}

	// ---------------------------------------------------------------------------------------------
	// partial reloads, put back by the tab tasks

	/** The attachments changed: the attachments tab is built again. */
	@Override
	public void refreshAttachments() {
		// Without right 723 there is no attachments tab to replace, so nothing is rebuilt.
		if (AppConfig.hasRight(723)) {
			tenthTab = viewOf(createAttachmentsTab());
			SwingUtilities.invokeLater(new ShowTenthTabTask(this));
		}
	}

	/** The agents, SUT, content, CC e-mails and params tabs are built again from the database. */
	public void reloadSettings() {
		// prepare() runs first so the rebuilt tabs read fresh settings. The monitoring, messages,
		// launcher configuration and attributes tabs are not rebuilt here and keep what they were
		// built with.
		prepare();
		if (AppConfig.hasRight(737)) {
			thirdTab = createAgentsTab();
			SwingUtilities.invokeLater(new ShowThirdTabTask(this));
		}
		if (AppConfig.hasRight(727)) {
			seventhTab = createSutTab();
			SwingUtilities.invokeLater(new ShowSeventhTabTask(this));
		}
		// The content tab is assigned inside the condition; its task is queued only when the new
		// panel is not null.
		if (AppConfig.hasRight(731) && (tab7Owner = createContentTab()) != null) {
			SwingUtilities.invokeLater(new Tab7RefreshTask(this));
		}
		if (AppConfig.hasRight(730) && (eleventhTab = createCcEmailsTab()) != null) {
			SwingUtilities.invokeLater(new ShowEleventhTabTask(this));
		}
		if (AppConfig.hasRight(724)) {
			tab13Panel = viewOf(createParamsTab());
			SwingUtilities.invokeLater(new Tab13RefreshTask(this));
		}
		tab14Panel = createProgressTab();
		SwingUtilities.invokeLater(new Tab14RefreshTask(this));
	}

	// ---------------------------------------------------------------------------------------------
	// the session's settings (CopyCampaignSessionPanel starts from them)

	/** Reads the session's settings from the database. */
	public void prepare() {
		String id = getSessionId();
		CampaignUpdater dao = DaoRegistry.getUserDao();
		operatorId = dao.getSessionOperatorId(id);
		agentsMode = dao.getSessionAgentMode(id);
		agentsConfig = xmlNode(dao.getSessionAgentsConfigXml(id));
		monitoringAgentId = dao.getSessionMonitoringAgent(id);
		monitoredServersConfig = xmlNode(dao.getSessionMonitoredServersXml(id));
		ccEmailsConfig = xmlNode(dao.getCcUsersXml(id));
		sutId = dao.getSessionSutId(id);

		// Reset first so a session without a monitoring configuration leaves it null; only the
		// first object is used when there are several.
		selectableItem = null;
		NodeList confs = CXmlDocumentFactory.getNodeObjListFromXPath(xmlNode(dao.getSessionMonitoringConfXml(id)), "object");
		if (confs != null && confs.getLength() > 0) {
			Element conf = (Element) confs.item(0);
			selectableItem = new SelectableItem(number(conf.getAttribute("id")), conf.getAttribute("name"), conf.getAttribute("content"));
		}

		// New vectors on every call, so a tab built from the old ones keeps them. A category with
		// a missing or non-positive configId gets an empty CategoryXmlSource, which keeps both
		// vectors the same length.
		configNames = new Vector();
		configValues = new Vector();
		NodeList categories = CXmlDocumentFactory.getNodeObjListFromXPath(xmlNode(dao.getSessionCategoriesXml(id)), "object");
		for (int i = 0; categories != null && i < categories.getLength(); i++) {
			Element category = (Element) categories.item(i);
			configNames.add(new CategoryInfo(number(category.getAttribute("id")), category.getAttribute("name"), category.getAttribute("launcher")));
			int configId = number(category.getAttribute("configId"));
			configValues.add(configId > 0 ? new CategoryXmlSource(configId, category.getAttribute("configName"), category.getTextContent())
				: new CategoryXmlSource());
		}

		// Only the first option element is read. With no option, or a missing or non-numeric
		// attribute, number() gives -1 and the defaults below apply.
		Node options = xmlNode(dao._getExecutionOptionsXml(id));
		parentFailed = number(((Element) options).getElementsByTagName("option").getLength() > 0
			? ((Element) ((Element) options).getElementsByTagName("option").item(0)).getAttribute("onParentFailed") : "");
		parentUnknown = number(((Element) options).getElementsByTagName("option").getLength() > 0
			? ((Element) ((Element) options).getElementsByTagName("option").item(0)).getAttribute("onParentUnknown") : "");
		if (parentFailed <= 0) {
			// Defaults are the ExecutionPolicies.VALUES entries at index 2 for a failed parent and
			// index 0 for an unknown parent.
			parentFailed = ExecutionPolicies.VALUES[2];
		}
		if (parentUnknown <= 0) {
			parentUnknown = ExecutionPolicies.VALUES[0];
		}
	}

	/**
	 * Each getter returns the value from the last prepare(); the fields are not read again here.
	 */
	public String getTestOperatorConfig() { return operatorId; }
	public String getAgentsMode() { return agentsMode; }
	public Node getAgentsConfig() { return agentsConfig; }
	public String getMonitoringConfig() { return monitoringAgentId; }
	public Node getMonitoredServersConfig() { return monitoredServersConfig; }
	public SelectableItem getSelectableItem() { return selectableItem; }
	public String getSutConfig() { return sutId; }
	public Vector getConfigNames() { return configNames; }
	public Vector getConfigValues() { return configValues; }
	public int getParentFailedCount() { return parentFailed; }
	public int getParentUnknownCount() { return parentUnknown; }
	public Node getCcEmailsConfig() { return ccEmailsConfig; }

	/** Part of the report file name that names the session: its campaign and its own name. */
	public String getSpecifics() {
		// The campaign is the session node's parent. Without one, or when its user object is not
		// NodeData, the name is empty: campaign "Smoke" and session "Run1" give "Smoke_Run1", and
		// no campaign gives "_Run1".
		FilteredTreeNode campaign = (FilteredTreeNode) node.getParent();
		String campaignName = (campaign != null && campaign.getUserObject() instanceof NodeData) ? ((NodeData) campaign.getUserObject()).getName() : "";
		return campaignName + "_" + getSessionName();
	}

	public JProgressBar getProgressBar() { return progressBar; }

	public ToolbarPanel getToolbarPanel() { return toolbarPanel; }

	public boolean isRunning() { return running; }

	// ---------------------------------------------------------------------------------------------

	static int number(String text) {
		// Surrounding blanks are trimmed: " 42 " gives 42. Null throws NullPointerException and
		// non-numeric text throws NumberFormatException; both are RuntimeExceptions, so either
		// returns -1.
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static String escape(String text) {
		// Null is turned into an empty string before escaping, so the form attribute is never the
		// text null.
		return com.zenrano.xcommon.utils.CTextUtils.escapeAttributeString(text == null ? "" : text);
	}
}
