package unnamed;

/**
 * Swaps the attachments panel into its tab. It touches Swing components, so it is meant for the
 * event dispatch thread.
 */
class TabRefreshTask2 implements Runnable {
    final ItemDetailPanel owner;

    TabRefreshTask2(ItemDetailPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // attachment table is at index 2, or at index 1 when feature 609 is disabled
        int tabIndex = 2;
        if (!Globals.isFeatureEnabled(609)) tabIndex--;
        owner.tabs.setComponentAt(tabIndex, owner.attachmentsPanel);
        // Revalidation makes the tab lay out the new component.
        owner.tabs.revalidate();
    }
}
