package unnamed;

/** A list of pages to pick from: the entry picked last, and closing the list once one is chosen. */
public abstract class PageSelectionPanel {
	PageEntry selectedEntry;

	public abstract void closeSelection();
}
