package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Attributes tab of a specification: every attribute (allAttributes, &lt;object id="" typeAttr=""
 * name="" dynamic=""/&gt;), those the specification has (values, &lt;object id="" value=""/&gt;) checked
 * with their value. The table is shown with the given presentation; its "enabled" box (getOptions)
 * allows editing the attributes.
 */
public class AttributesTabPanel extends AbstractDispPanel implements ItemListener, TableModelListener {
	private final CoveragePresentationPanel table;
	private final ToolbarPanel options;
	private final short valueColumn;

	public AttributesTabPanel(BasePanel2 context, Node presentation, Node allAttributes, Node values) {
		super(context);
		Document data = CXmlDocumentFactory.createXMLDoc("<list/>");
		if (allAttributes instanceof Element) {
			NodeList rows = ((Element) allAttributes).getElementsByTagName("object");
			for (int i = 0; i < rows.getLength(); i++) {
				Element row = (Element) data.importNode(rows.item(i), false);
				Element value = valueOf(values, row.getAttribute("id"), row.getAttribute("typeAttr"));
				row.setAttribute("select", value != null ? "1" : "0");
				row.setAttribute("value", value != null ? value.getAttribute("value") : "");
				data.getDocumentElement().appendChild(row);
			}
		}
		short[] roles = roles(presentation);
		table = new CoveragePresentationPanel(context, null, presentation, data.getDocumentElement(), null, roles[0], roles[1], roles[2]);
		valueColumn = roles[3];
		table.getTableHolder().getJTable().getModel().addTableModelListener(this);
		long[] flags = new long[17];
		flags[0] += 16L;
		options = new ToolbarPanel(this, flags);
		options.getEnabledBox().addItemListener(this);
		setEditable(false);
		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.panelBorder);
		panel.add(options.getPanel(), BorderLayout.NORTH);
		panel.add(table.getPanel(), BorderLayout.CENTER);
	}

	private static Element valueOf(Node values, String id, String type) {
		if (!(values instanceof Element)) return null;
		NodeList rows = ((Element) values).getElementsByTagName("object");
		for (int i = 0; i < rows.getLength(); i++) {
			Element row = (Element) rows.item(i);
			if (id.equals(row.getAttribute("id")) && type.equals(row.getAttribute("typeAttr"))) return row;
		}
		return null;
	}

	/** Type, selection, label and value columns of the presentation (-1 when absent). */
	private static short[] roles(Node presentation) {
		short[] roles = { -1, -1, -1, -1 };
		if (!(presentation instanceof Element)) return roles;
		NodeList columns = ((Element) presentation).getElementsByTagName("Column");
		for (short i = 0; i < columns.getLength(); i++) {
			Element c = (Element) columns.item(i);
			if (roles[0] < 0 && c.getAttribute("type").endsWith("_type")) roles[0] = i;
			if ("select".equals(c.getAttribute("sourceAttribute"))) roles[1] = i;
			if ("name".equals(c.getAttribute("sourceAttribute"))) roles[2] = i;
			if ("value".equals(c.getAttribute("sourceAttribute"))) roles[3] = i;
		}
		return roles;
	}

	/** The bar holding the "enabled" box. */
	public ToolbarPanel getOptions() {
		return options;
	}

	public CoveragePresentationPanel getTable() {
		return table;
	}

	/** Allows or forbids editing the attributes in the table. */
	public void setEditable(boolean editable) {
		table.getView().getTable().setEnabled(editable);
	}

	public void itemStateChanged(ItemEvent e) {
		setEditable(options.getEnabledBox().isSelected());
	}

	/** The attributes checked, with their values, are stored for the test at each change (by attribute type). */
	public void tableChanged(TableModelEvent e) {
		String testId = "" + ((NodeData) context.getNode().getUserObject()).getId();
		for (short type = 1; type <= 3; type++) {
			DaoRegistry.getUserGroupDao().saveAttributeValues(testId, type, table.collectValues(type, (short) 0, valueColumn));
		}
	}
}
