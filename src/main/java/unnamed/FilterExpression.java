package unnamed;

/**
 * Expression of a tree filter: a field (left operand), a comparator and, unless the field is a
 * boolean, a right operand (a typed value or another field). In the tree its text is the field,
 * getValue (the comparator) and getSecondValue (the right operand).
 */
public class FilterExpression {

	private final ExprOperatorItem left;
	private final ComparisonOperator comparator;
	private final ExprOperatorItem right;

	public FilterExpression(ExprOperatorItem left, ComparisonOperator comparator, ExprOperatorItem right) {
		this.left = left;
		this.comparator = comparator;
		this.right = (right != null) ? right : new ExprOperatorItem(left.getOperandType(), "");
	}

	/** The field compared. */
	public ExprOperatorItem getField() {
		return left;
	}

	/** Key of the field (ExprOperatorItem.getKey). */
	public String getLeftOperand() {
		return left.getKey();
	}

	public ExprOperatorItem getRightOperand() {
		return right;
	}

	public ComparisonOperator getComparisonOperator() {
		return comparator;
	}

	/** Symbol of the comparator. */
	public String getComparator() {
		return (comparator == null) ? "" : comparator.getSymbol();
	}

	public String getValue() {
		return getComparator();
	}

	/** The right operand's text. */
	public String getSecondValue() {
		return right.toString();
	}

	@Override
	public String toString() {
		return (left.getArgCount() == 2) ? left + " " + getValue() : left + " " + getValue() + " " + getSecondValue();
	}
}
