/*
 * Builds and maintains a tree table of FilteredTreeNode objects whose user objects are NodeStats,
 * keeping each node's figures as sums of its children. initTree stores the root and summaries in
 * fields inherited from TreeBuilder and runs propagateStats once over the whole tree. It then
 * wires renderers, editors, listeners and a toolbar chosen by tree type, the greyed flag and
 * whether the owner is an ItemDisplayPanel. Afterwards setCoverageStats and refresh recompute
 * coverage counts through propagateCounts, while setNodeSelectState pushes check states down and
 * updateNodeSelectState derives them upward. Both propagation methods recurse post-order and do
 * not rebuild nodes of kind 4.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class CoverageTreePanel
   extends TreeBuilder
   implements PanelActions {

   // attributes
   private final SelectionOnlyView owner;

   // internal
   private ToolbarPanel header;
   /**
    * Assigned only by initTree when the owner is an ItemDisplayPanel; otherwise it stays null and
    * onPathSelected does nothing.
    */
   public TreeSelectionHandler4 selectionListener;


   /**
    * constructor
    *
    * @param iOwner the view that owns this panel
    */
   public CoverageTreePanel(SelectionOnlyView iOwner) {
      super();
      this.owner = iOwner;
   }


   // methods

   public void buildTree(short iType,
                         FilteredTreeNode iRootNode,
                         Hashtable iNodeSummaries,
                         Hashtable iCountSummaries) {
      // An empty Vector means no node types are excluded; otherwise this is the same as
      // buildFilteredTree.
      buildFilteredTree(iType, new Vector(), iRootNode, iNodeSummaries, iCountSummaries);
   }


   /**
    * initializes the tree without any filter root
    */
   public void buildFilteredTree(short iType,
                                 Vector iExcludedTypes,
                                 FilteredTreeNode iRootNode,
                                 Hashtable iNodeSummaries,
                                 Hashtable iCountSummaries) {
      // The null filter root is passed on to the selection handler and to the radio renderer and
      // editor.
      initTree(iType, iExcludedTypes, iRootNode, null, iNodeSummaries, iCountSummaries);
   }


   /**
    * builds the tree table with its renderers, editors and toolbar, and lays them out in the panel
    */
   public void initTree(short iType,
                        Vector iExcludedTypes,
                        FilteredTreeNode iRootNode,
                        FilteredTreeNode iFilterRoot,
                        Hashtable iNodeSummaries,
                        Hashtable iCountSummaries) {
      CTraceUtils.trace((short) 3, true, "[req tree fact ]  ", "   > building tree...");

      treeType = iType;
      // Types 5, 7 and 8 give a greyed tree. The flag goes to the tree UI and every renderer, sets
      // the viewport background, and stops any cell editor from being installed.
      boolean iGreyed = (iType == 5) ||
         (iType == 7) ||
         (iType == 8);

      rootNode = iRootNode;
      nodeSummaries = iNodeSummaries;
      countSummaries = iCountSummaries;
      tableModel = new RequirementTableModel(iType);
      tableModel.addModelListener(new TreeTableModelListener((RequirementTableModel) tableModel));
      tableModel.setRoot(rootNode);
      // Stats are aggregated once here, before the TreeTable exists, so the first paint already
      // shows summed values; later count changes go through propagateCounts instead.
      propagateStats(rootNode);

      treeTable = new TreeTable(tableModel);
      // Only type 6 lets several separate row ranges be selected at once; every other type allows
      // one contiguous range.
      if (iType == 6) {
         treeTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      } else {
         treeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
      }
      // An ItemDisplayPanel owner gets row selection enabled here and, further down, the item
      // renderer and a TreeSelectionHandler4. Any other owner gets the requirement renderer and a
      // mouse handler instead.
      if (owner instanceof ItemDisplayPanel) {
         setSelectionEnabled(true);
      }
      treeTable.getTableHeader().setReorderingAllowed(false);
      treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      // The three width arrays from the model are indexed by column, so each needs at least
      // getColumnCount entries or an ArrayIndexOutOfBoundsException is thrown here.
      for (int i = 0; i < tableModel.getColumnCount(); i++) {
         treeTable.getColumnModel().getColumn(i).setPreferredWidth(((RequirementTableModel) tableModel).getMinWidths()[i]);
         treeTable.getColumnModel().getColumn(i).setMinWidth(((RequirementTableModel) tableModel).getMinColumnWidths()[i]);
         treeTable.getColumnModel().getColumn(i).setMaxWidth(((RequirementTableModel) tableModel).getMaxColumnWidths()[i]);
      }

      // set the renderer for the tree
      CTraceUtils.trace((short) 4, true, "[req tree fact ]  ", "setting renderer for the tree...");
      treeTable.getTree().setUI(new CellColors((short) 4, iGreyed));
      if (owner instanceof ItemDisplayPanel) {
         treeTable.getTree().setCellRenderer(new ItemTreeCellRenderer(iGreyed));

         //-------------------------------------
         // add tree event listener
         //------------------------------------
         selectionListener = new TreeSelectionHandler4(treeTable.getTree(), (ControlledPanel) owner, iExcludedTypes, iFilterRoot);
         // One handler object listens for both selection and expansion events on the tree.
         treeTable.getTree().addTreeSelectionListener(selectionListener);
         treeTable.getTree().addTreeExpansionListener(selectionListener);
      } else {
         treeTable.getTree().setCellRenderer(new RequirementNodeRenderer(iGreyed));
         // The mouse handler is given this panel and is attached to the table rather than the
         // tree, for both clicks and motion.
         TreeMouseHandler mouseHandler = new TreeMouseHandler(this);
         treeTable.addMouseListener(mouseHandler);
         treeTable.addMouseMotionListener(mouseHandler);
      }
      // set the renderers and editors for each column
      for (int i = 0; i < tableModel.getColumnCount(); i++) {
         Class columnEditorClass;
         // The renderer is taken from the model's getEditorClasses array and the editor below from
         // getRendererClasses. Each entry is matched by exact class, so a null entry or a class
         // outside this chain leaves the column's default in place.
         Class columnRendererClass = ((RequirementTableModel) tableModel).getEditorClasses()[i];
         if (columnRendererClass != null) {
            CTraceUtils.trace((short) 4, true, "[req tree fact ]  ", "setting renderer for column " + i + "...");
            if (columnRendererClass == FolderCheckCellRenderer.class) {
               treeTable.getColumnModel().getColumn(i).setCellRenderer(new FolderCheckCellRenderer(treeTable, iGreyed));
            } else if (columnRendererClass == CheckBoxCellRenderer.class) {
               treeTable.getColumnModel().getColumn(i).setCellRenderer(new CheckBoxCellRenderer(treeTable, iGreyed));
            } else if (columnRendererClass == BooleanEditor.class) {
               treeTable.getColumnModel().getColumn(i).setCellRenderer(new BooleanEditor(treeTable, iGreyed));
            } else if (columnRendererClass == TreeNodeCellRenderer.class) {
               treeTable.getColumnModel().getColumn(i).setCellRenderer(new TreeNodeCellRenderer(treeTable, tableModel, iGreyed));
            } else if (columnRendererClass == StatsCellRenderer9.class) {
               treeTable.getColumnModel().getColumn(i).setCellRenderer(new StatsCellRenderer9(treeTable, tableModel, iGreyed));
            } else if (columnRendererClass == RadioButtonRenderer.class) {
               treeTable.getColumnModel().getColumn(i).setCellRenderer(new RadioButtonRenderer(treeTable, iExcludedTypes, this, iFilterRoot, iGreyed));
            } else if (columnRendererClass == IdsCellRenderer.class) {
               treeTable.getColumnModel().getColumn(i).setCellRenderer(new IdsCellRenderer(treeTable, iGreyed));
            } else if (columnRendererClass == StatsCellRenderer.class) {
               treeTable.getColumnModel().getColumn(i).setCellRenderer(new StatsCellRenderer(treeTable, tableModel, iGreyed));
            } else if (columnRendererClass == StatusCellRenderer2.class) {
               treeTable.getColumnModel().getColumn(i).setCellRenderer(new StatusCellRenderer2(treeTable, tableModel, iGreyed));
            }
         }
         // Greyed trees skip this block, so their columns keep the table's default editors.
         if (!iGreyed) {
            columnEditorClass = ((RequirementTableModel) tableModel).getRendererClasses()[i];
            if (columnEditorClass != null) {
               CTraceUtils.trace((short) 4, true, "[req tree fact ]  ", "setting editor for column " + i + "...");
               if (columnEditorClass == CheckBoxCellEditor3.class) {
                  treeTable.getColumnModel().getColumn(i).setCellEditor(new CheckBoxCellEditor3(treeTable, this));
               } else if (columnEditorClass == CheckBoxCellEditor2.class) {
                  treeTable.getColumnModel().getColumn(i).setCellEditor(new CheckBoxCellEditor2(treeTable, this));
               } else if (columnEditorClass == RadioCellEditor.class) {
                  treeTable.getColumnModel().getColumn(i).setCellEditor(new RadioCellEditor(treeTable, iExcludedTypes, this, iFilterRoot, iGreyed));
               }
            }
         }
      }

      scrollPane = new JScrollPane(treeTable);
      // The viewport background follows the greyed flag, like the tree UI and the cell renderers.
      scrollPane.getViewport().setBackground(CellColors.getBackgroundColor(iGreyed));

      // Toolbar options are powers of two summed into a 17-element long array, each added at most
      // once so the sums act as bitmasks. Element 0 always holds 1 + 2 + 8 + 4194304 = 4194315;
      // types 0 and 3 also add 16, 128 and 256, giving 4194715.
      long[] buttonFlags = new long[17];
      buttonFlags[0] += 1L;
      buttonFlags[0] += 2L;
      buttonFlags[0] += 8L;
      buttonFlags[0] += 4194304L;
      if ((iType == 0) ||
          (iType == 3) ||
          (iType == 4) ||
          (iType == 5) ||
          (iType == 7)) {
         buttonFlags[0] += 16L;
      }
      if ((iType == 0) ||
          (iType == 3)) {
         buttonFlags[0] += 128L;
         buttonFlags[0] += 256L;
      }
      // Type 6 is the only case that sets a bit in element 1.
      if (iType == 6) {
         buttonFlags[1] += 16L;
      }
      header = new ToolbarPanel(owner,
                                buttonFlags,
                                (short) 4,
                                iCountSummaries);
      // The toolbar sits on top and the scrollable tree table fills the rest of the inherited
      // panel field.
      panel = new JPanel(new BorderLayout());
      panel.setBorder(AppConfig.panelBorder);
      panel.add(header.getComponent(), BorderLayout.NORTH);
      panel.add(scrollPane, BorderLayout.CENTER);
   }


   /**
    * Forwards the given path to the selection listener, if any, then pauses briefly.
    *
    * @param iExpandedPath the path to pass to the selection listener
    */
   @Override
   public void onPathSelected(TreePath iExpandedPath) {
      // With no selection handler the call has no effect at all, including no pause.
      if (selectionListener != null) {
         selectionListener.setExpandedPath(iExpandedPath);
         CUtils.sleep(210l);
      }
   }


   /**
    * recursively propagates (ascending) the stats of this node parameter
    */
   public void propagateStats(FilteredTreeNode iNode) {
      CTraceUtils.trace((short) 4, true, "[req tree fact ]  ", "recursively propagating (ascending) stats for node " + describeNode(iNode) + "...");
      FilteredTreeNode workingNode;
      NodeStats workingStats;

      int parallelCount = 0;
      int parallelCovered = 0;
      int parallelOther = 0;
      long parallelTime = 0;
      long parallelWeight = 0;
      double weightedParallelTime = (double) 0;
      long parallelWeightedCount = 0;

      NodeStats nodeStats = (NodeStats) iNode.getUserObject();
      // A kind-4 node passed in directly is left untouched along with its subtree; its figures are
      // only rebuilt by the loop below when its parent is processed.
      if (nodeStats.getKind() != 4) {
         // propagate to descending level
         Enumeration e = iNode.children();
         while (e.hasMoreElements()) {
            // Children are handled first, so each non-kind-4 child already holds its subtree sums
            // before this node adds them up.
            propagateStats((FilteredTreeNode) e.nextElement());
         }

         // recalculate the stats of requirement children first, then aggregate all children into this node
         Enumeration f = iNode.children();
         while (f.hasMoreElements()) {
            workingNode = (FilteredTreeNode) f.nextElement();
            workingStats = (NodeStats) workingNode.getUserObject();
            // For a kind-4 child, the covered count, other count and time figures are rebuilt from
            // its ids list before being summed into this node.
            if (workingStats.getKind() == 4) {
               // requirement time average ponderated by # of specifications and time
               short nodeWeight = workingStats.getWeight();
               ArrayList specs = workingStats.ids;
               int idxReq = 0;
               int idxReqCovered = 0;
               int childCoverage = 0;
               double localWeightedTime = (double) 0;
               long specificationTime = 0;
               Iterator iter = specs.iterator();
               FilteredTreeNode specNode;
               SpecNode specNodeUO;
               while (iter.hasNext()) {
                  // Each element of ids must be an Integer; any other type fails with a
                  // ClassCastException.
                  idxReq = ((Integer) iter.next()).intValue();
                  // With the flag on, each id is looked up among specification nodes under key
                  // type 5. A hit counts as covered, adds that node's getNbChildsCoverage to the
                  // other count, and adds time figures. With the flag off, ids are looked up among
                  // requirement nodes under key type 6, and a hit adds one to both counts. Ids not
                  // found, or a null node table, add nothing.
                  if (AppConfig.featureFlags.isSpecificationInLifecycleEnabled()) {
                     Hashtable specificationNodes = AppConfig.getSpecificationNodes();
                     if (specificationNodes != null) {
                        specNode = (FilteredTreeNode) specificationNodes.get(NodeData.buildKey((short) 5, idxReq));
                        if (specNode != null) {
                           specNodeUO = (SpecNode) specNode.getUserObject();
                           idxReqCovered++;
                           childCoverage += specNodeUO.getNbChildsCoverage();
                           // In lifecycle mode 2, the weighted time sums priority rank times level
                           // and the divisor sums priority ranks, so the average is a
                           // rank-weighted mean level. In any other mode, start times and end
                           // times are summed instead.
                           if (AppConfig.lifecycleMode == 2) {
                              localWeightedTime += SpecificationStatusHelper.getPriorityRank(specNodeUO.getPriority()) * specNodeUO.getLevel();
                              specificationTime += SpecificationStatusHelper.getPriorityRank(specNodeUO.getPriority());
                           } else {
                              localWeightedTime += specNodeUO.getStartTime();
                              specificationTime += specNodeUO.getEndTime();
                           }
                        }
                     }
                  } else {
                     Hashtable currentVersionNodes = AppConfig.getRequirementNodes();
                     if (currentVersionNodes != null) {
                        specNode = (FilteredTreeNode) currentVersionNodes.get(NodeData.buildKey((short) 6, idxReq));
                        if (specNode != null) {
                           idxReqCovered++;
                           childCoverage++;
                        }
                     }
                  }
               }
               if (AppConfig.featureFlags.isSpecificationInLifecycleEnabled()) {
                  // Mode 2 example: ranks 3 and 2 with levels 50 and 80 give 150 + 160 = 310 over
                  // 5. With nodeWeight 100 the weighted time stays 310 and the weighted average is
                  // Math.round(310 / 5.0) = 62. The arithmetic is in double, so nothing is
                  // truncated before dividing by 100.
                  localWeightedTime = localWeightedTime * nodeWeight / 100;
               } else {
                  // With the flag off, the times gathered in the loop are replaced. The time total
                  // becomes priority weight times nodeWeight and the weight total the priority
                  // weight, so any nonzero priority weight yields an average equal to nodeWeight,
                  // for example 3 * 40 / 3 = 40.
                  localWeightedTime = MetricUtils.getPriorityWeight(workingStats.getPriority()) * nodeWeight;
                  specificationTime = MetricUtils.getPriorityWeight(workingStats.getPriority());
               }
               workingStats.setCoveredCount(idxReqCovered);
               workingStats.setOtherCount(childCoverage);
               // Each mode writes only its own pair of totals and its average; the other pair
               // keeps whatever the child already held, and both pairs are summed into this node
               // below.
               if (AppConfig.featureFlags.isSpecificationInLifecycleEnabled()) {
                  workingStats.setWeightedTime(localWeightedTime);
                  workingStats.setWeightCount(specificationTime);
                  // A zero divisor leaves the previous average in place instead of dividing by
                  // zero.
                  if (specificationTime != 0) {
                     workingStats.setWeightedAverage((short) Math.round(localWeightedTime / specificationTime));
                  }
               } else {
                  workingStats.setTimeTotal(localWeightedTime);
                  workingStats.setWeightTotal(specificationTime);
                  if (specificationTime != 0) {
                     workingStats.setAverage((short) Math.round(localWeightedTime / specificationTime));
                  }
               }
            }

            // aggregates with all my children to compute my own stats
            parallelCount += workingStats.getSpecificationCount();
            parallelCovered += workingStats.getCoveredCount();
            parallelOther += workingStats.getOtherCount();

            parallelTime += workingStats.getTimeTotal();
            parallelWeight += workingStats.getWeightTotal();
            weightedParallelTime += workingStats.getWeightedTime();
            parallelWeightedCount += workingStats.getWeightCount();
         }
         // propagate
         if (nodeStats != null) {
            nodeStats.setSpecificationCount(parallelCount);
            nodeStats.setCoveredCount(parallelCovered);
            nodeStats.setOtherCount(parallelOther);

            nodeStats.setTimeTotal((double) parallelTime);
            nodeStats.setWeightTotal(parallelWeight);
            if (parallelWeight != 0) {
               // parallelTime and parallelWeight are both long, so this is integer division before
               // rounding: 7 / 2 gives 3. The weighted average below divides a double, so 7.0 / 2
               // rounds to 4.
               nodeStats.setAverage((short) Math.round(parallelTime / parallelWeight));
            }
            nodeStats.setWeightedTime(weightedParallelTime);
            nodeStats.setWeightCount(parallelWeightedCount);
            if (parallelWeightedCount != 0) {
               nodeStats.setWeightedAverage((short) Math.round(weightedParallelTime / parallelWeightedCount));
            }
         }
      }
   }


   /**
    * recomputes the coverage counts from the root node
    */
   public void refresh() {
      // Relies on the rootNode stored by initTree, so it only works after the tree has been built.
      propagateCounts(rootNode);
   }


   /**
    * recursively propagates (ascending) the coverage counts of this node parameter
    */
   public void propagateCounts(FilteredTreeNode iNode) {
      CTraceUtils.trace((short) 4, true, "[req tree fact ]  ", "recursively propagating (ascending) stats for node " + describeNode(iNode) + "...");
      FilteredTreeNode workingNode;
      NodeStats workingStats;

      int parallelCount = 0;
      int parallelCovered = 0;
      int parallelOther = 0;
      int parallelFailed = 0;

      NodeStats nodeStats = (NodeStats) iNode.getUserObject();
      // As in propagateStats, kind-4 nodes keep their coverage stats, and only other nodes are
      // rebuilt from their children.
      if (nodeStats.getKind() != 4) {
         // propagate to descending level
         Enumeration e = iNode.children();
         while (e.hasMoreElements()) {
            // Post-order again: each child's totals are updated before this node reads them.
            propagateCounts((FilteredTreeNode) e.nextElement());
         }

         // aggregate all children into this node
         Enumeration f = iNode.children();
         while (f.hasMoreElements()) {
            workingNode = (FilteredTreeNode) f.nextElement();
            workingStats = (NodeStats) workingNode.getUserObject();

            // The owner's show-only-selected setting decides, child by child, whether select and
            // visible states filter what is summed; with it off, every child is summed.
            if (owner.isShowingOnlySelected()) {
               CTraceUtils.trace((short) 4, true, "[test tree fact]  ", "only selected nodes are currently shown");
               if ((workingStats.getSelectState() != 1) || (workingStats.getVisibleState() != 1)) {
                  CTraceUtils.trace((short) 4, true, "[test tree fact]  ", "this child node is currently selected (either manually or by the preset filter)" + " : " + workingStats.getTotalCovered() + "-" + workingStats.getTotalOther() + "-" + workingStats.getTotalFailed());
                  parallelCount += workingStats.getTotalCount();
                  parallelCovered += workingStats.getTotalCovered();
                  parallelOther += workingStats.getTotalOther();
                  parallelFailed += workingStats.getTotalFailed();
               }
            } else {
               CTraceUtils.trace((short) 4, true, "[test tree fact]  ", "all nodes are currently shown" + ": " + workingStats.getTotalCovered() + "-" + workingStats.getTotalOther() + "-" + workingStats.getTotalFailed());
               parallelCount += workingStats.getTotalCount();
               parallelCovered += workingStats.getTotalCovered();
               parallelOther += workingStats.getTotalOther();
               parallelFailed += workingStats.getTotalFailed();
            }
         }
         // propagate
         if (nodeStats != null) {
            // The node gets a new CoverageStats built from the four sums, replacing its previous
            // one.
            nodeStats.setCoverageStats(new CoverageStats(parallelCount, parallelCovered, parallelOther, parallelFailed));
         }
      }
   }


   /**
    * recursively sets the select state of a node and all its descendants
    *
    * @param iNode  the node whose select value will be set
    * @param iState the new nodeSelectValue
    */
   @Override
   public void setNodeSelectState(FilteredTreeNode iNode, short iState) {
      CTraceUtils.trace((short) 4, true, "[req tree fact ]  ", "recursively setting node select state all for \"" + iNode.getUserObject() + "\" with state " + NodeStats.describeState(iState) + "...");
      ((NodeStats) iNode.getUserObject()).setStatus(iState);

      // The state is set on the node before its children and then on every descendant, whatever
      // each child held before.
      Enumeration e = iNode.children();
      while (e.hasMoreElements()) {
         setNodeSelectState((FilteredTreeNode) e.nextElement(), iState);
      }
   }


   /**
    * sets the node selection state based on the selection state of its children
    *
    * @param iTreeNode the node whose select value will be updated
    */
   @Override
   public void updateNodeSelectState(FilteredTreeNode iTreeNode) {
      CTraceUtils.trace((short) 4, true, "[req tree fact ]  ", "checking node select state for " + iTreeNode.getUserObject() + "...");
      NodeStats uO = (NodeStats) iTreeNode.getUserObject();
      short childValue = 0;
      boolean selectedFound = false;
      boolean deselectedFound = false;

      Enumeration e = iTreeNode.children();
      while (e.hasMoreElements()) {
         // Child state 1 marks selected, 2 deselected, and 3 both; any other value is traced and
         // ignored.
         childValue = ((NodeStats) ((FilteredTreeNode) e.nextElement()).getUserObject()).getSelectState();
         switch (childValue) {
            case 1:
               selectedFound = true;
               break;
            case 2:
               deselectedFound = true;
               break;
            case 3:
               // a "mixed" child makes the parent "mixed" too, so stop looking
               selectedFound = true;
               deselectedFound = true;
               break;
            default:
               CTraceUtils.trace((short) 2, true, "[req tree fact ]  ", "state not identified");
         }
         // Stops as soon as both kinds have been seen, since the result can then only be state 3.
         if (selectedFound && deselectedFound) {
            break;
         }
      }

      // Example: children 1 and 1 give 1, 2 and 2 give 2, 1 and 2 give 3. A node with no children,
      // or whose children all have unrecognised states, falls into the last branch and gets 3.
      if (selectedFound && !deselectedFound) {
         uO.setStatus((short) 1);
      } else if (!selectedFound && deselectedFound) {
         uO.setStatus((short) 2);
      } else {
         uO.setStatus((short) 3);
      }
   }


   /**
    * sets the coverage stats for this node. The newly coverage values are not propagated.
    *
    * @param iNode  the node whose coverage stats will be set
    * @param iStats the new coverage stats
    */
   public void setNodeCoverage(FilteredTreeNode iNode, CoverageStats iStats) {
      CTraceUtils.trace((short) 4, true, "[req tree fact ]  ", "setting node coverage stats for \"" + iNode.getUserObject() + "\" with " + iStats + "...");
      ((NodeStats) iNode.getUserObject()).setCoverageStats(iStats);
   }


   /**
    * updates the coverage stats of the given nodes, then propagates the counts through the tree
    *
    * @param iCoverageStats the coverage stats to be set, keyed by their matching TreeNode
    */
   public void setCoverageStats(Hashtable iCoverageStats) {
      CTraceUtils.trace((short) 3, true, "[req tree fact ]  ", "setting coverage stats on a list of nodes...");
      FilteredTreeNode workingNode;
      Enumeration e = iCoverageStats.keys();
      while (e.hasMoreElements()) {
         // Keys must be FilteredTreeNode and values CoverageStats; each node's stats are replaced
         // without propagation.
         workingNode = (FilteredTreeNode) e.nextElement();
         setNodeCoverage(workingNode, (CoverageStats) iCoverageStats.get(workingNode));
      }

      // Counts are propagated once, after all nodes are updated, rather than once per node.
      refresh();
   }


   @Override
   public ToolbarPanel getHeader() {
      // Null until initTree has run.
      return header;
   }


}
