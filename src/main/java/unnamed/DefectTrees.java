package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds the defects tree of the defects tab (TreeBuilder kind 9): DefectNodeData3 nodes carrying
 * the status, severity and priority its tree table shows. The defects are read from the database
 * (the internal defects, or with the generic tracker (btsType 2) the external ids) or, with Trac
 * (btsType 6), they are the tracker's tickets grouped by milestone.
 */
public class DefectTrees {

	public static FilteredTreeNode defectTree() {
		if (AppConfig.btsType == 6 && DaoRegistry.getSettingDao() != null) {
			FilteredTreeNode root = new FilteredTreeNode(new DefectNodeData3((short) 1, 7, AppConfig.terms.getTerm("element.Defects")));
			DaoRegistry.getSettingDao().setNodeSelected(root, true);
			return root;
		}
		String xml = (AppConfig.btsType == 2) ? DaoRegistry.getConfigDao().getGenericDefectTreeXml()
			: DaoRegistry.getConfigDao().getDefectTreeXml();
		return node(CXmlDocumentFactory.createXMLDoc(xml).getDocumentElement());
	}

	private static FilteredTreeNode node(Element element) {
		FilteredTreeNode node = new FilteredTreeNode(new DefectNodeData3(code(element, "type"),
			Integer.parseInt(element.getAttribute("id")), element.getAttribute("name"), code(element, "status"),
			code(element, "severity"), code(element, "priority")));
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				node.add(node((Element) child));
			}
		}
		return node;
	}

	/** A short attribute, -1 when absent. */
	private static short code(Element element, String attribute) {
		String value = element.getAttribute(attribute);
		return (value.length() == 0) ? (short) -1 : Short.parseShort(value);
	}
}
