package unnamed;

import org.w3c.dom.Node;

/** Details tab of a test item. The same panel as DetailsPanel. */
public class DetailsPanel3 extends DetailsPanel {
	public DetailsPanel3(BasePanel2 context, String title, Node formNode) { super(context, title, formNode); }
	public DetailsPanel3(BasePanel2 context, String title, Node formNode, boolean modifiable) { super(context, title, formNode, modifiable); }
}
