/*
 * Builds the tabbed details view of one specification: a header, a toolbar whose buttons depend on
 * feature flags, and a JTabbedPane whose tabs are each filled by a create method. Each create
 * method loads XML from the user DAO by the specification id, parses it and hands the first
 * element to a panel. Which tabs exist depends on feature flags. The selected tab index is shared
 * through AppContext, so the next panel built reopens at the same position. The init and refresh
 * methods rebuild one panel into its field, then queue a refresher on the Swing event thread that
 * finds the tab by its localized title and swaps in the new component.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Node;

/** Specification details panel. */
public class SpecificationDetailsPanel extends BasePanel2 implements ChangeListener, ItemTab {

  /**
   * Presentation scheme for a two-column read-only statistics table. The column headers come from
   * AppContext.terms once, when the class is initialized, so a later change of terms does not
   * reach this string.
   */
  static final String STATISTICS_XML = "<Presentation>"
      + "<Type name=\"statistics\" nodeName=\"object\" detailsEnabled=\"false\">"
      + "<Column name=\""
      + AppContext.terms.getTerm("label.Description")
      + "\" preferedSize=\"200\" minimumSize=\"100\" maximumSize=\"2000\" readOnly=\"true\" sourceAttribute=\"property\" type=\"string\"></Column>"
      + "<Column name=\""
      + AppContext.terms.getTerm("label.Value")
      + "\" preferedSize=\"100\" minimumSize=\"50\"  maximumSize=\"1000\" readOnly=\"true\" sourceAttribute=\"value\" type=\"string\"></Column>"
      + "</Type>" + "</Presentation>";

  /**
   * Same scheme as STATISTICS_XML, except that the value column has type percentage instead of
   * string.
   */
  static final String STATISTICS_PERCENTAGE_XML = "<Presentation>"
      + "<Type name=\"statistics\" nodeName=\"object\" detailsEnabled=\"false\">"
      + "<Column name=\""
      + AppContext.terms.getTerm("label.Description")
      + "\" preferedSize=\"200\" minimumSize=\"100\" maximumSize=\"2000\" readOnly=\"true\" sourceAttribute=\"property\" type=\"string\"></Column>"
      + "<Column name=\""
      + AppContext.terms.getTerm("label.Value")
      + "\" preferedSize=\"100\" minimumSize=\"50\"  maximumSize=\"1000\" readOnly=\"true\" sourceAttribute=\"value\" type=\"percentage\"></Column>"
      + "</Type>" + "</Presentation>";

  /**
   * Presentation scheme of the attributes table; only the select and value columns have readOnly
   * false. The field is not final because createAttributesPanel may replace it with its
   * template-expanded text, and every later call then starts from that replaced text.
   */
  static String attributesXml = "<Presentation>"
      + "<Type name=\"Attributes\" nodeName=\"object\" detailsEnabled=\"false\">"
      + "<Column name=\"\"                                                                preferedSize=\"1\"                      minimumSize=\"1\"                      maximumSize=\"1\"                      readOnly=\"true\"   sourceAttribute=\"id\"           type=\"integer\"              ></Column>"
      + "<Column name=\"\"                                                                preferedSize=\"20\"     minimumSize=\"20\"     maximumSize=\"20\"     readOnly=\"true\"   sourceAttribute=\"typeAttr\"     type=\"attribute_type\"       ></Column>"
      + "<Column name=\"\"                                                                preferedSize=\"22\" minimumSize=\"22\" maximumSize=\"22\" readOnly=\"true\"   sourceAttribute=\"dynamic\"      type=\"icon_dynamic\"         ></Column>"
      + "<Column name=\""
      + AppContext.terms.getTerm("element.Attribute")
      + "\" preferedSize=\"150\"                  minimumSize=\"10\"                     maximumSize=\"2000\"                   readOnly=\"true\"   sourceAttribute=\"name\"         type=\"string\"               ></Column>"
      + "<Column name=\""
      + AppContext.terms.getTerm("label.Enabled")
      + "\" preferedSize=\"70\"                   minimumSize=\""
      + 22
      + "\" maximumSize=\"70\"                     readOnly=\"false\"  sourceAttribute=\"select\"       type=\"boolean\"              ></Column>"
      + "<Column name=\""
      + AppContext.terms.getTerm("label.Value")
      + "\" preferedSize=\"140\"                  minimumSize=\"10\"                     maximumSize=\"2000\"                   readOnly=\"false\"  sourceAttribute=\"value\"        type=\"attribute_typed_value\"></Column>"
      + "</Type>" + "</Presentation>";

  /**
   * Presentation scheme of the history table. Each anchor column pairs a displayed attribute with
   * a uniqueIdAttribute and a treeType number (8, 2 and 3 here); as with the other schemes, the
   * headers are fixed when the class is initialized.
   */
  static final String HISTORY_XML = "<Presentation>"
      + "<Type name=\"history\" nodeName=\"object\" detailsEnabled=\"false\">"
      + "<Column name=\""
      + AppContext.terms.getTerm("element.Campaign_session")
      + "\" preferedSize=\"400\" minimumSize=\"10\" maximumSize=\"2000\" readOnly=\"true\" sourceAttribute=\"campaignSessionName\" type=\"anchor\"  uniqueIdAttribute=\"campaignSessionUniqueId\" treeType= \""
      + 8 + "\"></Column>"
      + "<Column name=\""
      + AppContext.terms.getTerm("label.Start_date")
      + "\" preferedSize=\"150\" minimumSize=\"10\" maximumSize=\"150\"  readOnly=\"true\" sourceAttribute=\"startDate\"           type=\"string\"></Column>"
      + "<Column name=\""
      + AppContext.terms.getTerm("label.Stop_date")
      + "\" preferedSize=\"150\" minimumSize=\"10\" maximumSize=\"150\"  readOnly=\"true\" sourceAttribute=\"stopDate\"            type=\"string\"></Column>"
      + "<Column name=\""
      + AppContext.terms.getTerm("element.Sut")
      + "\" preferedSize=\"200\" minimumSize=\"10\" maximumSize=\"1000\"  readOnly=\"true\" sourceAttribute=\"sutName\"             type=\"anchor\"  uniqueIdAttribute=\"sutUniqueId\"             treeType= \""
      + 2
      + "\"></Column>"
      + "<Column name=\""
      + AppContext.terms.getTerm("element.Agent")
      + "\" preferedSize=\"200\" minimumSize=\"10\" maximumSize=\"1000\"  readOnly=\"true\" sourceAttribute=\"agentName\"           type=\"anchor\"  uniqueIdAttribute=\"agentUniqueId\"           treeType= \""
      + 3
      + "\"></Column>"
      + "<Column name=\""
      + AppContext.terms.getTerm("element.Instance")
      + "\" preferedSize=\"50\"  minimumSize=\"10\" maximumSize=\"300\"  readOnly=\"true\" sourceAttribute=\"instanceIndex\"       type=\"integer\"></Column>"
      + "<Column name=\""
      + AppContext.terms.getTerm("label.Result")
      + "\" preferedSize=\"80\"  minimumSize=\"80\" maximumSize=\"80\"   readOnly=\"true\" sourceAttribute=\"result\"              type=\"icon\"></Column>"
      + "</Type>" + "</Presentation>";

  /** Details node, based on which this panel was created. */
  private final NodeData specification;

  /**
   * Package-visible so the refresher classes below can look up a tab by its title and replace its
   * component.
   */
  final JTabbedPane tabbedPane;

  /**
   * The panel fields below are set by their create methods, and some are replaced later by an init
   * or refresh method. A field whose tab was not added because its feature was off stays null
   * unless one of those methods builds it.
   */
  private DetailsPanel detailsPanel;

  private ScopePanel scopePanel;

  /**
   * Holds the history table; the tab itself shows a bordered wrapper around this panel's view.
   */
  private CoveragePresentationPanel historyPanel;

  /**
   * Read by AuthorTabRefresher on the event thread after initAuthorPanel has rebuilt it.
   */
  DisplayTestAuthPanel authorPanel;

  TestDevicePanel developerPanel;

  AttributesTabPanel attributesPanel;

  RootDisplayPanel defectsPanel;

  CoveragePanel coveragePanel;

  AttachmentsPanel attachmentsPanel;

  /**
   * Built once in createTabs; no method here rebuilds it.
   */
  private RevisionPanel revisionsPanel;

  ChangesPanel changesPanel;

  /**
   * Keeps the toolbar built by createToolbar reachable after construction.
   */
  private ToolbarPanel toolbarPanel;

  /** Create specification details panel for a given specification node (to which panel is related). */
  public SpecificationDetailsPanel(FilteredTreeNode specNode) {
    // The base class receives the tree node first; contentPanel and headerPanel are inherited
    // fields that this constructor fills in.
    super(specNode);
    this.contentPanel = new JPanel();
    this.contentPanel.setLayout(new BorderLayout());
    this.contentPanel.setBorder(AppContext.contentBorder);
    // 'cache' details node
    this.specification = (NodeData) specNode.getUserObject();
    // create header
    headerPanel = new HeaderPanel(this.specification);
    // create toolbar
    ToolbarPanel toolbar = createToolbar();
    // create tabs
    tabbedPane = createTabs(specNode);
    // organize into layout: HeaderPanel&(Toolbar&TabbedPane)
    JPanel tools = new JPanel(new BorderLayout());
    // Toolbar on top and tabs filling the rest; the header is placed above both in contentPanel.
    tools.add(toolbar.getView(), BorderLayout.NORTH);
    tools.add(tabbedPane, BorderLayout.CENTER);
    // now put the final view
    this.contentPanel.add(this.headerPanel.getView(), BorderLayout.NORTH);
    this.contentPanel.add(tools, BorderLayout.CENTER);
    // listener registration required for 'remembering' selected tab
    tabbedPane.addChangeListener(this);
    // lastly - restore the previously selected tab
    try {
      // AppContext.selectedTab holds the last index recorded by stateChanged. Because the set of
      // tabs varies with the feature flags, the same index may land on a different tab. An
      // out-of-range index makes setSelectedIndex throw; the exception is ignored and the first
      // tab stays selected. The listener is already registered, so a restore that changes the
      // selection writes the index back.
      tabbedPane.setSelectedIndex(AppContext.selectedTab);
    } catch (Exception e) {} // unexpected index - nothing to do
  }

  /**
   * Builds one long bit mask per toolbar slot, 17 in all, and ORs in bits for each enabled
   * feature. For example, feature 602 alone leaves word 9 at 128, word 10 at 4 and every other
   * word at 0.
   */
  private ToolbarPanel createToolbar() {
    long[] buttons = new long[17];
    if (AppContext.isFeatureEnabled(602)) {
      buttons[9] |= 128L;
      buttons[10] |= 4L;
    }
    if (AppContext.isFeatureEnabled(651)) buttons[8] |= 512L;
    if (AppContext.isFeatureEnabled(630)) buttons[6] |= 512L;
    if (AppContext.isFeatureEnabled(721)) buttons[12] |= 1L;
    // create toolbar
    toolbarPanel = new ToolbarPanel(this, buttons);
    // With feature 721 the bar is also enabled explicitly after construction, in addition to the
    // bit set in word 12 above.
    if (AppContext.isFeatureEnabled(721)) toolbarPanel.getBar().setEnabled(true);
    return toolbarPanel;
  }

  /**
   * Tabs are added in a fixed order, and only Details, Coverage and Revisions are unconditional,
   * so tab indices shift with the feature flags. Each unbraced if guards only the addTab statement
   * after its comment line. A create method runs only when its tab is added, so a disabled tab
   * never loads its XML.
   */
  private JTabbedPane createTabs(FilteredTreeNode specNode) {
    JTabbedPane tp = new JTabbedPane();
    tp.setBorder(AppContext.tabBorder);
    // details
    tp.addTab(AppContext.terms.getTerm("label.Details"), null, createDetailsPanel().getPanel(), AppContext.terms.getTerm(
        "tooltip.item._get", "label.some_details"));
    if (AppContext.isFeatureEnabled(605))
    // scope
    tp.addTab(AppContext.terms.getTerm("label.Scope"), null, createScopePanel().getPanel(), AppContext.terms.getTerm(
        "tooltip.item._get", "label.the_scope"));
    if (AppContext.isFeatureEnabled(603))
    // history
    tp.addTab(AppContext.terms.getTerm("label.History"), null, createHistoryPanel(), AppContext.terms.getTerm("tooltip.item._get",
        "label.the_history"));
    if (AppContext.isFeatureEnabled(607))
    // author
    tp.addTab(AppContext.terms.getTerm("label.Author"), null, createAuthorPanel().getPanel(), AppContext.terms.getTerm(
        "tooltip.item._get", "label.the_author"));
    if (AppContext.isFeatureEnabled(619))
    // developer
    tp.addTab(AppContext.terms.getTerm("label.Developer"), null, createDeveloperPanel().getPanel(), AppContext.terms.getTerm(
        "tooltip.item._get", "label.the_developer"));
    if (AppContext.isFeatureEnabled(611)) {
      // dependencies
      tp.addTab(AppContext.terms.getTerm("label.Dependencies"), null, createDependenciesPanel().getPanel(), AppContext.terms
          .getTerm("tooltip.item._get", "element.the_dependencies"));
    }
    if (AppContext.isFeatureEnabled(613))
    // attributes
    tp.addTab(AppContext.terms.getTerm("element.Attributes"), null, createAttributesPanel().getPanel(), AppContext.terms.getTerm(
        "tooltip.item._get", "element.the_attributes"));
    // coverage
    tp.addTab(AppContext.terms.getTerm("label.Coverage"), null, createCoveragePanel().getPanel(), AppContext.terms.getTerm(
        "tooltip.item._get", "label.the_coverage_details"));
    if (AppContext.isFeatureEnabled(610))
    // defects
    tp.addTab(AppContext.terms.getTerm("element.Defects"), null, createDefectsPanel().getPanel(), AppContext.terms.getTerm(
        "tooltip.item._get", "element.the_defects"));
    if (AppContext.isFeatureEnabled(617))
    // attachments
    tp.addTab(AppContext.terms.getTerm("label.Attachments"), null, createAttachmentsPanel().getPanel(), AppContext.terms.getTerm(
        "tooltip.item._get", "label.the_attachments"));
    // revisions
    tp.addTab(AppContext.terms.getTerm("label.Revisions"), null, createRevisionsPanel().getPanel(), AppContext.terms.getTerm(
        "tooltip.item._get", "label.the_revisions"));
    if (AppContext.isFeatureEnabled(103))
    // changes
    tp.addTab(AppContext.terms.getTerm("label.Changes"), null, createChangesPanel().getPanel(), AppContext.terms.getTerm(
        "tooltip.item._get", "label.the_changes"));
    return tp;
  }

  /**
   * Loads the details XML for this specification id and runs it through HtmlTemplate.expand unless
   * feature 604 is on. It then parses the text and passes the first child node to the panel.
   */
  private DetailsPanel createDetailsPanel() {
    // get details document
    String detailsXml = Database.getUserDao().getDetailsXml("" + specification.getId());
    // expand 'template' when required
    if (!AppContext.isFeatureEnabled(604)) detailsXml = HtmlTemplate.expand(detailsXml);
    // get first element
    Node detailsNode = CXmlDocumentFactory.createXMLDoc(detailsXml).getFirstChild();
    // create panel with details node
    detailsPanel = new DetailsPanel(this, null, detailsNode);
    return detailsPanel;
  }

  /**
   * Same flow as the details tab, using the scope XML; feature 606 turns the template expansion
   * off.
   */
  private ScopePanel createScopePanel() {
    // create scope document
    String scopeXml = Database.getUserDao().getScopeXml("" + specification.getId());
    // expand 'template' when required
    if (!AppContext.isFeatureEnabled(606)) scopeXml = HtmlTemplate.expand(scopeXml);
    // get node (first element)
    Node scopeNode = CXmlDocumentFactory.createXMLDoc(scopeXml).getFirstChild();
    // create panel
    scopePanel = new ScopePanel(this, null, scopeNode);
    return scopePanel;
  }

  /**
   * Combines the constant HISTORY_XML scheme with this specification's history data. The returned
   * wrapper adds AppContext.historyBorder around the table panel, and that wrapper is what the tab
   * shows.
   */
  private JPanel createHistoryPanel() {
    Node tHistoryXmlNode = CXmlDocumentFactory.createXMLDoc(HISTORY_XML).getFirstChild();
    Node tHistoryDataNode = CXmlDocumentFactory.createXMLDoc(Database.getUserDao().getHistoryXml(
        "" + specification.getId())).getFirstChild();
    // create history table panel
    historyPanel = new CoveragePresentationPanel(this, null, tHistoryXmlNode, tHistoryDataNode);
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(AppContext.historyBorder);
    panel.add(historyPanel.getPanel(), BorderLayout.CENTER);
    return panel;
  }

  /**
   * Builds a fresh user tree (root type 1) and fills the two maps keyed by unique id through
   * TreeBuilder.populateNodes. It then passes the parsed author id to the panel with the tree and
   * maps. Integer.parseInt requires the stored author id to be numeric.
   */
  private DisplayTestAuthPanel createAuthorPanel() {
    // get author id
    String authorId = Database.getUserDao().getAuthorId("" + specification.getId());
    // initialize user tree
    FilteredTreeNode root = TreeBuilder.createRootNode((short) 1, AppContext.getUserNodeSource());
    Hashtable nodesByUniqueId = new Hashtable();
    Hashtable countsByUniqueId = new Hashtable();
    TreeBuilder.populateNodes(root, nodesByUniqueId, countsByUniqueId);
    // created panel
    authorPanel = new DisplayTestAuthPanel(this, null, root, Integer.parseInt(authorId),
        nodesByUniqueId, countsByUniqueId);
    return authorPanel;
  }

  private TestDevicePanel createDeveloperPanel() {
    // get developer id
    String developerId = Database.getUserDao().getDeveloperId("" + specification.getId());
    // An empty developer id becomes -1 before parsing, so a specification without a developer
    // still gets a panel rather than a NumberFormatException.
    if (developerId.length() == 0) developerId = "-1"; // none set
    // initialize tree
    FilteredTreeNode root = TreeBuilder.createRootNode((short) 1, AppContext.getUserNodeSource());
    Hashtable nodesByUniqueId = new Hashtable();
    Hashtable countsByUniqueId = new Hashtable();
    TreeBuilder.populateNodes(root, nodesByUniqueId, countsByUniqueId);
    // created panel
    developerPanel = new TestDevicePanel(this, null, root, Integer.parseInt(developerId),
        nodesByUniqueId, countsByUniqueId);
    return developerPanel;
  }

  /**
   * The dependencies panel receives only this panel; no XML is preloaded for it.
   */
  private TestDependencyPanel createDependenciesPanel() {
    return new TestDependencyPanel(this);
  }

  /**
   * Uses three documents: the static scheme, all defined attributes, and the attribute values of
   * this specification.
   */
  private AttributesTabPanel createAttributesPanel() {
    // possibly expand attributes document by invoking template processing
    if (!AppContext.isFeatureEnabled(613)) attributesXml = HtmlTemplate
        .expand(attributesXml);
    // presentation scheme of the attributes table
    Node tSchemeNode = CXmlDocumentFactory.createXMLDoc(attributesXml).getFirstChild();
    // create table of all specification attributes
    Node allAttrNode = CXmlDocumentFactory.createXMLDoc(Database.getUserDao().getAllAttributesXml())
        .getFirstChild();
    // create table of all attribute values belonging to current specification
    Node attrValuesNode = CXmlDocumentFactory.createXMLDoc(
        Database.getUserDao().getAttributeValuesXml("" + specification.getId())).getFirstChild();
    // finally create attributes panel
    attributesPanel = new AttributesTabPanel(this, tSchemeNode, allAttrNode, attrValuesNode);
    return attributesPanel;
  }

  /**
   * Parses this specification's defects XML, then builds a defect tree (root type 9). The panel
   * receives the tree's maps along with the parsed node.
   */
  private RootDisplayPanel createDefectsPanel() {
    // defects
    Node defectsRootNode = CXmlDocumentFactory.createXMLDoc(
        Database.getUserDao().getDefectsXml("" + specification.getId())).getFirstChild();
    // table defns (in)
    FilteredTreeNode root = TreeBuilder.createRootNode((short) 9, AppContext.getDefectNodeSource());
    Hashtable nodesByUniqueId = new Hashtable();
    Hashtable countsByUniqueId = new Hashtable();
    TreeBuilder.populateNodes(root, nodesByUniqueId, countsByUniqueId);
    // create panel
    defectsPanel = new RootDisplayPanel(this, null, root, nodesByUniqueId, countsByUniqueId,
        defectsRootNode);
    return defectsPanel;
  }

  /**
   * Assembles up to three sub-panels; each one the flags do not allow is passed to CoveragePanel
   * as null. Defects need feature 614, requirements need 616, and lifecycle needs both the
   * lifecycle config and feature 615.
   */
  private CoveragePanel createCoveragePanel() {
    // get defect coverage view representation 
    DefectData defectCoveragePanel = null;
    if (AppContext.isFeatureEnabled(614)) {
      Node defectsRootNode = CXmlDocumentFactory.createXMLDoc(
          Database.getUserDao().getCoverageXml("" + specification.getId())).getFirstChild();
      // table defns
      FilteredTreeNode root = TreeBuilder.createRootNode((short) 2,
          AppContext.getCoverageNodeSource());
      Hashtable nodesByUniqueId = new Hashtable();
      Hashtable countsByUniqueId = new Hashtable();
      TreeBuilder.populateNodes(root, nodesByUniqueId, countsByUniqueId);
      // create panel
      defectCoveragePanel = new DefectData(this, null, root, nodesByUniqueId, countsByUniqueId,
          defectsRootNode);
    }
    // get requirements coverage view representation 
    AbstractDispPanel requirementsPanel = null;
    if (AppContext.isFeatureEnabled(616)) {
      // requirement coverage root
      Node requirementsRootNode = CXmlDocumentFactory.createXMLDoc(
          Database.getUserDao().getRequirementsXml("" + specification.getId())).getFirstChild();
      // table defns
      FilteredTreeNode root = TreeBuilder.createRootNode((short) 4, AppContext.getRequirementNodeSource());
      Hashtable nodesByUniqueId = new Hashtable();
      Hashtable countsByUniqueId = new Hashtable();
      TreeBuilder.populateNodes(root, nodesByUniqueId, countsByUniqueId);
      // The same config flag picks the requirements panel class: DisplayPanelList when
      // isSpecificationInLifecycleEnabled is true, TestReqDisplayPanel otherwise.
      if (AppContext.config.isSpecificationInLifecycleEnabled())
        requirementsPanel = new DisplayPanelList(this, null, root, nodesByUniqueId, countsByUniqueId, requirementsRootNode);
      else
        requirementsPanel = new TestReqDisplayPanel(this, null, root, nodesByUniqueId, countsByUniqueId, requirementsRootNode);
    }
    // get lifecycle coverage
    LifecycleCoveragePanel lifecyclePanel = null;
    if (AppContext.config.isSpecificationInLifecycleEnabled() && AppContext.isFeatureEnabled(615)) {
      // lifecycle root
      Node lifecycleRootNode = CXmlDocumentFactory.createXMLDoc(
          Database.getUserDao().getLifecycleXml("" + specification.getId())).getFirstChild();
      // table defns
      FilteredTreeNode root = TreeBuilder.createRootNode((short) 5, AppContext.getLifecycleNodeSource());
      Hashtable nodesByUniqueId = new Hashtable();
      Hashtable countsByUniqueId = new Hashtable();
      TreeBuilder.populateNodes(root, nodesByUniqueId, countsByUniqueId);
      lifecyclePanel = new LifecycleCoveragePanel(this, null, root, lifecycleRootNode,
          nodesByUniqueId, countsByUniqueId);
    }
    // create panel
    coveragePanel = new CoveragePanel(this, null, defectCoveragePanel, requirementsPanel, lifecyclePanel);
    return coveragePanel;
  }

  /**
   * Uses two documents: the attachments scheme, requested with fixed table and object names, and
   * the attachment info of this specification.
   */
  private AttachmentsPanel createAttachmentsPanel() {
    // get attachments xml of this specification
    Node attachmentsSchemeNode = CXmlDocumentFactory.createXMLDoc(
        Database.getUserDao().getAttachmentsXml("table_test", "test", "" + specification.getId()))
        .getFirstChild();
    // now create table of all attachments belonging to current specification
    Node attachmentsPlacesNode = CXmlDocumentFactory.createXMLDoc(
        Database.getUserDao().getAttachmentInfoXml("" + specification.getId())).getFirstChild();
    // finally create attachments panel
    attachmentsPanel = new AttachmentsPanel(this, attachmentsSchemeNode, attachmentsPlacesNode,
        (short) 7, (short) 6);
    return attachmentsPanel;
  }

  private RevisionPanel createRevisionsPanel() {
    // create revisions panel for this specification
    Node revisionsNode = CXmlDocumentFactory.createXMLDoc(
        Database.getUserDao().getRevisionsXml("" + specification.getId())).getFirstChild();
    revisionsPanel = new RevisionPanel(this, revisionsNode);
    return revisionsPanel;
  }

  /**
   * Both the changes query and the panel are given the value 6, one as a string and one as a
   * short.
   */
  private ChangesPanel createChangesPanel() {
    // create changes/history panel
    Node changesNode = CXmlDocumentFactory.createXMLDoc(
        Database.getUserDao().getChangesXml("6", "" + specification.getId()))
        .getFirstChild();
    changesPanel = new ChangesPanel(this, changesNode, (short) 6);
    return changesPanel;
  }

  /**
   * Rebuilds the author panel from the database and queues the tab swap with invokeLater. Until
   * the refresher runs, the tab still shows the old component.
   */
  public void initAuthorPanel() {
    // recreate
    authorPanel = createAuthorPanel();
    // refresh UI
    SwingUtilities.invokeLater(new AuthorTabRefresher(this));
  }

  public void initDeveloperPanel() {
    // recreate
    developerPanel = createDeveloperPanel();
    // refresh UI
    SwingUtilities.invokeLater(new DeveloperTabRefresher(this));
  }

  /**
   * Reads the Enabled checkbox of the existing attributes panel before rebuilding, so that panel
   * must already exist. A reset forces the new panel to disabled; otherwise the previous checkbox
   * state is copied to the new panel and to CampaignWindowNavigator.
   */
  public void refreshAttributes(boolean isReset) {
    // remember selection state
    boolean attributesEnabled = this.attributesPanel.getOptions().getEnabledBox().isSelected();
    // recreate
    attributesPanel = createAttributesPanel();
    // check if full reset was requested
    if (isReset) {
      attributesPanel.getOptions().getEnabledBox().setSelected(false);
      CampaignWindowNavigator.setAttributesEnabled(attributesPanel, false);
    } else {
      attributesPanel.getOptions().getEnabledBox().setSelected(attributesEnabled);
      CampaignWindowNavigator.setAttributesEnabled(attributesPanel, attributesEnabled);
    }
    // refresh UI
    SwingUtilities.invokeLater(new AttributesTabRefresher(this));
  }

  /**
   * Rebuilding evaluates the coverage feature flags again, so sub-panels may appear or disappear
   * compared with the previous build.
   */
  public void initCoveragePanel() {
    // recreate
    coveragePanel = createCoveragePanel();
    // refresh UI
    SwingUtilities.invokeLater(new CoverageTabRefresher(this));
  }

  public void initDefectsPanel() {
    // recreate
    defectsPanel = createDefectsPanel();
    // refresh UI
    SwingUtilities.invokeLater(new DefectsTabRefresher(this));
  }

  /**
   * Delegates to initAttachmentsPanel, so both names rebuild the attachments tab the same way.
   */
  public void refreshAttachments() {
    initAttachmentsPanel();
  }

  public void initAttachmentsPanel() {
    // recreate
    attachmentsPanel = createAttachmentsPanel();
    // refresh UI
    SwingUtilities.invokeLater(new AttachmentsTabRefresher(this));
  }

  public void initChangesPanel() {
    // recreate
    changesPanel = createChangesPanel();
    // refresh UI
    SwingUtilities.invokeLater(new ChangesTabRefresher(this));
  }

  /**
   * Stores the index, not the tab title, in the shared AppContext.selectedTab that the next
   * constructor restores.
   */
  @Override
  public void stateChanged(ChangeEvent e) {
    // only thing to do is remember change tab state
    AppContext.selectedTab = ((JTabbedPane) e.getSource()).getSelectedIndex();
  }

  /** Shows a dialog of this screen over the main window; the dialog's screen closes it. */
  private void openDialog(BasePanel2 screen, String title) {
    // Each dialog gets a new JDialog owned by the main frame; the boolean and null arguments are
    // passed unchanged to Navigator.showDialog.
    Navigator.showDialog(new javax.swing.JDialog(com.zenrano.xstudio.gui.CStudioMain.getMainFrame()), screen.getPanel(), title,
        true, true, null, null);
  }

  /** Test toolbar: moves the tests selected in the tests tree into another folder. */
  public void moveTests() {
    openDialog(new MoveTestPanel(this), AppContext.terms.getTerm("action._move", "element.Tests"));
  }

  /** Test toolbar: deletes the tests selected in the tests tree. */
  public void deleteTests() {
    openDialog(new DeleteTestPanel(this), AppContext.terms.getTerm("action._delete", "element.Tests"));
  }

  /**
   * Test toolbar: the graph of the test dependencies, this test highlighted and the tests on a
   * cycle of dependencies in red.
   */
  public void showDependencyGraph() {
    // Builds the validator from the from-links and to-links documents and runs validate to get the
    // list of conflicts. It then parses the graph XML that the validator produces.
    ConstraintValidator validator = new ConstraintValidator(
        CXmlDocumentFactory.createXMLDoc(Database.getUserDao().getFromLinksXml()).getFirstChild(),
        CXmlDocumentFactory.createXMLDoc(Database.getUserDao().getToLinksXml()).getFirstChild());
    java.util.Vector conflicts = validator.validate();
    Node graphNode = CXmlDocumentFactory.createXMLDoc(validator.getGraphXml()).getFirstChild();
    // A one-element document carrying this specification's id identifies this test to the graph
    // panel.
    Node ownerNode = CXmlDocumentFactory.createXMLDoc("<object id=\"" + specification.getId() + "\"/>").getFirstChild();
    // The last argument is true only when validate returned at least one conflict.
    openDialog(new DependencyGraphPanel(graphNode, ownerNode, conflicts, conflicts.size() > 0),
        AppContext.terms.getTerm("label.Test_dependencies"));
  }

  /**
   * Set during construction by createTabs, because the Details tab is always added.
   */
  public DetailsPanel getDetailsPanel() {
    return detailsPanel;
  }

  /**
   * Null when feature 605 was off at construction, since the scope tab was then never created.
   */
  public ScopePanel getScopePanel() {
    return scopePanel;
  }

  /** Shows the rebuilt tab (authorPanel) in place of the old one; run on the event thread. */
  static class AuthorTabRefresher implements Runnable {

    /**
     * Each refresher keeps only this back reference and reads the panel field when it runs, so it
     * shows whatever panel the field holds at that moment.
     */
    final SpecificationDetailsPanel owner;

    AuthorTabRefresher(SpecificationDetailsPanel owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
      // Looks the tab up by its localized title. indexOfTab returns -1 when the Author tab was not
      // added because feature 607 was off, and then nothing changes.
      int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("label.Author"));
      if (index >= 0 && owner.authorPanel != null) {
        owner.tabbedPane.setComponentAt(index, owner.authorPanel.getPanel());
        // revalidate lays out the pane again so the swapped-in component is displayed.
        owner.tabbedPane.revalidate();
      }
    }
  }

  /** Shows the rebuilt tab (developerPanel) in place of the old one; run on the event thread. */
  static class DeveloperTabRefresher implements Runnable {

    final SpecificationDetailsPanel owner;

    DeveloperTabRefresher(SpecificationDetailsPanel owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
      // Returns -1 when feature 619 kept the Developer tab out of the pane.
      int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("label.Developer"));
      if (index >= 0 && owner.developerPanel != null) {
        owner.tabbedPane.setComponentAt(index, owner.developerPanel.getPanel());
        owner.tabbedPane.revalidate();
      }
    }
  }

  /** Shows the rebuilt tab (attributesPanel) in place of the old one; run on the event thread. */
  static class AttributesTabRefresher implements Runnable {

    final SpecificationDetailsPanel owner;

    AttributesTabRefresher(SpecificationDetailsPanel owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
      // Returns -1 when feature 613 kept the Attributes tab out of the pane.
      int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("element.Attributes"));
      if (index >= 0 && owner.attributesPanel != null) {
        owner.tabbedPane.setComponentAt(index, owner.attributesPanel.getPanel());
        owner.tabbedPane.revalidate();
      }
    }
  }

  /** Shows the rebuilt tab (coveragePanel) in place of the old one; run on the event thread. */
  static class CoverageTabRefresher implements Runnable {

    final SpecificationDetailsPanel owner;

    CoverageTabRefresher(SpecificationDetailsPanel owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
      // The Coverage tab is always added, so this finds the first tab with that title.
      int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("label.Coverage"));
      if (index >= 0 && owner.coveragePanel != null) {
        owner.tabbedPane.setComponentAt(index, owner.coveragePanel.getPanel());
        owner.tabbedPane.revalidate();
      }
    }
  }

  /** Shows the rebuilt tab (defectsPanel) in place of the old one; run on the event thread. */
  static class DefectsTabRefresher implements Runnable {

    final SpecificationDetailsPanel owner;

    DefectsTabRefresher(SpecificationDetailsPanel owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
      // Returns -1 when feature 610 kept the Defects tab out of the pane.
      int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("element.Defects"));
      if (index >= 0 && owner.defectsPanel != null) {
        owner.tabbedPane.setComponentAt(index, owner.defectsPanel.getPanel());
        owner.tabbedPane.revalidate();
      }
    }
  }

  /** Shows the rebuilt tab (attachmentsPanel) in place of the old one; run on the event thread. */
  static class AttachmentsTabRefresher implements Runnable {

    final SpecificationDetailsPanel owner;

    AttachmentsTabRefresher(SpecificationDetailsPanel owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
      // Returns -1 when feature 617 kept the Attachments tab out of the pane.
      int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("label.Attachments"));
      if (index >= 0 && owner.attachmentsPanel != null) {
        owner.tabbedPane.setComponentAt(index, owner.attachmentsPanel.getPanel());
        owner.tabbedPane.revalidate();
      }
    }
  }

  /** Shows the rebuilt tab (changesPanel) in place of the old one; run on the event thread. */
  static class ChangesTabRefresher implements Runnable {

    final SpecificationDetailsPanel owner;

    ChangesTabRefresher(SpecificationDetailsPanel owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
      // Returns -1 when feature 103 kept the Changes tab out of the pane.
      int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("label.Changes"));
      // The null test guards the getPanel call on the next line.
      if (index >= 0 && owner.changesPanel != null) {
        owner.tabbedPane.setComponentAt(index, owner.changesPanel.getPanel());
        owner.tabbedPane.revalidate();
      }
    }
  }
}
