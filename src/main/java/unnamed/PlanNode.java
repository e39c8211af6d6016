package unnamed;

/**
 * Screen of the root of the SUT, requirement and test trees (the root screen, RootPanel), which the
 * attribute panels refresh.
 */
public class PlanNode extends RootPanel {

	public PlanNode(FilteredTreeNode node) {
		super(node);
	}
}
