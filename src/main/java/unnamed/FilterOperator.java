package unnamed;

/**
 * Logical operator of a filter or test plan tree node: 0 and, 1 or, 2 not. The code is read under
 * the names getCode, getKind, getType and getOperatorType.
 */
public class FilterOperator {

	/** Names of the operators by code, as written in the XML of the trees. */
	private static final String[] NAMES = { "and", "or", "not" };

	/** Terms of the operators by code, as shown in the trees. */
	private static final String[] TERMS = { "element.logical_and", "element.logical_or", "element.logical_not" };

	private final short code;

	public FilterOperator(short code) {
		this.code = code;
	}

	public short getCode() {
		return code;
	}

	public short getKind() {
		return code;
	}

	public short getType() {
		return code;
	}

	public short getOperatorType() {
		return code;
	}

	/** Label of the operator of that code, "" for an unknown code. */
	public static String fromCode(short code) {
		return (code >= 0 && code < TERMS.length) ? AppConfig.terms.getTerm(TERMS[code]) : "";
	}

	/** XML name of the operator of that code, "" for an unknown code. */
	public static String typeToString(short code) {
		return (code >= 0 && code < NAMES.length) ? NAMES[code] : "";
	}

	/** The operator of that XML name (and, or, not), null for another name. */
	public static FilterOperator fromName(String name) {
		for (short i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(name)) {
				return new FilterOperator(i);
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return typeToString(code);
	}
}
