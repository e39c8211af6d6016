/*
 * Builds Swing filter panels from XML descriptions and appends SQL filter fragments to a
 * StringBuffer. buildFilterPanel adds one row per object element, with a checkbox and a value
 * editor, registers basePanel as a listener on them and records each checkbox's custom-field
 * descriptor in filterData. Each append method adds an " AND ..." clause only when at least one
 * item applies and otherwise leaves the buffer untouched. getFilterValue turns checkbox labels
 * into stored codes for appendCheckedFilter.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.type.descriptor.CCustomFieldValueDescriptor;
import com.zenrano.xcommon.utils.CTextUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FilterBuilder {

	/**
	 * Each object element must carry type, id and name attributes, with id parsable as an integer;
	 * otherwise getNamedItem yields null or parseInt throws. Checkboxes are appended to checkBoxes
	 * in document order.
	 */
	public static JPanel buildFilterPanel(BasePanel2 basePanel, Node doc, Vector checkBoxes, Hashtable filterData, String title) {
		JPanel checkBoxPanel = new JPanel();
		checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, BoxLayout.PAGE_AXIS));

		NodeList objectList = CXmlDocumentFactory.getNodeObjListFromXPath(doc, "//object");

		GridBagLayout gridbag = new GridBagLayout();
		// One constraints object is reused for every row; GridBagLayout.setConstraints stores a
		// copy, and each field used is reset before each call.
		GridBagConstraints gc = new GridBagConstraints();
		JPanel searchCriteria = new JPanel(gridbag);

		for (int lop = 0; lop < objectList.getLength(); lop++) {
			short type = CaseFieldUpdater.parseFieldType(AppConfig.terms, objectList.item(lop).getAttributes()
					.getNamedItem("type").getNodeValue());
			Integer id = Integer.parseInt(objectList.item(lop).getAttributes()
					.getNamedItem("id").getNodeValue());
			String name = objectList.item(lop).getAttributes()
					.getNamedItem("name").getNodeValue();
			
			JCheckBox cb = new JCheckBox(name, false);
			cb.setHorizontalTextPosition(AbstractButton.LEFT);
			checkBoxes.add(cb);
			cb.addItemListener(basePanel);

			gc.anchor = GridBagConstraints.LINE_END;
			gc.gridx = 0;
			// Row lop holds the checkbox right-aligned in grid column 0 and its value editor
			// left-aligned in grid column 1.
			gc.gridy = lop;
			gc.insets = new Insets(5, 0, 0, 6);
			gridbag.setConstraints(cb, gc);
			searchCriteria.add(cb);

			JComponent comp = null;
			BaseFormField valueField = null;

			// 2: text field, 3: boolean field, anything else: choice field
			if (type == 2) {
				TextFieldEditor tf = new TextFieldEditor("", false);
				comp = tf.getComponent();
				((JTextField) comp).addActionListener(basePanel);
				((JTextField) comp).addFocusListener(basePanel);				
				valueField = tf;
			} else if (type == 3) {
				BooleanValueField vBool = new BooleanValueField("", false);
				comp = vBool.getComponent();
				((JCheckBox) comp).addItemListener(basePanel);				
				valueField = vBool;
			} else {
				ChoiceValueField choice = new ChoiceValueField("", false);
				comp = choice.getComponent();
				((JTextField) comp).addActionListener(basePanel);
				((JTextField) comp).addFocusListener(basePanel);				
				valueField = choice;
			}
			gc.gridx = 1;
			gc.gridy = lop;
			gc.insets = new Insets(2, 0, 2, 0);
			gc.anchor = GridBagConstraints.WEST;
			gridbag.setConstraints(comp, gc);
			searchCriteria.add(comp);

			// The checkbox is the key, so a caller can find the id, type and value editor of the
			// row whose box was ticked.
			filterData.put(cb, new CCustomFieldValueDescriptor(id, type, valueField));
		}

		// Nesting the grid at WEST and then NORTH keeps it at its preferred size in the top-left
		// corner of the scroll pane.
		JPanel eastPanel = new JPanel(new BorderLayout());
		eastPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		eastPanel.add(searchCriteria, BorderLayout.WEST);

		JPanel modulePanel = new JPanel(new BorderLayout());
		modulePanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		modulePanel.add(eastPanel, BorderLayout.NORTH);

		JScrollPane scrollPane = new JScrollPane(modulePanel);
		
		JPanel customFieldFilterPanel = new JPanel(new BorderLayout());
		customFieldFilterPanel.setBorder(BorderFactory.createTitledBorder(" " + title + " "));
		customFieldFilterPanel.add(scrollPane, BorderLayout.CENTER);
		return customFieldFilterPanel;
	}
	
	/**
	 * Ids are written quoted: tag "t1.owner" with [4, 7] appends " AND t1.owner in ('4', '7')" and
	 * a newline; an empty vector appends nothing. Elements must be Integer.
	 */
	public static void appendIntFilter(StringBuffer mySQL, String tag, Vector vectorOfSelected) {
		
		boolean hasAdded = false;
		boolean first = true;

		for (int lop = 0; lop < vectorOfSelected.size(); lop++) {

			int id = ((Integer) vectorOfSelected.get(lop)).intValue();

			if (first == true) {
				mySQL.append(" AND " + tag + " in ('" + id + "'");
				first = false;
				hasAdded = true;
			} else {
				mySQL.append(", '" + id + "'");
			}
		}
		
		if (hasAdded) {
			mySQL.append(")\n");
		}		
	}

	/**
	 * Only selected boxes count, each label being converted by getFilterValue; with none selected
	 * the buffer is left unchanged. Two ticked boxes give " AND tag in ('a', 'b')" followed by a
	 * newline.
	 */
	public static void appendCheckedFilter(StringBuffer mySQL, String tag, Vector vectorOfCheckBoxes, short filterType) {
		
		boolean hasAdded = false;
		boolean first = true;

		for (int lop = 0; lop < vectorOfCheckBoxes.size(); lop++) {

			JCheckBox cb = (JCheckBox) vectorOfCheckBoxes.get(lop);
			
			if (cb.isSelected()) {
				if (first == true) {
					String data = getFilterValue(filterType, tag, ((JCheckBox) vectorOfCheckBoxes.get(lop)).getText(), cb);
					mySQL.append(" AND " + tag + " in ('" + data + "'");
					first = false;
					hasAdded = true;
				} else {
					String data = getFilterValue(filterType, tag, ((JCheckBox) vectorOfCheckBoxes.get(lop)).getText(), cb);
					mySQL.append(", '" + data + "'");
				}
			}
		}
		
		if (hasAdded) {
			mySQL.append(")\n");
		}		
	}

	/**
	 * The first id opens both a join on t1.defect_id and a subquery on the type; later ids only
	 * extend the IN list. Type 1 with [5] ends "...type=1 AND table_def_int_sut.sut_id in ('5'))".
	 * The surrounding query must have t1 and table_def_int_sut in scope.
	 */
	public static void appendSutFilter(StringBuffer mySQL, short type, Vector vectorOfSelected) {
		
		boolean hasAdded = false;
		boolean first = true;

		for (int lop = 0; lop < vectorOfSelected.size(); lop++) {

			int id = ((Integer) vectorOfSelected.get(lop)).intValue();

			if (first == true) {
				mySQL.append(" AND t1.defect_id=table_def_int_sut.defect_id");
				
				mySQL.append(" AND t1.defect_id in (SELECT table_def_int_sut.defect_id");
				mySQL.append("                      FROM table_def_int_sut");
				mySQL.append("                      WHERE table_def_int_sut.type=" + type);
				mySQL.append("                      AND table_def_int_sut.sut_id in ('" + id + "'");
				
				first = false;
				hasAdded = true;
			} else {
				mySQL.append(", '" + id + "'");
			}
		}
		
		if (hasAdded) {
			// one additional parenthesis to match the one before "SELECT table_def_int_sut.defect_id..."
			mySQL.append("))\n");
		}
	}

	/**
	 * Only descriptors whose type equals the given type are used; their conditions are OR'd, and
	 * because totalConditions counts them, grouping by source_id with cntCond equal to that count
	 * keeps only sources whose matching rows number exactly that many. With no matching descriptor
	 * nothing is appended.
	 */
	public static void appendCustomFieldFilter(StringBuffer mySQL,
			Vector filterData, short type, String tableTag) {
		
		boolean hasAdded = false;
		boolean first = true;
		
		int totalConditions = 0;
		
		String tableName = CaseFieldUpdater.getCustomFieldName(type);

		for (int lop = 0; lop < filterData.size(); lop++) {

			CCustomFieldValueDescriptor descriptor = (CCustomFieldValueDescriptor) filterData.get(lop);
			
			if (descriptor.type == type) {
				
				totalConditions++;

				if (!hasAdded) {				
					mySQL.append(" AND table_" + tableTag + "_data.data_id IN (");
					mySQL.append(" \tSELECT source_id FROM");
					mySQL.append(" \t\t(");
					mySQL.append(" \t\t SELECT source_id, COUNT(source_id) AS cntCond");
					mySQL.append("          FROM table_cust_" + tableName + "_value");
					hasAdded = true;
				}

				int id = descriptor.id;
				String targetValue = descriptor.valueField.getStringValue();
				// A non-empty value is escaped and matched as a substring, e.g. "abc" gives LIKE
				// '%abc%'; an empty value must equal ''.
				String valueCondition = (targetValue.length() > 0 ? "LIKE '%" + CTextUtils.escapeStringForDatabase(targetValue) + "%'" : "=''");
				
				if (first == true) {
					mySQL.append("          WHERE (cust_" + tableName + "_id=" + id + " AND value " + valueCondition + ")");
					first = false;
				} else {
					mySQL.append("                 OR"); 
					mySQL.append("                (cust_" + tableName + "_id=" + id + " AND value " + valueCondition + ")");
				}								
			}
		}
		
		// close all open parentheses
		if (hasAdded) {
			// restrict matches to data IDs that have all conditions in the filter
			mySQL.append("          GROUP BY source_id");
			// The derived table is named from the custom field name, so two types appended to one
			// query get different aliases.
			mySQL.append("         ) tmpcust" + tableName);
			mySQL.append("     WHERE tmpcust" + tableName + ".cntCond = " + totalConditions);
			// Closes the IN list opened before the outer SELECT.
			mySQL.append(" )");
		}
	}
	
	/**
	 * The filter type and tag together pick the parser: types 4, 5 and 9 each cover status and
	 * priority, and 9 also covers severity. Any other pair returns "", e.g. type 4 with
	 * "severity".
	 */
	public static String getFilterValue(short filterType, String tag, String value, JCheckBox caller) {
		
		String data = "";
		
		if (filterType == 4) {
			if (tag.equals("status")) {
				data = MetricUtils.parseMetricStatus(value) + "";						
			} else if (tag.equals("priority")) {
				data = MetricUtils.parseMetricPriority(value) + "";
			}											
		} else if (filterType == 5) {
			if (tag.equals("status")) {
				data = SpecificationStatusHelper.getStatusCode(value) + "";						
			} else if (tag.equals("priority")) {
				data = SpecificationStatusHelper.getPriorityCode(value) + "";
			}											
		} else if (filterType == 9) {
			if (tag.equals("status")) {
				data = ValueLabels.parseStatus(value) + "";						
			} else if (tag.equals("severity")) {
				data = ValueLabels.parseSeverity(value) + "";
			} else if (tag.equals("priority")) {
				data = ValueLabels.parsePriority(value) + "";
			}											
		}
		
		return data;
	}

}
