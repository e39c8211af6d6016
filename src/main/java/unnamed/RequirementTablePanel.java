package unnamed;

/**
 * Read-only screen of a requirement shown in the table view mode of the requirement tree (the
 * view of ItemDetailsPanel9).
 */
public class RequirementTablePanel extends ItemDetailsPanel9 {

	public RequirementTablePanel(FilteredTreeNode treeNode) {
		super(treeNode);
	}
}
