package unnamed;

import org.w3c.dom.Node;

/** Details tab of a project. The same panel as DetailsPanel. */
public class ProjectDetailsPanel extends DetailsPanel {
	public ProjectDetailsPanel(BasePanel2 context, String title, Node formNode) { super(context, title, formNode); }
	public ProjectDetailsPanel(BasePanel2 context, String title, Node formNode, boolean modifiable) { super(context, title, formNode, modifiable); }
}
