package unnamed;

/**
 * Statistics of one part of a running session: the session (SessionCounter), its categories
 * (CategoryData, CategorySessionData), agents (AgentSessionData2, AgentSessionData) and instances
 * (InstanceSessionData). A part counts the testcases run (events), the time spent running them in
 * ms (time), the failed ones (errors) and the successful ones (samples), plus a running total of
 * every amount recorded, and passes each amount on to the part above it (parent), so the session
 * holds the sums of all its parts. The subclasses reach the counts and the parent under the names
 * they use.
 */
public abstract class SessionBase {

	/** An amount that only grows. */
	public static class Count {
		private long count;

		public synchronized void increment(long amount) {
			count += amount;
		}

		public synchronized long getCount() {
			return count;
		}
	}

	/** Time a part has been running, in ms: set from the clock of the session timers or added to. */
	public static class Elapsed {
		private long elapsed;

		public synchronized void setElapsed(long time) {
			elapsed = time;
		}

		public synchronized void addElapsed(long time) {
			elapsed += time;
		}

		public void addTime(long time) {
			addElapsed(time);
		}

		public synchronized long getElapsed() {
			return elapsed;
		}
	}

	protected final Count eventCount = new Count(), timeCount = new Count(), errorCount = new Count(), sampleCount = new Count();
	protected final Count eventCounter = eventCount, timeCounter = timeCount, errorCounter = errorCount, sampleCounter = sampleCount;
	protected final Count tallies = eventCount, longTallies = timeCount, altTallies = errorCount, otherTallies = sampleCount;
	protected final Count total = new Count();

	/** The part above this one (null for the session), under the names the subclasses use. */
	protected final SessionBase parent, parentData, parentCounter;

	private final Elapsed elapsed = new Elapsed();
	private long firstUpdate;
	private volatile long lastUpdate;

	protected SessionBase(SessionBase parent) {
		this.parent = this.parentData = this.parentCounter = parent;
	}

	// ---- amounts recorded on this part and passed on to the parent

	public void addEvents(int events) {
		eventCount.increment(events);
		refreshStats();
		if (parent != null) {
			parent.addEvents(events);
		}
	}

	public void addTime(long time) {
		timeCount.increment(time);
		refreshStats();
		if (parent != null) {
			parent.addTime(time);
		}
	}

	public void addErrors(int errors) {
		errorCount.increment(errors);
		refreshStats();
		if (parent != null) {
			parent.addErrors(errors);
		}
	}

	public void addSamples(int samples) {
		sampleCount.increment(samples);
		refreshStats();
		if (parent != null) {
			parent.addSamples(samples);
		}
	}

	public void addTotal(long amount) {
		total.increment(amount);
		refreshStats();
		if (parent != null) {
			parent.addTotal(amount);
		}
	}

	// ---- amounts recorded on this part only

	/** Adds a count to this part's total. */
	public void updateCount(int count) {
		total.increment(count);
		refreshStats();
	}

	/** Adds a duration (ms) to this part's total. */
	public void updateDuration(long duration) {
		total.increment(duration);
		refreshStats();
	}

	/** The statistics of this part changed now. */
	protected void refreshStats() {
		lastUpdate = System.currentTimeMillis();
	}

	protected void updateTotal() {
		refreshStats();
	}

	protected void fireChanged() {
		refreshStats();
	}

	// ---- clock of the session timers: the time this part has been running

	/** Time of a tick of a session timer: the part has been running since its first tick. */
	public synchronized void updateTime(long time) {
		if (firstUpdate == 0) {
			firstUpdate = time;
		}
		elapsed.setElapsed(time - firstUpdate);
	}

	public void setTime(long time) {
		updateTime(time);
	}

	public void updateStatistics(long time) {
		updateTime(time);
	}

	public void setLastUpdateTime(long time) {
		updateTime(time);
	}

	/** Time this part has been running. */
	public Elapsed getStatistics() {
		return elapsed;
	}

	public Elapsed getTimer() {
		return elapsed;
	}

	// ---- readers

	public long getEventCount() {
		return eventCount.getCount();
	}

	public long getTimeCount() {
		return timeCount.getCount();
	}

	public long getErrorCount() {
		return errorCount.getCount();
	}

	public long getSampleCount() {
		return sampleCount.getCount();
	}

	public long getTotal() {
		return total.getCount();
	}

	/** When the statistics of this part last changed (0: never). */
	public long getLastUpdate() {
		return lastUpdate;
	}
}
