/*
 * Shows tests and testcases statistics charts in two tabs, with start and stop date choosers and a
 * SUT combo above them. The constructor stores the dates and the name-to-id table, then builds the
 * content with buildPanel. Changing a date or the combo selection calls applyFilter, which turns
 * the selected name into an id (-1 for all). applyFilter then asks the context panel (a
 * FolderPanel, ItemDetailPanel or RootPanel) to refresh its results; this panel never redraws its
 * own charts. The chart getters read JFreeChart objects from the chart panels' children by
 * position.
 */
package unnamed;

import com.toedter.calendar.JDateChooser;
import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CConversionUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.w3c.dom.Node;

/**
 * Panel showing the tests and testcases statistics charts, filtered by period and SUT.
 */

public class StatisticsPanel2 extends AbstractDispPanel
                             implements PanelActions,
                                        IConstantsStyle,
                                        ActionListener,
                                        PropertyChangeListener {

  //----- Action date parts

  private JDateChooser                  startDateChooser, stopDateChooser;
  /**
   * Holds the translated "[All]" label at index 0, followed by the keys of idByName.
   */
  private JComboBox                     targetCombo;

  //----- Panels

  private final JPanel                  contentPanel;

  //----- Data

  private final Calendar                startDate, stopDate;
  /**
   * Maps each SUT name to an Integer id; it is used to preselect the combo and to turn the
   * selected name back into an id.
   */
  private final Hashtable               idByName;

  //----- Charts

  private JPanel testsChartsPanel;
  /**
   * Built by ChartPanelFactory; the getters below expect ChartPanel children at positions 0 to 2.
   */
  private JPanel testcasesChartsPanel;


  //-------------
  // Constructors
  //-------------

  public StatisticsPanel2(BasePanel2 contextPanel,
                          String          configName,
                          Calendar        startDate,
                          Calendar        stopDate,
                          Node            testsGraph,
                          Node            testcasesGraph,
                          Hashtable       idByName,
                          int             targetIndex) {
    // The superclass keeps the context panel that applyFilter later asks to refresh.
    super(contextPanel);

    this.startDate = startDate;
    this.stopDate  = stopDate;
    this.idByName  = idByName;

    // Besides returning the content, buildPanel also sets the date choosers, the combo and both
    // chart panel fields.
    contentPanel   = buildPanel(testsGraph, testcasesGraph,
                                idByName, targetIndex);

    panel          = new JPanel();
    panel.setLayout( new BorderLayout() );
    panel.setBorder( AppConfig.panelBorder );
    panel.add( contentPanel, BorderLayout.CENTER );
    
  }

  /**
   * Builds the panel layout.
   * @param testsGraph data of the tests charts
   * @param testcasesGraph data of the testcases charts
   * @param idByName     SUT ids by SUT name
   * @param targetIndex id of the selected SUT, -1 for all
   * @return the constructed panel
   */
  public JPanel buildPanel(Node testsGraph,
                           Node testcasesGraph,
                           Hashtable idByName,
                           int         targetIndex) {
    // The local contentPanel hides the field of the same name; the constructor stores the returned
    // panel into the field.
    JPanel targetPanel, contentPanel;

    //---------------------------------------------
    // CREATING THE "TARGET"/(SUT/PRODUCT) SELECTION PANEL
    //---------------------------------------------

    this.startDateChooser = new JDateChooser();
    startDateChooser.setForeground(COLOR_USER_INPUT_READWRITE_FG);
    startDateChooser.setPreferredSize(new Dimension(150,20));
    startDateChooser.setFont(FONT_NORMAL_PLAIN);
    

    startDateChooser.setLocale(AppConfig.translator.getLocale());
    // Both dates are set before any listener is registered, so building the panel never starts a
    // filter refresh.
    startDateChooser.setDate(startDate.getTime());
    this.stopDateChooser = new JDateChooser();
    stopDateChooser.setForeground(COLOR_USER_INPUT_READWRITE_FG);
    stopDateChooser.setPreferredSize(new Dimension(150,20));
    stopDateChooser.setFont(FONT_NORMAL_PLAIN);

    stopDateChooser.setLocale(AppConfig.translator.getLocale());
    stopDateChooser.setDate(stopDate.getTime());

    // The combo lists names in Hashtable key order, which has no defined order; "[All]" is then
    // forced into first place.
    Vector targetNames =
      CConversionUtils.hashtableKeysToVector(idByName);
    targetNames.add(0, "[" + AppConfig.translator.getTerm("label.All") + "]");

    this.targetCombo = new JComboBox(targetNames);

    // -1 selects the "[All]" entry, and any other value is looked up by value. For example, with
    // {"A"->3}, a targetIndex of 3 selects "A".
    targetCombo.setSelectedItem
      (targetIndex == -1
       ? "[" + AppConfig.translator.getTerm("label.All") + "]"
       : CConversionUtils.hashtableKeyFromValue(idByName, Integer.valueOf(targetIndex)) );


    // This is a local row of labels and inputs, not the inherited panel field that the constructor
    // fills.
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS) );
    panel.add(Box.createHorizontalStrut(6) );
    panel.add(new JLabel (AppConfig.translator.getTerm("label.Start_date")) );
    panel.add(Box.createHorizontalStrut(4) );
    panel.add(startDateChooser);
    
    panel.add(Box.createHorizontalStrut(10) );
    panel.add(new JLabel (AppConfig.translator.getTerm("label.Stop_date")) );
    panel.add(Box.createHorizontalStrut(4) );
    panel.add(stopDateChooser);
    panel.add(Box.createHorizontalStrut(10) );
    panel.add(new JLabel ( AppConfig.translator.getTerm("element.Sut") ) );
    panel.add(Box.createHorizontalStrut(4) );
    panel.add(targetCombo);

    // Placing the row at WEST keeps it at its preferred width, aligned to the left.
    targetPanel = new JPanel(new BorderLayout());
    targetPanel.add(panel, BorderLayout.WEST);


    //---------------------------------------------
    // CREATING THE SUCCESS AND FAILED CHARTS
    //---------------------------------------------

      testsChartsPanel = ChartPanelFactory.createChartsPanel(null,
                           null,
                           AppConfig.translator.getTerm("element.Nb_tests"),
                           testsGraph,
                           new String[] {AppConfig.translator.getTerm("label.Success"),
                             AppConfig.translator.getTerm("label.Failure"),
                             AppConfig.translator.getTerm("label.Unknown")},
                           new Color[]  {COLOR_LINE_SUCCESS,
                             COLOR_LINE_FAILURE,
                             COLOR_LINE_UNKNOWN},
                                      true);

      // Series labels and colours are matched by position: tests use three (success, failure,
      // unknown) and testcases use four (success, failure, relative, not executed).
      testcasesChartsPanel = ChartPanelFactory.createChartsPanel(null,
                                      null,
                                      AppConfig.translator.getTerm("element.Nb_testcases"),
                                      testcasesGraph,
                                      new String[] {AppConfig.translator.getTerm("label.Success"),
                                                    AppConfig.translator.getTerm("label.Failure"),
                                                    AppConfig.translator.getTerm("label.Relative"),
                                                    AppConfig.translator.getTerm("label.Not_executed")},
                                      new Color[]  {COLOR_LINE_SUCCESS,
                                                    COLOR_LINE_FAILURE,
                                                    COLOR_LINE_RELATIVE,
                                                    COLOR_LINE_NOT_EXECUTED},
                                      true);


    // Each chart group gets its own tab, and both tabs share the same translated statistics
    // tooltip.
    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.setBorder( AppConfig.panelBorder );
    tabbedPane.addTab(AppConfig.translator.getTerm("element.Tests"),
                      null,
                      testsChartsPanel,
                      AppConfig.translator.getTerm("tooltip.item._get","label.some_statistics"));

    tabbedPane.addTab(AppConfig.translator.getTerm("element.Testcases"),
                      null,
                      testcasesChartsPanel ,
                      AppConfig.translator.getTerm("tooltip.item._get", "label.some_statistics"));

    //---------------------------------------------
    // CREATING THE ROOT PANEL
    //---------------------------------------------

    contentPanel = new JPanel();
    contentPanel.setLayout( new BorderLayout() );
    contentPanel.add(targetPanel, BorderLayout.NORTH );
    contentPanel.add(tabbedPane, BorderLayout.CENTER);

    // Add the listeners
    startDateChooser.addPropertyChangeListener( this );
    // The panel itself listens to both choosers and to the combo, so every change goes through
    // applyFilter.
    stopDateChooser.addPropertyChangeListener(  this );
    targetCombo.addActionListener(              this );

    return contentPanel;
  }


  /**
   * Each getter reads the chart from a fixed child position and casts that child to ChartPanel.
   */
  public JFreeChart getTestsFirstChart() {
    return (( ChartPanel) testsChartsPanel.getComponent(0)).getChart();
  }

  public JFreeChart getTestsSecondChart() {
    return (( ChartPanel) testsChartsPanel.getComponent(1)).getChart();
  }

  public JFreeChart getTestsThirdChart() {
    return (( ChartPanel) testsChartsPanel.getComponent(2)).getChart();
  }

  public JFreeChart getTestcasesFirstChart() {
    return (( ChartPanel) testcasesChartsPanel.getComponent(0)).getChart();
  }

  public JFreeChart getTestcasesSecondChart() {
    return (( ChartPanel) testcasesChartsPanel.getComponent(1)).getChart();
  }

  public JFreeChart getTestcasesThirdChart() {
    return (( ChartPanel) testcasesChartsPanel.getComponent(2)).getChart();
  }



  /**
   * Listens to _propertyChange_ of some date choosers.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // A date chooser fires property changes for several properties; the filter runs only when both
    // old and new values are non-null, so a change to or from a null value does not refresh.
    if( (evt.getOldValue() != null) && (evt.getNewValue() != null) )  applyFilter();
  }


  /**
   * Listens to combo box changes.
   */
  public void actionPerformed(ActionEvent event) {
    // Every combo action, including picking the item already selected, triggers a refresh.
    applyFilter();
  }


  /**
   * Does the actual filtering.
   */
  private void applyFilter() {

    // "[All]" is not a key of idByName, so it resolves to -1; with {"A"->3}, choosing "A" resolves
    // to 3.
    Object targetName = targetCombo.getSelectedItem();
    int    target     = idByName.get(targetName)  != null ?
                        ((Integer) idByName.get(targetName) ).intValue()
                        : -1;

    // The context panel receives the choosers' current calendars, not the startDate and stopDate
    // fields, which keep their construction values. If the context is none of the three types,
    // nothing happens.
    if(context instanceof FolderPanel) {
      ((FolderPanel) context).refreshResults(startDateChooser.getCalendar(),stopDateChooser.getCalendar(),
                                       target);
    } else if(context instanceof ItemDetailPanel) {
      ((ItemDetailPanel) context).refreshResults(startDateChooser.getCalendar(),
                                                stopDateChooser.getCalendar(),
                                                target);
    } else if(context instanceof RootPanel) {
      ((RootPanel) context).refreshResults(startDateChooser.getCalendar(),stopDateChooser.getCalendar(),
                                     target);
    }

  }
             

  @Override
  public void refresh() {
    // refresh redraws nothing; it only calls cleanup on each date chooser that exists.
    if(startDateChooser != null) {
      startDateChooser.cleanup();
    } 
    if(stopDateChooser != null) {
      stopDateChooser.cleanup();
    }
  }

}
