package unnamed;

/**
 * Second part of ObjectPropertiesPanel.load, run on the Swing event thread: the details tab built
 * again from the database replaces the one shown (the first tab).
 */
class ObjectLoadRunnable implements Runnable {

	final ObjectPropertiesPanel owner;

	ObjectLoadRunnable(ObjectPropertiesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.tabPane.setComponentAt(0, owner.detailsTab.getPanel());
		owner.tabPane.revalidate();
		owner.tabPane.repaint();
	}
}
