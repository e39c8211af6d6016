package unnamed;

/**
 * A view whose tree lets the user pick one node (the requirement or test selection panels); the
 * node picked is kept by the view.
 */
public interface RequirementListener extends ControlledPanel {

	FilteredTreeNode getSelectedNode();

	void setSelectedNode(FilteredTreeNode node);
}
