package unnamed;

/**
 * The pairs of parameter values that the rows of a covering array already hold: a pair is a
 * value (level) of one column with a value of another column.
 */
class CoverageTracker {

	private final int[] offsets;
	private final int totalLevels;
	private final boolean[] covered;
	private int coveredCount;

	CoverageTracker(CoveringArrayGenerator generator) {
		int[] levels = generator.levels;
		offsets = new int[levels.length];
		int total = 0;
		for (int i = 0; i < levels.length; i++) {
			offsets[i] = total;
			total += levels[i];
		}
		totalLevels = total;
		covered = new boolean[total * total];
	}

	private int index(int column1, int level1, int column2, int level2) {
		if (column1 > column2) {
			return index(column2, level2, column1, level1);
		}
		return (offsets[column1] + level1) * totalLevels + offsets[column2] + level2;
	}

	/** Forgets every pair. */
	void reset() {
		java.util.Arrays.fill(covered, false);
		coveredCount = 0;
	}

	int getCoveredCount() {
		return coveredCount;
	}

	boolean isCovered(int column1, int level1, int column2, int level2) {
		return covered[index(column1, level1, column2, level2)];
	}

	/** Marks the pair covered; true when it was covered already. */
	boolean markCovered(int column1, int level1, int column2, int level2) {
		int i = index(column1, level1, column2, level2);
		if (covered[i]) {
			return true;
		}
		covered[i] = true;
		coveredCount++;
		return false;
	}
}
