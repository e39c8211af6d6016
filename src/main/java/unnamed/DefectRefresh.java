package unnamed;

/**
 * Puts the rebuilt defects tab of a specification screen in place of the old one; run on the event
 * thread once the rebuild is done.
 */
class DefectRefresh implements Runnable {

	final ItemDetailsPanel5 owner;

	DefectRefresh(ItemDetailsPanel5 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The tab is found by its title, as its index depends on the rights of the user.
		int index = owner.tabPane.indexOfTab(AppContext.terms.getTerm("element.Defects"));
		if (index >= 0) {
			owner.tabPane.setComponentAt(index, owner.defectsTab.getTabComponent());
			owner.tabPane.revalidate();
		}
	}
}
