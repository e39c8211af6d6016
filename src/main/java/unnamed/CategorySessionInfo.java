package unnamed;

/**
 * Statistics of the categories of a running session (CategoryData), stamped with the time of each
 * check of the session monitor.
 */
public interface CategorySessionInfo {

	void setLastUpdateTime(long time);
}
