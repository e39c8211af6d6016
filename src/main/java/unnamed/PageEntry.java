package unnamed;

import javax.swing.JMenuItem;

/** One entry of a page selection list: a menu item for one event of the history, by its id. */
public class PageEntry extends JMenuItem {
	private final int eventId;

	public PageEntry(String text, int eventId) {
		super(text);
		this.eventId = eventId;
	}

	public int getEventId() {
		return eventId;
	}
}
