package unnamed;

/**
 * Generator of test combinations: for parameters with parameterLevels[i] values each, it fills
 * testCases with rows of value indexes (one column per parameter).
 */
public abstract class CombinationGenerator {

	/** Number of values of each parameter. */
	protected int[] parameterLevels;

	/** The combinations generated, one row of value indexes each. */
	protected int[][] testCases;

	/** Generates the combinations. */
	public abstract void generate();

	/** Whether no further combination can be generated. */
	public abstract boolean isFinished();

	/** Number of all possible combinations of the parameter values. */
	public abstract long getCombinationCount();

	public int[] getParameterLevels() {
		return parameterLevels;
	}

	/** The combinations of the last generate(), null before it. */
	public int[][] getTestCases() {
		return testCases;
	}
}
