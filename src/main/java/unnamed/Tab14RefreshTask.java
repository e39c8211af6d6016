/*
 * Places tab14Panel in the tabbed pane at the index left by the visible tabs. It starts from 14,
 * subtracts positions for earlier tabs hidden by missing rights or settings, then sets the
 * component there and revalidates.
 */
package unnamed;

/** 
 * Puts the panel into its tab, at the position left by the tabs that are enabled.
 */
class Tab14RefreshTask implements Runnable {
    final ParentWindow owner;
    Tab14RefreshTask(ParentWindow owner) { this.owner = owner; }
    @Override
    public void run() {
        int pos = 14;
        if (!AppConfig.hasRight(731)) pos--; 
        if (!AppConfig.settings.isSpecificationInLifecycleEnabled() || !AppConfig.hasRight(732)) pos--;
        if (!AppConfig.hasRight(730)) pos--; 
        if (!AppConfig.hasRight(726)) pos--; 
        if (!AppConfig.hasRight(737)) pos--;

        // Without MONITORING three positions are dropped. With it, a missing 740 drops one and a
        // missing 741 drops two. Example: with MONITORING and only 741 and 724 missing, 14 - 2 - 1
        // = 11.
        if (AppConfig.features.get("MONITORING") == null) pos = pos - 3;
        else {
        	if (!AppConfig.hasRight(740)) pos--;
        	if (!AppConfig.hasRight(741)) pos = pos - 2;
        	}
        if (!AppConfig.hasRight(727)) pos--;
        if (!AppConfig.hasRight(723)) pos--;
        if (!AppConfig.hasRight(725)) pos--;
        
        if (!AppConfig.hasRight(729)) pos--;
        // Right 724 is the one check that Tab13RefreshTask lacks, so this index can sit one
        // further along than tab 13's.
        if (!AppConfig.hasRight(724)) pos--;
        owner.tabbedPane.setComponentAt(pos, owner.tab14Panel);
        owner.tabbedPane.revalidate();
        }
    }
