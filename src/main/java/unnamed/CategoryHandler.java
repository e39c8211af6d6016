/*
 * Edits the "oid" children of a feature element in place and writes the feature back out as XML.
 * The constructor parses the column layout once, builds the add and remove buttons, then draws the
 * table. createCategory and removeCategories change featureNode and then rebuild the whole table
 * from it, so the table always shows the current children. getXml reads featureNode directly, and
 * the buttons are shown only when editable is true.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.zenrano.xstudio.gui.CStudioMain;

/**
 * The custom feature of a monitoring configuration: the SNMP OIDs to collect, each with a name
 * (&lt;feature name="custom" graphName=""&gt;&lt;oid oid="" name=""/&gt;...&lt;/feature&gt;). Editable, it adds an
 * OID through a CreateCategoryPanel2 and removes the selected ones.
 */
public class CategoryHandler extends BasePanel2 {

	/**
	 * The two column titles are looked up once, when the class loads; sourceAttribute ties each
	 * column to the "oid" or "name" attribute of each element.
	 */
	private static final String PRESENTATION_XML = "<Presentation><Type name=\"oid\" nodeName=\"oid\" detailsEnabled=\"false\">"
		+ "<Column name=\"" + AppConfig.terms.getTerm("label.Oid") + "\" preferedSize=\"200\" minimumSize=\"20\" maximumSize=\"3000\" readOnly=\"true\" sourceAttribute=\"oid\" type=\"string\"></Column>"
		+ "<Column name=\"" + AppConfig.terms.getTerm("label.Name") + "\" preferedSize=\"200\" minimumSize=\"20\" maximumSize=\"3000\" readOnly=\"true\" sourceAttribute=\"name\" type=\"string\"></Column>"
		+ "</Type></Presentation>";

	private final Node featureNode;
	private final boolean editable;
	private final Node presentationNode;
	private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private CoveragePresentationPanel list;

	public CategoryHandler(BasePanel2 context, Node featureNode, String featureName, boolean editable) {
		super(context);
		this.featureNode = featureNode;
		this.editable = editable;
		CTraceUtils.trace((short) 3, true, "[disp cat conf ]  ", "custom feature panel constructed");
		presentationNode = CXmlDocumentFactory.createXMLDoc(PRESENTATION_XML).getFirstChild();
		final CategoryHandler handler = this;
		JButton add = new JButton(AppConfig.terms.getTerm("label.Oid") + " +");
		add.addActionListener((ActionEvent e) -> Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()),
			new CreateCategoryPanel2(handler).getPanel(), AppConfig.terms.getTerm("label.Oid"), true, false, panel, null));
		JButton remove = new JButton(AppConfig.terms.getTerm("label.Oid") + " -");
		// The lambda reads list only when the button is clicked, so it uses the table from the
		// latest rebuild.
		remove.addActionListener((ActionEvent e) -> removeCategories(list.getRecords().getSelectedNames()));
		buttons.add(add);
		buttons.add(remove);
		// panel must exist before rebuildList runs, because rebuildList clears it and fills it
		// again.
		panel = new JPanel(new BorderLayout());
		rebuildList();
	}

	/** Adds an OID to collect, under a name. */
	public void createCategory(String oid, String name) {
		// The element is created by the feature's own document, because DOM's appendChild rejects
		// a node that belongs to another document.
		Element element = featureNode.getOwnerDocument().createElement("oid");
		element.setAttribute("oid", oid);
		element.setAttribute("name", name);
		featureNode.appendChild(element);
		rebuildList();
	}

	/** Removes the OIDs given. */
	public void removeCategories(Vector oids) {
		NodeList nodes = CXmlDocumentFactory.getNodeObjListFromXPath(featureNode, "oid");
		for (int i = 0; i < nodes.getLength(); i++) {
			if (oids.contains(((Element) nodes.item(i)).getAttribute("oid"))) {
				featureNode.removeChild(nodes.item(i));
			}
		}
		rebuildList();
	}

	private void rebuildList() {
		// A new table is built on featureNode each time, replacing the old one; the buttons panel
		// is reused.
		list = new CoveragePresentationPanel(context, null, presentationNode, featureNode);
		panel.removeAll();
		if (editable) {
			panel.add(buttons, BorderLayout.NORTH);
		}
		panel.add(list.getPanel(), BorderLayout.CENTER);
		// Swing lays out and repaints the panel only after these calls, so without them the
		// changed children would not appear.
		panel.revalidate();
		panel.repaint();
	}

	/** The feature as XML. */
	public String getXml() {
		String graphName = ((Element) featureNode).getAttribute("graphName");
		// An empty graphName is written as "custom", so graphName="" becomes graphName="custom".
		StringBuffer xml = new StringBuffer("<feature name=\"custom\" graphName=\""
			+ CTextUtils.escapeAttributeString(graphName.length() == 0 ? "custom" : graphName) + "\">");
		NodeList nodes = CXmlDocumentFactory.getNodeObjListFromXPath(featureNode, "oid");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element oid = (Element) nodes.item(i);
			xml.append("<oid oid=\"" + CTextUtils.escapeAttributeString(oid.getAttribute("oid")) + "\" name=\""
				+ CTextUtils.escapeAttributeString(oid.getAttribute("name")) + "\"/>");
		}
		return xml.append("</feature>").toString();
	}
}
