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

/**
 * Handles selection in the SUT tree. It either swaps the details panel or highlights a node in the
 * table, and it filters out selections not made by the user.
 */
public class TreeSelectionHandler6 implements PanelActions, TreeExpansionListener, TreeSelectionListener
{
   /*** Handles the tree. <br><br> */
   private final JTree tree;

   /*** The panel. <br><br> */
   private final SelectionOnlyView panelHolder;

   /*** Allows filtering the display of the tree. <br><br> */
   private final Vector excludedTypes;

   /*** The root of the tree. <br><br> */
   private final FilteredTreeNode rootNode;

   private final boolean skipRedundant = true;

   /*** Stores the last path that has been expanded. <br><br> */
   private TreePath lastExpansionPath;

   /*** Timestamp of the last expansion. <br><br> */
   private long lastExpansionTime;

   /*** The last known selected key. <br><br> */
   public String lastSelectedKey;

   /*** Stores the last path that has been selected. <br><br> */
   private TreePath previousPath = null;

   /*** Timestamp of the previous event. <br><br> */
   private long previousTime;

   /*** Stores the path that had been selected before the last one. <br><br> */
   private TreePath olderPath = null;

   /*** Timestamp of the previous previous event. <br><br> */
   private long olderTime;

   TreeBuilder panel;

   /** . <br><br>
    *
    * @param tree
    * @param panelHolder
    * @param excludedTypes
    * @param rootNode
    */
   public TreeSelectionHandler6(JTree tree, SelectionOnlyView panelHolder, Vector excludedTypes, FilteredTreeNode rootNode)
   {
      this.tree = tree;
      this.panelHolder = panelHolder;
      this.excludedTypes = excludedTypes;
      this.rootNode = rootNode;
      // The tree view is taken once here. A later change of the holder's tree view is not
      // followed.
      this.panel = panelHolder.getTreeView();
   }

   /* (non-Javadoc)
    * _______________________________________________________________________________
    *
    * > javax.swing.event.TreeExpansionListener#treeExpanded(javax.swing.event.TreeExpansionEvent)
    */
   @Override
   public void treeExpanded(TreeExpansionEvent event)
   {
      // Both expansions and collapses stamp the time used by the 200 ms checks in valueChanged.
      lastExpansionPath = event.getPath();
      lastExpansionTime = CCalendarUtils.getCurrentTimeMillis();
   }

   /* (non-Javadoc)
    * _______________________________________________________________________________
    *
    * > javax.swing.event.TreeExpansionListener#treeCollapsed(javax.swing.event.TreeExpansionEvent)
    */
   @Override
   public void treeCollapsed(TreeExpansionEvent event)
   {
      lastExpansionPath = event.getPath();
      lastExpansionTime = CCalendarUtils.getCurrentTimeMillis();
   }

   /* (non-Javadoc)
    * _______________________________________________________________________________
    *
    * > javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
    */
   @Override
   public void valueChanged(TreeSelectionEvent event)
   {
      FilteredTreeNode node = null;
      CTraceUtils.trace((short) 4, true, "[sut tree      ]  ", event.getOldLeadSelectionPath() + " --> " +
                                                              event.getNewLeadSelectionPath() + "\t\tPath=" +
                                                              event.getPath());
      // This time feeds the 200 ms checks below. An event is handled only when: an old and a new
      // lead path exist and the new one is not the root; or there is no old lead, the new path
      // equals the last expanded or collapsed path, and it comes more than 200 ms after it; or
      // there is no old lead and the root itself is selected; or the same path was selected three
      // events in a row within 200 ms of the oldest.
      AppConfig.lastSelectionTime = CCalendarUtils.getCurrentTimeMillis();

      // Skip selection events that doesn't have a previous selection (selection made by code)
      if ( ( (event.getOldLeadSelectionPath() != null) && (event.getNewLeadSelectionPath() != null) && (event.getNewLeadSelectionPath().getParentPath() != null) ) ||

           ( (event.getOldLeadSelectionPath() == null) && (event.getNewLeadSelectionPath() != null) && (lastExpansionPath != null) &&
             (event.getNewLeadSelectionPath().toString().equals(lastExpansionPath.toString())) &&
             (AppConfig.lastSelectionTime > lastExpansionTime + 200) ) ||

           (event.getOldLeadSelectionPath() == null && event.getNewLeadSelectionPath().getParentPath() == null) ||

           ( (olderPath != null) && (event.getPath().toString().equals(previousPath.toString())) &&
             (event.getPath().toString().equals(olderPath.toString())) &&
             (AppConfig.lastSelectionTime < olderTime + 200) ) )
      {
         // The node comes from the event path, not from the lead selection.
         node = (FilteredTreeNode) event.getPath().getLastPathComponent();
         if ( (panelHolder instanceof AbstractTreeNode) && (node != null) )
         {
            SutNodeData item = (SutNodeData) node.getUserObject();

            // A repeat of the last handled key returns here. That return also skips the path
            // history update at the end of the method.
            if (item.getKey().equals(lastSelectedKey))
            {
               CTraceUtils.trace((short) 3, true, "[sut tree      ]  ", "######## skipped valueChanged(" + node +
                                                                       "): redundant");
               return;
            }

            CTraceUtils.trace((short) 3, true, "[sut tree      ]  ", "######## valueChanged(" + node + ")");

            // When selection is not allowed, the method returns after asking the main window to
            // restore its selection. The path history is not updated either.
            if (!AccessRules.canSelect(panelHolder, item))
            {
               AppConfig.mainWindow.restoreSelection(false);
               lastSelectedKey = null;
               return;
            }

            AppConfig.lastSelectionTime = CCalendarUtils.getCurrentTimeMillis();

            if (AppConfig.activityLogEnabled)
            {
               // Logs which node has been selected
               AppConfig.activityLogger.log(new ActivityEvent((short) 2, item));
            }

            // The key is stored before the panel swap, so any selection event raised during the
            // swap for the same node is skipped as redundant.
            lastSelectedKey = item.getKey();
            refreshPanel(node);
         }
         else if (!excludedTypes.contains(new Short((short) -1)) && node != null)
         {
            // Get currently selected node
            SutNodeData item = (SutNodeData) node.getUserObject();
            // This branch runs only when the holder is not an AbstractTreeNode and excludedTypes
            // lacks the -1 marker. contains uses equals, so the marker only matches if the list
            // holds Short values.
            CTraceUtils.trace((short) 4, true, "[sut tree      ]  ", "valueChanged()");

            // Highlight (or update the highlighted content) the checked node in the table
            TreeTable table = panel.getTable();
            if (RadioButtonRenderer.canMoveNode(node, excludedTypes, panel, rootNode))
            {
               item.setSelected(true);
               FilteredTreeNode currentNode = panel.getHighlightedNode();
               // Only one node stays marked. The previously highlighted node is unmarked unless it
               // is this same node.
               if ( (currentNode != null) && (currentNode != node) ) ((NodeData) currentNode.getUserObject()).setSelected(false);
               panel.setHighlightedNode(node);

               CTraceUtils.trace((short) 3, true, "[sut tree      ]  ", "repainting...");
               table.revalidate();
               table.repaint();
            }
         }
      }

      // Save clicked path on the tree to check a double-click immediate event
      olderPath = previousPath;
      // The history shifts by one: previous becomes older, and this event becomes previous.
      // previousTime takes lastSelectionTime, which may have been re-stamped above.
      olderTime = previousTime;
      previousPath = event.getPath();
      previousTime = AppConfig.lastSelectionTime;
   }

   /** Registers the last path where the mouse has been clicked, in order to retrieve whether a collapseEvent has been
    * triggered recently, which can cause an uncompleted double-click action. <br><br>
    *
    * @param lastExpansionPath the lastExpansionPath to set
    */
   public void setLastExpansionPath(TreePath lastExpansionPath)
   {
      // Sets only the path. lastExpansionTime keeps its last value.
      this.lastExpansionPath = lastExpansionPath;
   }

   /** Replaces the current details panel by the one matching the type of the node. <br><br>
    *
    * @param node
    */
   void refreshPanel(FilteredTreeNode node)
   {
      NodeData item = (NodeData) node.getUserObject();
      // Types 1, 3, 13 and 11 each dispose the current panel, clear its content, and then replace
      // and show the new one. Other types keep the current panel. Disposal comes first because the
      // old panel is unreachable from the main window once replaced.
      switch (item.getType())
      {
         case 1:
            CTraceUtils.trace((short) 3, true, "[sut tree      ]  ", "refreshing Panel for root: " + item.getName());
            AppConfig.mainWindow.currentPanel.dispose();
            AppConfig.mainWindow.currentPanel.getContentPanel().removeAll();
            AppConfig.mainWindow.currentPanel = new PlanNode(node);
            AppConfig.mainWindow.showPanel(AppConfig.mainWindow.getDetailsPane(), AppConfig.mainWindow.currentPanel);
            break;

         case 3:
            CTraceUtils.trace((short) 3, true, "[sut tree      ]  ", "refreshing Panel for folder: " + item.getName());
            AppConfig.mainWindow.currentPanel.dispose();
            AppConfig.mainWindow.currentPanel.getContentPanel().removeAll();
            AppConfig.mainWindow.currentPanel = new FolderNode2(node);
            AppConfig.mainWindow.showPanel(AppConfig.mainWindow.getDetailsPane(), AppConfig.mainWindow.currentPanel);
            break;

         case 13:
            CTraceUtils.trace((short) 3, true, "[sut tree      ]  ", "refreshing Panel for company: " + item.getName());
            AppConfig.mainWindow.currentPanel.dispose();
            AppConfig.mainWindow.currentPanel.getContentPanel().removeAll();
            AppConfig.mainWindow.currentPanel = new CompanyPanel(node);
            AppConfig.mainWindow.showPanel(AppConfig.mainWindow.getDetailsPane(), AppConfig.mainWindow.currentPanel);
            break;

         case 11:
            CTraceUtils.trace((short) 3, true, "[sut tree      ]  ", "refreshing Panel for sut: " + item.getName());
            AppConfig.mainWindow.currentPanel.dispose();
            AppConfig.mainWindow.currentPanel.getContentPanel().removeAll();
            AppConfig.mainWindow.currentPanel = new SutNode(node);
            AppConfig.mainWindow.showPanel(AppConfig.mainWindow.getDetailsPane(), AppConfig.mainWindow.currentPanel);
            break;

         default:
            break;
      }
   }

}
