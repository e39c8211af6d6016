/*
 * Reacts to selection, expansion and collapse events in a Swing tree and decides which selection
 * events count as real user choices. Expansion and collapse record the affected path and the time.
 * Each selection event is then filtered against that record and the paths of the two events before
 * it, using a 200 ms window. An accepted event either opens a detail panel for the node, after an
 * access check and activity logging, or, when the host is not an AbstractTreeNode, moves the
 * single checked mark to the node and repaints the table.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;

public class DefectTreeListener
  implements PanelActions, ApplicationInterface, TreeExpansionListener, TreeSelectionListener
{
  private final javax.swing.JTree tree;
  private final SelectionOnlyView host;
  private final Vector selectedNodes;
  private final FilteredTreeNode rootNode;
  
  private final boolean expandOnSelect = true;

  /**
   * Path of the last expanded or collapsed node and the time of that event. valueChanged compares
   * a newly selected path with it as text.
   */
  private javax.swing.tree.TreePath expandedPath;
  private long expandTime;

  /**
   * Unique id of the last node whose panel was opened. A repeat selection of the same id is
   * skipped, and a refused access check resets it to null so the next attempt is evaluated again.
   */
  public String lastSelectedKey;

  /**
   * Paths and times of the two events before the current one, shifted at the end of valueChanged.
   * They detect the same path arriving three times in quick succession.
   */
  private javax.swing.tree.TreePath previousPath = null;
  private long previousTime;
  private javax.swing.tree.TreePath olderPath = null;
  private long olderTime;
  TreeBuilder view;

  public DefectTreeListener( javax.swing.JTree tree, SelectionOnlyView host, Vector selectedNodes, FilteredTreeNode rootNode )
  {
    this.tree = tree;
    this.host = host;
    this.selectedNodes = selectedNodes;
    this.rootNode = rootNode;
    // The tree view is read once from the host here and reused by the checking branch for its
    // table and checked node.
    this.view = host.getTreeView();
  }

  // TreeExpansionListener implementation
  @Override
  public void treeExpanded( javax.swing.event.TreeExpansionEvent tee )
  {
    // Expansion and collapse are recorded alike, so selecting the toggled node is accepted either
    // way.
    expandedPath = tee.getPath();
    expandTime = CCalendarUtils.getCurrentTimeMillis();
  }

  @Override
  public void treeCollapsed( javax.swing.event.TreeExpansionEvent tee )
  {
    expandedPath = tee.getPath();
    expandTime = CCalendarUtils.getCurrentTimeMillis();
  }

  //TreeSelectionListener implementation
  @Override
  public void valueChanged( javax.swing.event.TreeSelectionEvent tse )
  {
    CTraceUtils.trace( (short)4, true,
                        "[defect tree   ]  ",
                        tse.getOldLeadSelectionPath() + " --> "
                       + tse.getNewLeadSelectionPath() + "\t\tPath=" + tse.getPath() );
    // Stamped before the filter so the 200 ms comparisons below measure against this event's time.
    AppConfig.lastActionTime = CCalendarUtils.getCurrentTimeMillis();
    // Four cases are accepted. The first is a move between two lead paths where the new one has a
    // parent. The second is a selection with no previous lead on the path last expanded or
    // collapsed, more than 200 ms after that event. The third is a selection with no previous lead
    // of the root, which has no parent path. The fourth is the same path in this event and both
    // previous ones, this one less than 200 ms after the older one; for example, events at 0, 80
    // and 150 ms on one path pass.
    if( ( ( tse.getOldLeadSelectionPath() != null )
          && ( tse.getNewLeadSelectionPath() != null )
          && ( tse.getNewLeadSelectionPath().getParentPath() != null ) )
         || ( tse.getOldLeadSelectionPath() == null
              && tse.getNewLeadSelectionPath() != null
              && expandedPath != null
              && tse.getNewLeadSelectionPath().toString().equals( expandedPath.toString() )
              && AppConfig.lastActionTime > expandTime + 200 )
         || ( tse.getOldLeadSelectionPath() == null 
              && tse.getNewLeadSelectionPath().getParentPath() == null )
         || ( olderPath != null
              && tse.getPath().toString().equals( previousPath.toString() )
              && tse.getPath().toString().equals( olderPath.toString() )
              && AppConfig.lastActionTime < olderTime + 200 ) )
    {
      FilteredTreeNode defectNode = (FilteredTreeNode)tse.getPath().getLastPathComponent();
      if( ( host instanceof AbstractTreeNode ) && ( defectNode != null ) )
      {
        DefectNodeData3 data = (DefectNodeData3)defectNode.getUserObject();
        String currentKey = data.getUniqueId();
        // Reselecting the node whose panel is already open returns here before the access check,
        // and also before the path history at the end is shifted.
        if( currentKey.equals( this.lastSelectedKey ) )
        {
            CTraceUtils.trace( (short)3, true,
                            "[defect tree   ]  ",
                            "######## skipped valueChanged("
                                 + defectNode + "): redundant" );
            return;
        }
        CTraceUtils.trace( (short)3, true,
                          "[defect tree   ]  ",
                           "######## valueChanged(" + defectNode + ")" );
        
      	if( AccessRules.isAllowed( host, data ) )
      	{
          AppConfig.lastActionTime = CCalendarUtils.getCurrentTimeMillis();
          if( AppConfig.activityEnabled )
            AppConfig.activityLog.add( new ActivityEvent( (short)9, data ) );
          // Flushed even when activity logging is disabled and nothing was added.
          AppConfig.activityLog.flush();
          
          // The key is stored only after the access check passes, so a refused node can be tried
          // again.
          this.lastSelectedKey = currentKey;
         
          refreshPanel( defectNode );
        } 
        else
        { // do not reselect a forbidden node
        	// Puts the previous selection back and clears the key; returning here also leaves the
        	// path history unshifted.
        	AppConfig.navigator.restoreSelection( false );
        	this.lastSelectedKey = null;
        	return;
        }
      }
      else if( ( !selectedNodes.contains( new Short( (short)-1 ) ) )
               && ( defectNode != null ) )
      {
        // Instead of opening a panel, this branch moves the checked mark the way the radio cell
        // editor does. It marks the node, unmarks the previously checked one, records the new one
        // in the view and repaints.
        DefectNodeData3 data = (DefectNodeData3)defectNode.getUserObject();
        CTraceUtils.trace( (short)4, true,
                            "[defect tree   ]  ",
                             "valueChanged()" );
        TreeTable table = view.getTreeTable();

        // Nothing changes when canMoveNode refuses the node.
        if( (RadioButtonRenderer.canMoveNode( defectNode, selectedNodes, view, rootNode ) ) ) 
        {
          data.setSelected( true );
          FilteredTreeNode previousDefectNode = view.getCheckedNode();
          if( ( previousDefectNode != null ) && ( previousDefectNode != defectNode ) )
          {
            NodeData previousNodeData = (NodeData)previousDefectNode.getUserObject();
            previousNodeData.setSelected( false );
          }
          view.setCheckedNode( defectNode );

          CTraceUtils.trace( (short)3, true,
                            "[defect tree   ]  ",
                             "repainting..." );
          table.revalidate();
          table.repaint();
        }
      }
    }

    // Shifts the two-event history for the next call; this runs for ignored events as well as
    // accepted ones.
    olderPath = previousPath;
    olderTime = previousTime;
    previousPath = tse.getPath();
    previousTime = AppConfig.lastActionTime;
  }
  
  /**
   * Sets the compared path without touching expandTime, so the 200 ms test still uses the time of
   * the last real expansion or collapse.
   */
  public void setExpandedPath( javax.swing.tree.TreePath expandedPath )
  {
    this.expandedPath = expandedPath;
  }

  /**
   * Replaces the navigator's current panel with the panel matching
   * the type of the given node.
   */
  void refreshPanel( FilteredTreeNode defectNode )
  {
    // Each case disposes the current panel and empties its Swing panel before replacing the
    // reference, because the old panel is unreachable afterwards. The new panel is then shown in
    // the navigator's container.
    NodeData nodeData = (NodeData)defectNode.getUserObject();

    // Types other than 1, 2, 3 and 10 match no case and leave the current panel in place.
    switch( nodeData.getType() )
    {
    case 1:
      CTraceUtils.trace( (short)3, true,
                          "[defect tree   ]  ",
                          "refreshing Panel for root: " + nodeData.getLabel() );
      AppConfig.navigator.currentPanel.dispose(); 
      AppConfig.navigator.currentPanel.getPanel().removeAll();
      AppConfig.navigator.currentPanel = new RootPanel( defectNode );
      AppConfig.navigator.showPanel( AppConfig.navigator.getPanelContainer(), AppConfig.navigator.currentPanel );
      break;

    case 2:
      CTraceUtils.trace( (short)3, true,
                          "[defect tree   ]  ",
                          "refreshing Panel for category: " + nodeData.getLabel() );
      AppConfig.navigator.currentPanel.dispose(); 
      AppConfig.navigator.currentPanel.getPanel().removeAll();
      AppConfig.navigator.currentPanel = new ItemDetailPanel( defectNode );
      AppConfig.navigator.showPanel( AppConfig.navigator.getPanelContainer(), AppConfig.navigator.currentPanel );
      break;

    case 3:
      CTraceUtils.trace( (short)3, true,
                          "[defect tree   ]  ",
                          "refreshing Panel for folder: " + nodeData.getLabel() );
      AppConfig.navigator.currentPanel.dispose(); 
      AppConfig.navigator.currentPanel.getPanel().removeAll();
      AppConfig.navigator.currentPanel = new FolderPanel( defectNode );
      AppConfig.navigator.showPanel( AppConfig.navigator.getPanelContainer(), AppConfig.navigator.currentPanel );
      break;

    case 10:
      CTraceUtils.trace( (short)3, true,
                          "[defect tree   ]  ",
                          "refreshing Panel for defect: " + nodeData.getLabel() );
      // For type 10 the panel depends on AppConfig.step1Selection: 1 gives TestPlanDialog, 2 gives
      // ItemDetailsPanel3, and 3 to 6 give TestItemPanel. Any other value keeps the current panel.
      switch( AppConfig.step1Selection )
      {
      case 1:
        AppConfig.navigator.currentPanel.dispose(); 
        AppConfig.navigator.currentPanel.getPanel().removeAll();
        AppConfig.navigator.currentPanel = new TestPlanDialog( defectNode );
        AppConfig.navigator.showPanel( AppConfig.navigator.getPanelContainer(), AppConfig.navigator.currentPanel );
        break;
      case 2:
        AppConfig.navigator.currentPanel.dispose(); 
        AppConfig.navigator.currentPanel.getPanel().removeAll();
        AppConfig.navigator.currentPanel = new  ItemDetailsPanel3( defectNode );
        AppConfig.navigator.showPanel( AppConfig.navigator.getPanelContainer(), AppConfig.navigator.currentPanel );
        break;
      case 3:
      case 4:
      case 5:
      case 6:
        AppConfig.navigator.currentPanel.dispose(); 
        AppConfig.navigator.currentPanel.getPanel().removeAll();
        AppConfig.navigator.currentPanel = new TestItemPanel( defectNode );
        AppConfig.navigator.showPanel( AppConfig.navigator.getPanelContainer(), AppConfig.navigator.currentPanel );
        break;
      }
      break;
    }
  }
}
