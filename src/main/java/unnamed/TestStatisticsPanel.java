/*
 * Shows test and testcase statistics over time: two date choosers above a tabbed pane of eight
 * JFreeChart time series charts, split into tests and testcases and into authored and developed,
 * each given as counts and as percentages. The constructor stores the date range before calling
 * buildPanel, which reads the stat elements of the XML node, fills twelve daily series, wraps them
 * in datasets and charts, and lays everything out. Changing a chooser, or the toolbar action
 * handled by onShutdown, asks the ItemDetailPanel context to reload statistics for the chosen
 * range. refresh only calls cleanup on the two choosers.
 */
package unnamed;

import com.toedter.calendar.JDateChooser;
import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The TestStatistics summary panel creates the data view section and all the graphical charts
 * presenting the evolution of the various statistics items with a date oriented X axis.
 */
public class TestStatisticsPanel extends AbstractDispPanel implements PanelActions, IConstantsStyle, PropertyChangeListener, IStatisticsViewable {
	
	// toolbar
	private final ControlBar toolbar;

	// start date chooser
	private JDateChooser startDateChooser;
	// stop date chooser
	private JDateChooser stopDateChooser;
	
	// panel components on which we define the statistics charts
	private final JPanel chartsPanel;

	// start date
	private final Calendar startDate;
	// stop date
	private final Calendar stopDate;

	// chart references
	private JFreeChart testsChart;
	/**
	 * Each chart field is assigned once in buildPanel; only testsChart,
	 * testsDevelopedPercentChart, testcasesChart and testcasesDevelopedPercentChart have getters
	 * here.
	 */
	private JFreeChart testsDevelopedPercentChart;
	private JFreeChart testcasesChart;
	private JFreeChart testcasesDevelopedPercentChart;
	private JFreeChart testsAuthoredChart;
	private JFreeChart testsAuthoredPercentChart;
	private JFreeChart testcasesAuthoredChart;
	private JFreeChart testcasesAuthoredPercentChart;

	// ---------------------------------------------------------------------------------------
	
	/**
	 * Main constructor
	 */
	public TestStatisticsPanel(BasePanel2 panel, String title, Calendar startDate, Calendar stopDate, Node nodeData) {
		// The title argument is not used by this constructor.
		super(panel);

		// Both dates must be set before buildPanel runs, because it calls getTime on each to seed
		// the choosers; a null date throws there.
		this.startDate = startDate;
		this.stopDate = stopDate;
		
		// buildPanel also assigns the chooser fields and all chart fields as side effects.
		chartsPanel = buildPanel(nodeData);
		
		// The toolbar gets this panel as its handler; its button panel is placed at the bottom,
		// below the charts.
		toolbar = new ControlBar(8L, this);

		this.panel = new JPanel();
		this.panel.setLayout(new BorderLayout());
		this.panel.setBorder(Application.panelBorder);
        this.panel.add(chartsPanel, BorderLayout.CENTER);
		this.panel.add(toolbar.getButtonPanel(), BorderLayout.SOUTH);
	}
	
	/**
	 * @param nodeData XML data document
	 */
	public JPanel buildPanel(Node nodeData) {
		/*----- Form : date range choosers --- ---------------------------------------------------------*/
		startDateChooser = new JDateChooser();
		// Both choosers are configured the same way, with the input colors, a fixed preferred
		// size, the normal font and the translator locale.
		startDateChooser.setForeground(COLOR_USER_INPUT_READWRITE_FG);
		startDateChooser.setPreferredSize(new Dimension(150,20));
		startDateChooser.setFont(FONT_NORMAL_PLAIN);
		startDateChooser.setLocale(Application.translator.getLocale());
		// The date is set before the listener is registered, so seeding the chooser does not
		// trigger propertyChange and a reload.
		startDateChooser.setDate(startDate.getTime());
		startDateChooser.addPropertyChangeListener(this);
		
		stopDateChooser = new JDateChooser();
		stopDateChooser.setForeground(COLOR_USER_INPUT_READWRITE_FG);
		stopDateChooser.setPreferredSize(new Dimension(150,20));
		stopDateChooser.setFont(FONT_NORMAL_PLAIN);
		stopDateChooser.setLocale(Application.translator.getLocale());
		stopDateChooser.setDate(stopDate.getTime());
		stopDateChooser.addPropertyChangeListener(this);
		
		JPanel dateRangePanel = new JPanel();
		// LINE_AXIS lays the labels, struts and choosers out in one row; the row is placed on the
		// WEST side so it keeps its preferred width.
		dateRangePanel.setLayout(new BoxLayout(dateRangePanel,BoxLayout.LINE_AXIS)); 
		dateRangePanel.add(Box.createHorizontalStrut(6));
		dateRangePanel.add(new JLabel(Application.translator.getTerm("label.Start_date")));
		dateRangePanel.add(Box.createHorizontalStrut(4));
		dateRangePanel.add(startDateChooser);
		dateRangePanel.add(Box.createHorizontalStrut(10));
		dateRangePanel.add(new JLabel(Application.translator.getTerm("label.Stop_date")));
		dateRangePanel.add(Box.createHorizontalStrut(4));
		dateRangePanel.add(stopDateChooser);
		
		JPanel dateRangeSelectionPanel = new JPanel(new BorderLayout());
		dateRangeSelectionPanel.add(dateRangePanel, BorderLayout.WEST);

		/*-TEST 		: tests-related time series */
		final TimeSeries nbValidatedTests = new TimeSeries(Application.translator.getTerm("label.Total"),Day.class);
		// Series names come from translated terms and are shown as legend entries, so series in
		// one chart need distinct terms.
		final TimeSeries nbDevelopedTests = new TimeSeries(Application.translator.getTerm("label.Developed"),Day.class);
		// Despite its name, this series receives the developed tests percentage in the loop below.
		final TimeSeries percentValidatedTests = new TimeSeries(Application.translator.getTerm("label.Developed"),Day.class);
		
		// A second series with the same nbTests values as nbValidatedTests, so the authored and
		// developed count charts each get their own total series.
		final TimeSeries nbValidTotalForAuthoredTests = new TimeSeries(Application.translator.getTerm("label.Total"),Day.class);
		final TimeSeries nbValidAuthoredTests = new TimeSeries(Application.translator.getTerm("label.Authored"),Day.class);
		final TimeSeries percentValidAuthoredTests = new TimeSeries(Application.translator.getTerm("label.Authored"),Day.class);
		
		/*-TESTCASE 	: testcases-related time series */
		final TimeSeries nbValidatedTestcases = new TimeSeries(Application.translator.getTerm("label.Total"),Day.class);
		final TimeSeries nbDevelopedTestcases = new TimeSeries(Application.translator.getTerm("label.Developed"),Day.class);
		final TimeSeries percentValidatedTestcases = new TimeSeries(Application.translator.getTerm("label.Developed"),Day.class);
		
		final TimeSeries nbValidTotalForAuthoredTestcases = new TimeSeries(Application.translator.getTerm("label.Total"),Day.class);
		final TimeSeries nbValidAuthoredTestcases = new TimeSeries(Application.translator.getTerm("label.Authored"),Day.class);
		final TimeSeries percentValidAuthoredTestcases = new TimeSeries(Application.translator.getTerm("label.Authored"),Day.class);
		
		/* 	Loop on the stat Nodes to fill the time series */
		NodeList list = CXmlDocumentFactory.getNodeObjListFromXPath(nodeData, "stat");
		// The relative XPath stat selects the stat child elements of nodeData; with none, every
		// series stays empty and the charts draw no data.
		for (int idx = 0; idx < list.getLength(); idx++) {
			// Every attribute read in this loop is required: a missing one makes getNamedItem
			// return null and getNodeValue throw, and a value that is not a number makes the parse
			// throw, which ends buildPanel.
			Calendar cal = CCalendarUtils.stringToCalendar(list.item(idx).getAttributes().getNamedItem("date").getNodeValue());
			
			Date date = cal.getTime();
			
			/*-TEST stats*/
			/* 	 nb tests total */
			int nbValTotal = Integer.parseInt((list.item(idx).getAttributes().getNamedItem("nbTests").getNodeValue()));
			/* 	 nb Testcases : */
			int nbTc = Integer.parseInt((list.item(idx).getAttributes().getNamedItem("nbTestcases").getNodeValue()));
			/* 	 nb developed tests : */
			int nbDev = Integer.parseInt((list.item(idx).getAttributes().getNamedItem("nbTestsDeveloped").getNodeValue()));
			/* 	 nb authored tests : */
			int nbVal = Integer.parseInt((list.item(idx).getAttributes().getNamedItem("nbTestsAuthored").getNodeValue()));
			
			/* 	 TESTCASES statistics */
			/* 	 nb developed testcases : */
			int nbDevTc = Integer.parseInt((list.item(idx).getAttributes().getNamedItem("nbTestcasesDeveloped").getNodeValue()));
			/* 	 nb authored testcases : */
			int nbValTc = Integer.parseInt((list.item(idx).getAttributes().getNamedItem("nbTestcasesAuthored").getNodeValue()));
			
			/* 	 Percentages for 'developed' and 'authored' tests */
			double percentageDev = 100.0 * Double.parseDouble((list.item(idx).getAttributes().getNamedItem("percentageTestsDeveloped").getNodeValue()));
			// Percentage attributes hold fractions and are scaled here, so 0.42 becomes 42.0 on
			// the percent charts.
			double percentageVal = 100.0 * Double.parseDouble((list.item(idx).getAttributes().getNamedItem("percentageTestsAuthored").getNodeValue()));
			
			/* 	 Percentages for 'developed' and 'authored' testcases */
			double percentageTcDev = 100.0 * Double.parseDouble((list.item(idx).getAttributes().getNamedItem("percentageTestcasesDeveloped").getNodeValue()));
			// Testcase percentages use the same scaling as the test percentages above.
			double percentageTcVal = 100.0 * Double.parseDouble((list.item(idx).getAttributes().getNamedItem("percentageTestcasesAuthored").getNodeValue()));
			
			/* 	 Update the series */
			// series TESTS data
			nbValidatedTests.addOrUpdate(new Day(date), nbValTotal);
			// addOrUpdate is keyed by Day, built from the date in the default time zone, so two
			// stat elements on the same day leave only the later values.
			nbDevelopedTests.addOrUpdate(new Day(date), nbDev);
			// The developed percentage feeds percentValidatedTests, which the developed percent
			// chart displays.
			percentValidatedTests.addOrUpdate(new Day(date), percentageDev);
			
			// series TESTCASES data
			nbValidatedTestcases.addOrUpdate(new Day(date), nbTc);
			// Testcase totals and developed counts go to the testcase series used by the developed
			// testcases charts.
			nbDevelopedTestcases.addOrUpdate(new Day(date), nbDevTc);
			percentValidatedTestcases.addOrUpdate(new Day(date), percentageTcDev);
			
			// series TESTS Authored data
			nbValidTotalForAuthoredTests.addOrUpdate(new Day(date), nbValTotal);
			// Authored counts share the nbTests total with the developed chart, but through their
			// own total series.
			nbValidAuthoredTests.addOrUpdate(new Day(date), nbVal);
			percentValidAuthoredTests.addOrUpdate(new Day(date), percentageVal);
			
			// series TESTCASES Authored data
			nbValidTotalForAuthoredTestcases.addOrUpdate(new Day(date), nbTc);
			// Testcase authored series mirror the test authored series, using nbTestcases as their
			// total.
			nbValidAuthoredTestcases.addOrUpdate(new Day(date), nbValTc);
			percentValidAuthoredTestcases.addOrUpdate(new Day(date), percentageTcVal);
		}
		
		/*---------------------------------------------------------------*/
		// ---------------------------- Authored TESTS	-------------------------------- 
		// nb tests dataset
		TimeSeriesCollection nbValidDataset = new TimeSeriesCollection();
		// The total series is added first, then the authored series; the order sets the legend
		// order and the default series colors.
		nbValidDataset.addSeries(nbValidTotalForAuthoredTests);
		nbValidDataset.addSeries(nbValidAuthoredTests);
		// title
		final String title4 = null;
		// generate chart 
		final boolean legend4 = true; // include legend
		// These legend, tooltip and URL flags are reused by all eight createTimeSeriesChart calls.
		final boolean tooltips4 = true; // include tooltips
		final boolean urls4 = false; // include URLs
		// A null title leaves the chart untitled; the axis labels are translated terms for time
		// and number of tests.
		testsAuthoredChart = ChartFactory.createTimeSeriesChart(title4, Application.translator.getTerm("label.Time"),
				Application.translator.getTerm("element.Nb_tests"), nbValidDataset, legend4, tooltips4, urls4);
		// --- create ChartPanel
		final ChartPanel nbValidTestChartPanel = new ChartPanel(testsAuthoredChart);

		// percent tests dataset
		TimeSeriesCollection percentageValidDataset = new TimeSeriesCollection();
		// Percent datasets hold a single series, plotted against a percent axis.
		percentageValidDataset.addSeries(percentValidAuthoredTests);
		final String title6 = null;

		// Reuses the shared flags, so the single-series percent chart still shows a legend entry.
		testsAuthoredPercentChart = ChartFactory.createTimeSeriesChart(title6, Application.translator.getTerm("label.Time"),
				Application.translator.getTerm("label.Percent"), percentageValidDataset, legend4, tooltips4, urls4);
		// --- create ChartPanel
		final ChartPanel validTestPercentChartPanel = new ChartPanel(testsAuthoredPercentChart);
		
		/*---------------------------------------------------------------*/
		// ---------------------------- Developed TESTS	-------------------------------- 
		// nb tests dataset
		TimeSeriesCollection nbDevDataset = new TimeSeriesCollection();
		// Total tests first, then developed tests, the same order as the authored count chart.
		nbDevDataset.addSeries(nbValidatedTests);
		nbDevDataset.addSeries(nbDevelopedTests);
		final String title8 = null;
		// generate chart 
		testsChart = ChartFactory.createTimeSeriesChart(title8, Application.translator.getTerm("label.Time"),
				Application.translator.getTerm("element.Nb_tests"), nbDevDataset, legend4, tooltips4, urls4);
		// --- create ChartPanel
		final ChartPanel nbDevelopedTestChartPanel = new ChartPanel(testsChart);
		
		// percent tests dataset
		TimeSeriesCollection percentageDevDataset = new TimeSeriesCollection();
		// Holds percentValidatedTests, which carries the developed tests percentage.
		percentageDevDataset.addSeries(percentValidatedTests);
		final String title10 = null;
		
		// Assigned to testsDevelopedPercentChart, which is exposed through
		// getTestsDevelopedPercentChart.
		testsDevelopedPercentChart = ChartFactory.createTimeSeriesChart(title10, Application.translator
				.getTerm("label.Time"), Application.translator.getTerm("label.Percent"), percentageDevDataset,
				legend4, tooltips4, urls4);
		// --- create ChartPanel
		final ChartPanel devTestPercentChartPanel = new ChartPanel(testsDevelopedPercentChart);
		
		/*---------------------------------------------------------------*/
		// ---------------------------- Authored TESTCASES	-------------------------------- 
		// nb testcases dataset
		TimeSeriesCollection nbValidatedDataset = new TimeSeriesCollection();
		// Testcase total first, then authored testcases, giving the same legend order as the test
		// charts.
		nbValidatedDataset.addSeries(nbValidTotalForAuthoredTestcases);
		nbValidatedDataset.addSeries(nbValidAuthoredTestcases);
		// title
		final String title14 = null;
		// generate chart 
		testcasesAuthoredChart = ChartFactory.createTimeSeriesChart(title14, Application.translator.getTerm("label.Time"),
				Application.translator.getTerm("element.Nb_testcases"), nbValidatedDataset, legend4, tooltips4, urls4);
		// --- create ChartPanel
		final ChartPanel nbValidatedTestcaseChartPanel = new ChartPanel(testcasesAuthoredChart);
		
		// percent testcases dataset
		TimeSeriesCollection percentageValidatedDataset = new TimeSeriesCollection();
		// Single authored testcase percentage series.
		percentageValidatedDataset.addSeries(percentValidAuthoredTestcases);
		final String title16 = null;
		
		// Stored in testcasesAuthoredPercentChart, which has no getter here.
		testcasesAuthoredPercentChart = ChartFactory.createTimeSeriesChart(title16,
				Application.translator.getTerm("label.Time"), Application.translator.getTerm("label.Percent"), percentageValidatedDataset,
				legend4, tooltips4, urls4);
		// --- create ChartPanel
		final ChartPanel validTestcasePercentChartPanel = new ChartPanel(testcasesAuthoredPercentChart);
		
		/*---------------------------------------------------------------*/
		// ---------------------------- Developed TESTCASES	-------------------------------- 
		// nb testcases dataset
		TimeSeriesCollection nbDevelopedDataset = new TimeSeriesCollection();
		// Testcase total first, then developed testcases.
		nbDevelopedDataset.addSeries(nbValidatedTestcases);
		nbDevelopedDataset.addSeries(nbDevelopedTestcases);
		final String title18 = null;
		// generate chart 
		testcasesChart = ChartFactory.createTimeSeriesChart(title18, Application.translator.getTerm("label.Time"),
				Application.translator.getTerm("element.Nb_testcases"), nbDevelopedDataset, legend4, tooltips4, urls4);
		// --- create ChartPanel
		final ChartPanel nbDevTestcaseChartPanel = new ChartPanel(testcasesChart);
		
		// percent testcases dataset
		TimeSeriesCollection percentageDevelopedDataset = new TimeSeriesCollection();
		// Single developed testcase percentage series.
		percentageDevelopedDataset.addSeries(percentValidatedTestcases);
		final String title20 = null;
		
		// Assigned to testcasesDevelopedPercentChart, returned by
		// getTestcasesDevelopedPercentChart.
		testcasesDevelopedPercentChart = ChartFactory.createTimeSeriesChart(title20, Application.translator
				.getTerm("label.Time"), Application.translator.getTerm("label.Percent"), percentageDevelopedDataset,
				legend4, tooltips4, urls4);
		// --- create ChartPanel
		final ChartPanel devTestcasePercentChartPanel = new ChartPanel(testcasesDevelopedPercentChart);
		
		/*---------------------------------------------------------------*/
		/*---------- Tab definition : Authored tests and testcases statistics ----------*/
		//Global tab panel for tests
		JPanel testTabPanel = new JPanel(new GridLayout(1, 2));
		
		//Global Authored tests panel
		JPanel authoredTestsPanel = new JPanel(new GridLayout(2, 1));
		// Each titled column stacks the count chart above the percent chart in a two-row grid.
		String validatedTestTitle = " " + Application.translator.getTerm("label.Authored") + " ";
		authoredTestsPanel.setBorder(BorderFactory.createTitledBorder(validatedTestTitle));
		authoredTestsPanel.add(nbValidTestChartPanel);
		authoredTestsPanel.add(validTestPercentChartPanel);
		
		//Global developed tests panel
		JPanel devTestsPanel = new JPanel(new GridLayout(2, 1));
		String devTestTitle = " " + Application.translator.getTerm("label.Developed") + " ";
		devTestsPanel.setBorder(BorderFactory.createTitledBorder(devTestTitle));
		devTestsPanel.add(nbDevelopedTestChartPanel);
		devTestsPanel.add(devTestPercentChartPanel);
		
		// The authored column is added first, so it sits on the left and the developed column on
		// the right.
		testTabPanel.add(authoredTestsPanel);
		testTabPanel.add(devTestsPanel);
		
		//Global tab panel for testcases
		JPanel testcaseTabPanel = new JPanel(new GridLayout(1, 2));
		
		//Global Authored testcases panel
		JPanel authoredTestcasesPanel = new JPanel(new GridLayout(2, 1));
		// The testcase tab repeats the test layout: authored column left, developed column right,
		// counts above percentages.
		String validatedTestcaseTitle = " " + Application.translator.getTerm("label.Authored") + " ";
		authoredTestcasesPanel.setBorder(BorderFactory.createTitledBorder(validatedTestcaseTitle));
		authoredTestcasesPanel.add(nbValidatedTestcaseChartPanel);
		authoredTestcasesPanel.add(validTestcasePercentChartPanel);

		//Global developed testcases panel
		JPanel devTestcasesPanel = new JPanel(new GridLayout(2, 1));
		String developedTestcaseTitle = " " + Application.translator.getTerm("label.Developed") + " ";
		devTestcasesPanel.setBorder(BorderFactory.createTitledBorder(developedTestcaseTitle));
		devTestcasesPanel.add(nbDevTestcaseChartPanel);
		devTestcasesPanel.add(devTestcasePercentChartPanel);
		
		testcaseTabPanel.add(authoredTestcasesPanel);
		testcaseTabPanel.add(devTestcasesPanel);
		
		// Main tab panel
		JTabbedPane mainTabbedPane = new JTabbedPane();
		// The tabbed pane takes the same border as the outer panel.
		mainTabbedPane.setBorder(Application.panelBorder);

		String tab1Title = Application.translator.getTerm("element.Tests");
		String tab1Description = Application.translator.getTerm("tooltip.item._get", "label.some_statistics");
		// Tab order is tests then testcases, and both tabs use the same tooltip text.
		mainTabbedPane.addTab(tab1Title, null, testTabPanel, tab1Description);

        String tab2Title = Application.translator.getTerm("element.Testcases");
        String tab2Description = Application.translator.getTerm("tooltip.item._get", "label.some_statistics");
        mainTabbedPane.addTab(tab2Title, null, testcaseTabPanel, tab2Description);
		
		/*---------- Global panel ----------*/
		JPanel results = new JPanel(new BorderLayout());
		// Date choosers sit on top, with the tabs filling the remaining space.
		results.add(dateRangeSelectionPanel, BorderLayout.NORTH);
		results.add(mainTabbedPane, BorderLayout.CENTER);
		
		// The caller keeps this panel as chartsPanel and places it in the center of this.panel.
		return results;
	}
	
	/*---------------------------------------------------------------------------*/
	
	/*
	 * Called when the update button is pressed: reloads the statistics for the selected date range.
	 */
	@Override
	public void onShutdown() {
		// Trace at level 3 before the reload.
		CTraceUtils.trace((short) 3, true, "[disp cat stat ]  ", "update pressed");
		
		// actualize Navigation History
		// -- node from which we get the statistics
		NodeData objData = (NodeData) this.getPanel2().getSelectedNode().getUserObject();
		// -- update history
		Navigator.addToHistory("" + objData.getId());
		
		// -- item context
		ItemDetailPanel itemContext = (ItemDetailPanel) context;
		// The context is cast without a check, so a context that is not an ItemDetailPanel throws
		// here; the history entry above is added before that cast.
		itemContext.refreshStatistics(startDateChooser.getCalendar(), stopDateChooser.getCalendar());
	}
	
	/*
	 * Reacts to a change of the date choosers.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		//Si les dates de recherche changent, relancer la recherche
		if ((event.getOldValue() != null) && (event.getNewValue() != null)) {
			// Both chooser events and any other property change with non-null old and new values
			// get here; reloading only happens when the context is an ItemDetailPanel.
			if (context instanceof ItemDetailPanel) {
				((ItemDetailPanel) context).refreshStatistics(startDateChooser.getCalendar(),
				    stopDateChooser.getCalendar());
			}
		}
	}
	
	/**
	 * @return Returns the testsChart.
	 */
	public JFreeChart getTestsChart() {
		// Chart created by buildPanel from the total and developed tests series.
		return this.testsChart;
	}
	
	/**
	 * @return Returns the testsDevelopedPercentChart.
	 */
	public JFreeChart getTestsDevelopedPercentChart() {
		// Chart created by buildPanel from the developed tests percentage series.
		return this.testsDevelopedPercentChart;
	}
	
	/**
	 * @return Returns the testcasesChart.
	 */
	public JFreeChart getTestcasesChart() {
		// Chart created by buildPanel from the testcase total and developed series.
		return this.testcasesChart;
	}
	
	/**
	 * @return Returns the testcasesDevelopedPercentChart.
	 */
	public JFreeChart getTestcasesDevelopedPercentChart() {
		// Chart created by buildPanel from the developed testcase percentage series.
		return this.testcasesDevelopedPercentChart;
	}
	
	/**
	 * Does not rebuild or reload any chart; it only calls cleanup on the choosers.
	 */
	@Override
	public void refresh() {
		// Checked for null because the chooser fields are assigned inside buildPanel rather than
		// at declaration.
		if (startDateChooser != null) {
			startDateChooser.cleanup();
		}
		if (stopDateChooser != null) {
			stopDateChooser.cleanup();
		}
	}
	
}
