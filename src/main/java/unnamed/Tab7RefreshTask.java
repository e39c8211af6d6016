package unnamed;

/** 
 * Puts the panel into its tab, at the position left by the tabs that are enabled.
 */
class Tab7RefreshTask implements Runnable {
    final ParentWindow owner;
    Tab7RefreshTask(ParentWindow owner) { this.owner = owner; }
    @Override
    public void run() {
        // Only these checks precede tab 7. With all rights but no MONITORING feature, pos is 4.
        int pos = 7;
        if (!AppConfig.hasRight(726)) pos--; 
        if (!AppConfig.hasRight(737)) pos--;

        if (AppConfig.features.get("MONITORING") == null) pos = pos - 3;
        else {
        	if (!AppConfig.hasRight(740)) pos--;
        	if (!AppConfig.hasRight(741)) pos = pos - 2;
        	}
        if (!AppConfig.hasRight(727)) pos--;

        // The view is fetched from tab7Owner on each run.
        owner.tabbedPane.setComponentAt(pos, owner.tab7Owner.getView());
        owner.tabbedPane.revalidate();
        }
    }
