package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Node;

/**
 * Screen of an internal defect (defects tab, btsType 1): its header and the tabs Details (the
 * defect's fields, edited by DefectDetailsPanel), Found in (the SUTs it was found in; feature
 * 815), Assigned to (807), Reporter (809), CC, Changes (its change history), Attachments and Tests
 * (the tests whose runs it is linked to, and the campaign sessions to link it to). With every tab
 * shown, Changes is tab 5 (OwnerRefresher) and Attachments tab 6, one less for each of the tabs of
 * 815, 807 and 809 left out (TabSelectionUpdater).
 */
public class TestPlanDialog extends BasePanel2 implements PanelActions, ChangeListener {

	final JTabbedPane tabbedPane;
	/** The changes tab. */
	BasePanel2 tabView;
	/** The attachments tab. */
	AbstractDispPanel view;
	/** The details tab. */
	DefectDetailsPanel details;

	private final String defectId;

	public TestPlanDialog(FilteredTreeNode node) {
		super(node);
		NodeData item = (NodeData) node.getUserObject();
		defectId = "" + item.getId();
		headerPanel = new HeaderPanel(item);

		tabbedPane = new JTabbedPane();
		tabbedPane.setBorder(AppConfig.tabBorder);
		addTab("label.Details", "label.some_details", detailsPanel());
		if (AppConfig.isEnabled(815)) {
			addTab("label.Found_in", "label.the_found_in_suts", panel("DefectData", new Class[] { BasePanel2.class,
				String.class, FilteredTreeNode.class, Hashtable.class, Hashtable.class, Node.class }, this, null,
				tree((short) 2, AppConfig.getDefectFilter()), nodes, counts, xml(DaoRegistry.getUserDao()._getFoundInXml(defectId))));
		}
		if (AppConfig.isEnabled(807)) {
			Vector assigned = DaoRegistry.getUserDao().getAssignedUserIds(defectId);
			addTab("label.Assigned_to", "label.the_author", panel("AssignUserPanel", new Class[] { BasePanel2.class, String.class,
				FilteredTreeNode.class, Vector.class, Vector.class, Hashtable.class, Hashtable.class }, this, null,
				tree((short) 1, AppConfig.getUserTreeData()), assigned, assigned, nodes, counts));
		}
		if (AppConfig.isEnabled(809)) {
			String[] defect = DaoRegistry.getUserDao().getDefectRow(defectId);
			int reporter = (defect == null || defect[17].length() == 0) ? 0 : Integer.parseInt(defect[17]);
			addTab("label.Reporter", "label.the_reporter", panel("DefaultUserPanel", new Class[] { BasePanel2.class, String.class,
				FilteredTreeNode.class, int.class, Hashtable.class, Hashtable.class }, this, null,
				tree((short) 1, AppConfig.getUserTreeData()), Integer.valueOf(reporter), nodes, counts));
		}
		addTab("label.CCEmails", "label.the_ccemails", panel("UserSelectionPanel", new Class[] { BasePanel2.class, String.class,
			FilteredTreeNode.class, Hashtable.class, Hashtable.class, Node.class }, this, null,
			tree((short) 1, AppConfig.getUserTreeData()), nodes, counts, xml(DaoRegistry.getUserDao().getDefectCcUsersXml(defectId))));
		tabView = new ChangesPanel(this, xml(DaoRegistry.getUserDao().getChangesXml("10", defectId)), (short) 10);
		addTab("label.Changes", "label.the_changes", tabView);
		view = attachmentsPanel();
		addTab("label.Attachments", "label.the_attachments", view);
		addTab("element.Tests", "element.tests", testsPanel());

		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(AppConfig.panelBorder);
		contentPanel.add(headerPanel.getPanel(), BorderLayout.NORTH);
		contentPanel.add(tabbedPane, BorderLayout.CENTER);
		tabbedPane.addChangeListener(this);
		// The saved index may be past the last tab; the first tab then stays selected.
		if (AppConfig.selectedDetailsTab < tabbedPane.getTabCount()) {
			tabbedPane.setSelectedIndex(AppConfig.selectedDetailsTab);
		}
	}

	/** Node and count tables of the tree last built by tree(). */
	private Hashtable nodes, counts;

	private FilteredTreeNode tree(short kind, Object source) {
		FilteredTreeNode root = TreeBuilder.createRootNode(kind, source);
		nodes = new Hashtable();
		counts = new Hashtable();
		TreeBuilder.indexNodes(root, nodes, counts);
		return root;
	}

	private static Node xml(String xml) {
		return CXmlDocumentFactory.createXMLDoc(xml).getFirstChild();
	}

	private void addTab(String titleKey, String tooltipKey, Object panel) {
		tabbedPane.addTab(AppConfig.terms.getTerm(titleKey), null, component(panel),
			AppConfig.terms.getTerm("tooltip.item._get", tooltipKey));
	}

	/** The component of a sub-panel (an AbstractDispPanel, a BasePanel2 or a component). */
	private static Component component(Object panel) {
		if (panel instanceof AbstractDispPanel) {
			return ((AbstractDispPanel) panel).getPanel();
		}
		if (panel instanceof BasePanel2) {
			return ((BasePanel2) panel).getPanel();
		}
		return (panel instanceof Component) ? (Component) panel : new JPanel();
	}

	/**
	 * A sub-panel of the named class of this package, made with its constructor of these parameter
	 * types; null (traced) when the class is not part of the build or cannot build the panel. The
	 * tabs are looked up by name because they are first-commit classes the build may still leave out.
	 */
	private static Object panel(String simpleName, Class[] types, Object... args) {
		try {
			return Class.forName("unnamed." + simpleName).getConstructor(types).newInstance(args);
		} catch (ReflectiveOperationException | LinkageError e) {
			Throwable cause = (e instanceof InvocationTargetException) ? e.getCause() : e;
			CTraceUtils.trace((short) 1, true, "[defect screen ]  ", simpleName + " unavailable: " + cause);
			return null;
		}
	}

	/**
	 * The details form of the defect (ids as CreateDefectPanel's, read by DefectDetailsPanel): 0 id,
	 * 1 name, 2 description, 6 steps to reproduce, 7 reproducibility, 8 platform, 9 OS, 3 status, 4
	 * severity, 5 priority, 10 fix target date, 11 fix target version, 12 completion, 13 fix type,
	 * 14 fix description, 15 fix patches, then the custom fields. Read-only without right 804.
	 */
	private Component detailsPanel() {
		String[] d = DaoRegistry.getUserDao().getDefectRow(defectId);
		if (d == null) {
			return new JPanel();
		}
		boolean readOnly = !AppConfig.hasRight(804);
		short status = code(d[5], (short) 10);
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><form>");
		item(xml, "integer", 0, "label.Identifier", d[0], true, "");
		item(xml, "string", 1, "label.Name", d[1], readOnly, " mandatory=\"true\"");
		item(xml, "html", 2, "label.Description", d[2], readOnly, " width=\"450\" height=\"110\" mode=\"edit\"");
		item(xml, "html", 6, "label.Steps_to_reproduce", d[6], readOnly, " width=\"450\" height=\"70\" mode=\"edit\"");
		choices(xml, 7, "label.Reproducibility", ValueLabels.getReproducibilityName(code(d[7], (short) 10)), readOnly,
			names(REPRODUCIBILITY_VALUES, false));
		choices(xml, 8, "label.Platform", d[8], readOnly, CUtils.sortEnumeration(AppConfig.platforms.keys()));
		choices(xml, 9, "label.Os", d[9], readOnly, CUtils.sortEnumeration(AppConfig.operatingSystems.keys()));
		item(xml, "slider_status_defect", 3, "label.Status", "" + status, readOnly,
			" parameters=\"" + CTextUtils.escapeAttributeString(ValueLabels.getStatusStyleString(status)) + "\"");
		item(xml, "slider_string", 4, "label.Severity", "" + code(d[4], (short) 20), readOnly,
			" direction=\"1\" parameters=\"" + CTextUtils.escapeAttributeString(ValueLabels.getSeverityStyleString()) + "\"");
		item(xml, "slider_string", 5, "label.Priority", "" + code(d[3], (short) 20), readOnly,
			" direction=\"1\" parameters=\"" + CTextUtils.escapeAttributeString(ValueLabels.getPriorityStyleString()) + "\"");
		item(xml, "date", 10, "label.Fix_target_date", d[10].equals("NULL") ? "" : d[10], readOnly, "");
		item(xml, "string", 11, "label.Fix_target_version", d[11], readOnly, "");
		item(xml, "percentage", 12, "label.Completion", d[12].length() == 0 ? "0" : d[12], readOnly, "");
		choices(xml, 13, "label.Fix_type", ValueLabels.getCorrectionName(code(d[13], (short) 10)), readOnly,
			names(new short[] { 10, 20, 30, 40 }, true));
		item(xml, "html", 14, "label.Fix_description", d[14], readOnly, " width=\"450\" height=\"70\" mode=\"edit\"");
		item(xml, "string", 15, "label.Fix_patches", d[15], readOnly, "");
		xml.append(DaoRegistry.getUserDao().getDefectCustomFieldsXml(defectId));
		xml.append("</form>");
		Node form = xml(xml.toString());
		CaseFieldUpdater.prepareFormNode(form);
		details = new DefectDetailsPanel(this, defectId, form);
		return details.getPanel();
	}

	private static short code(String value, short defaultCode) {
		try {
			return Short.parseShort(value);
		} catch (NumberFormatException e) {
			return defaultCode;
		}
	}

	private static Enumeration names(short[] codes, boolean corrections) {
		Vector names = new Vector();
		for (int i = 0; i < codes.length; i++) {
			names.add(corrections ? ValueLabels.getCorrectionName(codes[i]) : ValueLabels.getReproducibilityName(codes[i]));
		}
		return names.elements();
	}

	private static void item(StringBuffer xml, String type, int id, String nameKey, String value, boolean readOnly, String extra) {
		xml.append("<formItem type=\"" + type + "\" id=\"" + id + "\" name=\""
			+ CTextUtils.escapeAttributeString(AppConfig.terms.getTerm(nameKey)) + "\" value=\""
			+ CTextUtils.escapeAttributeString(value) + "\" readOnly=\"" + readOnly + "\"" + extra + "/>");
	}

	private static void choices(StringBuffer xml, int id, String nameKey, String value, boolean readOnly, Enumeration choices) {
		xml.append("<formItem type=\"string_choice\" id=\"" + id + "\" name=\""
			+ CTextUtils.escapeAttributeString(AppConfig.terms.getTerm(nameKey)) + "\" value=\""
			+ CTextUtils.escapeAttributeString(value) + "\" readOnly=\"" + readOnly + "\">");
		while (choices.hasMoreElements()) {
			xml.append("<choice value=\"" + CTextUtils.escapeAttributeString("" + choices.nextElement()) + "\"/>");
		}
		xml.append("</formItem>");
	}

	/** The defect's attachments (AttachmentsPanel, object type 9 of the defects' right 812). */
	private AbstractDispPanel attachmentsPanel() {
		return (AbstractDispPanel) panel("AttachmentsPanel", new Class[] { BasePanel2.class, Node.class, short.class, short.class },
			this, xml(DaoRegistry.getUserDao().getAttachmentsXml("table_def_int", "defect", defectId)), Short.valueOf((short) 9),
			Short.valueOf((short) 10));
	}

	/**
	 * The tests whose runs the defect is linked to (TestDisplayPanel) above the campaign sessions
	 * (SubSessionPanel): checking sessions and submitting links the defect to the selected test's
	 * runs in them.
	 */
	private Component testsPanel() {
		TestDisplayPanel tests = new TestDisplayPanel(this, null, tree((short) 7, AppConfig.getTestTreeData()), nodes, counts,
			xml(DaoRegistry.getUserDao().getDefectTestsXml(defectId)));
		Object sessions = panel("SubSessionPanel", new Class[] { FilteredTreeNode.class, Hashtable.class, Hashtable.class,
			Node.class, short.class, SelectionOnlyView.class }, tree((short) 8, DaoRegistry.getConfigDao().getCampaignTreeXml()),
			nodes, counts, null, Short.valueOf((short) 3), tests);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tests.getPanel(), component(sessions));
		split.setResizeWeight(0.5);
		return split;
	}

	/** The attachments tab, built again (after attachments were added or deleted). */
	@Override
	public void refresh() {
		view = attachmentsPanel();
		if (view != null) {
			SwingUtilities.invokeLater(new TabSelectionUpdater(this));
		}
	}

	@Override
	public void refreshAttachments() {
		refresh();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		AppConfig.selectedDetailsTab = tabbedPane.getSelectedIndex();
	}
}
