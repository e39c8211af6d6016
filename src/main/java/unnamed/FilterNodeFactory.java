package unnamed;

import com.zenrano.xcommon.utils.CTextUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XML of the test plan (procedure) trees and of the read-only views.
 * <p>
 * A procedure is a tree of "object" elements: the root (type="root") holds steps
 * (type="step", description), each step a "parameters" folder of parameters (type="parameter",
 * description) and a "checks" group of checks (type="check", description) and operators
 * (type="operator", operator="and|or|not"). The node types of the step tree are 1 root, 16 step,
 * 17 parameters, 18 parameter, 19 checks, 20 check and 14 operator. The grid editor keeps a
 * procedure as a table of rows (step, operator, check, status).
 * <p>
 * The screens a user may not edit are shown read-only: every readOnly="false" of the form or
 * presentation XML becomes readOnly="true" (applyFilter and its other names).
 */
public class FilterNodeFactory {

	// ---------------------------------------------------------------------------------------------
	// test plan tree
	// ---------------------------------------------------------------------------------------------

	public static String openRoot() {
		return "<object type=\"root\">";
	}

	public static String closeRoot() {
		return "</object>";
	}

	/** A step: its description. */
	public static String openSection(String description) {
		return "<object type=\"step\" description=\"" + CTextUtils.escapeAttributeString(description) + "\">";
	}

	public static String closeSection() {
		return "</object>";
	}

	/** The parameters folder of a step. */
	public static String openFolder() {
		return "<object type=\"parameters\">";
	}

	public static String closeFolder() {
		return "</object>";
	}

	public static String parameterLeaf(String description) {
		return "<object type=\"parameter\" description=\"" + CTextUtils.escapeAttributeString(description) + "\"/>";
	}

	/** The checks group of a step. */
	public static String openGroup() {
		return "<object type=\"checks\">";
	}

	public static String closeGroup() {
		return "</object>";
	}

	public static String checkLeaf(String description) {
		return "<object type=\"check\" description=\"" + CTextUtils.escapeAttributeString(description) + "\"/>";
	}

	public static String openOperator(FilterOperator operator) {
		return "<object type=\"operator\" operator=\"" + operator + "\">";
	}

	public static String closeOperator() {
		return "</object>";
	}

	/**
	 * The node data of a test plan element (see the class comment); an element of another type
	 * is taken as the root.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends NodeData> T createNodeData(Node node) {
		String type = attribute(node, "type");
		String description = attribute(node, "description");
		StepTreeNodeData data;
		if (type.equals("step")) {
			data = new StepTreeNodeData((short) 16, description);
		} else if (type.equals("parameters")) {
			data = new StepTreeNodeData((short) 17);
		} else if (type.equals("parameter")) {
			data = new StepTreeNodeData((short) 18, description);
		} else if (type.equals("checks")) {
			data = new StepTreeNodeData((short) 19);
		} else if (type.equals("check")) {
			data = new StepTreeNodeData((short) 20, description);
		} else if (type.equals("operator")) {
			FilterOperator operator = FilterOperator.fromName(attribute(node, "operator"));
			data = new StepTreeNodeData((short) 14, operator != null ? operator : new FilterOperator((short) 0));
		} else {
			data = new StepTreeNodeData((short) 1);
		}
		return (T) data;
	}

	private static String attribute(Node node, String name) {
		return (node instanceof Element) ? ((Element) node).getAttribute(name) : "";
	}

	// ---------------------------------------------------------------------------------------------
	// grid editor content: one row per step
	// ---------------------------------------------------------------------------------------------

	public static String gridHeader() {
		return "<table border=\"1\">";
	}

	public static String gridFooter() {
		return "</table>";
	}

	/** A grid with no row. */
	public static String emptyGrid() {
		return gridHeader() + gridFooter();
	}

	/** Opens a row with its step cell (the step and its parameters, one per line). */
	public static String stepCell(String text) {
		return "<tr><td>" + CTextUtils.escapeAttributeString(text) + "</td>";
	}

	public static String cellSeparator() {
		return "";
	}

	public static String operatorCell(FilterOperator operator) {
		return "<td>" + operator + "</td>";
	}

	/** The checks of the row, one per line. */
	public static String checkCell(String text) {
		return "<td>" + CTextUtils.escapeAttributeString(text) + "</td>";
	}

	public static String rowSeparator() {
		return "";
	}

	/** The status of the row, empty until it is run. */
	public static String statusCell() {
		return "<td></td>";
	}

	public static String rowEnd() {
		return "</tr>";
	}

	// ---------------------------------------------------------------------------------------------
	// read-only views
	// ---------------------------------------------------------------------------------------------

	/** The form or presentation XML with every field read-only. */
	public static String applyFilter(String xml) {
		return (xml == null) ? null : xml.replaceAll("readOnly\\s*=\\s*\"false\"", "readOnly=\"true\"");
	}

	public static String filterXml(String xml) { return applyFilter(xml); }
	public static String filterDetails(String xml) { return applyFilter(xml); }
	public static String filter(String xml) { return applyFilter(xml); }
	public static String transformXml(String xml) { return applyFilter(xml); }
	public static String normalizeXml(String xml) { return applyFilter(xml); }


	// ---- launcher configuration forms (CategoryConfigPanel.toXml / getSelectedXml)

	/** Start of a configuration document: the forms follow, each as its form element. */
	public static String xmlHeader() {
		return HtmlTemplate.header();
	}

	public static String xmlFooter() {
		return HtmlTemplate.footer();
	}

	/** The form element of a configuration form with its current values (FormPanel.updateValues writes them in). */
	public static String formToXml(FormPanel form) {
		try {
			javax.xml.transform.Transformer transformer = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
			java.io.StringWriter text = new java.io.StringWriter();
			transformer.transform(new javax.xml.transform.dom.DOMSource(form.getNode()), new javax.xml.transform.stream.StreamResult(text));
			return text.toString();
		} catch (javax.xml.transform.TransformerException e) {
			return "";
		}
	}


	// ---- content of a saved search (calrep: SearchPanel3; <object>criteria...</object>)

	public static String getContentHeader() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><object>";
	}

	public static String getContentFooter() {
		return "</object>";
	}

	/** A search with no criteria. */
	public static String getEmptyContent() {
		return getContentHeader() + getContentFooter();
	}


	public static String contentStart() { return getContentHeader(); }
	public static String contentEnd() { return getContentFooter(); }
	public static String emptyContent() { return getEmptyContent(); }

	// ---- tree filters (misc: FilterConfigPanel, FilterTreeFactory, ExpressionEditorPanel)
	// A filter is a tree of "object" elements: the root (openGroup), operators
	// <object type="operator" operator="and|or|not">...</object> and expressions (leaves)
	// <object type="expression" leftType leftId leftName comparator rightNode rightType rightId rightValue/>.

	/** A filter with nothing in it. */
	public static String createEmptyFilter() {
		return openGroup() + closeGroup();
	}

	public static String openNode(FilterOperator operator) {
		return "<object type=\"operator\" operator=\"" + operator + "\">";
	}

	public static String closeNode() {
		return "</object>";
	}

	/** An expression: a leaf, so the element is closed already. */
	public static String openNode(FilterExpression expression) {
		ExprOperatorItem left = expression.getField();
		ExprOperatorItem right = expression.getRightOperand();
		return "<object type=\"expression\" leftType=\"" + left.getOperandType() + "\" leftId=\"" + left.getId() + "\" leftName=\""
			+ CTextUtils.escapeAttributeString(left.getName()) + "\" comparator=\"" + expression.getComparisonOperator().getCode()
			+ "\" rightNode=\"" + right.getNodeType() + "\" rightType=\"" + right.getOperandType() + "\" rightId=\"" + right.getId()
			+ "\" rightValue=\"" + CTextUtils.escapeAttributeString(right.getValue()) + "\"/>";
	}

	/** The node data of a filter element (see openNode): operator 14, expression 15, else the root 1. */
	public static FilterTreeNodeData createFilterNodeData(Node node) {
		String type = attribute(node, "type");
		if (type.equals("operator")) {
			FilterOperator operator = FilterOperator.fromName(attribute(node, "operator"));
			return new FilterTreeNodeData((short) 14, operator != null ? operator : new FilterOperator((short) 0));
		}
		if (type.equals("expression")) {
			ExprOperatorItem left = new ExprOperatorItem(shortAttribute(node, "leftType"), intAttribute(node, "leftId"), attribute(node, "leftName"));
			ExprOperatorItem right = (shortAttribute(node, "rightNode") == 1)
				? new ExprOperatorItem(shortAttribute(node, "rightType"), intAttribute(node, "rightId"), attribute(node, "rightValue"))
				: new ExprOperatorItem(shortAttribute(node, "rightType"), attribute(node, "rightValue"));
			return new FilterTreeNodeData((short) 15, new FilterExpression(left, new ComparisonOperator(shortAttribute(node, "comparator")), right));
		}
		return new FilterTreeNodeData((short) 1);
	}

	private static short shortAttribute(Node node, String name) {
		return (short) intAttribute(node, name);
	}

	private static int intAttribute(Node node, String name) {
		try {
			return Integer.parseInt(attribute(node, name).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * A field of the filter expressions from CampaignUpdater.getFilterXml (&lt;object id type
	 * name/&gt;, type 1 boolean, 2 integer, 3 string), as an operand (1 integer, 2 boolean, 3
	 * string); null for an element of another type.
	 */
	public static ExprOperatorItem createItem(Node node) {
		short type = shortAttribute(node, "type");
		short operandType = (type == 1) ? (short) 2 : (type == 2) ? (short) 1 : (type == 3) ? (short) 3 : (short) -1;
		return (operandType < 0) ? null : new ExprOperatorItem(operandType, intAttribute(node, "id"), attribute(node, "name"));
	}

	/** A saved search or filter (&lt;object id name content/&gt;) for a choice list. */
	public static SearchItem createSearchItem(Node node) {
		return new SearchItem(attribute(node, "id"), attribute(node, "name"), attribute(node, "content"), false);
	}
}
