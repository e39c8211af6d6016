package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Screen of a defect of an external bug tracker (btsType 3 to 6, e.g. a Trac ticket): its header
 * and its fields as the tracker gives them (DaoRegistry.getSettingDao().getProperty), read-only.
 */
public class TestItemPanel extends BasePanel2 implements PanelActions {

	public TestItemPanel(FilteredTreeNode node) {
		super(node);
		NodeData item = (NodeData) node.getUserObject();
		headerPanel = new HeaderPanel(item);

		JTabbedPane tabs = new JTabbedPane();
		tabs.setBorder(AppConfig.tabBorder);
		JPanel details = new JPanel(new BorderLayout());
		if (DaoRegistry.getSettingDao() != null) {
			FormPanel form = new FormPanel(this, null,
				CXmlDocumentFactory.createXMLDoc(DaoRegistry.getSettingDao().getProperty("" + item.getId())).getFirstChild());
			details.add(form.getPanel(), BorderLayout.CENTER);
		}
		tabs.addTab(AppConfig.terms.getTerm("label.Details"), null, details,
			AppConfig.terms.getTerm("tooltip.item._get", "label.some_details"));

		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(AppConfig.panelBorder);
		contentPanel.add(headerPanel.getPanel(), BorderLayout.NORTH);
		contentPanel.add(tabs, BorderLayout.CENTER);
	}
}
