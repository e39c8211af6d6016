/*
 * A Runnable that puts the owner's results view panel into tab index 1, then revalidates the tabs.
 */
package unnamed;

class ContentTabTask implements Runnable {
    final ItemDetailPanel owner;

    ContentTabTask(ItemDetailPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tabs.setComponentAt(1, ((AbstractDispPanel)owner.resultsView).getPanel());
        owner.tabs.revalidate();
    }
}
