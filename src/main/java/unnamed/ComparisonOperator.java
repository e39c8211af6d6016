package unnamed;

/**
 * Comparator of a filter expression (ExpressionEditorPanel): 0 "=", 1 "!=", 2 "&lt;", 3 "&gt;",
 * 4 "&lt;=", 5 "&gt;=", 6 "contains", 7 "is true", 8 "is false". The comparators offered for an
 * operand depend on its type (ExprOperatorItem: 1 integer, 2 boolean, 3 string).
 */
public class ComparisonOperator {

	static final String[] SYMBOLS = { "=", "!=", "<", ">", "<=", ">=", "contains", "is true", "is false" };

	private static final short[] INTEGER = { 0, 1, 2, 3, 4, 5 };
	private static final short[] BOOLEAN = { 7, 8 };
	private static final short[] STRING = { 0, 1, 6 };

	private final short code;

	public ComparisonOperator(short code) {
		this.code = code;
	}

	public short getCode() {
		return code;
	}

	/** The symbol, as stored in the filter XML and shown in the tree. */
	public String getSymbol() {
		return (code >= 0 && code < SYMBOLS.length) ? SYMBOLS[code] : "";
	}

	/** The comparator of that symbol, null for another text. */
	public static ComparisonOperator fromSymbol(String symbol) {
		for (short i = 0; i < SYMBOLS.length; i++) {
			if (SYMBOLS[i].equals(symbol)) {
				return new ComparisonOperator(i);
			}
		}
		return null;
	}

	/** Codes of the comparators that apply to an operand type (1 integer, 2 boolean, 3 string). */
	public static short[] forOperandType(short operandType) {
		switch (operandType) {
			case 1: return INTEGER;
			case 2: return BOOLEAN;
			default: return STRING;
		}
	}

	/** Whether this is the comparator of that symbol (FilterExpression.getComparator). */
	public boolean matches(String symbol) {
		return getSymbol().equals(symbol);
	}

	/** Whether the value compares true with the reference, both as the operand type holds them. */
	public boolean compare(String value, String reference, short operandType) {
		if (value == null) {
			value = "";
		}
		if (code == 7 || code == 8) {
			boolean set = value.equals("1") || value.equalsIgnoreCase("true");
			return (code == 7) == set;
		}
		if (code == 6) {
			return value.toLowerCase().contains(reference.toLowerCase());
		}
		int c;
		if (operandType == 1) {
			try {
				c = Long.compare(Long.parseLong(value.trim()), Long.parseLong(reference.trim()));
			} catch (NumberFormatException e) {
				return false;
			}
		} else {
			c = value.compareTo(reference);
		}
		switch (code) {
			case 0: return c == 0;
			case 1: return c != 0;
			case 2: return c < 0;
			case 3: return c > 0;
			case 4: return c <= 0;
			default: return c >= 0;
		}
	}

	@Override
	public String toString() {
		return getSymbol();
	}
}
