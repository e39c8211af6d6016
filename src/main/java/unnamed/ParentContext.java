package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Screen of an exploratory session (campaign tree node type 35): its details (DetailsPanel2,
 * editable with right 604) and the defects linked to it, with the actions that run the session
 * (CreateExploratorySessionPanel: timer, notes, defects) and delete the selected exploratory
 * sessions (DeleteSessionPanel).
 * <p>
 * For the panels that link defects to the results of a session (LinkedDefectsPanel) the screen is
 * its own result view: the session is the one source (getSourceId), shown with its first run
 * (getTargetId, getSelectedTo 0) and selected alone (getSelectedNodes).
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

	// ---- the screen as the result view of its session (LinkedDefectsPanel)

	public ParentContext getTree() {
		return this;
	}

	public int getSourceId() {
		return nodeData.getId();
	}

	public int getTargetId() {
		return 0;
	}

	public int getSelectedTo() {
		return 0;
	}

	/** The session's node, as the one node chosen. */
	public Vector getSelectedNodes() {
		Vector nodes = new Vector();
		nodes.add(node);
		return nodes;
	}

	/** The results of a source and target were changed: the screen is shown again. */
	public void refreshResults(int sourceId, int targetId) {
		reloadData();
	}
}
