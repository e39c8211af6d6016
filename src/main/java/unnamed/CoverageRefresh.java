package unnamed;

/**
 * Puts the rebuilt coverage tab of a specification screen in place of the old one; run on the event
 * thread once the rebuild is done.
 */
class CoverageRefresh implements Runnable {

	final ItemDetailsPanel5 owner;

	CoverageRefresh(ItemDetailsPanel5 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The tab is found by its title, as its index depends on the rights of the user.
		int index = owner.tabPane.indexOfTab(AppContext.terms.getTerm("label.Coverage"));
		if (index >= 0) {
			owner.tabPane.setComponentAt(index, owner.coverageTab.getTabComponent());
			owner.tabPane.revalidate();
		}
	}
}
