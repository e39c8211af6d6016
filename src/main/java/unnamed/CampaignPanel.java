package unnamed;

/** A campaign screen; its treeNode is the campaign's node. */
public abstract class CampaignPanel extends BasePanel2 {
	protected CampaignPanel(FilteredTreeNode node) {
		super(node);
	}
}
