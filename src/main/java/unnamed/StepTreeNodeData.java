/*
 * Node data for step trees, where the type code decides both the key and the label. One
 * constructor builds a root with no name, another a named node, and a third an operator node whose
 * name is the operator type's string. getUniqueId gives types 1, 17 and 19 their type prefix
 * alone; types 16, 18 and 20 get prefix, underscore and name; type 14 gets prefix, underscore and
 * operator; any other type gets an empty string. toString shows dictionary terms for types 1, 17
 * and 19, the name for types 16, 18 and 20, and an empty string otherwise.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.utils.CTraceUtils;

public class StepTreeNodeData extends NodeData implements IConstantsResults, FilterNodeListener {
	public StepTreeNodeData(short type) {
		super(type);
		CTraceUtils.trace((short) 4, true, "[step node data]  ", "constructing a stepTreeNodeData (root)...");
		this.operator = null;
	}

	public StepTreeNodeData(short type, String name) {
		super(type, name);
		CTraceUtils.trace((short) 4, true, "[step node data]  ", "constructing a stepTreeNodeData...");
		this.operator = null;
	}

	public StepTreeNodeData(short type, FilterOperator operator) {
		super(type);
		// The operator must not be null here, because its type is read to build the name.
		setName(FilterOperator.typeToString(operator.getType()));
		CTraceUtils.trace((short) 4, true, "[step node data]  ", "constructing a stepTreeNodeData (operator)...");
		this.operator = operator;
	}

	@Override
	public FilterOperator getOperator() {
		CTraceUtils.trace((short) 4, true, "[step node data]  ", "getting operator...");

		return this.operator;
	}

	@Override
	public void setOperator(FilterOperator operator) {
		CTraceUtils.trace((short) 4, true, "[step node data]  ", "setting operator...");

		this.operator = operator;
	}

	@Override
	public String getUniqueId() {
		// For example, a type 18 node named speed yields the type prefix followed by "_speed". For
		// type 14 the operator goes through string concatenation, so a null operator appears as
		// "null".
		CTraceUtils.trace((short) 4, true, "[step node data]  ", "getting unique Id...");

		// the type prefix, followed by the name or operator for the nodes that need it
		if (this.type == 1)
			return NodeData.getTypePrefix(this.type);
		else if (this.type == 16)
			return NodeData.getTypePrefix(this.type) + "_" + this.name;
		else if (this.type == 17)
			return NodeData.getTypePrefix(this.type);
		else if (this.type == 18)
			return NodeData.getTypePrefix(this.type)+ "_" + this.name;
		else if (this.type == 19)
			return NodeData.getTypePrefix(this.type);
		else if (this.type == 14)
			return NodeData.getTypePrefix(this.type)+ "_" + this.operator;
		else if (this.type == 20)
			return NodeData.getTypePrefix(this.type)+ "_" + this.name;
		else
			return "";
	}

	@Override
	public String toString() {
		// Type 14 operator nodes show an empty label, even though they carry a name from their
		// operator.
		if (type == 1)
			return AppContext.dictionary.getTerm("element.root");
		else if (this.type == 16)
			return this.name;
		else if (this.type == 17)
			return AppContext.dictionary.getTerm("element.parameters");
		else if (this.type == 18)
			return this.name;
		else if (this.type == 19)
			return AppContext.dictionary.getTerm("element.checks");
		else if (this.type == 14)
			return "";
		else if (this.type == 20)
			return this.name;
		else
			return "";
	}

	private FilterOperator operator;
}
