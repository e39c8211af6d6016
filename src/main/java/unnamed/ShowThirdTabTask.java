package unnamed;

/**
 * Runnable that puts back the panel of the tab found at index 2 when all tabs are present.
 */
class ShowThirdTabTask implements Runnable {

	final ParentWindow owner;

	ShowThirdTabTask(final ParentWindow pw) {
		owner = pw;
	}
	
	@Override
	public void run() {
		// Index 2, or 1 when feature 726 is disabled.
		int index = 2;
		if (!AppConfig.isFeatureEnabled(726)) index--;
		owner.tabbedPane.setComponentAt(index, owner.thirdTab.getView());
		owner.tabbedPane.revalidate();
	}
}
