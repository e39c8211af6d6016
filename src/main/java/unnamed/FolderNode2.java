package unnamed;

/**
 * Screen of a folder opened from the SUT and requirement trees; the folder screen under the name
 * those trees' listeners, the copy panel and the campaign panels use.
 */
public class FolderNode2 extends FolderPanel {

	public FolderNode2(FilteredTreeNode node) {
		super(node);
	}
}
