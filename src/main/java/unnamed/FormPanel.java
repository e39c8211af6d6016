package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Form built from an XML descriptor and giving back the entered values by item id:
 *
 * <pre>
 * &lt;form&gt;
 *   &lt;formItem type="string" id="0" name="Name" value="" readOnly="false" mandatory="true" maxLength="60"/&gt;
 *   &lt;formItem type="string_choice" id="1" name="Type" value="a"&gt;
 *     &lt;choice value="a" enable="2;3" disable=""/&gt; ...
 *   &lt;/formItem&gt;
 *   &lt;formItem type="html" id="2" name="Description" mode="edit" width="450" height="110"&gt;&lt;![CDATA[text]]&gt;&lt;/formItem&gt;
 * &lt;/form&gt;
 * </pre>
 *
 * The value of an item is its value attribute, or its text when it has none. Other attributes by
 * type: slider_string / slider_status_* take parameters="name:rgb:code[:allowed];..."; slider
 * takes min and max; percentage_multiple takes title1..4, value1..4, min and max; url_link takes
 * linkText; launcher takes launcher; any item may have help (its tooltip). An item with a
 * customFieldId attribute is a custom field: itemTypeId then gives its custom field type, and the
 * custom field getters below list these items in form order.
 */
public class FormPanel extends AbstractDispPanel {
	private final String title;
	private final String formName;
	private final Node formNode;
	/** Items in form order, and the DOM element each was built from. */
	private final Vector items = new Vector();
	private final Vector elements = new Vector();

	public FormPanel(BasePanel2 context, String title, Node formNode) {
		this(context, title, formNode, null);
	}

	public FormPanel(BasePanel2 context, String title, Node formNode, String formName) {
		super(context);
		this.title = title;
		this.formName = formName;
		this.formNode = formNode;
		panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		build();
	}

	private void build() {
		if (formNode == null) return;
		NodeList children = formNode.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && "formItem".equals(child.getNodeName())) {
				FormItem item = createItem((Element) child);
				items.add(item);
				elements.add(child);
				addRow(item, (Element) child, items.size() - 1);
			}
		}
		// A filler row keeps the items at the top of the panel.
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = items.size();
		c.weighty = 1.0;
		panel.add(new JPanel(), c);
		// The choice items act on other items, so they are applied once all items exist.
		for (int i = 0; i < items.size(); i++) {
			BaseFormField handler = ((FormItem) items.get(i)).getHandler();
			if (handler instanceof FormatRule) ((FormatRule) handler).reload();
		}
	}

	private static String attr(Element e, String name, String def) {
		return e.hasAttribute(name) ? e.getAttribute(name) : def;
	}

	private static int intAttr(Element e, String name, int def) {
		try {
			return Integer.parseInt(e.getAttribute(name).trim());
		} catch (NumberFormatException ex) {
			return def;
		}
	}

	private FormItem createItem(Element e) {
		String type = attr(e, "type", "string");
		int id = intAttr(e, "id", -1);
		String name = attr(e, "name", "");
		String value = e.hasAttribute("value") ? e.getAttribute("value") : e.getTextContent();
		String help = attr(e, "help", null);
		boolean readOnly = "true".equalsIgnoreCase(e.getAttribute("readOnly"));
		boolean mandatory = "true".equalsIgnoreCase(e.getAttribute("mandatory"));
		int itemTypeId = intAttr(e, "itemTypeId", 0);

		if (type.equalsIgnoreCase("string_choice")) {
			NodeList list = e.getElementsByTagName("choice");
			String[] choices = new String[list.getLength()];
			String[][] enable = new String[list.getLength()][];
			String[][] disable = new String[list.getLength()][];
			for (int i = 0; i < list.getLength(); i++) {
				Element choice = (Element) list.item(i);
				choices[i] = choice.getAttribute("value");
				enable[i] = choice.getAttribute("enable").split(";");
				disable[i] = choice.getAttribute("disable").split(";");
			}
			return new FormItem(type, id, name, value, help, readOnly, mandatory, itemTypeId, choices, enable, disable, this);
		}
		if (type.equalsIgnoreCase("launcher")) {
			return new FormItem(type, id, name, value, help, readOnly, mandatory, itemTypeId, attr(e, "launcher", ""), this);
		}
		if (type.equalsIgnoreCase("slider")) {
			return new FormItem(type, id, name, value, help, readOnly, mandatory, itemTypeId, intAttr(e, "min", 0), intAttr(e, "max", 100));
		}
		if (type.equalsIgnoreCase("percentage_multiple")) {
			return new FormItem(type, id, name, attr(e, "title1", ""), attr(e, "value1", "0"), attr(e, "title2", ""), attr(e, "value2", "0"),
					attr(e, "title3", ""), attr(e, "value3", "0"), attr(e, "title4", ""), attr(e, "value4", "0"), help, readOnly, mandatory,
					itemTypeId, intAttr(e, "min", 0), intAttr(e, "max", 100));
		}
		if (type.equalsIgnoreCase("html")) {
			short mode = (short) ("edit".equalsIgnoreCase(e.getAttribute("mode")) ? 1 : 0);
			return new FormItem(type, id, name, value, help, readOnly, mandatory, itemTypeId, mode, this);
		}
		if (type.toLowerCase().startsWith("slider_")) {
			String[] entries = attr(e, "parameters", "").length() == 0 ? new String[0] : e.getAttribute("parameters").split(";");
			JLabel[] labels = new JLabel[entries.length];
			String[] codes = new String[entries.length];
			Vector allowed = new Vector();
			for (int i = 0; i < entries.length; i++) {
				String[] parts = entries[i].split(":");
				labels[i] = new JLabel(parts[0]);
				if (parts.length > 1) {
					try {
						labels[i].setForeground(new Color(Integer.parseInt(parts[1])));
					} catch (NumberFormatException ex) {
						// no colour
					}
				}
				codes[i] = parts.length > 2 ? parts[2] : "" + i;
				allowed.add(Boolean.valueOf(parts.length <= 3 || "1".equals(parts[3])));
			}
			if (type.equalsIgnoreCase("slider_string")) {
				return new FormItem(type, id, name, value, help, readOnly, mandatory, itemTypeId, entries.length, labels, codes);
			}
			return new FormItem(type, id, name, value, help, readOnly, mandatory, itemTypeId, labels, codes, allowed, this);
		}
		if (type.equalsIgnoreCase("url_link")) {
			return new FormItem(type, id, name, value, help, readOnly, mandatory, itemTypeId, attr(e, "linkText", value), (javax.swing.ImageIcon) null);
		}
		int maxLength = intAttr(e, "maxLength", 0);
		if (maxLength > 0) {
			return new FormItem(type, id, name, value, help, readOnly, mandatory, itemTypeId, maxLength);
		}
		return new FormItem(type, id, name, value, help, readOnly, mandatory, itemTypeId);
	}

	private void addRow(FormItem item, Element e, int row) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(2, 2, 2, 6);
		c.anchor = GridBagConstraints.NORTHWEST;
		JLabel label = new JLabel(item.getName() + (item.isMandatory() ? " *" : ""));
		label.setToolTipText(item.getHelpString());
		panel.add(label, c);

		JComponent component = item.getComponent();
		if (e.hasAttribute("width") || e.hasAttribute("height")) {
			Dimension size = component.getPreferredSize();
			component.setPreferredSize(new Dimension(intAttr(e, "width", size.width), intAttr(e, "height", size.height)));
		}
		component.setToolTipText(item.getHelpString());
		c.gridx = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(component, c);
	}

	/** The item with the given id; throws IllegalArgumentException when the form has none. */
	public FormItem getFormItem(int id) {
		FormItem item = findItem(id);
		if (item == null) throw new IllegalArgumentException("no form item " + id);
		return item;
	}

	private FormItem findItem(int id) {
		for (int i = 0; i < items.size(); i++) {
			FormItem item = (FormItem) items.get(i);
			if (item.getId() == id) return item;
		}
		return null;
	}

	public FormItem getItem(int id) {
		return getFormItem(id);
	}

	/** Items in form order. */
	public Vector getItems() {
		return items;
	}

	/** Current value of item id, as stored in the database; null when the form has no such item. */
	public String getValue(int id) {
		FormItem item = findItem(id);
		return item == null ? null : item.getHandler().getStringValue();
	}

	public String getFieldValue(int id) {
		return getValue(id);
	}

	public String getField(int id) {
		return getValue(id);
	}

	public String getItemValue(int id) {
		return getValue(id);
	}

	public String getFormValue(int id) {
		return getValue(id);
	}

	/** Part index of a multi-part item (percentage_multiple); the whole value for other items. */
	public String getValue(int id, int index) {
		BaseFormField handler = getFormItem(id).getHandler();
		if (handler instanceof MultiPercentageFormItem) return ((MultiPercentageFormItem) handler).getValue(index);
		return handler.getStringValue();
	}

	public String getAttribute(int id, int index) {
		return getValue(id, index);
	}

	/** Enables or disables item id (used by choice items); an unknown id is ignored. */
	public void setItemEnabled(int id, boolean state) {
		for (int i = 0; i < items.size(); i++) {
			FormItem item = (FormItem) items.get(i);
			if (item.getId() == id && !item.isReadOnly()) item.getHandler().setEnabledState(state);
		}
	}

	private Vector customItems() {
		Vector result = new Vector();
		for (int i = 0; i < items.size(); i++) {
			if (((Element) elements.get(i)).hasAttribute("customFieldId")) result.add(Integer.valueOf(i));
		}
		return result;
	}

	/** Names of the custom field items, in form order. */
	public Vector getCustomFieldLabels() {
		Vector result = new Vector();
		Vector custom = customItems();
		for (int i = 0; i < custom.size(); i++) result.add(((FormItem) items.get(((Integer) custom.get(i)).intValue())).getName());
		return result;
	}

	/** Current values of the custom field items, parallel to getCustomFieldLabels. */
	public Vector getCustomFieldValues() {
		Vector result = new Vector();
		Vector custom = customItems();
		for (int i = 0; i < custom.size(); i++) result.add(((FormItem) items.get(((Integer) custom.get(i)).intValue())).getHandler().getStringValue());
		return result;
	}

	/** Custom field ids (Integer) of the custom field items, parallel to getCustomFieldLabels. */
	public Vector getCustomFieldIds() {
		Vector result = new Vector();
		Vector custom = customItems();
		for (int i = 0; i < custom.size(); i++) result.add(Integer.valueOf(intAttr((Element) elements.get(((Integer) custom.get(i)).intValue()), "customFieldId", -1)));
		return result;
	}

	/** Custom field types (Integer, the itemTypeId) of the custom field items, parallel to getCustomFieldLabels. */
	public Vector getCustomFieldTypes() {
		Vector result = new Vector();
		Vector custom = customItems();
		for (int i = 0; i < custom.size(); i++) result.add(Integer.valueOf(((FormItem) items.get(((Integer) custom.get(i)).intValue())).getItemTypeId()));
		return result;
	}

	public Vector getCustomValues() {
		return getCustomFieldLabels();
	}

	public Vector getValues() {
		return getCustomFieldLabels();
	}

	public Vector getNodes() {
		return getCustomFieldLabels();
	}

	public Vector getLinks() {
		return getCustomFieldValues();
	}

	public Vector getSelections() {
		return getCustomFieldValues();
	}

	public Vector getSelectedNodes() {
		return getCustomFieldValues();
	}

	/** Writes the current value of every item back into the value attribute of its element. */
	public void updateValues() {
		for (int i = 0; i < items.size(); i++) {
			FormItem item = (FormItem) items.get(i);
			Element e = (Element) elements.get(i);
			if (item.getHandler() instanceof MultiPercentageFormItem) {
				for (int k = 0; k < 4; k++) e.setAttribute("value" + (k + 1), getValue(item.getId(), k));
			} else {
				e.setAttribute("value", item.getHandler().getStringValue());
			}
		}
	}

	/** Puts every item back to the value it was built with. */
	public void reset() {
		for (int i = 0; i < items.size(); i++) {
			FormItem item = (FormItem) items.get(i);
			if (item.getValue() != null) item.getHandler().setStringValue(item.getValue());
		}
	}

	@Override
	public void refresh() {
		panel.revalidate();
		panel.repaint();
	}

	public void reload() {
		refresh();
	}

	public void dispose() {
		panel.removeAll();
	}

	/** The form element the panel was built from. */
	public Node getNode() {
		return formNode;
	}

	/** Form name given to the constructor (the tab name of a configuration form), or null. */
	public String getName() {
		return formName;
	}

	public String getTitle() {
		return title;
	}

	public JPanel getFormPanel() {
		return panel;
	}

	public JPanel getFormComponent() {
		return panel;
	}

	public JPanel getContent() {
		return panel;
	}

	public JPanel getMainPanel() {
		return panel;
	}

	public JPanel getComponent() {
		return panel;
	}
}
