package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * Screen of a folder of a module tree: its details (FolderDetailPanel, name and description), and
 * the actions that create items in it (users, specifications, SQL reports, campaigns, exploratory
 * sessions), copy it into another folder and report on it.
 */
public class FolderPanel extends TreeNodeScreen {

	/** Details tab (FolderDetailPanel). */
	AbstractDispPanel detailsPanel;
	/** Attachments tab, null when there is none; panel is the same. */
	AbstractDispPanel otherPanel, panel;
	/** Tree type the tabs were built for. */
	int tabMode;

	public FolderPanel(FilteredTreeNode node) {
		super(node);
		tabMode = treeType;
		build();
	}

	/** The folder as the FolderNode2 that the copy and campaign panels take. */
	private FolderNode2 asFolderNode2() {
		return (this instanceof FolderNode2) ? (FolderNode2) this : new FolderNode2(node);
	}

	// ---------------------------------------------------------------------------------------------
	// Actions and tabs by tree type (panels are added here as they come in).
	// ---------------------------------------------------------------------------------------------

	@Override
	protected void addActions() {
		final FolderPanel folder = this;
		// Creating and copying in a tree asks for the right to edit its folders; reports need none.
		boolean mayCreate = mayEditTree();
		if (mayCreate && treeType == 1) {
			addAction(AppConfig.terms.getTerm("action._create", "element.user"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDialog(new CreateUserPanel(folder), AppConfig.terms.getTerm("action._create", "element.user"));
				}
			});
			if (AppConfig.validLicenses.get("LDAP_INTEGRATION") != null) {
				addAction(AppConfig.terms.getTerm("action.Register_ldap_users"), new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						openDialog(new RegisterUserLdapPanel(folder), AppConfig.terms.getTerm("action.Register_ldap_users"));
					}
				});
			}
		}
		if (mayCreate && treeType == 5) {
			addAction(AppConfig.terms.getTerm("action._create", "element.specification"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDialog(new PanelCreateSpecification(folder), AppConfig.terms.getTerm("action._create", "element.specification"));
				}
			});
		}
		if (mayCreate && treeType == 8) {
			addAction(AppConfig.terms.getTerm("action._create", "element.campaign"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDialog(new CreateCampaignPanel(asFolderNode2(), new Hashtable(), new Hashtable()),
						AppConfig.terms.getTerm("action._create", "element.campaign"));
				}
			});
			if (AppConfig.validLicenses.get("EXPLORATORY_SESSIONS") != null) {
				addAction(AppConfig.terms.getTerm("action._create", "element.exploratory_session"), new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						openDialog(new CreateExploratorySessionPanel2(asFolderNode2()),
							AppConfig.terms.getTerm("action._create", "element.exploratory_session"));
					}
				});
			}
		}
		if (mayCreate && treeType == 10 && AppConfig.validLicenses.get("SQL_REPORT") != null) {
			addAction(AppConfig.terms.getTerm("action._create", "element.sql_report"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDialog(new CreateSqlReportPanel(folder), AppConfig.terms.getTerm("action._create", "element.sql_report"));
				}
			});
		}
		// A folder of the SUTs, requirements (not external ones, read-only), specifications or tests is copied with its content.
		if (mayCreate && (treeType == 2 || (treeType == 4 && AppConfig.requirementType != 6) || treeType == 5 || treeType == 7)) {
			addAction(AppConfig.terms.getTerm("action._copy", "element.folder"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDialog(new CopyTestPanel(asFolderNode2(), treeType), AppConfig.terms.getTerm("action._copy", "element.folder"));
				}
			});
		}
		if (treeType == 7) {
			addAction(AppConfig.terms.getTerm("action._report", "element.tests"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDialog(new TestplanReportPanel(folder), AppConfig.terms.getTerm("action._report", "element.tests"));
				}
			});
		}
		if (treeType == 2) {
			addSutReportAction();
		}
	}

	@Override
	protected void addTabs() {
		// Name and description of the folder, editable with the folder right of the tree.
		Node form = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getFolderDetailsXml(getFolderId(), treeType)).getFirstChild();
		detailsPanel = new FolderDetailPanel(this, null, form, treeType);
		tabbedPane.addTab(AppConfig.terms.getTerm("label.Details"), null, detailsPanel.getPanel(),
			AppConfig.terms.getTerm("tooltip.item._get", "label.some_details"));
		if (treeType == 2) {
			// The SUTs of a SUT folder with their versions, read-only
			tabbedPane.addTab(AppConfig.terms.getTerm("element.Suts"), null, new FolderListPanel(node, treeType).getPanel(),
				AppConfig.terms.getTerm("tooltip.item._get", "element.suts"));
		}
	}

	// ---------------------------------------------------------------------------------------------

	public String getFolderId() {
		return getNodeId();
	}

	public String getFolderName() {
		return getNodeName();
	}

	/** This screen; the panels opened from the folder take it as their parent. */
	public BasePanel2 getParentWindow() {
		return this;
	}

	/** The attachments of the folder changed. */
	public void refreshAttachments() {
		reload();
	}
}
