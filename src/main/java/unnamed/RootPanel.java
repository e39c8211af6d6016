package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Screen of the root node of a module tree: the custom fields of the tree's items (SUTs,
 * requirements, specifications, tests, defects), the attributes of the tests, and the actions
 * that create the top-level items of the tree (companies, categories, imported tests) and the
 * reports.
 * <p>
 * It is the PanelProvider of its attributes table, so the attribute panels it opens refresh it.
 */
public class RootPanel extends TreeNodeScreen implements PanelProvider {

	/** Custom fields of the tree's items, rights to manage them by tree type (CustomFieldPanel). */
	private static final short[] CUSTOM_FIELD_TREES = { 2, 4, 5, 7, 9 };
	private static final int[] CUSTOM_FIELD_RIGHTS = { 333, 453, 553, 654, 862 };

	/** Columns of the attributes table: id, type (1 boolean, 2 integer, 3 string), name, dynamic, default values. */
	private static final String ATTRIBUTES_PRESENTATION = "<Presentation><Type name=\"attributes\" nodeName=\"object\">"
		+ column("label.Identifier", "id", "integer", 60)
		+ column("label.Type", "typeAttr", "attribute_type", 80)
		+ column("label.Name", "name", "string", 250)
		+ column("label.Dynamic", "dynamic", "boolean", 60)
		+ column("label.Default_value", "defaultValues", "string", 200)
		+ "</Type></Presentation>";

	/** Columns of the custom fields table; the type is 1 string, 2 integer, 3 boolean, 4 html, 5 choice. */
	private static final String CUSTOM_FIELDS_PRESENTATION = "<Presentation><Type name=\"custom_fields\" nodeName=\"object\">"
		+ column("label.Identifier", "id", "integer", 60)
		+ column("label.Type", "typeAttr", "param_type", 80)
		+ column("label.Name", "name", "string", 200)
		+ column("label.Mandatory", "mandatory", "boolean", 60)
		+ column("label.Default_value", "defaultValue", "string", 120)
		+ column("label.Possible_values", "possibleValues", "string", 150)
		+ column("label.Identifier", "id", "integer", 1)
		+ column("label.Position", "position", "integer", 60)
		+ "</Type></Presentation>";

	/** Coverage charts (CoverageChartPanel kinds) of the requirements (4), specifications (5) and tests (7) trees. */
	private static final short[][] COVERAGE_KINDS = { { 4, 1 }, { 5, 2, 5 }, { 7, 3, 4 } };
	private static final String[] COVERAGE_LABELS = { "", "label.Covered_Requirements_spec", "label.Covered_Specifications_test",
		"label.Tests_covering_specifications", "label.Tests_covering_requirements", "label.Specifications_covering_requirements" };

	private CustomFieldPanel customFields;
	private CoveragePresentationPanel attributes;
	/** The attribute selected in the Attributes tab, null when none. */
	AttributeDetailPanel attributeDetail;

	public RootPanel(FilteredTreeNode node) {
		super(node);
		build();
	}

	private static String column(String nameKey, String attribute, String type, int size) {
		return "<Column name=\"" + AppConfig.terms.getTerm(nameKey) + "\" preferedSize=\"" + size + "\" minimumSize=\"20\" "
			+ "maximumSize=\"2000\" readOnly=\"true\" sourceAttribute=\"" + attribute + "\" type=\"" + type + "\"/>";
	}

	/** Index of the tree in CUSTOM_FIELD_TREES, -1 when its items have no custom fields. */
	private int customFieldIndex() {
		for (int i = 0; i < CUSTOM_FIELD_TREES.length; i++) {
			if (CUSTOM_FIELD_TREES[i] == treeType) {
				return i;
			}
		}
		return -1;
	}

	private boolean mayManageCustomFields() {
		int i = customFieldIndex();
		return i >= 0 && AppConfig.hasRight(CUSTOM_FIELD_RIGHTS[i]);
	}

	// ---------------------------------------------------------------------------------------------
	// Actions and tabs by tree type (panels are added here as they come in).
	// ---------------------------------------------------------------------------------------------

	@Override
	protected void addActions() {
		final RootPanel root = this;
		if (treeType == 1 && mayEditTree()) {
			addAction(AppConfig.terms.getTerm("action._create", "element.company"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDialog(new CreateCompanyPanel(root, treeType), AppConfig.terms.getTerm("action._create", "element.company"));
				}
			});
		}
		if (treeType == 7 && mayEditTree()) {
			addAction(AppConfig.terms.getTerm("action._create", "element.Category"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDialog(new CreateCategoryPanel(root, treeType), AppConfig.terms.getTerm("action._create", "element.Category"));
				}
			});
			addAction(AppConfig.terms.getTerm("action.Import_csv"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDialog(new ImportCsvPanel(), AppConfig.terms.getTerm("action.Import_csv"));
				}
			});
			// The test attributes (the Attributes tab), the selected rows deleted
			addAction(AppConfig.terms.getTerm("action._create", "element.Attribute"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDialog(new CreateAttributePanel(root), AppConfig.terms.getTerm("action._create", "element.Attribute"));
				}
			});
			addAction(AppConfig.terms.getTerm("action._delete", "element.Attributes"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDialog(new DeleteAttributePanel(root), AppConfig.terms.getTerm("action._delete", "element.Attributes"));
				}
			});
		}
		if (treeType == 7) {
			addAction(AppConfig.terms.getTerm("action._report", "element.tests"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDialog(new TestplanReportPanel(root), AppConfig.terms.getTerm("action._report", "element.tests"));
				}
			});
		}
		if (mayManageCustomFields()) {
			addAction(AppConfig.terms.getTerm("action._delete", "element.custom_field"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDialog(new DeleteCustomFieldPanel(customFields, treeType), AppConfig.terms.getTerm("action._delete", "element.custom_field"));
				}
			});
		}
		if (treeType == 2) {
			addSutReportAction();
		}
	}

	@Override
	protected void addTabs() {
		if (customFieldIndex() >= 0) {
			Node data = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getCustomFieldListXml(customFieldSourceType())).getFirstChild();
			Node presentation = CXmlDocumentFactory.createXMLDoc(CUSTOM_FIELDS_PRESENTATION).getFirstChild();
			customFields = new CustomFieldPanel(this, presentation, data, treeType);
			tabbedPane.addTab(AppConfig.terms.getTerm("label.Custom_fields"), null, customFields.getPanel(),
				AppConfig.terms.getTerm("tooltip.item._get", "label.Custom_fields"));
		}
		if (treeType == 7) {
			Node data = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getAllAttributesXml()).getFirstChild();
			Node presentation = CXmlDocumentFactory.createXMLDoc(ATTRIBUTES_PRESENTATION).getFirstChild();
			attributes = new CoveragePresentationPanel(this, null, presentation, data, null, (short) 1, (short) -1, (short) 2);
			final JPanel attributeTab = new JPanel(new BorderLayout());
			attributeTab.add(attributes.getPanel(), BorderLayout.CENTER);
			final JTable table = attributes.getTableHolder().getJTable();
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					showAttribute(attributeTab, table);
				}
			});
			tabbedPane.addTab(AppConfig.terms.getTerm("element.Attributes"), null, attributeTab,
				AppConfig.terms.getTerm("tooltip.item._get", "element.the_attributes"));
		}
		for (int t = 0; t < COVERAGE_KINDS.length; t++) {
			if (COVERAGE_KINDS[t][0] != treeType) {
				continue;
			}
			// The coverage charts of the tree's items
			JTabbedPane charts = new JTabbedPane();
			for (int k = 1; k < COVERAGE_KINDS[t].length; k++) {
				short kind = COVERAGE_KINDS[t][k];
				CoverageChartPanel chart = new CoverageChartPanel(this, kind, coverageItems(kind, null), coverageItems(kind, Boolean.TRUE),
					coverageItems(kind, Boolean.FALSE));
				charts.addTab(AppConfig.terms.getTerm(COVERAGE_LABELS[kind]), null, chart.getPanel(),
					AppConfig.terms.getTerm("tooltip.item._get", "label.the_coverage_details"));
			}
			tabbedPane.addTab(AppConfig.terms.getTerm("label.Coverage"), null, charts,
				AppConfig.terms.getTerm("tooltip.item._get", "label.the_coverage_details"));
		}
	}

	/** The attribute selected in the table, its name and default values, in AttributeDetailPanel below it. */
	private void showAttribute(JPanel tab, JTable table) {
		if (tab.getComponentCount() > 1) {
			tab.remove(1);
		}
		attributeDetail = null;
		int row = table.getSelectedRow();
		if (row >= 0) {
			Document form = CXmlDocumentFactory.createXMLDoc("<form/>");
			String[][] items = { { "label.Name", "" + table.getValueAt(row, 2), "true" },
				{ "label.Default_value", "" + table.getValueAt(row, 4), "false" } };
			for (int i = 0; i < items.length; i++) {
				Element item = form.createElement("formItem");
				item.setAttribute("type", "string");
				item.setAttribute("id", "" + i);
				item.setAttribute("name", AppConfig.terms.getTerm(items[i][0]));
				item.setAttribute("value", items[i][1]);
				item.setAttribute("readOnly", items[i][2]);
				form.getDocumentElement().appendChild(item);
			}
			attributeDetail = new AttributeDetailPanel(this, null, form.getDocumentElement());
			tab.add(attributeDetail.getPanel(), BorderLayout.SOUTH);
		}
		tab.revalidate();
	}

	private static Node coverageItems(short kind, Boolean covered) {
		return CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getCoverageItemsXml(kind, covered)).getFirstChild();
	}

	/** Source type of the custom fields of the tree's items (as the custom field panels store them). */
	private String customFieldSourceType() {
		switch (treeType) {
			case 2: return "11";
			case 4: return "4";
			case 5: return "5";
			case 7: return "7";
			default: return "10";
		}
	}

	// ---------------------------------------------------------------------------------------------

	/** The content panel; the panels opened from here take this screen as their parent through it. */
	public JPanel getContent() {
		return getPanel();
	}

	public JPanel q() {
		return getPanel();
	}

	/** The list of custom fields changed: the tabs are built again. */
	public void reloadFields() {
		reload();
	}

	/** A custom field was created: the tabs and the tree (whose columns show custom fields) are built again. */
	public void refreshTree() {
		reload();
		AppConfig.mainPanel.refreshTypeTree(treeType);
	}

	/** PanelProvider: the attribute panels opened from here refresh this screen. */
	@Override
	public BasePanel2 getPanel2() {
		return this;
	}

	/** PanelProvider: the attributes table. */
	public CoveragePresentationPanel getModel() {
		return attributes;
	}
}
