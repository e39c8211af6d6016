/*
 * Shows test and testcase statistics for a date range. Two date choosers sit above a tabbed pane,
 * and each tab holds charts built from an XML node of "slice" elements. The constructor stores the
 * dates and nodes, then createDatePanel builds the choosers and calls createStatsPanel once per
 * tab. That call stores each tab's three charts in firstCharts, secondCharts and thirdCharts, at
 * index 0 for tests and index 1 for testcases, where the getters read them. Date changes are
 * forwarded to the owning context when it implements DateRangeListener, and refresh calls cleanup
 * on the choosers.
 */
package unnamed;

import com.toedter.calendar.JDateChooser;
import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.w3c.dom.Node;

public class StatisticsPanel extends AbstractDispPanel implements PanelActions, IConstantsStyle, Refreshable,
        PropertyChangeListener {
   /**
    * These fields are assigned in createDatePanel, not directly in the constructor.
    */
   private JDateChooser startDateChooser;
   private JDateChooser stopDateChooser;
   private final JPanel mainPanel;

   private final Calendar startDate;
   private final Calendar stopDate;
   private final Node testsNode;
   private final Node testcasesNode;

   /**
    * Static arrays are filled once, when the class is loaded, using the localization active at
    * that moment, so a later language change does not update these labels. Each label is paired by
    * index with the colour at the same position in its colour array.
    */
   private static String[] statusPieLabels = {AppContext.localization.getTerm("label.Success"),
      AppContext.localization.getTerm("label.Failure"), AppContext.localization.getTerm("label.Unknown") };

   /**
    * The order matches statusPieLabels: success, failure, unknown.
    */
   private static Color[] statusPieColors = {StatisticsPanel.COLOR_PIECHART_SUCCESS,
      StatisticsPanel.COLOR_PIECHART_FAILURE, StatisticsPanel.COLOR_PIECHART_UNKNOWN };

   /**
    * This is the four-slice set, with a relative slice and a not-executed slice, paired by index
    * with testsPieColors.
    */
   private static String[] testsPieLabels = {AppContext.localization.getTerm("label.Success"),
      AppContext.localization.getTerm("label.Failure"), AppContext.localization.getTerm("label.Relative"),
      AppContext.localization.getTerm("label.Not_executed") };

   private static Color[] testsPieColors = {StatisticsPanel.COLOR_PIECHART_SUCCESS,
      StatisticsPanel.COLOR_PIECHART_FAILURE, StatisticsPanel.COLOR_PIECHART_RELATIVE,
      StatisticsPanel.COLOR_PIECHART_NOT_EXECUTED };

   /**
    * Each array is indexed by tab, with 0 for tests and 1 for testcases. A slot stays null when
    * its node has fewer than two slices, because no chart is built for it.
    */
   private final JFreeChart[] firstCharts;
   private final JFreeChart[] secondCharts;
   private final JFreeChart[] thirdCharts;

   public StatisticsPanel(BasePanel2 context, String projectId, Calendar startDate, Calendar stopDate, Node testsNode,
   Node testcasesNode) {
      super(context);
      this.startDate = startDate;
      this.stopDate = stopDate;
      this.testsNode = testsNode;
      this.testcasesNode = testcasesNode;
      firstCharts = new JFreeChart[2];
      secondCharts = new JFreeChart[2];
      thirdCharts = new JFreeChart[2];
      // createDatePanel must run before the outer panel is assembled, and it also fills the chart
      // arrays as a side effect.
      mainPanel = createDatePanel();
      panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.setBorder(AppContext.panelBorder);
      panel.add(mainPanel, BorderLayout.CENTER);
   }

   public JPanel createDatePanel() {
      // start date
      startDateChooser = new JDateChooser();
      startDateChooser.setForeground(COLOR_USER_INPUT_READWRITE_FG);
      startDateChooser.setPreferredSize(new Dimension(150, 20));
      startDateChooser.setFont(FONT_NORMAL_PLAIN);
      startDateChooser.setLocale(AppContext.localization.getLocale());
      startDateChooser.setDate(startDate.getTime());
      // The listener is added after setDate, so setting the initial date does not call
      // propertyChange.
      startDateChooser.addPropertyChangeListener(this);
      // stop date
      stopDateChooser = new JDateChooser();
      stopDateChooser.setForeground(COLOR_USER_INPUT_READWRITE_FG);
      stopDateChooser.setPreferredSize(new Dimension(150, 20));
      stopDateChooser.setFont(FONT_NORMAL_PLAIN);
      stopDateChooser.setLocale(AppContext.localization.getLocale());
      stopDateChooser.setDate(stopDate.getTime());
      stopDateChooser.addPropertyChangeListener(this);
      JPanel datePickers = new JPanel();
      datePickers.setLayout(new BoxLayout(datePickers, BoxLayout.LINE_AXIS));
      datePickers.add(Box.createHorizontalStrut(6));
      datePickers.add(new JLabel(AppContext.localization.getTerm("label.Start_date")));
      datePickers.add(Box.createHorizontalStrut(4));
      datePickers.add(startDateChooser);
      datePickers.add(Box.createHorizontalStrut(10));
      datePickers.add(new JLabel(AppContext.localization.getTerm("label.Stop_date")));
      datePickers.add(Box.createHorizontalStrut(4));
      datePickers.add(stopDateChooser);
      JPanel datePanel = new JPanel(new BorderLayout());
      // Placing the pickers at WEST keeps them at their preferred width on the left instead of
      // stretching across the panel.
      datePanel.add(datePickers, BorderLayout.WEST);

      // The tests tab uses the three-entry status labels and colours, and the testcases tab uses
      // the four-entry set.
      JPanel testPanel = createStatsPanel(testsNode, statusPieLabels, statusPieColors, 0);
      JPanel testcasePanel = createStatsPanel(testcasesNode, testsPieLabels, testsPieColors, 1);

      // The wait cursor is turned off only after both tabs' content has been built.
      WaitCursorManager.setWaiting(false);

      JTabbedPane tabbedPane = new JTabbedPane();
      tabbedPane.setBorder(AppContext.panelBorder);
      tabbedPane.addTab(AppContext.localization.getTerm("element.Tests"), null, testPanel,
              AppContext.localization.getTerm("tooltip.item._get", "label.some_statistics"));
      tabbedPane.addTab(AppContext.localization.getTerm("element.Testcases"), null, testcasePanel,
              AppContext.localization.getTerm("tooltip.item._get", "label.some_statistics"));

      JPanel mainPanel = new JPanel(new BorderLayout());
      mainPanel.add(datePanel, BorderLayout.NORTH);
      mainPanel.add(tabbedPane, BorderLayout.CENTER);

      return mainPanel;
   }

   public JPanel createStatsPanel(Node node, String[] pieLabels, Color[] pieColors, int cTabLocation) {
      // The slice count decides what is shown. With 0 slices a no-data message appears, with 1
      // slice a not-enough-data message appears, and with 2 or more the charts are built. For
      // example, one slice returns the message panel and leaves this tab's chart slots null.
      if (CXmlDocumentFactory.getNodeObjListFromXPath(node, "slice").getLength() == 0) { // no data in date range
         JPanel panel = new JPanel();
         panel.setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 20));
         panel.add(new JLabel("<html><body>" + AppContext.localization.getTerm("error.content.No_data_in_time_range")
                 + "</body></html>"));
         return panel;
      }
      JPanel panel = null;
      if (CXmlDocumentFactory.getNodeObjListFromXPath(node, "slice").getLength() == 1) { // not enough data in date range
         panel = new JPanel();
         panel.setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 20));
         panel.add(new JLabel("<html><body>"
                 + AppContext.localization.getTerm("error.content.Not_enough_data_in_time_range") + "</body></html>"));
         return panel;
      }
      // cTabLocation 0 picks the test-count label, and any other value picks the testcase-count
      // label.
      panel = ChartPanelFactory.createPanel(
              null,
              null,
              cTabLocation == 0 ? AppContext.localization.getTerm("element.Nb_tests")
                      : AppContext.localization.getTerm("element.Nb_testcases"), node, pieLabels, pieColors, false);
      // The factory panel must hold ChartPanel children at positions 0, 1 and 2. They are stored
      // by position, and the getters call them success, failure and unknown.
      firstCharts[cTabLocation] = ((ChartPanel) panel.getComponent(0)).getChart();
      secondCharts[cTabLocation] = ((ChartPanel) panel.getComponent(1)).getChart();
      thirdCharts[cTabLocation] = ((ChartPanel) panel.getComponent(2)).getChart();
      return panel;
   }

   @Override
   public void propertyChange(PropertyChangeEvent e) {
      // The property name is not checked, so any change event from either chooser with both old
      // and new values set is forwarded, while events with a null value on either side are
      // ignored.
      if (e.getOldValue() != null && e.getNewValue() != null) {
         if (context instanceof DateRangeListener) {
            ((DateRangeListener) context).onDateRangeChanged(startDateChooser.getCalendar(), stopDateChooser.getCalendar());
         }
      }
   }

   /**
    * This returns null when the tests node had fewer than two slices.
    */
   public JFreeChart getTestsSuccessChart() {
      return firstCharts[0];
   }

   public JFreeChart getTestsFailureChart() {
      return secondCharts[0];
   }

   public JFreeChart getTestsUnknownChart() {
      return thirdCharts[0];
   }

   /**
    * The testcases getters read slot 1 and return null under the same fewer-than-two-slices rule.
    */
   public JFreeChart getTestcasesSuccessChart() {
      return firstCharts[1];
   }

   public JFreeChart getTestcasesFailureChart() {
      return secondCharts[1];
   }

   public JFreeChart getTestcasesUnknownChart() {
      return thirdCharts[1];
   }

   @Override
   public void refresh() {
      // Each chooser is checked for null before cleanup is called on it.
      if (startDateChooser != null)
         startDateChooser.cleanup();
      if (stopDateChooser != null)
         stopDateChooser.cleanup();
   }

}
