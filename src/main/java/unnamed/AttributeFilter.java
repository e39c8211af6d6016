package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The tree filter submitted in FilterConfigPanel as a node filter: a test (node type 6) is
 * kept when its attribute values satisfy the filter tree, other nodes are kept. An "and" (and the
 * root) holds when all its children hold, an "or" when one does, a "not" when its child does not;
 * an expression compares an attribute of the test (none: it fails) with a value or another
 * attribute (ComparisonOperator.compare).
 */
public class AttributeFilter implements NodeFilter {

	/** Attribute types (1 boolean, 2 integer, 3 string) by operand type (1 integer, 2 boolean, 3 string). */
	private static final String[] ATTRIBUTE_TYPES = { "", "2", "1", "3" };

	private final FilteredTreeNode root;

	public AttributeFilter(FilteredTreeNode root) {
		this.root = root;
	}

	public boolean accept(Object data) {
		if (!(data instanceof NodeData) || ((NodeData) data).getType() != 6) {
			return true;
		}
		Hashtable<String, String> values = new Hashtable<String, String>();
		NodeList rows = ((Element) CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getAttributeValuesXml(
			"" + ((NodeData) data).getId())).getFirstChild()).getElementsByTagName("object");
		for (int i = 0; i < rows.getLength(); i++) {
			Element row = (Element) rows.item(i);
			values.put(row.getAttribute("typeAttr") + "_" + row.getAttribute("id"), row.getAttribute("value"));
		}
		return holds(root, values);
	}

	private static boolean holds(FilteredTreeNode node, Hashtable<String, String> values) {
		FilterTreeNodeData data = (FilterTreeNodeData) node.getUserObject();
		if (data.getType() == 15) {
			FilterExpression expression = data.getExpression();
			ExprOperatorItem left = expression.getField(), right = expression.getRightOperand();
			String value = values.get(ATTRIBUTE_TYPES[left.getOperandType()] + "_" + left.getId());
			String reference = (right.getNodeType() == 1) ? values.get(ATTRIBUTE_TYPES[right.getOperandType()] + "_" + right.getId())
				: right.getValue();
			return value != null && reference != null && expression.getComparisonOperator().compare(value, reference, left.getOperandType());
		}
		short operator = (data.getType() == 14) ? data.getOperator().getCode() : 0;
		for (int i = 0; i < node.getChildCount(); i++) {
			boolean child = holds((FilteredTreeNode) node.getChildAt(i), values);
			if (operator == 2) {
				return !child;
			}
			if (child == (operator == 1)) {
				return child;
			}
		}
		return operator != 1;
	}
}
