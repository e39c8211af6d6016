/*
 * Builds a dialog panel that draws a dependency graph from an XML node. The constructor chooses a
 * header title from the cyclic flag and counts the "object" children of rootNode. With none, it
 * shows a message; otherwise it shows a toolbar and a scrollable graph. A button bar always goes
 * at the bottom. createGraphPane creates the GraphView and picks an organic layout when conflicts
 * exist and a hierarchical one otherwise. For a cyclic graph without conflicts it shows a text
 * message instead. The graph field is null only when no objects were found, and the constructor's
 * sizing and saveGraph both test it. Cancel and submit both just close the dependency panel.
 */
package unnamed;

import com.jgraph.layout.JGraphLayout;
import com.jgraph.layout.hierarchical.JGraphHierarchicalLayout;
import com.jgraph.layout.organic.JGraphFastOrganicLayout;
import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jgraph.JGraph;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DependencyGraphPanel
        extends BasePanel2 {

  protected ToolbarPanel toolBar;
  protected ControlBar   buttonBar;

  private final Node    rootNode;
  private final Node    ownerNode;
  /**
   * Must be non-null when at least one object exists, because createGraphPane calls size() on it
   * to choose the layout.
   */
  private final Vector  conflicts;
  /**
   * Picks the header title, and when there are no conflicts it replaces the drawn graph with a
   * plain message.
   */
  private final boolean cyclic;

  /**
   * Assigned at the start of createGraphPane, before the layout choice, so it is non-null in the
   * cyclic-without-conflicts case even though buildGraph is never called there.
   */
  private GraphView graph;

  /**
   * Constructor
   */
  public DependencyGraphPanel(Node rootNode, Node ownerNode, Vector conflicts, boolean cyclic) {
    this.rootNode  = rootNode;
    this.ownerNode = ownerNode;
    this.conflicts = conflicts;
    this.cyclic    = cyclic;

    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBorder(AppConfig.dependencyPanelBorder);

    if (cyclic) {
      headerPanel = new HeaderPanel(AppConfig.dictionary.getTerm("label.Cycling_test_dependencies"));
    } else {
      headerPanel = new HeaderPanel(AppConfig.dictionary.getTerm("label.Test_dependencies"));
    }

    toolBar   = this.createToolBar();
    buttonBar = new ControlBar(0L + 1L, this);

    // objects of the dependency graph
    NodeList       list = CXmlDocumentFactory.getNodeObjListFromXPath(rootNode, "object");

    JPanel panel = new JPanel(new BorderLayout());
    // if no object found, display an empty message
    if (list.getLength() == 0) {
      JPanel empty = new JPanel(new BorderLayout());
      empty.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      empty.add(new JLabel(AppConfig.dictionary.getTerm("label.empty_dependencies_graph")));
      panel.add(empty, BorderLayout.CENTER);
    } else {
      panel.add(toolBar.getToolBar(), BorderLayout.NORTH);
      panel.add(this.createGraphPane(),    BorderLayout.CENTER);
    }
    panel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);

    // panel HEADER
    if (list.getLength() > 0)
    mainPanel.add(headerPanel.getPanel(),    BorderLayout.NORTH);
    // The header was added just above only when objects exist, so an empty result shows just the
    // message and the buttons.
    mainPanel.add(panel,                BorderLayout.CENTER);

    int width;
    int height;
    // The preferred size is read after every child is added and then clamped to 900 by 700. For
    // example, a measured 1200 by 500 becomes 900 by 500. Without a graph, a fixed 300 by 100 is
    // used.
    if (graph != null) {
      width  = (int)mainPanel.getPreferredSize().getWidth();
      height = (int)mainPanel.getPreferredSize().getHeight();
      if (width  > 900) width = 900;
      if (height > 700) height = 700;
    } else {
      width = 300;
      height = 100;
    }

    mainPanel.setPreferredSize(new Dimension(width,  height));
  }

  //--------------------------------------------------------------------------
  // CREATE COMPONENTS
  //--------------------------------------------------------------------------


  private ToolbarPanel createToolBar() {
    // All 17 slots start at zero. Slot 3 becomes 4 only when the configuration has a
    // GRAPH_IN_REPORTS entry.
    long[] features = new long[17];
    if (AppConfig.configuration.get("GRAPH_IN_REPORTS") != null)
      features[3] += 4L;
    return new ToolbarPanel(this, features);
  }


  /**
   * Returns a JScrollPane that contains
   * the graph calculated from the given data
   */
  private JScrollPane createGraphPane() {

    graph  = new GraphView();

    // LAYOUTING ===============================================================
    JGraphLayout layout = null;
    // Any non-empty conflict list selects the organic layout, whatever the cyclic flag says.
    if (conflicts.size() > 0) {
        // organic
        layout = new JGraphFastOrganicLayout();
        ((JGraphFastOrganicLayout) layout).setForceConstant(100);
        ((JGraphFastOrganicLayout) layout).setMaxIterations(2);
    } else {
      // Returns before buildGraph, so the GraphView created above stays unbuilt and is not shown.
      if (this.cyclic) {
        // no conflict => nothing to display
        JPanel panel = new JPanel();
        panel.add(new JLabel("NO CONFLICT TO DISPLAY"));
        return new JScrollPane(panel);
      }
      // hierarchical
      layout = new JGraphHierarchicalLayout();
      ((JGraphHierarchicalLayout) layout).setFineTuning(true);
      ((JGraphHierarchicalLayout) layout).setDeterministic(true);
      ((JGraphHierarchicalLayout) layout).setInterHierarchySpacing(10);
      ((JGraphHierarchicalLayout) layout).setInterRankCellSpacing(30);
      ((JGraphHierarchicalLayout) layout).setIntraCellSpacing(100);
    }
    // END OF LAYOUTING ========================================================

    graph.buildGraph(rootNode, ownerNode, conflicts, cyclic, layout);

    // add graph to a panel
    JPanel panel = new JPanel();
    // addNotify makes the panel displayable and validate lays it out, so sizes exist before the
    // constructor reads the preferred size.
    panel.setDoubleBuffered(false);
    panel.setBackground(Color.WHITE);
    panel.add(graph);
    panel.addNotify();
    panel.validate();

    return new JScrollPane(panel);
  }

  public JGraph getGraph() {
    return this.graph;
  }

  /** Graph toolbar (reports): saves the graph as a PNG image into a file the user picks. */
  public void saveGraph() {
    // Returns when no graph pane was built, that is, when the XML held no objects.
    if (graph == null) return;
    javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(AppConfig.currentDirectory);
    if (chooser.showSaveDialog(mainPanel) != javax.swing.JFileChooser.APPROVE_OPTION) return;
    // A null image writes nothing and shows no message. Only an IOException from ImageIO reaches
    // the handler below.
    java.awt.image.BufferedImage image = graph.getImage(Color.WHITE, 5);
    try {
      if (image != null) javax.imageio.ImageIO.write(image, "png", chooser.getSelectedFile());
    } catch (java.io.IOException e) {
      CTraceUtils.trace((short) 1, true, "[disp test dep ]  ", "cannot save the graph: " + e.getMessage());
      javax.swing.JOptionPane.showMessageDialog(mainPanel, "Cannot save the graph: " + e.getMessage(),
          "Save graph", javax.swing.JOptionPane.ERROR_MESSAGE);
    }
  }

  public void setStatusText(String str) {
    // Passes the current graph, which is null when no objects were found.
    CaseFieldUpdater.update(this.graph, str);
  }


  //--------------------------------------------------------------------------
  // CANCEL/SUBMIT ACTIONS
  //--------------------------------------------------------------------------

  /**
   * Cancel button behavior
   */
  @Override
  public void onCancel() {
    CTraceUtils.trace((short)3, true, "[disp test dep ]  ", "cancelling...");
    // Cancel and submit have the same effect here; the only difference is the trace text.
    Navigator.closeDependencyPanel();
  }


  /**
   * Submit button behavior
   */
  @Override
  public void onSubmit() {
    CTraceUtils.trace((short)3, true, "[disp test dep ]  ", "submitting...");
    Navigator.closeDependencyPanel();
  }

}
