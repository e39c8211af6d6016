/*
 * The id and name come from the node's data. Each tab is built from an XML document fetched
 * through the user DAO and rooted at its first child. Actions are offered by permission: reporting
 * always, deleting only when the tree may be edited. The changes tab is added only for users
 * holding right 103.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * Screen of a SUT (node type 11 of the SUT tree): its details (name, version, coverage and custom
 * fields; SutDetailPanel saves them), the requirements covering it, its attachments and its
 * changes, with the actions that report on it and delete the SUTs.
 */
public class SutNode extends TreeNodeScreen {

	public SutNode(FilteredTreeNode node) {
		super(node);
		build();
	}

	public String getSutId() {
		// The id is returned as text because the DAO calls take it that way.
		return "" + nodeData.getId();
	}

	public String getSutName() {
		return nodeData.getName();
	}

	/** Version of the SUT's latest revision. */
	public String getSutVersion() {
		String version = nodeData.getAttribute("value");
		// A SUT with no value attribute reports an empty version rather than null.
		return (version == null) ? "" : version;
	}

	/** Opens the report panel of the SUT. */
	public void openReport() {
		SutReportPanel report = new SutReportPanel(this);
		// The dialog opens only when the report panel is not disabled.
		if (!report.isDisabled()) {
			openDialog(report, AppConfig.terms.getTerm("action._report", "element.sut"));
		}
	}

	@Override
	protected void addActions() {
		// Kept in a final local so the anonymous listeners can reach this screen.
		final SutNode sut = this;
		addAction(AppConfig.terms.getTerm("action._report", "element.sut"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sut.openReport();
			}
		});
		if (mayEditTree()) {
			addAction(AppConfig.terms.getTerm("action._delete", "element.suts"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDialog(new DeleteSutPanel(sut), AppConfig.terms.getTerm("action._delete", "element.suts"));
				}
			});
		}
	}

	@Override
	protected void addTabs() {
		Node form = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getSutFormXml(getSutId())).getFirstChild();
		// The form node is prepared before SutDetailPanel reads it.
		CaseFieldUpdater.prepareFormNode(form);
		tabbedPane.addTab(AppConfig.terms.getTerm("label.Details"), null, new SutDetailPanel(this, null, form).getPanel(),
			AppConfig.terms.getTerm("tooltip.item._get", "label.some_details"));

		FilteredTreeNode requirements = AppConfig.getRequirementTree();
		Hashtable counts = new Hashtable();
		// The whole requirement tree is indexed, and the resulting lookup table and counts go to
		// SutRequestPanel along with the requirements linked to this SUT.
		Hashtable nodes = ModuleTrees.index(requirements, counts);
		Node linked = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getSutRequirementsXml(getSutId())).getFirstChild();
		tabbedPane.addTab(AppConfig.terms.getTerm("label.Coverage"), null,
			new CoverageTabsPanel(this, null, new SutRequestPanel(this, requirements, nodes, counts, linked), null, null).getPanel(),
			AppConfig.terms.getTerm("tooltip.item._get", "label.the_coverage_details"));

		Node attachments = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getAttachmentsXml("table_sut", "sut", getSutId()))
			.getFirstChild();
		tabbedPane.addTab(AppConfig.terms.getTerm("label.Attachments"), null,
			new AttachmentsPanel(this, attachments, (short) 2, (short) 11).getPanel(),
			AppConfig.terms.getTerm("tooltip.item._get", "label.the_attachments"));

		// The change history is fetched and shown only for users holding right 103.
		if (AppConfig.hasRight(103)) {
			// The node type 11 is passed as text, as the DAO expects.
			Node changes = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getChanges("11", getSutId())).getFirstChild();
			tabbedPane.addTab(AppConfig.terms.getTerm("label.Changes"), null, new ChangesPanel(this, changes, (short) 11).getPanel(),
				AppConfig.terms.getTerm("tooltip.item._get", "label.the_changes"));
		}
	}
}
