package unnamed;

/**
 * Runnable that puts back the panel of the tab found at index 9 when all tabs are present.
 */
class ShowTenthTabTask implements Runnable {

	final ParentWindow owner;

	ShowTenthTabTask(final ParentWindow pw) {
		owner = pw;
	}
	
	@Override
	public void run() {
		// Same scheme as the eleventh tab, starting at 9. For example, if only feature 741 is off,
		// the index is 7.
		int index = 9;
		if (!AppConfig.isFeatureEnabled(731)) index--;
		if (!AppConfig.settings.isSpecificationInLifecycleEnabled() ||
				!AppConfig.isFeatureEnabled(732)) index--;
		if (!AppConfig.isFeatureEnabled(726)) index--;
		if (!AppConfig.isFeatureEnabled(737)) index--;
		if (AppConfig.modules.get("MONITORING") == null) index -= 3;
		else {
			if (!AppConfig.isFeatureEnabled(740)) index--;
			if (!AppConfig.isFeatureEnabled(741)) index -= 2;
		}
		if (!AppConfig.isFeatureEnabled(727)) index--;
		owner.tabbedPane.setComponentAt(index, owner.tenthTab);
		owner.tabbedPane.revalidate();
	}
}
