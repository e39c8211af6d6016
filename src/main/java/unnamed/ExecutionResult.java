package unnamed;

/**
 * One result cell of a campaign session (CampaignUpdater.getExecutionResult / getPassResult): the
 * execution status of a test on an agent instance, or its pass percentage.
 */
public class ExecutionResult {

	private final Integer value;

	public ExecutionResult(Integer value) {
		this.value = value;
	}

	/**
	 * The status or percentage; null when the test has not run on that instance.
	 */
	public Integer getValue() {
		return value;
	}
}
