/*
 * Shows details for one tree node as a header above a tabbed pane that has a single Details tab.
 * The tab content is built from an XML string fetched through the user DAO. That string is parsed
 * into a document, and the document's first child is handed to DetailsPanel2.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Node;

public class ItemDetailsPanel6 extends BasePanel2 {

  private final NodeData userObject;
  private final JTabbedPane tabs;
  private DetailsPanel2 detailsPanel;
  private final int nodeId;

  public ItemDetailsPanel6(FilteredTreeNode node, int nodeId) {
    super(node);
    this.nodeId=nodeId;
    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    userObject = (NodeData) node.getUserObject();
    header = new HeaderPanel(userObject);
    tabs = createTabs(node);
    mainPanel.add(header.getHeaderPanel(), BorderLayout.NORTH);
    mainPanel.add(tabs, BorderLayout.CENTER);
  }

  private JTabbedPane createTabs(FilteredTreeNode node) {
    JTabbedPane tabs = new JTabbedPane();
    tabs.setBorder(AppConfig.tabBorder);
    tabs.addTab(AppConfig.terms.getTerm("label.Details"), null, createDetailsPanel().getPanel(), AppConfig.terms.getTerm("tooltip.item._get", "label.some_details"));
    return tabs;
  }

  private DetailsPanel2 createDetailsPanel() {
    int companyId=userObject.getId();
    // The user object's id and the nodeId given to the constructor are both sent as strings. The
    // returned text goes through XmlTextUtils.prepare before it is parsed.
    String res = XmlTextUtils.prepare(DaoRegistry.getUserDao().getNodeDetails("" + companyId, "" + nodeId));
    Node nodeObj = CXmlDocumentFactory.createXMLDoc(res).getFirstChild();

    detailsPanel = new DetailsPanel2(this, null, nodeObj, false);
    return detailsPanel;
  }

}
