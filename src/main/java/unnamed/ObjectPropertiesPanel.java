/*
 * Builds a tabbed properties view for a CampaignNodeStats tree item, above a toolbar and below a
 * header panel. Details is always added; every other tab is added only when the user holds its
 * right. Each tab fetches XML or an id from the campaign DAO, keyed by the subject's id, parses it
 * into a DOM where needed and hands it to a dedicated panel. Most tab panels are kept in fields so
 * dispose can release them. The selected tab index is shared through AppConfig.selectedTabIndex:
 * the constructor restores it and stateChanged updates it.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectPropertiesPanel
  extends BasePanel2
  implements ChangeListener
{
  /**
   * Built once by createTabs, and the order used there decides which tab each stored index
   * selects.
   */
  final JTabbedPane tabPane;
  /**
   * Package-visible; load replaces it with a freshly built details panel.
   */
  ScheduleDetailPanel detailsTab;
  private SchedulingPanel schedulingTab;
  private OperatorPanel operatorTab;
  private AgentSchedulePanel agentsTab;
  private DisplayPanel attributesPanel;
  private SessionParamsPanel paramsPanel;
  private AgentSchedulePanel2 monitoringAgentTab;
  private MonitoredServersPanel monitoredServersTab;
  private SutPanel sutTab;
  private JPanel configurationPanel;

  /**
   * Built when the class initialises, so AppConfig.terms must be ready before the class is first
   * used. Only the value column is editable, and the name column is an anchor resolved through
   * testUniqueId.
   */
  static String attributesXml = "<Presentation><Type name=\"Attributes\" nodeName=\"object\" detailsEnabled=\"false\"><Column name=\"\"                                                                 preferedSize=\"1\"                      minimumSize=\"1\"                      maximumSize=\"1\"                      readOnly=\"true\"   sourceAttribute=\"id\"        type=\"integer\"></Column><Column name=\"\"                                                                 preferedSize=\"20\"     minimumSize=\"20\"     maximumSize=\"20\"     readOnly=\"true\"   sourceAttribute=\"typeAttr\"  type=\"attribute_type\"></Column><Column name=\"" + AppConfig.terms.getTerm("element.Attribute") + "\" preferedSize=\"150\"                    minimumSize=\"10\"                     maximumSize=\"1000\"                   readOnly=\"true\"   sourceAttribute=\"name\"      type=\"string\"></Column>" + "<Column name=\"\"                                                                 preferedSize=\"1\"                      minimumSize=\"1\"                      maximumSize=\"1\"                      readOnly=\"true\"   sourceAttribute=\"testId\"    type=\"integer\"></Column>" + "<Column name=\"" + AppConfig.terms.getTerm("label.Path") + "\" preferedSize=\"170\"                    minimumSize=\"50\"                     maximumSize=\"1000\"                   readOnly=\"true\"   sourceAttribute=\"testPath\"  type=\"string\"></Column>" + "<Column name=\"" + AppConfig.terms.getTerm("label.Name") + "\" preferedSize=\"100\"                    minimumSize=\"50\"                     maximumSize=\"1000\"                   readOnly=\"true\"   sourceAttribute=\"testName\"  type=\"anchor\"   uniqueIdAttribute=\"testUniqueId\"  treeType= \"" + 7 + "\"></Column>" + "<Column name=\"" + AppConfig.terms.getTerm("label.Value") + "\" preferedSize=\"200\"                    minimumSize=\"10\"                     maximumSize=\"1000\"                   readOnly=\"false\"  sourceAttribute=\"value\"     type=\"attribute_typed_value\"></Column>" + "</Type>" + "</Presentation>";


  /**
   * Uses the same column layout as attributesXml without the test columns: id, type, name and an
   * editable value.
   */
  static String paramsXml = "<Presentation><Type name=\"Params\" nodeName=\"object\" detailsEnabled=\"false\"><Column name=\"\"                                                                 preferedSize=\"1\"                      minimumSize=\"1\"                      maximumSize=\"1\"                      readOnly=\"true\"   sourceAttribute=\"id\"        type=\"integer\"></Column><Column name=\"\"                                                                 preferedSize=\"20\"     minimumSize=\"20\"     maximumSize=\"20\"     readOnly=\"true\"   sourceAttribute=\"typeAttr\"  type=\"param_type\"></Column><Column name=\"" + AppConfig.terms.getTerm("label.Param") + "\" preferedSize=\"150\"                    minimumSize=\"10\"                     maximumSize=\"1000\"                   readOnly=\"true\"   sourceAttribute=\"name\"      type=\"string\"></Column>" + "<Column name=\"" + AppConfig.terms.getTerm("label.Value") + "\" preferedSize=\"200\"                    minimumSize=\"10\"                     maximumSize=\"1000\"                   readOnly=\"false\"  sourceAttribute=\"value\"     type=\"param_typed_value\"></Column>" + "</Type>" + "</Presentation>";

  private final CampaignNodeStats subject;
  private final int objectId;
  /**
   * agentsInfo and agentsNode stay null unless the agents tab was built.
   */
  private String agentsInfo;
  private Node agentsNode;
  private UserSelectionPanel ccEmailsTab;

  /**
   * Builds the header, then the toolbar, then the tabs. Each granted tab calls the DAO here, so
   * construction costs at least one DAO call per visible tab.
   */
  public ObjectPropertiesPanel(FilteredTreeNode node)
  {
    super(node);
    this.subject = ((CampaignNodeStats)node.getUserObject());
    this.objectId = this.subject.getId();
    this.rootPanel = new JPanel();
    this.rootPanel.setLayout(new BorderLayout());
    this.rootPanel.setBorder(AppConfig.panelBorder);

    this.headerPanel = new HeaderPanel(this.subject);
    ToolbarPanel toolbar = buildToolbar();
    this.tabPane = createTabs(node);
    JPanel tabAndToolbarPanel = new JPanel(new BorderLayout());

    tabAndToolbarPanel.add(toolbar.getPanel(), "North");
    tabAndToolbarPanel.add(this.tabPane, "Center");

    this.rootPanel.add(this.headerPanel.getPanel(), "North");
    this.rootPanel.add(tabAndToolbarPanel, "Center");
    // The listener is attached before the saved index is restored, so a restore that changes the
    // selection fires stateChanged, which writes the same value back.
    this.tabPane.addChangeListener(this);

    // The saved index comes from whatever tab set was last shown. If this panel has fewer tabs,
    // JTabbedPane throws IndexOutOfBoundsException, which is swallowed, and the first tab stays
    // selected.
    try
    {
      this.tabPane.setSelectedIndex(AppConfig.selectedTabIndex);
    }
    catch (Exception e)
    {
    }
  }

  private ToolbarPanel buildToolbar()
  {
    // Builds seventeen zeroed flag words. Only word 8 gets a value here: 32768 when right 775 is
    // held.
    long[] searchFlags = new long[17];
    if (AppConfig.hasRight(775)) {
      searchFlags[8] += 32768L;
    }
    return new ToolbarPanel(this, searchFlags);
  }

  /**
   * Tabs are appended in a fixed order, but each one after Details depends on a right. The same
   * index can therefore name different tabs for different users; only Details is sure to sit at
   * index 0.
   */
  private JTabbedPane createTabs(FilteredTreeNode node)
  {
    JTabbedPane tabPane = new JTabbedPane();
    tabPane.setBorder(AppConfig.tabbedPaneBorder);

    tabPane.addTab(AppConfig.terms.getTerm("label.Details"), null, createDetailsPanel().getPanel(), AppConfig.terms.getTerm("tooltip.item._get", "label.some_details"));


    if (AppConfig.hasRight(752)) {
      tabPane.addTab(AppConfig.terms.getTerm("label.Scheduling"), null, createSchedulingPanel().getPanel(), AppConfig.terms.getTerm("tooltip.item._get", "label.the_scheduling"));
    }

    if (AppConfig.hasRight(756)) {
      tabPane.addTab(AppConfig.terms.getTerm("element.Operator"), null, createOperatorPanel().getPanel(), AppConfig.terms.getTerm("tooltip.item._get", "element.the_operator"));
    }

    if (AppConfig.hasRight(754)) {
      tabPane.addTab(AppConfig.terms.getTerm("element.Agents"), null, createAgentsPanel().getPanel(), AppConfig.terms.getTerm("tooltip.item._get", "element.the_agents"));
    }

    // The two monitoring tabs need both the MONITORING module entry and their own right.
    if (AppConfig.modules.get("MONITORING") != null)
    {
      if (AppConfig.hasRight(764)) {
        tabPane.addTab(AppConfig.terms.getTerm("label.Monitoring_agent"), null, createMonitoringAgentPanel().getPanel(), AppConfig.terms.getTerm("tooltip.item._get", "label.the_monitoring_agent"));
      }

      if (AppConfig.hasRight(766)) {
        tabPane.addTab(AppConfig.terms.getTerm("label.Monitored_servers"), null, createMonitoredServersPanel().getPanel(), AppConfig.terms.getTerm("tooltip.item._get", "label.the_monitored_servers"));
      }

    }

    if (AppConfig.hasRight(758)) {
      tabPane.addTab(AppConfig.terms.getTerm("element.Sut"), null, createSutPanel().getPanel(), AppConfig.terms.getTerm("tooltip.item._get", "element.the_sut"));
    }

    if (AppConfig.hasRight(760))
    {
      this.configurationPanel = createConfigurationPanel();
      tabPane.addTab(AppConfig.terms.getTerm("label.Configuration"), null, this.configurationPanel, AppConfig.terms.getTerm("tooltip.item._get", "label.the_configuration"));
    }

    if (AppConfig.hasRight(768)) {
      tabPane.addTab(AppConfig.terms.getTerm("label.Attributes"), null, createAttributesPanel().getPanel(), AppConfig.terms.getTerm("tooltip.item._get", "element.the_attributes"));
    }

    if (AppConfig.hasRight(769)) {
      tabPane.addTab(AppConfig.terms.getTerm("label.Params"), null, createParamsPanel().getPanel(), AppConfig.terms.getTerm("tooltip.item._get", "label.the_params"));
    }

    if (AppConfig.hasRight(762)) {
      tabPane.addTab(AppConfig.terms.getTerm("label.CCEmails"), null, createCcEmailsPanel().getPanel(), AppConfig.terms.getTerm("tooltip.item._get", "label.the_ccemails"));
    }

    return tabPane;
  }

  private ScheduleDetailPanel createDetailsPanel()
  {
    // The id is passed to the DAO as a decimal string. Without right 751, the returned XML goes
    // through filterXml before it is parsed.
    String details = DaoRegistry.getCampaignDao().getDetails(this.subject.getId() + "");


    if (!AppConfig.hasRight(751))
    {
      details = FilterNodeFactory.filterXml(details);
    }

    Document doc_DETAILS = CXmlDocumentFactory.createXMLDoc(details);

    // The assignment also sets detailsTab, so dispose releases the newest details panel.
    return this.detailsTab = new ScheduleDetailPanel(this, null, doc_DETAILS.getFirstChild());
  }

  private SchedulingPanel createSchedulingPanel()
  {
    String scheduling = DaoRegistry.getCampaignDao().getScheduling(this.subject.getId() + "");

    Document doc_SCHEDULING = CXmlDocumentFactory.createXMLDoc(scheduling);

    return this.schedulingTab = new SchedulingPanel(this, null, doc_SCHEDULING.getFirstChild());
  }

  private AgentSchedulePanel createAgentsPanel()
  {
    String agentAssociations = DaoRegistry.getCampaignDao().getAgentAssociations(this.subject.getId() + "");

    Document doc_AGENT_ASSOCIATIONS = CXmlDocumentFactory.createXMLDoc(agentAssociations);

    // agentsNode and agentsInfo are stored on the instance and also handed to the panel.
    this.agentsNode = doc_AGENT_ASSOCIATIONS.getFirstChild();
    this.agentsInfo = DaoRegistry.getCampaignDao().getAgentsInfo(this.subject.getId() + "");

    // Each agent-based tab builds its own root from AppConfig.getAgents and its own pair of tables
    // filled by indexNodes, so each tab works on a separate root and separate tables.
    FilteredTreeNode agentsRootNode = TreeBuilder.createRootNode((short) 3, AppConfig.getAgents());

    Hashtable agentsNodesByKey = new Hashtable();
    Hashtable agentsNodeCounts = new Hashtable();

    TreeBuilder.indexNodes(agentsRootNode, agentsNodesByKey, agentsNodeCounts);

    return this.agentsTab = new AgentSchedulePanel(this, null, agentsRootNode, agentsNodesByKey, agentsNodeCounts, this.agentsNode, this.agentsInfo);
  }


  private AgentSchedulePanel2 createMonitoringAgentPanel()
  {
    // Unlike the other tabs, the association string goes to the panel unparsed.
    String agentAssociation = DaoRegistry.getCampaignDao().getMonitoringAgent(this.subject.getId() + "");

    FilteredTreeNode agentsRootNode = TreeBuilder.createRootNode((short) 3, AppConfig.getAgents());

    Hashtable agentsNodesByKey = new Hashtable();
    Hashtable agentsNodeCounts = new Hashtable();

    TreeBuilder.indexNodes(agentsRootNode, agentsNodesByKey, agentsNodeCounts);


    this.monitoringAgentTab = new AgentSchedulePanel2(this, null, agentsRootNode, agentAssociation, agentsNodesByKey, agentsNodeCounts);

    return this.monitoringAgentTab;
  }

  private MonitoredServersPanel createMonitoredServersPanel()
  {
    String monitoredServers = DaoRegistry.getCampaignDao().getMonitoredServers(this.subject.getId() + "");
    Document doc_MONITORED_SERVERS = CXmlDocumentFactory.createXMLDoc(monitoredServers);


    // Servers are offered from the same agents list that the agent tabs use.
    FilteredTreeNode serversRootNode = TreeBuilder.createRootNode((short) 3, AppConfig.getAgents());

    Hashtable serversNodesByKey = new Hashtable();
    Hashtable serversNodeCounts = new Hashtable();

    TreeBuilder.indexNodes(serversRootNode, serversNodesByKey, serversNodeCounts);


    this.monitoredServersTab = new MonitoredServersPanel(this, null, serversRootNode, serversNodesByKey, serversNodeCounts, doc_MONITORED_SERVERS.getFirstChild());

    return this.monitoredServersTab;
  }

  private OperatorPanel createOperatorPanel()
  {
    String operatorId = DaoRegistry.getCampaignDao().getOperatorId(this.subject.getId() + "");

    FilteredTreeNode usersRootNode = TreeBuilder.createRootNode((short) 1, AppConfig.getUsers());

    Hashtable usersNodesByKey = new Hashtable();
    Hashtable usersNodeCounts = new Hashtable();

    TreeBuilder.indexNodes(usersRootNode, usersNodesByKey, usersNodeCounts);

    // The operator id string must parse as a decimal int. A null or non-numeric value makes
    // parseInt throw, and the whole constructor fails.
    return this.operatorTab = new OperatorPanel(this, null, usersRootNode, Integer.parseInt(operatorId), usersNodesByKey, usersNodeCounts);
  }

  private SutPanel createSutPanel()
  {
    String sutId = DaoRegistry.getCampaignDao().getSutId(this.subject.getId() + "");

    FilteredTreeNode suTsRootNode = TreeBuilder.createRootNode((short) 2, AppConfig.getSuts());

    Hashtable suTsNodesByKey = new Hashtable();
    Hashtable suTsNodeCounts = new Hashtable();

    TreeBuilder.indexNodes(suTsRootNode, suTsNodesByKey, suTsNodeCounts);

    // The SUT id follows the same parse rule as the operator id.
    return this.sutTab = new SutPanel(this, null, suTsRootNode, Integer.parseInt(sutId), suTsNodesByKey, suTsNodeCounts);
  }


  private JPanel createConfigurationPanel()
  {
    String configurationSpec = DaoRegistry.getCampaignDao().getConfigurationOptions(this.subject.getId() + "");

    Document doc_CONFIGURATION = CXmlDocumentFactory.createXMLDoc(configurationSpec);


    // Both options are read as integers by XPath from the first configuration document, before a
    // second DAO call fetches the configurations themselves.
    int onParentFailed = CXmlDocumentFactory.getNodeIntegerValueFromXPath(doc_CONFIGURATION, "object/option/@onParentFailed");

    int onParentUnknown = CXmlDocumentFactory.getNodeIntegerValueFromXPath(doc_CONFIGURATION, "object/option/@onParentUnknown");


    String configuration = DaoRegistry.getCampaignDao().getConfigurations(this.subject.getId() + "");

    Document doc_PARAMS = CXmlDocumentFactory.createXMLDoc(configuration);


    // categories and sources are filled in step, so index i of each comes from the same
    // configuration element. Configurations that share a category add that category more than
    // once.
    Vector categories = new Vector();
    Vector sources = new Vector();



    NodeList list = CXmlDocumentFactory.getNodeList(doc_PARAMS, "configuration");

    for (int i = 0; i < list.getLength(); i++) {
      Node node = list.item(i);

      // Every configuration element must carry id, name, categoryId, categoryName and jarName. A
      // missing attribute makes getNamedItem return null, and the call after it throws
      // NullPointerException. id and categoryId must parse as ints.
      int configId = Integer.parseInt(node.getAttributes().getNamedItem("id").getNodeValue());
      String configName = node.getAttributes().getNamedItem("name").getNodeValue();


      int categoryId = Integer.parseInt(node.getAttributes().getNamedItem("categoryId").getNodeValue());
      String categoryName = node.getAttributes().getNamedItem("categoryName").getNodeValue();

      String categoryJar = node.getAttributes().getNamedItem("jarName").getNodeValue();

      // The source is the value of the element's first child, so the content must come first
      // inside the element. An empty element has no first child, and this line throws.
      String sourceContent = node.getFirstChild().getNodeValue();


      categories.add(new CategoryInfo(categoryId, categoryName, categoryJar));


      sources.add(new CategoryXmlSource(configId, configName, sourceContent));
    }


    // For example, two configuration elements yield two-element category and source lists, passed
    // here together with false and the two option values.
    LauncherConfigPanel configurationPanel = new LauncherConfigPanel(this, categories, false, sources, onParentFailed, onParentUnknown);

    return configurationPanel.getPanel();
  }

  private DisplayPanel createAttributesPanel()
  {
    // The filtered result overwrites the static template, so each later call filters text that has
    // already been filtered.
    attributesXml = FilterNodeFactory.filterXml(attributesXml);

    Node template = CXmlDocumentFactory.createXMLDoc(attributesXml).getFirstChild();


    // The DAO key is objectId, which was captured from the subject at construction.
    String attributes = DaoRegistry.getCampaignDao().getAttributes(this.objectId + "");

    Document doc_ATTRIBUTES = CXmlDocumentFactory.createXMLDoc(attributes);

    return this.attributesPanel = new DisplayPanel(this, template, doc_ATTRIBUTES.getFirstChild(), true);
  }


  private SessionParamsPanel createParamsPanel()
  {
    paramsXml = FilterNodeFactory.filterXml(paramsXml);

    Node template = CXmlDocumentFactory.createXMLDoc(paramsXml).getFirstChild();


    String params = DaoRegistry.getCampaignDao().getParams(this.objectId + "");

    Document doc_PARAMS = CXmlDocumentFactory.createXMLDoc(params);

    return this.paramsPanel = new SessionParamsPanel(this, template, doc_PARAMS.getFirstChild(), true);
  }


  private UserSelectionPanel createCcEmailsPanel()
  {
    String ccEmails = DaoRegistry.getCampaignDao().getCcEmails(this.subject.getId() + "");

    Document doc_CC_EMAILS = CXmlDocumentFactory.createXMLDoc(ccEmails);

    FilteredTreeNode usersRootNode = TreeBuilder.createRootNode((short) 1, AppConfig.getUsers());

    Hashtable usersNodesByKey = new Hashtable();
    Hashtable usersNodeCounts = new Hashtable();

    TreeBuilder.indexNodes(usersRootNode, usersNodesByKey, usersNodeCounts);

    return this.ccEmailsTab = new UserSelectionPanel(this, null, usersRootNode, usersNodesByKey, usersNodeCounts, doc_CC_EMAILS.getFirstChild());
  }


  /**
   * A tab skipped for lack of rights leaves its field null, and the null checks let dispose run
   * with any combination of granted rights.
   */
  @Override
  public void dispose()
  {
    if (this.detailsTab != null) {
      this.detailsTab.release();
    }
    if (this.schedulingTab != null) {
      this.schedulingTab.release();
    }
    if (this.operatorTab != null) {
      this.operatorTab.release();
    }
    if (this.agentsTab != null) {
      this.agentsTab.release();
    }
    if (this.attributesPanel != null) {
      this.attributesPanel.release();
    }
    if (this.paramsPanel != null) {
      this.paramsPanel.release();
    }
    if (this.monitoringAgentTab != null) {
      this.monitoringAgentTab.release();
    }
    if (this.monitoredServersTab != null) {
      this.monitoredServersTab.release();
    }
    if (this.sutTab != null) {
      this.sutTab.release();
    }
  }

  /**
   * Rebuilds the details panel synchronously, then queues an ObjectLoadRunnable for this panel on
   * the Swing event dispatch thread through invokeLater.
   */
  public void load()
  {
    this.detailsTab = createDetailsPanel();


    SwingUtilities.invokeLater(new ObjectLoadRunnable(this));
  }

  @Override
  public void stateChanged(ChangeEvent e)
  {
    // Stored application-wide so that the next properties panel opens at the same tab index.
    AppConfig.selectedTabIndex = ((JTabbedPane)e.getSource()).getSelectedIndex();
  }
}
