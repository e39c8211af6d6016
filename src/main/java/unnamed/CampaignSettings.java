package unnamed;

/**
 * How a campaign run goes (TestCampaignThread): tests per batch, retries, priority and threads.
 */
public interface CampaignSettings {

	Batch getBatch();

	int getMaxRetries();

	short getPriority();

	int getThreadCount();

	/** A batch of tests. */
	interface Batch {
		int getSize();
	}
}
