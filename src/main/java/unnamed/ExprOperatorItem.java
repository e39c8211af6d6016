package unnamed;

/**
 * Operand of a filter expression (ExpressionEditorPanel). Node types: 1 a field (an attribute of
 * the tests, from CampaignUpdater.getFilterXml), 2 a value typed by the user. Operand (value)
 * types: 1 integer, 2 boolean (compared without a right operand), 3 string.
 */
public class ExprOperatorItem {

	private static final String[] NODE_TYPES = { "", "field", "value" };
	private static final String[] OPERAND_TYPES = { "", "integer", "boolean", "string" };

	private final short nodeType;
	private final short operandType;
	private final int id;
	private final String name;
	private String value;

	/** A field: its operand type, attribute id and name. */
	public ExprOperatorItem(short operandType, int id, String name) {
		this.nodeType = 1;
		this.operandType = operandType;
		this.id = id;
		this.name = name;
		this.value = name;
	}

	/** A value typed by the user for an operand of the type ("" for none yet). */
	public ExprOperatorItem(short operandType, String value) {
		this.nodeType = 2;
		this.operandType = operandType;
		this.id = -1;
		this.name = "";
		this.value = value;
	}

	public int getNodeType() {
		return nodeType;
	}

	public int getCategory() {
		return nodeType;
	}

	public short getOperandType() {
		return operandType;
	}

	public short getOperatorType() {
		return operandType;
	}

	public int getValueType() {
		return operandType;
	}

	/** The operand type, which the items copied by the value editor keep. */
	public short getLabel() {
		return operandType;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOperatorName() {
		return name;
	}

	/** The value typed (a field: its name). */
	public String getValue() {
		return value;
	}

	public String getInputValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** Number of terms of an expression on this field: 2 for a boolean (field, comparator), else 3. */
	public int getArgCount() {
		return (operandType == 2) ? 2 : 3;
	}

	/** Key of the operand in the filter XML: "f&lt;type&gt;_&lt;id&gt;" for a field, else the value. */
	public String getKey() {
		return (nodeType == 1) ? "f" + operandType + "_" + id : value;
	}

	public boolean matches(String key) {
		return getKey().equals(key);
	}

	public boolean matches(ExprOperatorItem other) {
		return other != null && other.nodeType == nodeType && other.operandType == operandType && getKey().equals(other.getKey());
	}

	public static String nodeTypeName(int type) {
		return (type >= 0 && type < NODE_TYPES.length) ? NODE_TYPES[type] : "";
	}

	public static String nodeTypeToString(int type) {
		return nodeTypeName(type);
	}

	public static String operandTypeName(short type) {
		return (type >= 0 && type < OPERAND_TYPES.length) ? OPERAND_TYPES[type] : "";
	}

	public static String operatorTypeToString(short type) {
		return operandTypeName(type);
	}

	@Override
	public String toString() {
		return (nodeType == 1) ? name : value;
	}
}
