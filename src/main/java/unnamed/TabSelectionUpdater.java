/*
 * Runnable that puts the host's view panel into its tabbed pane at a computed index and
 * revalidates the pane.
 */
package unnamed;

class TabSelectionUpdater implements Runnable{
    final TestPlanDialog host;
    TabSelectionUpdater(TestPlanDialog host){
        this.host = host;
    }
    @Override
    public void run() {
        // the tab index shifts down for each disabled feature
        int selectIndex = 6;
        if (!AppConfig.isEnabled(815)){
            selectIndex--;
        }
        if (!AppConfig.isEnabled(807)){
            selectIndex--;
        }
        if (!AppConfig.isEnabled(809)){
            selectIndex--;
        }
        // Example: with features 815 and 809 disabled and 807 enabled, the index is 6 - 2 = 4.
        host.tabbedPane.setComponentAt(selectIndex, host.view.getPanel());
        host.tabbedPane.revalidate();
    }
}
