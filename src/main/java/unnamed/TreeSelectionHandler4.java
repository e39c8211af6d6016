/*
 * Turns the expansion and selection events of one JTree into actions. Expansion and collapse only
 * record the path and the time. valueChanged filters selection events using those records, the
 * shared AppContext.lastEventTime and the last two selections, so that repeated or
 * expansion-triggered events are dropped. When the host is an AbstractTreeNode, an accepted event
 * opens a detail panel for the node after a redundancy check and an access check; otherwise it
 * moves the single selection mark in the host's tree table. refreshPanelFor swaps the navigator's
 * current panel according to node type.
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

public class TreeSelectionHandler4 implements PanelActions, TreeExpansionListener, TreeSelectionListener, ConfirmPanel {

   private final JTree          tree;
   private final ControlledPanel panelHost;
   private final Vector         excludedTypes;
   private final FilteredTreeNode  sourceRoot;
   /**
    * Set by both expansion and collapse; setExpandedPath changes only the path and leaves the time
    * as it was.
    */
   private       TreePath       lastExpandedPath;
   private       long           lastExpandedTime;
   /**
    * Key of the node whose detail panel was last opened, or null before the first one; the
    * redundancy check compares against it.
    */
   public        String         selectedKey;

   /**
    * valueChanged shifts these at its end, but its two early returns skip the shift.
    */
   private       TreePath       currentPath  = null;
   private       long           currentTime;
   private       TreePath       previousPath = null;
   private       long           previousTime;

   TreeBuilder panel;

   public TreeSelectionHandler4(JTree      tree,
                                ControlledPanel panelHost,
                                Vector     excludedTypes,
                                FilteredTreeNode  sourceRoot) {

      this.tree          = tree;
      this.panelHost     = panelHost;
      this.excludedTypes = excludedTypes;
      this.sourceRoot    = sourceRoot;

      // Taken once here, so the handler keeps this tree view even if the host later returns
      // another.
      this.panel         = panelHost.getTreeView();

   }

   @Override
   public void treeExpanded(final TreeExpansionEvent e) {
      lastExpandedPath = e.getPath();
      lastExpandedTime = CCalendarUtils.getCurrentTimeMillis();
   }

   @Override
   public void treeCollapsed(final TreeExpansionEvent e) {
      lastExpandedPath = e.getPath();
      lastExpandedTime = CCalendarUtils.getCurrentTimeMillis();

   }

   @Override
   public void valueChanged(TreeSelectionEvent e) {

      CTraceUtils.trace((short) 4,true,"[req tree      ]  ", "" + e.getOldLeadSelectionPath() + " --> " + e.getNewLeadSelectionPath() + "\t\t\tPath=" + e.getPath());

      // Set before the checks so that the 200 ms comparisons below measure from this event.
      AppContext.lastEventTime = CCalendarUtils.getCurrentTimeMillis();

      // Acts in four cases. The first is a move from one lead path to a non-root one. The second
      // is a first lead selection that equals the last expanded or collapsed path and comes over
      // 200 ms after it: expanded at 1000 and selected at 1250 acts, while 1150 does not. The
      // third is a first lead selection of the root. The fourth is the same path for the third
      // time in a row within 200 ms of the one before last, such as previous 1000, current 1100
      // and now 1150.
      if ((e.getOldLeadSelectionPath() != null && e.getNewLeadSelectionPath() != null && e.getNewLeadSelectionPath().getParentPath() != null)                         // to avoid root selection

             ||  (e.getOldLeadSelectionPath() == null     && e.getNewLeadSelectionPath() != null && lastExpandedPath != null
                  && e.getNewLeadSelectionPath().toString().equals(lastExpandedPath.toString())

                  && AppContext.lastEventTime > lastExpandedTime + 200)                                                                                                 // to avoid double selection action when expanding a node (it also generates a selection event with same path)

             ||  (e.getOldLeadSelectionPath() == null     && e.getNewLeadSelectionPath() .getParentPath() == null)

             || (previousPath != null && e.getPath().toString().equals(currentPath.toString())  && e.getPath().toString().equals(previousPath.toString()) && AppContext.lastEventTime < previousTime + 200)

         ) {

         FilteredTreeNode currentNode    = (FilteredTreeNode)e.getPath().getLastPathComponent();

         // An AbstractTreeNode host gets a detail panel swap, and any other host gets selection
         // marking in its table.
         if (panelHost instanceof AbstractTreeNode && currentNode != null) {
            // if the parent is a panel, change the current panel that it displays
            // check that the current panel doesn't already display the same information

            NodeStats nodeObject = ((NodeStats)currentNode.getUserObject());

            // selectedKey is null until the first panel opens, so the first selection is never
            // skipped here.
            if (nodeObject.getKey().equals(selectedKey)) {
               CTraceUtils.trace((short) 3,true,"[req tree      ]  ","######## skipped valueChanged(" + currentNode + "): redundant");
               return;
            }

            CTraceUtils.trace((short) 3,true,"[req tree      ]  ","######## valueChanged(" + currentNode + ")");

            // On denied access, navigation is disabled and the emptied detail area shows no node,
            // so a later selection of any node is tried again.
            if (!AccessRules.checkAccess(panelHost, (NodeStats)currentNode.getUserObject())) {
               AppContext.navigator.setNavigationEnabled(false);
               selectedKey = null;
               return;
            }

            // Refreshed after the access check, and currentTime takes this later value at the end
            // of the method.
            AppContext.lastEventTime = CCalendarUtils.getCurrentTimeMillis();

            // Posted only while events are enabled; the selection handling continues either way.
            if (AppContext.eventsEnabled) {
               AppContext.eventBus.post(new ActivityEvent((short) 4, (NodeStats)currentNode.getUserObject()));
            }

            // Stored before the panel swap, so a repeat selection of this node is skipped from now
            // on.
            selectedKey = ((NodeStats)currentNode.getUserObject()).getKey();

            refreshPanelFor(currentNode);

         } else {

            // A -1 in excludedTypes turns marking off for every node; contains matches it by value
            // because Short compares with equals.
            if (!excludedTypes.contains(new Short((short) -1)) && currentNode != null) {

               NodeStats nodeObject = (NodeStats)currentNode.getUserObject();

               CTraceUtils.trace((short) 4,true,"[req tree      ]  ","valueChanged()");

               final TreeTable t = panel.getTable();

               if (RadioButtonRenderer.canMoveNode(currentNode, excludedTypes, panel, sourceRoot)) {

                  // deselect the old node and switch to the new
                  nodeObject.setSelected(true);

                  // test to avoid duplicate calls
                  FilteredTreeNode oldNode = panel.getSelectedNode();
                  // When the old and new nodes are the same, skipping this step keeps the mark
                  // just set from being cleared.
                  if (oldNode != null && oldNode != currentNode) {
                     ((NodeData)oldNode.getUserObject()).setSelected(false);
                  }

                  // and finally store the new result
                  panel.setSelectedNode(currentNode);

                  CTraceUtils.trace((short) 3,true,"[req tree      ]  ","repainting...");
                  // Revalidates and repaints the table so that both changed marks show.
                  t.revalidate();
                  t.repaint();

               }
            }
         }
      }

      // Shifting the history after handling lets the next event compare against this one as the
      // current path.
      previousPath = currentPath;
      previousTime = currentTime;
      currentPath  = e.getPath();
      currentTime  = AppContext.lastEventTime;

   }

   /**
    * Only the path changes, so the expansion-timing check still uses the time of the last real
    * expand or collapse event.
    */
   public void setExpandedPath(TreePath path) {
      this.lastExpandedPath = path;
   }

   void refreshPanelFor(FilteredTreeNode currentNode) {

      NodeData userObject = ((NodeData)currentNode.getUserObject());

      // Node types other than 4, 3 and 1 leave the shown panel as it is.
      switch (userObject.getType()) {

         case 4:

            CTraceUtils.trace((short) 3,true,"[req tree      ]  ","refreshing Panel for requirement: " + userObject.getLabel());

            // View modes other than 1, 2 and 6 keep the current panel without clearing it.
            switch (AppContext.viewMode) {

               case 1 :
                  // The old panel is cleared and emptied while currentPanel still refers to it,
                  // and the same four steps repeat in every branch.
                  AppContext.navigator.currentPanel.clearComponents();
                  AppContext.navigator.currentPanel.getPanel().removeAll();
                  AppContext.navigator.currentPanel = new ItemDetailsPanel9(currentNode);
                  AppContext.navigator.showPanel(AppContext.navigator.getNode(), AppContext.navigator.currentPanel);
                  break;

               case 2 :
                  AppContext.navigator.currentPanel.clearComponents();
                  AppContext.navigator.currentPanel.getPanel().removeAll();
                  AppContext.navigator.currentPanel = new RequirementTablePanel(currentNode);
                  AppContext.navigator.showPanel(AppContext.navigator.getNode(), AppContext.navigator.currentPanel);
                  break;

               case 6 :
                  AppContext.navigator.currentPanel.clearComponents();
                  AppContext.navigator.currentPanel.getPanel().removeAll();
                  AppContext.navigator.currentPanel = new RequirementEditPanel(currentNode);
                  AppContext.navigator.showPanel(AppContext.navigator.getNode(), AppContext.navigator.currentPanel);
                  break;
            }

            break;

         case 3:

            CTraceUtils.trace((short) 3,true,"[req tree      ]  ", "refreshing Panel for folder: " + userObject.getLabel());
            AppContext.navigator.currentPanel.clearComponents();
            AppContext.navigator.currentPanel.getPanel().removeAll();
            AppContext.navigator.currentPanel = new FolderNode2(currentNode);
            AppContext.navigator.showPanel(AppContext.navigator.getNode(), AppContext.navigator.currentPanel);
            break;

         case 1:

            CTraceUtils.trace((short) 3,true,"[req tree      ]  ","refreshing Panel for root: " + userObject.getLabel());
            AppContext.navigator.currentPanel.clearComponents();
            AppContext.navigator.currentPanel.getPanel().removeAll();
            AppContext.navigator.currentPanel = new PlanNode(currentNode);
            AppContext.navigator.showPanel(AppContext.navigator.getNode(), AppContext.navigator.currentPanel);
            break;
      }
   }

}
