/*
 * Shows one item in a panel with a header and two tabs, Details and Scope. Each tab is built from
 * XML that the common DAO returns for the item's id and the grouping value. The XML is normalized,
 * parsed, and its first child handed to the tab's panel. The item and groupBy fields must be set
 * before the tabs are built, because both tab builders read them.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Node;

public class ItemEditPanel extends BasePanel2 {
  private final ItemInfo item;
  private final int groupBy;
  private final JTabbedPane tp;
  private DetailsPanel detailsPanel;
  private ScopePanel scopePanel;

  public ItemEditPanel(FilteredTreeNode node, int groupBy) {
    super(node);
    // Set before buildTabbedPane runs, because both XML queries pass it as a string.
    this.groupBy = groupBy;
    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    // The node's user object must be an ItemInfo. It is stored before buildTabbedPane because the
    // tab builders read its id.
    item = (ItemInfo) node.getUserObject();
    headerPanel = new HeaderPanel(item);
    // Tabs are added in order, Details first and Scope second. Each builder also keeps its panel
    // in a field.
    tp = buildTabbedPane(node);
    mainPanel.add(headerPanel.getHeaderComponent(), "North");
    mainPanel.add(tp, "Center");
  }

  private JTabbedPane buildTabbedPane(FilteredTreeNode node) {
    JTabbedPane tp = new JTabbedPane();
    tp.setBorder(AppConfig.tabBorder);
    tp.addTab(
        AppConfig.translations.getTerm("label.Details"),
        null,
        createDetailsPanel().getContentPanel(),
        AppConfig.translations.getTerm("tooltip.item._get", "label.some_details"));
    tp.addTab(
        AppConfig.translations.getTerm("label.Scope"),
        null,
        createScopePanel().getContentPanel(),
        AppConfig.translations.getTerm("tooltip.item._get", "label.the_scope"));
    return tp;
  }

  private DetailsPanel createDetailsPanel() {
    // The id and groupBy are sent to the DAO as strings, and the returned XML is normalized before
    // it is parsed.
    String xml = FilterNodeFactory.normalizeXml(DaoRegistry.getCommonDao()
                                                               .getDetailsXml(item.getId() + "", groupBy + ""));
    Node root = CXmlDocumentFactory.createXMLDoc(xml).getFirstChild();
    detailsPanel = new DetailsPanel(this, null, root, false);
    return detailsPanel;
  }

  private ScopePanel createScopePanel() {
    String xml = FilterNodeFactory.normalizeXml(DaoRegistry.getCommonDao()
        .getScopeXml("" +
            item.getId(), "" +
            groupBy));
    Node root = CXmlDocumentFactory.createXMLDoc(xml).getFirstChild();
    scopePanel = new ScopePanel(this, null, root, false);
    return scopePanel;
  }
}
