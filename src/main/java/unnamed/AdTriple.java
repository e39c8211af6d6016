/*
 * Holds three AdEntry values in a fixed order; the constructor stores them as given, nulls
 * included, and each getter returns its slot unchanged.
 */
package unnamed;

/**
 * The three ads shown together below the trees.
 */
public class AdTriple {

	private final AdEntry first;
	private final AdEntry second;
	private final AdEntry third;

	public AdTriple(AdEntry first, AdEntry second, AdEntry third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public AdEntry getFirst() {
		return first;
	}

	public AdEntry getSecond() {
		return second;
	}

	public AdEntry getThird() {
		return third;
	}
}
