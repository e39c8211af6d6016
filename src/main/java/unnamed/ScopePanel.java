package unnamed;

import org.w3c.dom.Node;

/** Scope tab of an item: the item's scope form. The same panel as DetailsPanel. */
public class ScopePanel extends DetailsPanel {
	public ScopePanel(BasePanel2 context, String title, Node formNode) { super(context, title, formNode); }
	public ScopePanel(BasePanel2 context, String title, Node formNode, boolean modifiable) { super(context, title, formNode, modifiable); }
}
