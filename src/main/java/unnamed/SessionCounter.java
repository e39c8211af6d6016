package unnamed;

/**
 * Statistics of a whole campaign session: the sums of its categories' counts (see SessionBase), the
 * tally of the testcases its active instances are to run, and the first category of its tests.
 */
public class SessionCounter extends SessionBase {

	private final int sessionId;
	private final Count tally = new Count();
	private int categoryId = -1;

	public SessionCounter(int sessionId) {
		super(null);
		this.sessionId = sessionId;
	}

	public int getSessionId() {
		return sessionId;
	}

	/** Testcases the session's instances are to run (each pass of an instance adds its testcases). */
	public Count getTally() {
		return tally;
	}

	/** Testcases run. */
	public void incrementTally(int count) {
		addEvents(count);
	}

	/** Time spent running them (ms). */
	public void incrementTally(long time) {
		addTime(time);
	}

	/** Failed testcases. */
	public void incrementAltTally(int count) {
		addErrors(count);
	}

	/** Successful testcases. */
	public void incrementOtherTally(int count) {
		addSamples(count);
	}

	public void incrementTotal(int amount) {
		addTotal(amount);
	}

	public void incrementTotal(long amount) {
		addTotal(amount);
	}

	/** First category of the session's tests (set by CategoryData), -1 with none. */
	public int getCategoryId() {
		return categoryId;
	}

	void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
}
