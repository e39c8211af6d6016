package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.w3c.dom.Node;

/**
 * Screen of a company of the users or SUT tree: its name (NewCompanyPanel, renamed with right
 * 101), and the actions that delete it and report on its SUTs.
 */
public class CompanyPanel extends TreeNodeScreen {

	public CompanyPanel(FilteredTreeNode node) {
		super(node);
		build();
	}

	// ---------------------------------------------------------------------------------------------
	// Actions and tabs (panels are added here as they come in).
	// ---------------------------------------------------------------------------------------------

	@Override
	protected void addActions() {
		final CompanyPanel company = this;
		if (AppConfig.hasRight(101)) {
			addAction(AppConfig.terms.getTerm("action._delete", "element.company"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDialog(new DeleteCompanyPanel(company), AppConfig.terms.getTerm("action._delete", "element.company"));
				}
			});
		}
		if (treeType == 2) {
			addSutReportAction();
		}
	}

	@Override
	protected void addTabs() {
		Node form = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getCompanyDetailsXml(getNodeId())).getFirstChild();
		tabbedPane.addTab(AppConfig.terms.getTerm("label.Details"), null, new NewCompanyPanel(this, null, form).getPanel(),
			AppConfig.terms.getTerm("tooltip.item._get", "label.some_details"));
	}
}
