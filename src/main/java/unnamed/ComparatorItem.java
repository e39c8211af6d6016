package unnamed;

/**
 * ComparisonOperator as an entry of the comparator list of the expression editor.
 */
public class ComparatorItem extends ComparisonOperator {

	public ComparatorItem(short code) {
		super(code);
	}
}
