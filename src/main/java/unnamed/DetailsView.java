package unnamed;

import org.w3c.dom.Node;

/** Details tab of an item opened by its key. The same panel as DetailsPanel. */
public class DetailsView extends DetailsPanel {
	public DetailsView(BasePanel2 context, String title, Node formNode) { super(context, title, formNode); }
	public DetailsView(BasePanel2 context, String title, Node formNode, boolean modifiable) { super(context, title, formNode, modifiable); }
}
