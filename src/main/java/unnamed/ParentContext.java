package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Screen of an exploratory session (campaign tree node type 35): its details (DetailsPanel2,
 * editable with right 604) and the defects linked to it, with the actions that run the session
 * (CreateExploratorySessionPanel: timer, notes, defects) and delete the selected exploratory
 * sessions (DeleteSessionPanel).
 */
public class ParentContext extends CopySessionContext {

	/** Details tab (DetailsPanel2). */
	BasePanel2 detailsTab;

	/** Columns of the defects tab: defect id and name. */
	private static final String DEFECTS_PRESENTATION = "<Presentation><Type name=\"Defects\" nodeName=\"object\" detailsEnabled=\"false\">"
		+ "<Column name=\"" + AppConfig.terms.getTerm("label.Identifier") + "\" preferedSize=\"60\" minimumSize=\"30\" maximumSize=\"200\" readOnly=\"true\" sourceAttribute=\"id\" type=\"integer\"></Column>"
		+ "<Column name=\"" + AppConfig.terms.getTerm("label.Name") + "\" preferedSize=\"300\" minimumSize=\"50\" maximumSize=\"2000\" readOnly=\"true\" sourceAttribute=\"name\" type=\"string\"></Column>"
		+ "</Type></Presentation>";

	public ParentContext(FilteredTreeNode node) {
		super(node);
		build();
	}

	@Override
	protected void addActions() {
		final ParentContext screen = this;
		addAction(AppConfig.terms.getTerm("action.Run_exploratory_session"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openDialog(create("CreateExploratorySessionPanel", screen), AppConfig.terms.getTerm("action.Run_exploratory_session"));
				reloadData();
			}
		});
		addAction(AppConfig.terms.getTerm("action._delete", "element.exploratory_sessions"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openDialog(create("DeleteSessionPanel", screen), AppConfig.terms.getTerm("action._delete", "element.exploratory_sessions"));
			}
		});
	}

	@Override
	protected void addTabs() {
		detailsTab = (BasePanel2) create("DetailsPanel2", this, null, xmlNode(DaoRegistry.getUserDao().getExploratorySessionDetails(getSessionId())));
		addTab("label.Details", detailsTab, "tooltip.item._get", "label.some_details");
		addTab("element.Defects", new CoveragePresentationPanel(this, null, xmlNode(DEFECTS_PRESENTATION),
			xmlNode(DaoRegistry.getUserDao().getExploratorySessionDefects(getSessionId()))), "tooltip.item._get", "element.the_defects");
	}
}
