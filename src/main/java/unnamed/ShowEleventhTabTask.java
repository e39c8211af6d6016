/*
 * Puts the eleventh tab's view back into the tabbed pane, counting its index down from 10 by one
 * for each disabled feature ahead of it.
 */
package unnamed;

/**
 * Runnable that puts back the panel of the tab found at index 10 when all tabs are present.
 */
class ShowEleventhTabTask implements Runnable {

	final ParentWindow owner;

	ShowEleventhTabTask(final ParentWindow pw) {
		owner = pw;
	}
	
	@Override
	public void run() {
		int index = 10;
		if (!AppConfig.isFeatureEnabled(731)) index--;
		if (!AppConfig.settings.isSpecificationInLifecycleEnabled() ||
				!AppConfig.isFeatureEnabled(732)) index--;
		if (!AppConfig.isFeatureEnabled(726)) index--;
		if (!AppConfig.isFeatureEnabled(737)) index--;
		// No MONITORING module removes three tabs; otherwise features 740 and 741 remove one and
		// two.
		if (AppConfig.modules.get("MONITORING") == null) index -= 3;
		else {
			if (!AppConfig.isFeatureEnabled(740)) index--;
			if (!AppConfig.isFeatureEnabled(741)) index -= 2;
		}
		if (!AppConfig.isFeatureEnabled(727)) index--;
		if (!AppConfig.isFeatureEnabled(723)) index--;
		owner.tabbedPane.setComponentAt(index, owner.eleventhTab.getView());
		owner.tabbedPane.revalidate();
	}
}
