/*
 * Builds the detail view for one tree item: a header, a toolbar and a tab set whose Details and
 * Coverage tabs are always present, while Results, Attachments and Statistics appear only when
 * their feature flags are on. Each tab's content comes from XML fetched through DaoRegistry,
 * parsed with CXmlDocumentFactory and handed as a root Node to a panel class. The refresh methods
 * rebuild one view with new parameters and queue a task on the Swing event thread.
 * collectChartFiles exports the charts of whichever views exist as JPEG files. The selected tab
 * position is kept in the shared AppConfig.selectedTabIndex, so the next detail panel opens at the
 * same position.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsStyle;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Calendar;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Node;

public class ItemDetailPanel extends BasePanel2 implements PanelActions,
		IConstantsStyle, ApplicationInterface, ChangeListener, ChangeHandler {

	public ItemDetailPanel(FilteredTreeNode node) {
		super(node);
		// item must be set before createTabbedPane runs, because createAttachmentsPanel reads this
		// field rather than a parameter.
		item = (NodeData) node.getUserObject();
		itemId = item.getId();
		itemName = item.getName();
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setBorder(unnamed.AppConfig.panelBorder);
		headerPanel = new HeaderPanel(item);
		summaryPanel = createSummaryPanel();
		tabs = createTabbedPane(node);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(summaryPanel.getPanel(), "North");
		mainPanel.add(tabs, "Center");
		contentPanel.add(headerPanel.getPanel(), "North");
		contentPanel.add(mainPanel, "Center");

		// The listener is attached before the stored index is applied, so a successful selection
		// writes the same index back. setSelectedIndex throws IndexOutOfBoundsException when the
		// stored position does not exist here, for example index 4 when only Details and Coverage
		// are present. The empty catch then leaves the first added tab selected.
		tabs.addChangeListener(this);
		try {
			tabs.setSelectedIndex(unnamed.AppConfig.selectedTabIndex);
		} catch (Exception ex) {
		}
	}

	/**
	 * Builds a 17-slot flag array in which each enabled feature adds a fixed amount to one slot:
	 * slot 8 gets 1, slot 6 gets 4 and slot 16 gets 2. All other slots stay 0, and the array goes
	 * to the toolbar with the code 7.
	 */
	private ToolbarPanel createSummaryPanel() {
		long enableFlags[] = new long[17];
		if (unnamed.AppConfig.isEnabled(131))
			enableFlags[8]++;
		if (unnamed.AppConfig.isEnabled(601))
			enableFlags[6] += 4L;
		if (unnamed.AppConfig.isEnabled(1011))
			enableFlags[16] += 2L;
		return new ToolbarPanel(this, enableFlags, (short) 7);
	}

	/**
	 * Tabs are added in a fixed order, so a tab's index depends on which optional tabs are
	 * enabled: with all flags on, Coverage is index 4, and with none it is index 1.
	 */
	private JTabbedPane createTabbedPane(FilteredTreeNode node) {
		JTabbedPane tabs = new JTabbedPane();
		tabs.setBorder(unnamed.AppConfig.tabBorder);

		JPanel coveragePanel = null;
		ItemInfo info = (ItemInfo) node.getUserObject();

		detailsView = createDetailsView(info);
		tabs.addTab(unnamed.AppConfig.messages.getTerm("label.Details"), null, detailsView.getPanel(), 
				unnamed.AppConfig.messages.getTerm("tooltip.item._get", "label.some_details"));

		if (unnamed.AppConfig.isEnabled(609)) {
			// Calendar.add on DAY_OF_WEEK moves the date by days, so the initial window runs from
			// 183 days ago to one day ahead; the results view starts with group type -1.
			Calendar from = Calendar.getInstance();
			from.add(Calendar.DAY_OF_WEEK, -183);
			Calendar to = Calendar.getInstance();
			to.add(Calendar.DAY_OF_WEEK, 1);
			resultsView = createResultsView(info, from, to, -1);
			tabs.addTab(unnamed.AppConfig.messages.getTerm("label.Results"), null, 
					((AbstractDispPanel) (resultsView)).getPanel(), 
					unnamed.AppConfig.messages.getTerm("tooltip.item._get", "label.the_results"));
		}
		if (unnamed.AppConfig.isEnabled(617)) {
			attachmentsPanel = createAttachmentsPanel();
			tabs.addTab(unnamed.AppConfig.messages.getTerm("label.Attachments"), null, attachmentsPanel, 
					unnamed.AppConfig.messages.getTerm("tooltip.item._get", "label.the_attachments"));
		}
		if (unnamed.AppConfig.isEnabled(622)) {
			Calendar from = Calendar.getInstance();
			from.add(Calendar.DAY_OF_WEEK, -183);
			Calendar to = Calendar.getInstance();
			to.add(Calendar.DAY_OF_WEEK, 1);
			statisticsView = createStatisticsView(info, from, to);
			tabs.addTab(unnamed.AppConfig.messages.getTerm("label.Statistics"), null, 
					((AbstractDispPanel) (statisticsView)).getPanel(), 
					unnamed.AppConfig.messages.getTerm("tooltip.item._get", "label.some_statistics"));
		}
		JTabbedPane coverageTabs = new JTabbedPane();
		coverageTabs.setBorder(unnamed.AppConfig.innerBorder);
		// Specification coverage is created only when the project setting is on, so
		// specificationCoverage stays null otherwise. Requirement coverage is always created, and
		// both sub-tabs sit inside one Coverage tab that is added last.
		if (unnamed.AppConfig.projectSettings.isSpecificationInLifecycleEnabled()) {
			specificationCoverage = createSpecificationCoverage((new StringBuilder(String.valueOf(info.getId()))).toString());
			coverageTabs.addTab(unnamed.AppConfig.messages.getTerm("label.Coverage_specs"), null, 
					specificationCoverage.getPanel(), unnamed.AppConfig.messages.getTerm("tooltip.item._get", 
							"label.the_coverage_details"));
		}
		requirementCoverage = createRequirementCoverage((new StringBuilder(String.valueOf(info.getId()))).toString());
		coverageTabs.addTab(unnamed.AppConfig.messages.getTerm("label.Coverage_reqs"), null, requirementCoverage.getPanel(), 
				unnamed.AppConfig.messages.getTerm("tooltip.item._get", "label.the_coverage_details"));
		coveragePanel = new JPanel(new BorderLayout());
		coveragePanel.setBorder(unnamed.AppConfig.innerBorder);
		coveragePanel.add(coverageTabs, "Center");
		tabs.addTab(unnamed.AppConfig.messages.getTerm("label.Coverage"), null, coveragePanel, 
				unnamed.AppConfig.messages.getTerm("tooltip.item._get", "label.the_coverage_details"));
		return tabs;
	}

	private CategoryDetailPanel createDetailsView(NodeData category) {
		// Unless feature 102 is enabled, the XML is passed through FilterNodeFactory.applyFilter
		// before parsing; the document's first child becomes the panel's root.
		String xml = DaoRegistry.getUserDao().getCategoryDetailsXml((new StringBuilder()).append(category.getId()).toString());
		if (!unnamed.AppConfig.isEnabled(102))
			xml = FilterNodeFactory.applyFilter(xml);
		Node root = CXmlDocumentFactory.createXMLDoc(xml)
				.getFirstChild();
		return new CategoryDetailPanel(this, null, root);
	}

	private TestStatisticsPanel createStatisticsView(NodeData category, Calendar from,
			Calendar to) {
		// The statistics XML covers the from-to window for this category id, and the same
		// calendars are also given to the panel.
		Node root = CXmlDocumentFactory.createXMLDoc(
				DaoRegistry.getUserDao().getStatisticsXml((new StringBuilder()).append(category.getId()).toString(), from, to))
				.getFirstChild();
		return new TestStatisticsPanel(this, null, from, to, root);
	}

	private JPanel createAttachmentsPanel() {
		// Attachments are looked up with fixed table and column names plus the id of the item
		// field, not of any argument.
		Node root = CXmlDocumentFactory.createXMLDoc(
				DaoRegistry.getUserDao().getAttachmentsXml("table_category", "category", (new StringBuilder())
						.append(item.getId()).toString())).getFirstChild();
		return (new AttachmentsPanel(this, root, (short) 7, 
				(short) 2)).getPanel();
	}

	private StatisticsPanel2 createResultsView(NodeData category, Calendar from,
			Calendar to, int groupType) {
		// Two lists are fetched for the category: tests feed the first results document and
		// testcases the second, both over the same window and group type.
		Vector tests = DaoRegistry.getConfigDao().getTestList(category.getId());
		Vector testcases = DaoRegistry.getConfigDao().getTestcaseList(category.getId());
		Hashtable functionalGroupsMap = new Hashtable();
		// Builds a lookup from name, a space and code to id for every known node whose user object
		// has type 11; a node named Login with code A1 becomes the key "Login A1". When no nodes
		// are loaded the map stays empty, and a later node with the same key overwrites an earlier
		// one.
		if (unnamed.AppConfig.getNodes() != null) {
			for (FilteredTreeNode node : (Collection<FilteredTreeNode>) unnamed.AppConfig.getNodes().values()) {
				CoverageSummary userObj = (CoverageSummary) node.getUserObject();
				if (userObj.getType() == 11)
					functionalGroupsMap.put((new StringBuilder(
							String.valueOf(userObj.getName()))).append(" ").append(userObj.getCode()).toString(),
							userObj.getId());
			}
		}
		Node resultsRoot = CXmlDocumentFactory.createXMLDoc(
						DaoRegistry.getUserDao().getTestResultsXml(from, to, tests, groupType)).getFirstChild();
		Node resultsConfig = CXmlDocumentFactory.createXMLDoc(
				DaoRegistry.getUserDao().getTestcaseResultsXml(from, to, testcases, groupType)).getFirstChild();
		return new StatisticsPanel2(this, null, from, to, resultsRoot,
				resultsConfig, functionalGroupsMap, groupType);
	}

	@Override
	public Vector collectChartFiles(String location) {
		Vector chartFiles = new Vector();
		File file = null;
		if (statisticsView != null) {
		file = CaseFieldUpdater.saveAsJpeg(CaseFieldUpdater.toImage(statisticsView.getTestsChart()),
				(new StringBuilder(String.valueOf(location)))
						.append(java.io.File.separator)
						.append("chart_implemented_tests.jpg").toString(), 400, 250);
		if (file != null)
			chartFiles.add(file);
		file = CaseFieldUpdater.saveAsJpeg(CaseFieldUpdater.toImage(statisticsView.getTestcasesChart()),
				(new StringBuilder(String.valueOf(location)))
						.append(java.io.File.separator)
						.append("chart_implemented_testcases.jpg").toString(),
				400, 250);
		if (file != null)
			chartFiles.add(file);
		file = CaseFieldUpdater.saveAsJpeg(CaseFieldUpdater.toImage(statisticsView.getTestsDevelopedPercentChart()),
						(new StringBuilder(String.valueOf(location)))
								.append(java.io.File.separator)
								.append("chart_implemented_tests_percentage.jpg")
								.toString(), 400, 250);
		if (file != null)
			chartFiles.add(file);
		file = CaseFieldUpdater.saveAsJpeg(CaseFieldUpdater.toImage(statisticsView.getTestcasesDevelopedPercentChart()),
						(new StringBuilder(String.valueOf(location)))
								.append(java.io.File.separator)
								.append("chart_implemented_testcases_percentage.jpg")
								.toString(), 400, 250);
		if (file != null)
			chartFiles.add(file);
		}
		// This tests the current project setting rather than specificationCoverage itself, so it
		// relies on the setting matching the one seen when the tabs were built.
		if (unnamed.AppConfig.projectSettings.isSpecificationInLifecycleEnabled()) {
			file = CaseFieldUpdater.saveAsJpeg(CaseFieldUpdater.toImage(specificationCoverage.getCoverageBarChart()),
							(new StringBuilder(String.valueOf(location)))
									.append(java.io.File.separator)
									.append("coverage_bar_specification.jpg")
									.toString(), 320, 200);
			if (file != null)
				chartFiles.add(file);
		}
		// Requirement coverage is exported without a check because createTabbedPane always builds
		// it.
		file = CaseFieldUpdater.saveAsJpeg(CaseFieldUpdater.toImage(requirementCoverage.getCoverageBarChart()),
				(new StringBuilder(String.valueOf(location)))
						.append(java.io.File.separator)
						.append("coverage_bar_requirement.jpg").toString(), 320, 200);
		if (file != null)
			chartFiles.add(file);
		if (resultsView != null) {
		file = CaseFieldUpdater.saveAsJpeg(CaseFieldUpdater.toImage(resultsView.getTestsFirstChart()),
				(new StringBuilder(String.valueOf(location)))
						.append(java.io.File.separator)
						.append("test_results_line.jpg").toString(), 400, 250);
		if (file != null)
			chartFiles.add(file);
		file = CaseFieldUpdater.saveAsJpeg(CaseFieldUpdater.toImage(resultsView.getTestsThirdChart()),
				(new StringBuilder(String.valueOf(location)))
						.append(java.io.File.separator)
						.append("test_results_percentage.jpg").toString(), 400, 250);
		if (file != null)
			chartFiles.add(file);
		file = CaseFieldUpdater.saveAsJpeg(CaseFieldUpdater.toImage(resultsView.getTestcasesFirstChart()),
				(new StringBuilder(String.valueOf(location)))
						.append(java.io.File.separator)
						.append("testcase_results_line.jpg").toString(), 400, 250);
		if (file != null)
			chartFiles.add(file);
		file = CaseFieldUpdater.saveAsJpeg(CaseFieldUpdater.toImage(resultsView.getTestcasesThirdChart()),
				(new StringBuilder(String.valueOf(location)))
						.append(java.io.File.separator)
						.append("testcase_results_percentage.jpg").toString(), 400, 250);
		if (file != null)
			chartFiles.add(file);
		}
		return chartFiles;
	}

	/**
	 * The new view replaces the field at once, while the tab swap is queued with
	 * SwingUtilities.invokeLater to run on the event dispatch thread. A collectChartFiles call
	 * made in between already sees the new view.
	 */
	public void refreshStatistics(Calendar from, Calendar to) {
		statisticsView = createStatisticsView(item, from, to);
		SwingUtilities.invokeLater(new TabRefreshTask3(this));
	}

	public void refreshAttachments() {
		attachmentsPanel = createAttachmentsPanel();
		SwingUtilities.invokeLater(new TabRefreshTask2(this));
	}

	/**
	 * Unlike the initial build, which uses -1, the caller chooses the group type here.
	 */
	public void refreshResults(Calendar from, Calendar to, int groupType) {
		resultsView = createResultsView(item, from, to, groupType);
		SwingUtilities.invokeLater(new ContentTabTask(this));
	}

	@Override
	public void dispose() {
		if (detailsView != null)
			detailsView.refresh();
		if (resultsView != null)
			resultsView.refresh();
		if (statisticsView != null)
			statisticsView.refresh();
		if (specificationCoverage != null)
			specificationCoverage.refresh();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		unnamed.AppConfig.selectedTabIndex = ((JTabbedPane) e.getSource())
				.getSelectedIndex();
	}

	/** Specification coverage of the category, one row per measure (presentationXml). */
	protected CoveragePresentationPanel createSpecificationCoverage(String categoryId) {
		return new CoveragePresentationPanel(this, null, CXmlDocumentFactory.createXMLDoc(presentationXml).getFirstChild(),
				CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getCategorySpecificationCoverageXml(categoryId)).getFirstChild());
	}

	/** Requirement coverage of the category, one row per measure (presentationXml). */
	protected CoveragePresentationPanel createRequirementCoverage(String categoryId) {
		return new CoveragePresentationPanel(this, null, CXmlDocumentFactory.createXMLDoc(presentationXml).getFirstChild(),
				CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getCategoryRequirementCoverageXml(categoryId)).getFirstChild());
	}

	public int getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	final JTabbedPane tabs;
	private final NodeData item;
	private final int itemId;
	private final String itemName;
	private final ToolbarPanel summaryPanel;
	private CategoryDetailPanel detailsView;
	protected StatisticsPanel2 resultsView;
	protected TestStatisticsPanel statisticsView;
	protected JPanel attachmentsPanel;
	protected CoveragePresentationPanel specificationCoverage;
	protected CoveragePresentationPanel requirementCoverage;
	/**
	 * Built once when the class loads, so the column headers use the message terms loaded at that
	 * moment. It describes two read-only columns: the property as a string and its value as a
	 * percentage.
	 */
	static final String presentationXml = (new StringBuilder(
			"<Presentation><Type name=\"statistics\" nodeName=\"object\" detailsEnabled=\"false\">"))
			.append("<Column name=\"")
			.append(unnamed.AppConfig.messages.getTerm("label.Description"))
			.append("\" preferedSize=\"200\" minimumSize=\"100\" maximumSize=\"2000\" ")
			.append(
					"readOnly=\"true\" sourceAttribute=\"property\"  type=\"string\"></Column>")
			.append("<Column name=\"")
			.append(unnamed.AppConfig.messages.getTerm("label.Value"))
			.append("\" preferedSize=\"100\" minimumSize=\"50\" ")
			.append(
					" maximumSize=\"1000\" readOnly=\"true\" sourceAttribute=\"value\"     type=\"percentage\"></Column>")
			.append("</Type>").append("</Presentation>").toString();
}
