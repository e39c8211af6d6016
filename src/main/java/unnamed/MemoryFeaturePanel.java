/*
 * Shows and edits the processes stored as "process" children of a feature XML node, along with two
 * include options. The constructor reads the includeAll and includeSumSelected attributes into
 * check boxes and, when a chart is wanted, builds a toolbar. It lists the processes in a
 * one-column table driven by a fixed presentation XML. addProcess and removeProcesses change the
 * feature node in place and then rebuild the table, because the view is built from the node rather
 * than updated. toFeatureXml writes the current check box states and process names back out as a
 * feature element.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The panel listing the processes of the memory feature.
 */
public class MemoryFeaturePanel extends AbstractDispPanel implements PanelActions, IConstants {

  //----- Presentation xml

  final static String presentationXml =
      "<Presentation>"
      + "<Type name=\"process\" nodeName=\"process\" detailsEnabled=\"false\">"
      + "<Column name=\"" + AppConfig.translator.getTerm("label.Name") + "\" preferedSize=\"200\" minimumSize=\"20\" maximumSize=\"3000\" readOnly=\"true\" sourceAttribute=\"name\" type=\"string\"></Column>"
      + "</Type>"
      + "</Presentation>"
      ;

  //----- Panels
  ToolbarPanel          chartController;
  /**
   * Replaced on every rebuild, so a view obtained from getResultView before an add or remove is
   * the discarded one.
   */
  private CoveragePresentationPanel    resultView;
  private final JPanel                 optionsPanel;
  /**
   * Decides both whether the chart toolbar exists and whether the two check boxes can be edited.
   */
  private final boolean                withChart;
  
  //----- Model
  private final Node                   featureNode;
  /**
   * Parsed once in the constructor and reused by every rebuild of the result view.
   */
  private final Node presentationNode;
  private final JCheckBox              includeAllBox;
  private final JCheckBox              includeSumSelectedBox;

  //-------------
  // Constructors
  //-------------

  /**
   * Instanciates the memory feature panel.
   */
  public MemoryFeaturePanel(BasePanel2 contextPanel, Node featureNode, String featureName, boolean withChart) {
    super(contextPanel);
    this.featureNode = featureNode;
    this.withChart     = withChart;
    CTraceUtils.trace((short) 3, true, "[disp attach   ]  ", "disp panel list constructed");

    // create controller
    if (withChart) {
        // The array has 17 slots, all zero except slot 14, which gets 256 and 512 added, giving
        // 768, before it is handed to ToolbarPanel.
        long[] toolbarOptions = new long[17];
        toolbarOptions[14]         += 256L;
        toolbarOptions[14]         += 512L;
  
        chartController = new ToolbarPanel(this, 
                                         toolbarOptions
                                         );
    }
    // CheckBoxes for the include options
    boolean includeAll = true;
    boolean includeSumSelected = false;
    // A missing attribute makes getNamedItem return null, and the exception stops the parsing. If
    // includeAll is missing, both values keep their defaults (true and false); if only
    // includeSumSelected is missing, includeAll keeps the value already parsed.
    try {
        // the attributes are written as "1"/"0", so "1" is accepted as well as "true"
        String includeAllValue = featureNode.getAttributes().getNamedItem("includeAll").getNodeValue();
        // For example, "1", "true" and "TRUE" give true, while "0" and "yes" give false.
        includeAll = "1".equals(includeAllValue) || Boolean.parseBoolean(includeAllValue);
        String includeSumSelectedValue = featureNode.getAttributes().getNamedItem("includeSumSelected").getNodeValue();
        includeSumSelected = "1".equals(includeSumSelectedValue) || Boolean.parseBoolean(includeSumSelectedValue);
    } catch (Exception e) {
        // If anything happen, simply keep defaults
    }
    includeAllBox          = new JCheckBox("include all", includeAll);
    includeSumSelectedBox  = new JCheckBox("include sum selected", includeSumSelected);
    // Without a chart the boxes are shown but disabled; their values are still written by
    // toFeatureXml.
    includeAllBox.setEnabled(withChart);
    includeSumSelectedBox.setEnabled(withChart);
    JPanel boxPanel        = new JPanel();
    boxPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
    boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.X_AXIS));
    boxPanel.add(includeAllBox);
    boxPanel.add(includeSumSelectedBox);
    boxPanel.add(Box.createHorizontalGlue());

    // create option panel
    optionsPanel = new JPanel(new BorderLayout());
    // "North" and "Center" are the string values of BorderLayout.NORTH and BorderLayout.CENTER.
    optionsPanel.add(boxPanel, "North");
    if (withChart) {
        optionsPanel.add(chartController.getToolbar(), "Center");
    }

    // create result view
    presentationNode  = CXmlDocumentFactory.createXMLDoc(presentationXml).getFirstChild();
    // The feature node is the data source: each process child becomes a row, and its name
    // attribute fills the only column.
    resultView = new CoveragePresentationPanel(contextPanel, 
                                     null, 
                                     presentationNode, 
                                     featureNode
                                     );

    // listen to row selection
    resultView.getTablePanel().getTable().getSelectionModel().addListSelectionListener(
                                                                new RowSelectionListener(this));

    // Create the panel and add the two sub-panels inside
    panel = new JPanel(new BorderLayout());
    panel.add(optionsPanel, BorderLayout.NORTH);
    panel.add(resultView.getPanel(), BorderLayout.CENTER);

  }
  
  public CoveragePresentationPanel getResultView() {
      return resultView;
  }
  
  /**
   * Appends the new element to the feature node, rebuilds the view, and selects the last row
   * (count - 1), where the appended process is expected to appear.
   */
  public void addProcess(String processName) {
      Document doc   = featureNode.getOwnerDocument();
      Element  child = doc.createElement("process");
      child.setAttribute("name", processName);
      featureNode.appendChild(child);
      rebuildResultView();
      int count = resultView.getTablePanel().getTable().getRowCount();
      resultView.getTablePanel().getTable().setRowSelectionInterval(count - 1, count - 1);
  }
  
  /**
   * Removal matches on the name attribute, so every process whose name is in the vector goes,
   * including repeated names. Names that are not found are ignored.
   */
  public void removeProcesses(Vector processNames) {
      NodeList nl = CXmlDocumentFactory.getNodeObjListFromXPath(featureNode, "process");
      for (int index = 0 ; index < nl.getLength() ; index++) {
          Node foundNode = nl.item(index);
          String processName = foundNode.getAttributes().getNamedItem("name").getNodeValue();
          if (processNames.contains(processName)) {
              featureNode.removeChild(foundNode);
          }
      }
      rebuildResultView();
  }
  
  /**
   * The view is rebuilt rather than refreshed. The new table needs its own selection listener, and
   * the panel is refilled and revalidated so the layout picks up the new component.
   */
  private void  rebuildResultView() {
      resultView = new CoveragePresentationPanel(super.context, 
              null, 
              presentationNode, 
              featureNode
              );

     // listen to row selection
     resultView.getTablePanel().getTable().getSelectionModel().addListSelectionListener(
                                                                   new RowSelectionListener(this));

     // Rebuild the panel with the two sub-panels inside
     panel.removeAll();
     panel.add(optionsPanel, BorderLayout.NORTH);
     panel.add(resultView.getPanel(), BorderLayout.CENTER);
     panel.revalidate();
     
     
     // Select the first row, or disable the chart button when the list is empty
     if (resultView.getTablePanel().getTable().getRowCount() > 0) {
         // After a rebuild the first row is selected, so the panel always starts with a selection
         // whenever the list is not empty.
         resultView.getTablePanel().getTable().setRowSelectionInterval(0, 0);
     } else if (chartController.getChartButton() != null) {
         // With an empty list no row can be selected, so the chart button is switched off.
         chartController.getChartButton().setEnabled(false);         
     }
  }
  
  /**
   * The check boxes are written as 1 or 0, which the constructor reads back through its "1" test,
   * and each process name is escaped. For example, both boxes unchecked and one process "a" give
   * <feature name="memory" includeAll="0" includeSumSelected="0"><process name="a"/></feature>.
   */
  public String toFeatureXml() {
      StringBuffer sb = new StringBuffer();
      sb.append("<feature name=\"memory\" " +
                     "includeAll=\""         + (includeAllBox.isSelected()         ? 1 : 0) + "\" " +
                     "includeSumSelected=\"" + (includeSumSelectedBox.isSelected() ? 1 : 0) + "\">");
      NodeList nl = CXmlDocumentFactory.getNodeObjListFromXPath(featureNode, "process");
      for (int i = 0 ; i < nl.getLength() ; i++) {
          sb.append("<process name=\"" + CTextUtils.escapeAttributeString(nl.item(i).getAttributes().getNamedItem("name").getNodeValue()) + "\"/>");
      }
      sb.append("</feature>");
      return sb.toString();
  }
  
}
