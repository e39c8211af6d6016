/*
 * Shows one item as a header with tabs. The Details tab is always present, while Attachments and
 * Changes appear only when their feature ids are enabled. Each tab is built from XML fetched
 * through the user DAO by item id. The selected tab index is kept in AppConfig.selectedTabIndex,
 * so every instance opens on the tab chosen last. It is restored in the constructor and written
 * back on every tab change. refresh rebuilds the attachments panel and queues a RefreshTask2 on
 * the Swing event thread.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ItemDetailsPanel8
        extends BasePanel2
        implements ChangeListener {

  private final Item              item;
  final JTabbedPane tabs;

  private TaskDetailPanel detailsView;
  /**
   * Set by createAttachmentsPanel, so it stays null until that runs; the constructor runs it only
   * when feature 1135 is on, while refresh runs it in every case.
   */
  AttachmentsPanel attachmentsPanel;

  /**
   * Constructor
   */
  public ItemDetailsPanel8(FilteredTreeNode node) {
    super(node);
    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBorder(AppConfig.itemDetailsBorder);

    // The node's user object must be an Item, because its id drives every DAO query below.
    item = (Item) node.getUserObject();
    headerPanel = new HeaderPanel(item);

    ToolbarPanel toolBar = this.createToolBar();
    tabs         = this.createTabbedPane(node);

    JPanel tabPanel = new JPanel(new BorderLayout());
    tabPanel.add(toolBar.getToolBar(), BorderLayout.NORTH);
    tabPanel.add(tabs,             BorderLayout.CENTER);

    mainPanel.add(headerPanel.getPanel(),    BorderLayout.NORTH);
    mainPanel.add(tabPanel,             BorderLayout.CENTER);

    // The listener is added before the saved index is restored, so a restore that changes the
    // selection writes the same index back.
    tabs.addChangeListener(this);

    try {
      // setSelectedIndex rejects indexes outside the tab count. For example, a saved index of 2
      // with only the Details tab fails, and the first tab stays selected.
      tabs.setSelectedIndex(AppConfig.selectedTabIndex);
    } catch (Exception e) {
      // nothing, keeps the initial selected index...
    }

  }

  //--------------------------------------------------------------------------
  // PANEL FEATURES METHODS
  //--------------------------------------------------------------------------

  private ToolbarPanel createToolBar() {
    // Slot 9 gets 4096 when feature 1129 is on, and slot 8 gets 262144 when feature 1173 is on;
    // everything else stays zero.
    long[] features = new long[17];
    if (AppConfig.isFeatureEnabled(1129))
      features[9] += 4096L;
    if (AppConfig.isFeatureEnabled(1173))
      features[8] += 262144L;
    return new ToolbarPanel(this, features);
  }

  private JTabbedPane createTabbedPane(FilteredTreeNode node) {
    JTabbedPane tabs = new JTabbedPane();
    tabs.setBorder(AppConfig.tabbedPaneBorder);
    // add tabs
    tabs.addTab(AppConfig.dictionary.getTerm("label.Details"), null,
            this.createDetailsPanel().getPanel(),
            AppConfig.dictionary.getTerm("tooltip.item._get", "label.some_details"));
    // Tab positions shift with the features. Saved index 1 means Attachments when 1135 is on, but
    // Changes when it is off.
    if (AppConfig.isFeatureEnabled(1135))
    tabs.addTab(AppConfig.dictionary.getTerm("label.Attachments"), null,
            this.createAttachmentsPanel().getPanel(),
            AppConfig.dictionary.getTerm("tooltip.item._get", "label.the_attachments"));
    if (AppConfig.isFeatureEnabled(103))
    tabs.addTab(AppConfig.dictionary.getTerm("label.Changes"), null,
            this.createChangesPanel().getPanel(),
            AppConfig.dictionary.getTerm("tooltip.item._get", "label.the_changes"));

    return tabs;
  }

  private TaskDetailPanel createDetailsPanel() {
    String xml = DaoRegistry.getUserDao().getTaskXml("" + item.getId());
    // Unless feature 1130 is enabled, the details XML passes through filterDetails before it is
    // parsed.
    if (!AppConfig.isFeatureEnabled(1130))
    xml = FilterNodeFactory.filterDetails(xml);
    Document doc  = CXmlDocumentFactory.createXMLDoc(xml);
    Node     data = doc.getFirstChild();
    detailsView = new TaskDetailPanel(this, null, data);
    return detailsView;
  }


  /**
   * Returns the changes panel.
   */
  private ChangesPanel createChangesPanel() {
    Document doc  = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getChangesXml("27", ""+item.getId()));
    Node     data = doc.getFirstChild();
    return new ChangesPanel(this, data, (short)27);
  }


  /**
   * Returns the attachments panel.
   */
  private AttachmentsPanel createAttachmentsPanel() {
    Document doc  = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getAttachmentsXml("table_task", "task", ""+item.getId()));
    Node     data = doc.getFirstChild();
    // A second document supplies the attachment filter data; both first children go to the new
    // AttachmentsPanel.
    doc =  CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getAttachmentFiltersXml(""+item.getId()));
    Node filterData = doc.getFirstChild();
    attachmentsPanel = new AttachmentsPanel(this, data, filterData, (short)6, (short)27);
    return attachmentsPanel;
  }

  public void refresh() {
      // Builds a fresh panel from new DAO data and stores it in the field. RefreshTask2 receives
      // this panel and runs later on the event thread.
      attachmentsPanel = this.createAttachmentsPanel();
      SwingUtilities.invokeLater(new RefreshTask2(this));
  }
  
  /**
   * Listener
   */
  @Override
  public void stateChanged(ChangeEvent e) {
    // Saved globally so that the next details panel opens on the same tab position.
    AppConfig.selectedTabIndex = ((JTabbedPane)e.getSource()).getSelectedIndex();
  }


}
