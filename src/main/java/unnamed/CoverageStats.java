package unnamed;

/**
 * Coverage counts of a requirement tree node: items counted, covered, in another state, failed.
 */
public class CoverageStats {
    private final int count, covered, other, failed;

    public CoverageStats(int count, int covered, int other, int failed) {
        this.count = count;
        this.covered = covered;
        this.other = other;
        this.failed = failed;
    }

    public int getCount() { return count; }
    public int getCovered() { return covered; }
    public int getOther() { return other; }
    public int getFailed() { return failed; }

    @Override
    public String toString() {
        return count + "/" + covered + "/" + other + "/" + failed;
    }
}
