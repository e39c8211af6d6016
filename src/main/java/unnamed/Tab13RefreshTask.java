/*
 * Places tab13Panel in the tabbed pane at the index left by the visible tabs. It starts from 13
 * and subtracts one position for each earlier tab hidden by a missing right or setting, then sets
 * the component there and revalidates.
 */
package unnamed;

/** 
 * Puts the panel into its tab, at the position left by the tabs that are enabled.
 */
class Tab13RefreshTask implements Runnable {
    final ParentWindow owner;
    Tab13RefreshTask(ParentWindow owner) { this.owner = owner; }
    @Override
    public void run() {
        int pos = 13;
        if (!AppConfig.hasRight(731)) pos--; 
        if (!AppConfig.settings.isSpecificationInLifecycleEnabled() || !AppConfig.hasRight(732)) pos--;
        if (!AppConfig.hasRight(730)) pos--; 
        if (!AppConfig.hasRight(726)) pos--; 
        if (!AppConfig.hasRight(737)) pos--;

        // Without the MONITORING feature three positions are dropped whatever rights 740 and 741
        // say. With it, a missing 740 drops one position and a missing 741 drops two. Example:
        // every right granted but no MONITORING gives 13 - 3 = 10.
        if (AppConfig.features.get("MONITORING") == null) pos = pos - 3;
        else {
        	if (!AppConfig.hasRight(740)) pos--;
        	if (!AppConfig.hasRight(741)) pos = pos - 2;
        	}
        if (!AppConfig.hasRight(727)) pos--;
        if (!AppConfig.hasRight(723)) pos--;
        if (!AppConfig.hasRight(725)) pos--;
        
        if (!AppConfig.hasRight(729)) pos--;
        // A negative or too large result makes setComponentAt throw IndexOutOfBoundsException.
        owner.tabbedPane.setComponentAt(pos, owner.tab13Panel);
        owner.tabbedPane.revalidate();
        }
    }
