package unnamed;

/**
 * User object of a test tree node (folders, tests and testcases): the six execution counts of the
 * test table (tests, testcases, successes, failures, not executed, unknown) and the numbers of
 * steps, executions and attachments.
 */
public class ItemInfo extends ElementInfo {

    public ItemInfo(short type, int id, String name) {
        super(type, id, name);
    }

    public int getFirstCount() { return getTestCount(); }
    public int getSecondCount() { return getTestcaseCount(); }
    public int getThirdCount() { return getSuccessCount(); }
    public int getFourthCount() { return getFailureCount(); }
    public int getFifthCount() { return getNotExecutedCount(); }
    public int getSixthCount() { return getUnknownCount(); }

    public int getStepCount() { return intAttribute("stepCount", 0); }
    public int getExecutionCount() { return intAttribute("executionCount", 0); }
    public int getAttachmentCount() { return intAttribute("attachmentCount", 0); }
    /** Path of the node for traces. */
    public String getNode() { return getUniqueId() + " " + getName(); }

    @Override
    public ItemInfo clone() {
        return (ItemInfo) super.clone();
    }
}
