/*
 * Shows a user tree for the defect selected in the calling context and lets the operator change
 * who it is assigned to. The constructor builds the tree, preselects the users whose ids are
 * passed in and records that selection in assignees. submit reads the tree's current selection and
 * stores it through the user-group DAO. It then logs an old-to-new history entry, may start an
 * email thread and refreshes the defect tree. assignees is the state the two share: each accepted
 * submit replaces it, so the next history entry starts from the last saved selection.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

//--------------------------------------------------------------------------------
//	Description : panel showing a tree of selectable users,
//                used to change the users a defect is assigned to
//--------------------------------------------------------------------------------
public class AssignUserPanel extends AbstractDispPanel
                             implements PanelActions, SelectionOnlyView
{
  /**
   * Flag returned by isShowingOnlySelected; within this class it changes only through
   * setShowingOnlySelected.
   */
  private boolean       showOnlySelected = false;
  protected TreePanel    tree;
  /**
   * Snapshot of the assigned nodes, taken right after the initial selection and replaced after
   * each submit the DAO accepts; its string form is the left side of the history text.
   */
  private Vector        assignees;

  //-------------------------------------------------------------------------------
  //
  //   builds the tree and selects the users given by their ids
  //
  //-------------------------------------------------------------------------------
  public AssignUserPanel ( BasePanel2 context,
                         String           treeTitle,
                         FilteredTreeNode rootTreeNode,
                         Vector           userNodes,
                         Vector           assignedNodes,
                         Hashtable        hashtableNodes,
                         Hashtable        hashtablePaths  )
  {
    super(context);

    CTraceUtils.trace ((short) 3, 
                       true, "[disp def usr  ]  ", 
                       "disp panel list constructed");

    ControlBar oControlBar = new ControlBar (1L + 2L, this);
    
    tree = new TreePanel (this);
    // Option 810 picks the mode passed to buildTree, and the same option decides below whether the
    // button bar is added, so the mode and the buttons change together.
    if (AppConfig.isOptionEnabled(810))
    {
      tree.buildTree ((short) 3,
                                       rootTreeNode,
                                       hashtableNodes,
                                       hashtablePaths);
    }
    else
    {    
      tree.buildTree ((short) 8,
                                       rootTreeNode,
                                       hashtableNodes,
                                       hashtablePaths);
    }

    //--------------------------------------
    //  1) collect the tree nodes of the assigned users
    //---------------------------------------
    Vector invisibleSelectedNodes = new Vector();
    String   nodeUniqueId;
    for (int i=0; i<userNodes.size(); i++)
    {
        // Each entry of userNodes must be an Integer. It is turned into the node map key for kind
        // 12, and ids with no node in the map are skipped, so the selection can be smaller than
        // the input.
        nodeUniqueId = NodeData.buildUniqueId(
          (short) 12,
          ((Integer)userNodes.get(i)).intValue());
        
        FilteredTreeNode node = (FilteredTreeNode)tree.getNodeMap()
            .get(nodeUniqueId);
        
        if (node!=null)
        {
            invisibleSelectedNodes.add(node);
        }
    }
    //--------------------------------------
    // 2) set selection to match the assigned users
    //---------------------------------------
    tree.selectNodes (invisibleSelectedNodes, (short) 2);
    //---------------------------------------
    // 2a) keep the nodes assigned
    //---------------------------------------
    this.assignees = tree.getSelectedNodes((short) 12);
    
    //--------------------------------------
    // 2b) show only the SELECTED nodes
    //---------------------------------------
    tree.getControls().getShowSelectedButton().setSelected(true);
    // Runs after the selection and the assignees snapshot, so the view is built from the
    // preselected users; the show-selected button is set just before so the toggle matches the
    // view.
    Navigator.updateSelectionView(this, true);
    //---------------------------------------
    // 3) expand the tree if not too many nodes are selected
    //---------------------------------------
    int iSelectedNodesCount = invisibleSelectedNodes.size();
    // The count is of nodes actually found, not of ids passed in. Example: with a limit of 20,
    // five found users expand the whole tree, while 20 or more leave it collapsed.
    if (iSelectedNodesCount < AppConfig.settings.getMaxNumberSelectedNodesAutoExpanded())
    {	
      tree.expandAll();	
    }
    
    //---------------------------------
    //	Build the panel.
    //---------------------------------
    super.panel = new JPanel (new BorderLayout());
    super.panel.setBorder( AppConfig.listBorder );
    super.panel.add ( tree.getTreeComponent(), "Center");
    // the buttons are only shown when the option is enabled
    if (AppConfig.isOptionEnabled(810))
    {
      // The control bar is created in every case but only placed in the panel when option 810 is
      // on.
      super.panel.add ( oControlBar.getButtonPanel(), "South");
    }
  }

  @Override
  public	boolean	isShowingOnlySelected ()
  {
    return showOnlySelected;
  }
  
  /*
   * returns the controller
   */
  @Override
  public TreeBuilder getTreeView ()
  {
      // Returns the TreePanel built in the constructor, typed as a TreeBuilder.
      return this.tree;
  }
  //-------------------------------------------------------------------------------
  /*
   * sets "Show Selected" action to true or false
   * true  : we show only items which are selected
   * false : we show ALL items
   */
  @Override
  public void setShowingOnlySelected (boolean isShowingOnlySelected)
  {
    CTraceUtils.trace ((short) 3,
    				true, "[disp def usr  ]  ", 
    				"setting showing only selected nodes to " + isShowingOnlySelected + "...");
    // Only stores the flag; nothing is redrawn here.
    this.showOnlySelected = isShowingOnlySelected;
  }

  //-------------------------------------------------------------------------------
  // called when CANCEL button pressed
  //-------------------------------------------------------------------------------
  @Override
  public void cancel ()
  {
      CTraceUtils.trace ((short) 3,
                      true, "[disp def usr  ]  ", 
                      "cancel pressed");

  }
  //-------------------------------------------------------------------------------
  // called when the submit button is pressed
  //-------------------------------------------------------------------------------
  @Override
  public void submit ()
  {
      CTraceUtils.trace ((short) 3,
                      true, "[disp def usr  ]  ", 
                      "submit pressed");
      
    // The defect comes from the context's selected node, not from this tree; its id is the key
    // passed to assignUsers, addHistoryEntry and getUserEmails.
    NodeData	userObject  = (NodeData )context.getSelectedNode().getUserObject ();
    
    String  extId       = "" + userObject.getId();
    String  defectId    = "" + userObject.getDefectId();
  
    // getting all user selected nodes ids
    Vector userNodes = tree.getSelectedNodeIds ((short) 12);
    
    Vector newSelectedUsersNodes = tree.getSelectedNodes ((short) 12);
    
    // An empty selection ends in the missing-selection dialog; nothing is written and assignees
    // keeps its value.
    if (userNodes.size() > 0)
    {
    	int userGroupsCounter = -1;
    	userGroupsCounter = 
          DaoRegistry.getUserGroupDao().assignUsers (userNodes, extId);
    	
    	// A return of -1 leads to the SQL error dialog below. A count that differs from the number
    	// of ids, such as 2 for 3 selected users, shows this dialog but still falls through to the
    	// history, email and refresh steps.
    	if (userGroupsCounter != -1 && userGroupsCounter != userNodes.size())
    	{
    		CUtils.showErrorMessage( this.panel,
                                    AppConfig.terms.getTerm ("error.title.Invalid_external_id"),
                                    AppConfig.terms.getTerm ("error.content.Item_already_exists"),
                                    AppConfig.terms.getTerm ("error.resolution.Set_external_id_not_already_in_use"),
                                    JOptionPane.ERROR_MESSAGE);
    	}
        
    	if (userGroupsCounter != -1)
    	{
    		Vector assignedNodesHistory = new Vector();
    		
    		Calendar actualDate = Calendar.getInstance();
    		// The change text is the string form of the old and new node vectors joined by an
    		// arrow. Example: [A, B] --> [B, C] when A is replaced by C, with A, B and C standing
    		// for each node's own string form.
    		DaoRegistry.getUserGroupDao().addHistoryEntry ( "10",
                                     ""+extId,
                                     CCalendarUtils.calendarToString (actualDate), 
                                     ""+AppConfig.currentUser,
                                     "82",
                                     assignees + " --> " + newSelectedUsersNodes);
            
    		// Built before assignees is overwritten below, so the left side still holds the
    		// previous selection; the same text is the single line handed to the email thread.
    		String assignedNodesHistoryMessage	=
                                    assignees + " --> " + newSelectedUsersNodes;
    		assignedNodesHistory.add (
                    "Assigned to: " + assignedNodesHistoryMessage);
    		
            // save Assigned
            assignees = newSelectedUsersNodes;
            
    		// Mail goes out on an assignment change only when the status-change-only setting is
    		// off; the thread gets the recipients fetched for this defect id and the history line.
    		if (!AppConfig.settings.isEmailNotificationOnlyOnStatusChangeEnabled())
    		{
    			String userEmails = DaoRegistry.getUserDao().getUserEmails(extId);
                
                String dateTimeDDMMYYYY = CCalendarUtils.calendarToString (actualDate);
                
    			new EmailDefectThread (
                    dateTimeDDMMYYYY, 
                    assignedNodesHistory,
                    userEmails).start();
    		}
    		
            //  show only the nodes with selections
            tree.getControls().getShowSelectedButton().setSelected(true);
            // Resets the toggle and the view so the tree again shows only the newly saved
            // selection.
            Navigator.updateSelectionView( this, true );
          
    		AppConfig.workspace.refreshDefectTree ();
        }
        else
        {
            CUtils.showErrorMessage(
                this.panel,
    			AppConfig.terms.getTerm ("error.title.Sql_error"), 
    			AppConfig.terms.getTerm("error.content.Sql_error"), 
    			AppConfig.terms.getTerm ("error.resolution.Check_sql_access"),
                JOptionPane.ERROR_MESSAGE);
        }
    }
    else
    {
      //	Signal there was no element being selected first.
       CUtils.showErrorMessage (
           this.panel,
           AppConfig.terms.getTerm ("error.title.Missing_selection"),
           AppConfig.terms.getTerm ("error.content._Missing_selection", "element.user"),
           AppConfig.terms.getTerm ("error.resolution._Select_item",
               "element.a_user",
               "element.users"),
           JOptionPane.ERROR_MESSAGE);
     }
  }
}
