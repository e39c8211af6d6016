package unnamed;

/**
 * A screen whose impact tab is built again after the items linked to its object changed
 * (ItemDetailsPanel3).
 */
public interface DetailsPanelListener {

	void refreshImpactPanel();
}
