package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Builds the defect tree table, its toolbar and the enclosing panel. The panel kind and the
 * precision value decide selection mode, listeners, renderers and editors.
 */
public class TreeTableBuilder extends TreeBuilder implements PanelActions {
  private final SelectionOnlyView owner;
  private ToolbarPanel toolBar;
  public DefectTreeListener selectionHandler;
  /**
   * Creates a new instance of the {@link TreeTableBuilder} class.
   */
  public TreeTableBuilder(final SelectionOnlyView owner) {
    this.owner = owner;
  }
  /**
   * Same as the full overload, with no required columns and no filter node.
   */
  public void buildTree(short precision, final FilteredTreeNode rootNode, final Hashtable
                                                                                            loadedExternalNodes,
                                final Hashtable uniqueIdentifiers)
  {
    buildTree(precision, new Vector(), rootNode, loadedExternalNodes, uniqueIdentifiers);
  }
  public void buildTree(final short precision, Vector requiredColumns, final FilteredTreeNode rootNode,
                                final Hashtable loadedExternalNodes, final Hashtable uniqueIdentifiers)
  {
    buildTree(precision, requiredColumns, rootNode, null, loadedExternalNodes, uniqueIdentifiers);
  }
  /**
   * The counts are pushed up into the node data before the TreeTable is created, so they are in
   * place before the table first reads the model.
   */
  public void buildTree(final short precision, Vector requiredColumns, final FilteredTreeNode rootNode,
                                final FilteredTreeNode filterNode, final Hashtable loadedExternalNodes, final
                                                                                                            Hashtable
                                                                                                                    uniqueIdentifiers)
  {
    CTraceUtils.trace((short) 3, true, "[dfct tree fact]  ", "   > building tree...");
    this.treeType = precision;
    this.rootNode = rootNode;
    this.loadedExternalNodes = loadedExternalNodes;
    this.uniqueIdentifiers = uniqueIdentifiers;
    // Precision 5 selects draw mode. It is passed to every renderer, picks the scroll pane
    // background and suppresses all cell editors below.
    final boolean draw = precision == 5;
    // build the data model for the tree
    tableModel = new StatsColumns(precision);
    /** need a comparator */
    StatsNodeComparator c = new StatsNodeComparator((StatsColumns) tableModel);
    tableModel.setComparator(c);
    // build the model
    tableModel.setRoot(rootNode);
    // build the stats for the tree using the cache
    propagateStatsUp(this.rootNode);
    treeTable = new TreeTable(tableModel);
    // the selection mode depends on the tree type
    if (precision == 3) {
      treeTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    } else {
      treeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    }
    if (owner instanceof PatchPanel) {
      setPatchMode(true);
    }
    // set the column renderers and adjust the size of each cell individually
    treeTable.getTableHeader().setReorderingAllowed(false);
    treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    // The width arrays are indexed by column. Each must hold at least getColumnCount() entries, or
    // an ArrayIndexOutOfBoundsException is thrown.
    for (int index = 0; index < tableModel.getColumnCount(); index++) {
      treeTable.getColumnModel().getColumn(index).setPreferredWidth(((StatsColumns) tableModel).getPreferredWidths()[index]);
      treeTable.getColumnModel().getColumn(index).setMinWidth(((StatsColumns) tableModel).getMinWidths()[index]);
      treeTable.getColumnModel().getColumn(index).setMaxWidth(((StatsColumns) tableModel).getMaxWidths()[index]);
    }
    // set the tree association renderer/expander
    CTraceUtils.trace((short) 4, true, "[dfct tree fact]  ", "setting renderer for the tree...");
    treeTable.getTree().setUI(new CellColors((short) 9, draw));
    // depending on the type of renderer required, a renderer and listeners may
    // be added
    if (owner instanceof PatchPanel) {
      // for patch panel
      treeTable.getTree().setCellRenderer(new StatusCellRenderer(draw));
      // The same listener handles both selection and expansion. No handler is set for other views,
      // so onTreePathChanged does nothing there unless one is assigned elsewhere.
      selectionHandler = new DefectTreeListener(treeTable.getTree(), owner, requiredColumns, filterNode);
      treeTable.getTree().addTreeSelectionListener(selectionHandler);
      treeTable.getTree().addTreeExpansionListener(selectionHandler);
    } else {
      // for other views
      treeTable.getTree().setCellRenderer(new DefaultCellRenderer(draw));
      TreeMouseHandler mouseHandler = new TreeMouseHandler(this);
      treeTable.addMouseListener(mouseHandler);
      treeTable.addMouseMotionListener(mouseHandler);
    }
    // for each column, depending on its type and the mode chosen, set the correct
    // renderer and editor
    for (int index = 0; index < tableModel.getColumnCount(); index++) {
      // Classes are matched by identity. A class not listed keeps the table's default renderer.
      // FolderCheckCellRenderer and CheckBoxCellRenderer are distinct classes.
      Class renderer = ((StatsColumns) tableModel).getRendererClasses()[index];
      if (renderer != null) {
        CTraceUtils.trace((short) 4, true, "[dfct tree fact]  ", "setting renderer for column " +
                                                                                       index + "...");
        if (renderer == FolderCheckCellRenderer.class) {
          treeTable.getColumnModel().getColumn(index).setCellRenderer(new FolderCheckCellRenderer(treeTable, draw));
        } else if (renderer == CheckBoxCellRenderer.class) {
          treeTable.getColumnModel().getColumn(index).setCellRenderer(new CheckBoxCellRenderer(treeTable, draw));
        } else if (renderer == PriorCellRenderer.class) {
          treeTable.getColumnModel().getColumn(index).setCellRenderer(new PriorCellRenderer(treeTable, tableModel, draw));
        } else if (renderer == NodeCellRenderer.class) {
          treeTable.getColumnModel().getColumn(index).setCellRenderer(new NodeCellRenderer(treeTable, tableModel, draw));
        } else if (renderer == SummaryCellRenderer.class) {
          treeTable.getColumnModel().getColumn(index).setCellRenderer(new SummaryCellRenderer(treeTable,
                                                                                                                        tableModel,
                                                                                                                        draw));
        } else if (renderer == RadioButtonRenderer.class) {
          treeTable.getColumnModel().getColumn(index).setCellRenderer(new RadioButtonRenderer(treeTable, requiredColumns,
                                                                                                                             this,
                                                                                                                             filterNode,
                                                                                                                             draw));
        }
      }
      // this part is used to set the correct editor but it is mode dependent
      if (!draw) {
        // Editors are installed only outside draw mode. An unlisted editor class leaves the column
        // with its default editor.
        Class editor = ((StatsColumns) tableModel).getEditorClasses()[index];
        if (editor != null) {
          CTraceUtils.trace((short) 4, true, "[dfct tree fact]  ", "setting editor for column " +
                                                                                          index + "...");
          if (editor == CheckBoxCellEditor3.class) {
            treeTable.getColumnModel().getColumn(index).setCellEditor(new CheckBoxCellEditor3(treeTable, this));
          } else if (editor == CheckBoxCellEditor2.class) {
            treeTable.getColumnModel().getColumn(index).setCellEditor(new CheckBoxCellEditor2(treeTable, this));
          } else if (editor == RadioCellEditor.class) {
            treeTable.getColumnModel().getColumn(index).setCellEditor(new RadioCellEditor(treeTable, requiredColumns, this,
                                                                                                                        filterNode,
                                                                                                                        draw));
          }
        }
      }
    }
    // used to set the background color of the scroll pane, depending on the mode
    scrollPane = new JScrollPane(treeTable);
    scrollPane.getViewport().setBackground(CellColors.getBackgroundColor(draw));
    // Each entry is a sum of flag values. Adding distinct powers of two once each equals OR-ing
    // them, so no value may be added twice. Example: the base is 1+2+8+4194304 = 4194315, and
    // precision 1, 2 or 5 adds 16 for 4194331. Precision 5 gets both that and 4 in the second
    // entry.
    final long[] buttons = new long[17];
    // the button value has to be computed, depending on the mode used
    buttons[0] += 1L;
    buttons[0] += 2L;
    buttons[0] += 8L;
    buttons[0] += 4194304L;
    // only valid for some modes
    if (precision == 3 || precision == 5) {
      buttons[1] += 4L;
    }
    // only valid for some modes
    if (precision == 1 || precision == 2 || precision == 5) {
      buttons[0] += 16L;
    }
    toolBar = new ToolbarPanel(owner, buttons, (short) 9, this.uniqueIdentifiers);
    // building the panel
    mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(AppContext.panelBorder);
    mainPanel.add(toolBar.getPanel(), BorderLayout.NORTH);
    mainPanel.add(scrollPane, BorderLayout.CENTER);
  }
  @Override
  public ToolbarPanel getToolBar() {
    return toolBar;
  }
  @Override
  public void onTreePathChanged(final TreePath pathToExpand) {
      // When a handler exists, the new path is handed over and the calling thread then blocks for
      // 210 ms.
      if (selectionHandler != null) {
          selectionHandler.setExpandedPath(pathToExpand);
          CUtils.sleep(210L);
      }
  }
  /**
   * Used to recursively compute the stats of the given <code>node</code> from its descendants.
   *
   * @param node the node whose stats have to be computed.
   */
  public void propagateStatsUp(final FilteredTreeNode node) {
    // Post-order walk: children are finished first, so each child's count is current when the
    // parent sums them. Nodes of type 10 are left unchanged and end the descent. Only nodes of
    // type 1, 2 or 3 sum their children. Type 2 and 3 children add their own counts and each type
    // 10 child adds one. Every other node type gets 0. Example: a type 3 node with two defect
    // children and a type 2 child holding 4 gets 6.
    CTraceUtils.trace((short) 4, true, "[dfct tree fact]  ", "recursively propagating (ascending) stats for node " +
                                                                                           getNodePath(node) +
                                                                                            "...");
    int definedDefects = 0;
    final DefectNodeData3 data = (DefectNodeData3) node.getUserObject();
    final short nodeType = data.getNodeType();
    // the function is stopped for defect nodes
    if (nodeType == 10) {
      return;
    }
    // the function is recursively called for each child of the node
    final Enumeration children = node.children();
    while (children.hasMoreElements()) {
      propagateStatsUp((FilteredTreeNode) children.nextElement());
    }

    // stats for the current node are then simply computed
    final Enumeration children2 = node.children();
    while (children2.hasMoreElements()) {
      final DefectNodeData3 child = (DefectNodeData3) ((FilteredTreeNode)
                                                                               children2.nextElement()).getUserObject();
      if (nodeType == 3 || nodeType == 2 || nodeType == 1) {
        switch (child.getNodeType()) {
          case 2:
          case 3:
            definedDefects += child.getNbDefects();
            break;
          case 10:
            definedDefects++;
            break;
        }
      }
    }
    if (data != null) {
      // store the computed defect count
      data.setNbDefects(definedDefects);
    }
  }
  /**
   * Sets the node itself and then every descendant, parent before children, to the same state.
   */
  @Override
  public void setSelectStateRecursive(final FilteredTreeNode node, final short selectState) {
    CTraceUtils.trace((short) 4, true, "[dfct tree fact]  ", "recursively setting node select state all for \"" +
                                                                                                  node.getUserObject() +
                                                                                                                        "\" with state " +
                                                                                                                                 DefectNodeData3.selectStateToString(selectState) +
                                                                                                                                                     "...");
    ((DefectNodeData3) node.getUserObject()).setSelectState(selectState);
    final Enumeration e = node.children();
    while (e.hasMoreElements()) {
      final FilteredTreeNode child = (FilteredTreeNode) e.nextElement();
      setSelectStateRecursive(child, selectState);
    }
  }
  /**
   * Looks only at direct children, so their states must already be current. States: 1 selected, 2
   * unselected, 3 partial. The loop stops as soon as both a selected and an unselected child are
   * seen. A node with no children, or whose children all have unrecognised states, ends in state
   * 3.
   */
  @Override
  public void updateSelectState(final FilteredTreeNode node) {
    CTraceUtils.trace((short) 4, true, "[dfct tree fact]  ", "checking node select state for " +
                                                                                         node.getUserObject() +
                                                                                                              "...");
    final DefectNodeData3 data = (DefectNodeData3) node.getUserObject();
    int unselectedDescendant = 0;
    int selectedDescendant = 0;
    final Enumeration e = node.children();
    while (e.hasMoreElements()) {
      final FilteredTreeNode child = (FilteredTreeNode) e.nextElement();
      final DefectNodeData3 childData = (DefectNodeData3) child.getUserObject();
      switch (childData.getSelectState()) {
        case 2:
          // one of the child is unselected
          unselectedDescendant = 1;
          break;
        case 1:
          // ... one of the child is selected
          selectedDescendant = 1;
          break;
        case 3:
          // one of the children is partially selected. So this one will too
          unselectedDescendant = 1;
          selectedDescendant = 1;
          break;
        default:
          CTraceUtils.trace((short) 2, true, "[dfct tree fact]  ", "state not identified");
      }
      if (unselectedDescendant != 0 && selectedDescendant != 0) {
        break;
      }
    }
    if (unselectedDescendant != 0 && selectedDescendant == 0) {
      // all descendents are unselected
      data.setSelectState((short) 2);
    } else if (unselectedDescendant == 0 && selectedDescendant != 0) {
      // all descendents are selected
      data.setSelectState((short) 1);
    } else {
      // one of the descendents is selected and one of them is not
      data.setSelectState((short) 3);
    }
  }
}
