package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Node;

/**
 * <p>Description: Panel showing the details of a user.</p>
 *
 */


public class ItemDetailsPanel2 extends BasePanel2 implements ChangeListener {


  /** XML Presentation string. */
  static String presentationXml =
    "<Presentation>" +
    "<Type name=\"Attributes\" nodeName=\"object\" detailsEnabled=\"false\">" +
    "<Column name=\"\"                                                                preferedSize=\"1\"       minimumSize=\"1\"    maximumSize=\"1\"     readOnly=\"true\"  sourceAttribute=\"id\"            type=\"integer\">" +
    "</Column>" +
    "<Column name=\"" + Globals.terms.getTerm("label.Type") +        "\" preferedSize=\"100\"     minimumSize=\"10\"   maximumSize=\"1000\"  readOnly=\"true\"  sourceAttribute=\"typeAbsence\"   type=\"string\">" +
    "</Column>" +
    "<Column name=\"" + Globals.terms.getTerm("label.Start_date") +        "\" preferedSize=\"60\"      minimumSize=\"10\"   maximumSize=\"500\"  readOnly=\"true\"  sourceAttribute=\"startDate\"     type=\"string\">" +
    "</Column>" +
    "<Column name=\"" + Globals.terms.getTerm("label.Stop_date") +        "\" preferedSize=\"60\"      minimumSize=\"10\"   maximumSize=\"500\"  readOnly=\"true\"  sourceAttribute=\"stopDate\"      type=\"string\">" +
    "</Column>" +
    "<Column name=\"" + Globals.terms.getTerm("label.Comment") +        "\" preferedSize=\"280\"     minimumSize=\"10\"   maximumSize=\"2000\"  readOnly=\"true\"  sourceAttribute=\"comment\"       type=\"string\">" +
    "</Column>" +
    "<Column name=\"" + Globals.terms.getTerm("label.Status") +        "\" preferedSize=\"50\"      minimumSize=\"10\"   maximumSize=\"100\"  readOnly=\"true\"  sourceAttribute=\"status\"        type=\"colored_string\"  colorRGBAttribute=\"statusColorRGB\">" +
    "</Column>" +
    "</Type>" +
    "</Presentation>";

  /** Node data. */
  private final NodeData nodeData;

  /** Actual tabbed panel. */
  final JTabbedPane tabbedPane;
  /** Calendar tab. */
  SprintDisplayPanel calendarTab;
  /** Absences tab. */
  TestDetailPanel absencesTab;

  /** Selected nodes of the calendar tree, restored after the calendar is rebuilt. */
  private Vector selectedNodes;


  /**
   * Constructor.
   * @param node currently-selected node in navigation tree.
   */
  public ItemDetailsPanel2(FilteredTreeNode node) {
    super(node);

    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBorder(Globals.panelBorder);

    // The node's user object must be a NodeData. Its id keys every database read made by the tabs
    // below.
    nodeData = (NodeData)node.getUserObject();
    headerPanel = new HeaderPanel(nodeData);
    // Built after nodeData is set, because the toolbar flags depend on the node id.
    ToolbarPanel toolbarPanel = buildLayoutFlags();
    // buildTabs assigns calendarTab and absencesTab as a side effect, so the auto-expand check
    // below must come after it.
    tabbedPane = buildTabs(node);

    /* Expand the calendar tree when the selection is small enough */
    if ((calendarTab != null) && (calendarTab.getTreeView().getSelection().size() < Globals.settings.getMaxNumberSelectedNodesAutoExpanded())) {
      // Runs only when the calendar tab exists, which needs feature 207. A selection at or above
      // the configured limit stays collapsed.
      calendarTab.getTreeView().expandAll();
    }

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(toolbarPanel.getPanel(), BorderLayout.NORTH);
    panel.add(tabbedPane, BorderLayout.CENTER);

    mainPanel.add(headerPanel.getPanel(), BorderLayout.NORTH);
    mainPanel.add(panel, BorderLayout.CENTER);

    // The listener is added before the stored index is restored, so the restore itself goes
    // through stateChanged and writes the same index back.
    tabbedPane.addChangeListener(this);

    try {
      // The stored index can be out of range when this node shows fewer tabs than the last panel
      // did. setSelectedIndex then throws, and the pane stays on its first tab.
      tabbedPane.setSelectedIndex(Globals.selectedTabIndex);
    } catch (Exception e) {}

  }


  /**
   * Build layout flags with visible and enabled items.
   * @return layout flag config.
   */
  private ToolbarPanel buildLayoutFlags() {
    // Each slot is a bit mask and starts at zero. A += below sets a bit only because each bit is
    // added at most once.
    long[] layoutFlags = new long[17];

    // Node id 10 never gets this bit, whatever the feature state.
    if (Globals.isFeatureEnabled(202) && (nodeData.getId() != 10)) {
      layoutFlags[9] += 4L;
    }

    if (Globals.isFeatureEnabled(231) && (nodeData.getId() != 10)) {
      layoutFlags[8] += 16;
    }

    return new ToolbarPanel(this, layoutFlags);
  }



  /**
   * Build tabs and add to panel.
   * @param node user node.
   * @return tabbed pane.
   */
  private JTabbedPane buildTabs(FilteredTreeNode node) {
    // The order of addTab calls fixes the indices kept in Globals.selectedTabIndex. Tabs depend on
    // features, so one index can mean different tabs under different settings.
    JTabbedPane pane = new JTabbedPane();
    pane.setBorder(Globals.tabBorder);

    /* Details tab */
    pane.addTab(Globals.terms.getTerm("label.Details"), null, createDetailsTab().getPanel(), Globals.terms.getTerm("tooltip.item._get", "label.some_details"));

    /* Groups tab */
    if (Globals.isFeatureEnabled(222)) {
      pane.addTab(Globals.terms.getTerm("element.User_groups"), null, createUserGroupsTab().getPanel(), Globals.terms.getTerm("tooltip.item._get", "element.the_user_groups"));
    }

    /* Rights tab */
    if (Globals.isFeatureEnabled(205)) {
      pane.addTab(Globals.terms.getTerm("element.User_profile"), null, createUserRightsTab().getPanel(), Globals.terms.getTerm("tooltip.item._get", "label.the_user_rights"));
    }

    /* Calendar tab */
    if (Globals.isFeatureEnabled(207)) {
      // Must run before addTab, because it stores the panel in calendarTab instead of returning
      // it.
      createCalendarTab((short) 2, Calendar.getInstance());
      pane.addTab(Globals.terms.getTerm("label.Calendar"), null, calendarTab.getPanel(), Globals.terms.getTerm("tooltip.item._get", "label.the_user_calendar"));
    }

    /* Absences tab */
    if (Globals.isFeatureEnabled(208)) {
      pane.addTab(Globals.terms.getTerm("element.Absences"), null, createAbsencesTab().getPanel(), Globals.terms.getTerm("tooltip.item._get", "element.the_absences"));
    }

    return pane;
  }


  /**
   * Create Details tab.
   * @return Edit panel with details.
   */
  private UserDetailPanel createDetailsTab() {

    /* Get node decode */
    String details = Database.getReader().getItemDetailsXml(""+nodeData.getId());

    /* Filter node decode */
    if (!Globals.isFeatureEnabled(204) && !Globals.userType.equalsIgnoreCase("10") && !Globals.userType.equalsIgnoreCase("" + nodeData.getId())) {
      // Details are filtered unless feature 204 is enabled, the user type is "10", or the user
      // type equals this node's id.
      details = FilterNodeFactory.transformXml(details);
    }

    /* Convert to XML document */
    Node data = CXmlDocumentFactory.createXMLDoc(details).getFirstChild();

    /* Build data only for table part */
    String dataTypeNode = null;

    return new UserDetailPanel(this, dataTypeNode, data);
  }


  /**
   * Create the user groups tab. The group tree is built from the global root filter; only the
   * groups XML is tied to this node's id.
   */
  private UserGroupsTab createUserGroupsTab() {

    /* Convert the data to XML document and get the first group subtree node */
    Node groups = CXmlDocumentFactory.createXMLDoc(Database.getReader().getUserGroupsXml(""+nodeData.getId())).getFirstChild();

    /* Group tree view */
    FilteredTreeNode groupRootNode = TreeBuilder.buildTree((short) 1, Globals.getRootFilter());

    /* Init item stats */
    Hashtable itemStats = new Hashtable();
    Hashtable categoryStats = new Hashtable();
    // Fills both tables in place from the tree just built.
    TreeBuilder.collectStats(groupRootNode, itemStats, categoryStats);

    return new UserGroupsTab(this, null, groupRootNode, groups, itemStats, categoryStats);
  }


  /**
   * Create Rights tab.
   * @return Rights panel with details.
   */
  private UserRightsPanel createUserRightsTab() {

    // The form data comes from the fixed DefaultXml template, not from the node.
    Node data = CXmlDocumentFactory.createXMLDoc(DefaultXml.xml).getFirstChild();

    String profileName = Database.getReader().getProfileName(""+nodeData.getId());
    EncodedRightsParser rightsParser = null;

    // An empty profile name sends the code to the else branch, which uses a fixed encoded string
    // and shows "-" as the profile.
    if (profileName.length() > 0) {
      String encRights = Database.getReader().getEncryptedRights(""+nodeData.getId());
      // Each failed check below only shows an error dialog with its own code. None of them stops
      // the panel from being built from getRights().
      rightsParser = new EncodedRightsParser(encRights);

      /* Do profile name and rights match? */
      if (!rightsParser.matchesProfileName(profileName)) {CUtils.showErrorMessage(mainPanel, Globals.terms.getTerm("error.title.Invalid_rights"), Globals.terms.getTerm("error.content._Invalid_rights", "104"), Globals.terms.getTerm("error.resolution.Install_latest_xstudio"), 0);;};

      /* Did the digest pass?? */
      if (!rightsParser.isDigestValid()) {CUtils.showErrorMessage(mainPanel, Globals.terms.getTerm("error.title.Invalid_rights"), Globals.terms.getTerm("error.content._Invalid_rights", "101"), Globals.terms.getTerm("error.resolution.Install_latest_xstudio"), 0);}

      /* Is the version supported? */
      if (!rightsParser.isVersionSupported()) {CUtils.showErrorMessage(mainPanel, Globals.terms.getTerm("error.title.Invalid_rights"), Globals.terms.getTerm("error.content._Invalid_rights", "103"), Globals.terms.getTerm("error.resolution.Install_latest_xstudio"), 0);}

      /* Does encoded string contain any information? */
      if (rightsParser.getRights() == "") {CUtils.showErrorMessage(mainPanel, Globals.terms.getTerm("error.title.Invalid_rights"), Globals.terms.getTerm("error.content._Invalid_rights", "111"), Globals.terms.getTerm("error.resolution.Install_latest_xstudio"), 0);}
    } else {
      profileName = "-";
      rightsParser = new EncodedRightsParser("EAAC783DBFA1C1112AE4D43EE14F064EE5C32026AC3F842D95EC756A01");
    }

    // Feature 206 feeds both boolean arguments.
    return new UserRightsPanel(this, null, data, profileName, rightsParser.getRights(),
                               Globals.isFeatureEnabled(206), Globals.isFeatureEnabled(206));
  }


  /**
   * Create calendar tab.
   * @param arrangement calendar period type.
   * @param today date the calendar is shown for.
   */
  private void createCalendarTab(short arrangement, Calendar today) {

    /* Load calendar info into tree view */
    FilteredTreeNode filteredTreeRootNode = TreeBuilder.buildTreeForNode((short) 15, Globals.getCalendarFilter(), (short) 12, nodeData.getId());

    /* Hash tables for statistics */
    Hashtable items = new Hashtable();
    Hashtable categories = new Hashtable();
    // The new panel replaces calendarTab below. Callers must re-read calendarTab and its tree view
    // after this call.
    TreeBuilder.collectStats(filteredTreeRootNode, items, categories);

    /* Create tab */
    calendarTab = new SprintDisplayPanel(this, null, filteredTreeRootNode, items, categories, false, arrangement, today);
  }


 /**
   * Create Absences tab.
   * @return Panel with details.
   */
  private TestDetailPanel createAbsencesTab() {

    /* Filter node presentation */
    presentationXml = FilterNodeFactory.transformXml(presentationXml);
    // The presentation gives the column layout; the data read below gives the rows.
    Node dataTypeNode = CXmlDocumentFactory.createXMLDoc(presentationXml).getFirstChild();

    /* Get requested node data */
    String details = Database.getReader().getTestDetailsXml(""+nodeData.getId());
    Node data = CXmlDocumentFactory.createXMLDoc(details).getFirstChild();

    // Kept in a field so reloadAbsencesTab can replace it.
    absencesTab = new TestDetailPanel(this, dataTypeNode, data);

    return absencesTab;
  }


  /**
   * Set selected nodes in local storage.
   * @param selectedNodes selected nodes.
   */
  public void setSelectedNodes(Vector selectedNodes) {
    // Stored for the period-shift methods, which reapply it to the rebuilt calendar.
    this.selectedNodes = selectedNodes;
  }


  /** Refresh calendar tab preserving selection. */
  public void refreshCalendarSelection() {
    if (Globals.isFeatureEnabled(207)) {
      // The selection is read before the rebuild, because createCalendarTab replaces calendarTab
      // and its tree view.
      selectedNodes = calendarTab.getTreeView().getSelectedNodes();
      createCalendarTab(Globals.calendarPeriod, calendarTab.getCalendar());
      calendarTab.getTreeView().setSelectedNodes(selectedNodes);
      // The refresh is queued on the event dispatch thread instead of running inside the current
      // call.
      refreshTabsLater();
    }
  }

  /** Shift the calendar by one period. */
  public void nextCalendarPeriod() {
    if (Globals.isFeatureEnabled(207)) {
      // The period type is read from the current tree before that tree is replaced. The tree view
      // must be a CalendarTreePanel.
      short periodType = ((CalendarTreePanel)calendarTab.getTreeView()).getPeriodType();
      Calendar newDate = CalendarTreeModel.shiftDateForward(calendarTab.getCalendar(), periodType);
      createCalendarTab(periodType, newDate);
      // Reapplies the selection last stored by setSelectedNodes or refreshCalendarSelection. The
      // current selection is not read here.
      calendarTab.getTreeView().setSelectedNodes(selectedNodes);
      refreshTabsLater();
    }
  }


  /** Shift the calendar by one period. */
  public void previousCalendarPeriod() {
    if (Globals.isFeatureEnabled(207)) {
      // Same order as nextCalendarPeriod: read the period, compute the date, rebuild, then
      // reselect.
      short periodType = ((CalendarTreePanel)calendarTab.getTreeView()).getPeriodType();
      Calendar newDate = CalendarTreeModel.shiftDateBack(calendarTab.getCalendar(), periodType);
      createCalendarTab(periodType, newDate);
      calendarTab.getTreeView().setSelectedNodes(selectedNodes);
      refreshTabsLater();
    }
  }


  /** Refresh all tabs later on the event dispatch thread. */
  private void refreshTabsLater() {
    SwingUtilities.invokeLater(new RefreshTask(this));
  }


  /**
   * Rebuild the absences tab, then queue ReloadTask on the event dispatch thread.
   */
  public void reloadAbsencesTab() {
    absencesTab = createAbsencesTab();
    SwingUtilities.invokeLater(new ReloadTask(this));
  }


  /** Remember the currently-active tab. */
  @Override
  public void stateChanged(ChangeEvent event) {
    // Stored globally so the next details panel opens on the same tab index.
    Globals.selectedTabIndex = ((JTabbedPane)event.getSource()).getSelectedIndex();
  }



}
