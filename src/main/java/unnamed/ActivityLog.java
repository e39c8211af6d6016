package unnamed;

import java.util.Vector;

/**
 * History of the items the user visited, most recent last, kept in memory (AppConfig holds one
 * under several names). add queues an event; flush numbers the queued events and moves them into
 * the history; log and post do both. Only the last MAX_EVENTS events are kept, so an old event id
 * may no longer resolve.
 */
public class ActivityLog {

	public static final int MAX_EVENTS = 50;

	private final Vector<ActivityEvent> pending = new Vector<ActivityEvent>();
	private final Vector<ActivityEvent> events = new Vector<ActivityEvent>();
	private int nextId;

	public ActivityLog() {
	}

	public synchronized void add(ActivityEvent event) {
		pending.add(event);
	}

	public synchronized void flush() {
		for (ActivityEvent event : pending) {
			event.setId(nextId++);
			events.add(event);
		}
		pending.clear();
		while (events.size() > MAX_EVENTS) {
			events.remove(0);
		}
	}

	public synchronized void log(ActivityEvent event) {
		add(event);
		flush();
	}

	public void post(ActivityEvent event) {
		log(event);
	}

	/** The logged event with this id, or null when it is unknown or no longer kept. */
	public synchronized ActivityEvent getEvent(int id) {
		for (ActivityEvent event : events) {
			if (event.getId() == id) {
				return event;
			}
		}
		return null;
	}

	/** The kept events, oldest first (a copy). */
	public synchronized Vector<ActivityEvent> getEvents() {
		return new Vector<ActivityEvent>(events);
	}
}
