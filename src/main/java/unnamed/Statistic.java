package unnamed;

/**
 * Marker of the session data that carry statistics (InstanceSessionData).
 */
public interface Statistic {

	/** Records testcases run, time spent (ms), failed and successful testcases. */
	void recordIntCount(int increment);

	void recordLongCount(long increment);

	void recordIndexCount(int increment);

	void recordTotalCount(int increment);
}
