/*
 * Listens to a JTree for expansion and selection events and decides which selection changes are
 * acted on. Expansion and collapse record the path and time that valueChanged() tests new
 * selections against. Every selection event also shifts the last two selection paths and times. A
 * passing event with a non-AbstractTreeNode controller moves the tree-table selection. With an
 * AbstractTreeNode controller, the node is checked with AccessRules and, if allowed, opened by
 * refreshPanel(), which swaps the main view's detail panel.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class SpecTreeListener implements PanelActions, TreeExpansionListener, TreeSelectionListener
{
  private final JTree               tree;
  private final SelectionOnlyView controller;
  private final Vector              excludedTypes;
  private final FilteredTreeNode            rootNode ;

  /**
   * Path and time of the latest expand or collapse; a selection with no old lead path at this same
   * path is handled only if it comes more than 200 ms later.
   */
  private TreePath expandedPath;
  private long     expandTime;

  /**
   * Unique id of the node last opened in the detail area; it is cleared when opening is refused.
   */
  public String lastKey;

  /**
   * lastPath/lastTime and prevPath/prevTime hold the two previous selection events and are shifted
   * at the end of every valueChanged() call, handled or not.
   */
  private TreePath lastPath = null;
  private long lastTime;
  private TreePath prevPath = null;
  private long prevTime;

  TreeBuilder view;

  public SpecTreeListener(JTree tree, SelectionOnlyView controller, Vector excludedTypes, FilteredTreeNode rootNode)
  {
    this.tree = tree;
    this.controller = controller;
    this.excludedTypes = excludedTypes;
    this.rootNode = rootNode;

    view = controller.getTreeView();
  }

  @Override
  public void treeExpanded(TreeExpansionEvent e)
  {
    expandedPath = e.getPath();
    expandTime = CCalendarUtils.getCurrentTimeMillis();
  }

  @Override
  public void treeCollapsed(TreeExpansionEvent e)
  {
    expandedPath = e.getPath();
    expandTime = CCalendarUtils.getCurrentTimeMillis();
  }

 /* ---------------------------------------------------------------
		 * Event listeners
		 *---------------------------------------------------------------
		 */
  @Override
  public void valueChanged(TreeSelectionEvent e)
  {
    CTraceUtils.trace((short) 4, true, "[spec tree     ]  ", e.getOldLeadSelectionPath() + " --> " + e.getNewLeadSelectionPath() +
            "\t\tPath=" + e.getPath());

    // The time is stamped first because the filter below uses it. An event is handled when it has
    // an old lead path and a new lead path below the root; or when its new lead path repeats the
    // last expanded path more than 200 ms after that expansion; or when the root is selected with
    // no old lead path; or when the same path was selected in both previous events and this one
    // comes less than 200 ms after the earlier of them, e.g. at 0, 50 and 150 ms.
    AppConfig.lastSelectionTime = CCalendarUtils.getCurrentTimeMillis();

    // decides from the previous paths and timings whether this event is handled
    if((e.getOldLeadSelectionPath() != null && e.getNewLeadSelectionPath() != null && e.getNewLeadSelectionPath().getParentPath() != null) ||
            (e.getOldLeadSelectionPath() == null && e.getNewLeadSelectionPath() != null &&  this.expandedPath != null && e.getNewLeadSelectionPath().toString().equals(this.expandedPath.toString()))
             && AppConfig.lastSelectionTime > expandTime + 200 ||
            e.getOldLeadSelectionPath() == null && e.getNewLeadSelectionPath().getParentPath() == null
             || this.prevPath != null && e.getPath().toString().equals(this.lastPath.toString()) && e.getPath().toString().equals(this.prevPath.toString()) && AppConfig.lastSelectionTime < prevTime + 200) {
      FilteredTreeNode lastNode = (FilteredTreeNode) (e.getPath().getLastPathComponent());
      // This branch only moves the tree-table selection; the else branch, reached with an
      // AbstractTreeNode controller and a node, opens the node in the detail area.
      if (!(controller instanceof AbstractTreeNode) || (lastNode == null))
      {

        // When excludedTypes holds -1, this branch does nothing.
        if (!excludedTypes.contains((new Short((short) -1))))
        {

          if (lastNode != null)
          {
            SpecNode s = (SpecNode) lastNode.getUserObject();

            CTraceUtils.trace((short) 4, true, "[spec tree     ]  ", "valueChanged()");

            TreeTable table = view.getTable();

            // When RadioButtonRenderer refuses the move, the previous selection and its flags stay
            // unchanged.
            if (RadioButtonRenderer.canMoveNode(lastNode, excludedTypes, view, rootNode))
            {
              s.setSelected(true);

              FilteredTreeNode oldNode = view.getSelectedNode();

              // The old node's flag is cleared so that the old and new nodes are not both marked;
              // reselecting the same node leaves its flag set.
              if (oldNode != null && oldNode != lastNode)
                ((NodeData) (oldNode.getUserObject())).setSelected(false);

              view.setSelectedNode(lastNode);

              CTraceUtils.trace((short) 3, true, "[spec tree     ]  ", "repainting...");
              // Revalidate and repaint so that the changed selection flags are redrawn in the
              // table.
              table.revalidate();
              table.repaint();
            }
          }
        }
      }
      else
      {
        // the same node is not opened twice in a row
        SpecNode s = (SpecNode) lastNode.getUserObject();
        if (s.getUniqueId().equals(lastKey)) {
          CTraceUtils.trace((short) 3, true, "[spec tree     ]  ", "######## skipped valueChanged(" + lastNode + "): redundant");
        } else {
          CTraceUtils.trace((short) 3, true, "[spec tree     ]  ", "######## valueChanged(" + lastNode + ")");
          // If the node may not be opened, selection is turned off and the emptied detail area
          // shows no node.
          if (!AccessRules.canOpen(controller,s))
          {
            AppConfig.mainView.setSelectionActive(false);
            // Clearing lastKey lets the same node be tried again the next time it is selected.
            lastKey = null;
          } else {

            // log opened item when activity logging is enabled
            AppConfig.lastSelectionTime = CCalendarUtils.getCurrentTimeMillis();
            if (AppConfig.activityLogEnabled) AppConfig.activityLog.log(new ActivityEvent((short) 5, s));
            // Recorded only after the access check passes, so the next selection of this node is
            // skipped as redundant.
            lastKey = s.getUniqueId();

            refreshPanel(lastNode);
          }
        }
      }

    }
      // The shift runs for every event, so the repeat test above always compares against the two
      // events immediately before.
      prevPath = lastPath;
      prevTime = lastTime;
      lastPath = e.getPath();
      lastTime = AppConfig.lastSelectionTime;
  }

  /**
   * Lets other code set the path that the next selection without an old lead path is compared to,
   * without an expansion event.
   */
  public void setExpandedPath(TreePath expandedPath)
  {
    this.expandedPath = expandedPath;
  }

  /**
   * Replaces AppConfig.mainView.currentPanel with a panel built for the node. The old panel is
   * released and emptied before the new one is created and shown in the detail container. Node
   * types other than 1, 2, 3 and 5 leave the current panel in place.
   */
  void refreshPanel(FilteredTreeNode filteredNode)
  {
    NodeData nodeData = (NodeData) filteredNode.getUserObject();

    switch (nodeData.getType()) {
      case 1: {
        CTraceUtils.trace((short) 3, true, "[spec tree     ]  ", "refreshing Panel for root: " + nodeData.getLabel());

        AppConfig.mainView.currentPanel.release();
        AppConfig.mainView.currentPanel.getPanel().removeAll();

        AppConfig.mainView.currentPanel = new RootPanel(filteredNode);

        AppConfig.mainView.showPanel(AppConfig.mainView.getDetailContainer(), AppConfig.mainView.currentPanel);

        break;
      }

      case 2: {
        CTraceUtils.trace((short) 3, true, "[spec tree     ]  ", "refreshing Panel for category: " + nodeData.getLabel());

        AppConfig.mainView.currentPanel.release();
        AppConfig.mainView.currentPanel.getPanel().removeAll();

        AppConfig.mainView.currentPanel = new ItemDetailPanel(filteredNode);

        AppConfig.mainView.showPanel(AppConfig.mainView.getDetailContainer(), AppConfig.mainView.currentPanel);

        break;
      }

      case 3: {
        CTraceUtils.trace((short) 3, true, "[spec tree     ]  ", "refreshing Panel for folder: " + nodeData.getLabel());

        AppConfig.mainView.currentPanel.release();
        AppConfig.mainView.currentPanel.getPanel().removeAll();

        AppConfig.mainView.currentPanel = new FolderPanel(filteredNode);

        AppConfig.mainView.showPanel(AppConfig.mainView.getDetailContainer(), AppConfig.mainView.currentPanel);

        break;
      }

      case 5: {
        CTraceUtils.trace((short) 3, true, "[spec tree     ]  ", "refreshing Panel for specification: " + nodeData.getLabel());

        AppConfig.mainView.currentPanel.release();
        AppConfig.mainView.currentPanel.getPanel().removeAll();

        AppConfig.mainView.currentPanel = new ItemDetailsPanel5(filteredNode);

        AppConfig.mainView.showPanel(AppConfig.mainView.getDetailContainer(), AppConfig.mainView.currentPanel);

        break;
      }

    } //switch

  }

}
