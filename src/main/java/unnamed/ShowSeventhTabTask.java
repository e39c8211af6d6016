package unnamed;

/**
 * Runnable that puts back the panel of the tab found at index 6 when all tabs are present.
 */
class ShowSeventhTabTask implements Runnable {

	final ParentWindow owner;

	ShowSeventhTabTask(final ParentWindow pw) {
		owner = pw;
	}
	
	@Override
	public void run() {
		// Starts at 6. A missing monitoring module removes three earlier tabs, giving 3, or 2 if
		// feature 726 is also off.
		int index = 6;
		if (!AppConfig.isFeatureEnabled(726)) index--;
		if (!AppConfig.isFeatureEnabled(737)) index--;
		if (AppConfig.modules.get("MONITORING") == null) index -= 3;
		else {
			if (!AppConfig.isFeatureEnabled(740)) index--;
			if (!AppConfig.isFeatureEnabled(741)) index -= 2;
		}
		owner.tabbedPane.setComponentAt(index, owner.seventhTab.getView());
		owner.tabbedPane.revalidate();
	}
}
