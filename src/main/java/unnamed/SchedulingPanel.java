package unnamed;

import org.w3c.dom.Node;

/** Scheduling tab of a campaign: its scheduling form. The same panel as DetailsPanel. */
public class SchedulingPanel extends DetailsPanel {
	public SchedulingPanel(BasePanel2 context, String title, Node formNode) { super(context, title, formNode); }
	public SchedulingPanel(BasePanel2 context, String title, Node formNode, boolean modifiable) { super(context, title, formNode, modifiable); }
}
