package unnamed;

/**
 * Puts the impact panel the owner has just built again into its last tab (run on the event
 * dispatch thread).
 */
class ImpactRefreshTask implements Runnable {

	final ItemDetailsPanel3 owner;

	ImpactRefreshTask(ItemDetailsPanel3 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.tabs.setComponentAt(owner.tabs.getTabCount() - 1, owner.impactPanel.getPanel());
		owner.tabs.revalidate();
	}
}
