package unnamed;

/**
 * Screen of the root of the SUT and requirement trees (the root screen, RootPanel).
 */
public class PlanNode extends RootPanel {

	public PlanNode(FilteredTreeNode node) {
		super(node);
	}
}
