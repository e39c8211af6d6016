package unnamed;

/**
 * Needs the owner's tabbedPane and tabView already set, and tab index 5 to exist.
 */
class OwnerRefresher implements Runnable {

    final TestPlanDialog owner;

    OwnerRefresher(TestPlanDialog parent) {
        owner = parent;
    }

    @Override
    public void run() {
        // put the refreshed view into the sixth tab
        owner.tabbedPane.setComponentAt(
            5,
            owner.tabView.getPanel());

        owner.tabbedPane.revalidate();
    }

}
