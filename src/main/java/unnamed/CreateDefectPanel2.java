/*
 * Collects what is needed to open a new defect from a test execution: a destination folder, an
 * external identifier, assignee users and cc users, each on its own tab. submit checks the inputs
 * in order, creates the defect in the chosen folder, and finds or creates a test result for the
 * plan, suite and run given to the constructor. It then links that result to the new defect,
 * refreshes the test and defect trees, selects the folder and closes the panel. A failed check or
 * step returns early and leaves the panel open.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

//DESCRIPTION    this class represents a panel able to create a new defect
//               in the chosen folder and link it to a test execution
//--------------------------------------------
public class CreateDefectPanel2 extends BasePanel2
  implements PanelActions, ApplicationInterface
{
  private final FormPanel details;
  private final AgentTreeWrapper destination;
  private final AssigneePanel assignee;
  private final CcEmailPanel ccEmails;
  
  private final ControlBar buttons;
  
  /**
   * Ids of the test execution; submit uses planId, suiteId and runId to find or record its test
   * result.
   */
  private final int suiteId;
  private final int caseId;
  private final int planId;
  private final int runId;
  
  //---------------------------------------------------------------------------
  // constructor
  //---------------------------------------------------------------------------
  public CreateDefectPanel2 (
    int suiteId, int caseId, int planId, int runId)
  {
    super(null);
    
    this.suiteId = suiteId;
    this.caseId = caseId;
    this.planId = planId;
    this.runId = runId;
    
    long options = 1L + 2L;

    buttons = new ControlBar (options, this);
    
    // The destination tree gets its own root and index maps, filled by indexNodes before the
    // wrapper is built from them.
    FilteredTreeNode root = TreeBuilder.createRootNode(
        (short) 9, 
        AppConfig.getDefectTreeData());
    
    Hashtable hashNodes = new Hashtable();
    Hashtable hashPaths = new Hashtable();
    TreeBuilder.indexNodes(root, hashNodes, hashPaths);
    
    destination = new AgentTreeWrapper(this, root, hashNodes, hashPaths);
    
    StringBuilder xml = new StringBuilder();
    xml.append ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
    xml.append ("<form>");
    // One mandatory integer item with id 0, which submit reads back through getValue(0); its label
    // comes from the term table.
    xml.append ("<formItem type=\"integer\" id=\"0\" name=\""+AppConfig.terms.getTerm("label.External_identifier")+"\" value=\"\" readOnly=\"false\" mandatory=\"true\"/>");
    xml.append ("</form>");
    Document doc = CXmlDocumentFactory.createXMLDoc(xml.toString());
    
    // The first child of the parsed document is the form element, which is what FormPanel builds
    // its fields from.
    details = new FormPanel (this, null, doc.getFirstChild());
    
    root =  TreeBuilder.createRootNode(
        (short) 1,
        AppConfig.getUserTreeData() );
    
    hashNodes = new Hashtable();
    hashPaths = new Hashtable();
    TreeBuilder.indexNodes(root, hashNodes, hashPaths);
    
    // The assignee and cc panels are built from two separate roots and map pairs, so they share no
    // node objects or index maps although both come from the same user tree data.
    assignee = new AssigneePanel(this, root, hashNodes, hashPaths);
    
    //------------------------
    // CC Emails
    root = TreeBuilder.createRootNode(
        (short) 1,
        AppConfig.getUserTreeData() );
    
    hashNodes = new Hashtable();
    hashPaths = new Hashtable();
    TreeBuilder.indexNodes(root, hashNodes, hashPaths);
    
    ccEmails = new CcEmailPanel(this, root, hashNodes, hashPaths);
    
    JTabbedPane tabbedPane = new JTabbedPane ();
    tabbedPane.setBorder( AppConfig.tabsBorder );
    
    tabbedPane.addTab(
        AppConfig.terms.getTerm("label.Destination_folder"),
        IconLoader.getIcon("EXCLAMATION"),
        destination.getPanel(),
        AppConfig.terms.getTerm("tooltip.item._set", "label.the_destination_folder"));
    
    tabbedPane.addTab(
        AppConfig.terms.getTerm("label.Details"),
        IconLoader.getIcon("EXCLAMATION"),
        details.getFormPanel(),
        AppConfig.terms.getTerm("tooltip.item._set", "label.some_details"));

    tabbedPane.addTab(
        AppConfig.terms.getTerm("label.Assigned_to"),
        IconLoader.getIcon("EXCLAMATION"),
        assignee.getPanel(),
        AppConfig.terms.getTerm("tooltip.item._set", "label.the_author"));
    
    tabbedPane.addTab(
        AppConfig.terms.getTerm("label.CCEmails"),
        null,
        ccEmails.getPanel(),
        AppConfig.terms.getTerm("tooltip.item._set", "label.the_ccemails"));
    
    contentPanel = new JPanel (new BorderLayout());
    contentPanel.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
    contentPanel.add (tabbedPane, BorderLayout.CENTER);
    // The button bar sits below the tab pane, so submit and cancel are reachable from every tab.
    contentPanel.add (buttons.getButtonPanel(), BorderLayout.SOUTH);
  }
  //---------------------------------------------------------------------------
  // clearPanels
  //---------------------------------------------------------------------------
  @Override
  public void clearPanels ()
  {
      CTraceUtils.trace((short) 3, true, "[panel crt dfct]  ", 
              "disposing all internal components of CPanel_CreateDefect...");
      
      // Only the form and button panels are emptied; the tree panels are left as they are.
      details.getFormPanel().removeAll ();
      buttons.getButtonPanel().removeAll ();
  }
  
  //---------------------------------------------------------------------------------
  // called when the cancel button is pressed
  //---------------------------------------------------------------------------------
  @Override
  public void cancel () 
  {
    CTraceUtils.trace((short) 3, true, "[panel crt dfct]  ",
        "cancel pressed"); 
    
    // Clears before closing, the same order used after a successful submit.
    clearPanels ();

    Navigator.closeCreationPanel();
  }

  //---------------------------------------------------------------------------------
  // called when the submit button is pressed
  //---------------------------------------------------------------------------------
  @Override
  public void submit ()
  {
    CTraceUtils.trace((short) 3, true, "[panel crt dfct]  ", "submit pressed");
    
    // Stays 0 unless createDefect succeeds; a value above 0 is taken as the new defect's id.
    int bugId = 0;
    
    FilteredTreeNode selectedNode = destination.getTreeView().getFirstSelectedNode();
    
    if (selectedNode != null)
    {
      int folderId =  ((DefectNodeData3)selectedNode.getUserObject()).getId();
      // A folder id of 0 or less ends submit with only a trace entry and no dialog.
      if (folderId > 0)
      {
        // Checks run in this order, each returning with a dialog: empty identifier, identifier
        // already present in table_def_generic, no assignee selected. Nothing is written until all
        // three pass.
        String externalId = details.getValue(0);
        
        //check for empty name
        //----------------------------------------------------
        if (externalId.length() == 0)
        {
            CUtils.showErrorMessage( contentPanel,
                            AppConfig.terms.getTerm("error.title.Invalid_name"),
                            AppConfig.terms.getTerm("error.content.Empty_name"),
                            AppConfig.terms.getTerm("error.resolution.Set_valid_name"),
                            JOptionPane.ERROR_MESSAGE);
            return;
        }
        //----------------------------------------------------
        // check external_id
        //----------------------------------------------------
        int result = DaoRegistry.getUserDao().countRows(
            "table_def_generic", 
            "external_id", 
            externalId);
        
        // countRows gives how many rows already hold this external_id; a single match is enough to
        // reject it.
        if(result > 0)
        {
          CUtils.showErrorMessage( contentPanel,
                          AppConfig.terms.getTerm("error.title.Invalid_external_id"),
                          AppConfig.terms.getTerm("error.content.Item_already_exists"),
                          AppConfig.terms.getTerm("error.resolution.Set_external_id_not_already_in_use"),
                          JOptionPane.ERROR_MESSAGE);
           return;
        }
        
        String currentUser = AppConfig.currentUser;
        
        //---------------------------
        // get the list of assignee users
        //---------------------------
        Vector assignees = assignee.getTreeView().getSelectedNodeIds((short) 12);
        // The assignee ids are read here only to require at least one selected user.
        if(assignees.size() == 0)
        {
            CUtils.showErrorMessage( contentPanel,
                    AppConfig.terms.getTerm("error.title.Missing_selection"),
                    AppConfig.terms.getTerm("error.content._Missing_selection", "element.user"),
                    AppConfig.terms.getTerm("error.resolution._Select_item",
                            "element.a_user",
                            "element.users"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // add a new item in table_def_generic
        bugId = DaoRegistry.getUserGroupDao().createDefect(externalId, "" + folderId);
        // From here on the defect exists; the early returns below keep the panel open and this
        // method does not remove the defect.
        if (bugId > 0) // a new item in table_def_generic has been created
        {
          int testResultId = 0;
          try
          {
            // Text that is not a plain integer throws NumberFormatException, which leaves
            // testResultId at 0 and so counts as having no result yet.
            testResultId = Integer.parseInt( DaoRegistry.getUserDao().getTestResultId(
                  "" + planId, "" + suiteId, "" + runId));
          }
          catch(NumberFormatException nfe)
          {
            // no result yet
          }
          
          if(testResultId <= 0)
          {
              // set execution status to failed
              Calendar cal = Calendar.getInstance();
              // With no usable result, a new one is recorded for plan, suite and run with status 2
              // and the current time in milliseconds; a returned id of 0 or less stops submit.
              testResultId = DaoRegistry.getUserGroupDao().setTestResult(
                  planId, 
                  suiteId, 
                  runId, 
                  (short) 2, 
                  cal.getTimeInMillis());
              if (testResultId <= 0)
              {
                  CTraceUtils.trace(
                      (short) 1, 
                      true,
                      "[panel lnk dfct]  ",
                      "couldn't set the test as failed!");
                  return;
              }
          }
          
          Vector testResultIdVector = new Vector();
          testResultIdVector.add(Integer.valueOf(testResultId));
          // linkTestResults takes a vector of result ids, here holding just one; result is reused
          // for its return value, where a negative value means failure.
          result = DaoRegistry.getUserGroupDao().linkTestResults(
              testResultIdVector, 
              ""+bugId);
          if(result < 0) //something failed...
          {
              CTraceUtils.trace((short) 1, true, "[panel crt dfct]  ",
                  "couldn't associate the bug to the test execution!");
              return;
          }
          // Both trees are refreshed before the folder lookup below.
          AppConfig.workspace.refreshTestTree();
          AppConfig.workspace.refreshDefectTree ();
          
          // select the destination folder in the defects tree
          String    uniqueId  = new DefectNodeData3(
                                     (short) 3, 
                                     folderId,
                                     "").getUniqueId ();
          
          // The key is rebuilt from a kind 3 DefectNodeData3 holding the folder id, only to get
          // the unique id used by the defect node map.
          FilteredTreeNode folderNode = 
              (FilteredTreeNode)AppConfig.getDefectNodes().get (uniqueId);
          AppConfig.workspace.getDefectsPanel().getTreeView().selectNode(folderNode);
          clearPanels ();
          Navigator.closeCreationPanel();
        }
        else
        {
          // createDefect returning 0 or less ends here with a trace entry only; no dialog is
          // shown.
          CTraceUtils.trace((short) 1, true, "[panel crt dfct]  ",
              "couldn't create the defect !");
          return;
        }
      }
      else
      {
          CTraceUtils.trace((short) 1, true, "[panel crt dfct]  ",
              "chosen folder is not a valid target");
          return;
      }
    }
    else
    {
      // nothing selected !
      CUtils.showErrorMessage( contentPanel,
              AppConfig.terms.getTerm("error.title.Missing_selection"),
              AppConfig.terms.getTerm("error.content._Missing_selection", "element.folder"),
              AppConfig.terms.getTerm("error.resolution._Select_item", 
                                          "element.a_folder", 
                                          "element.defects"),
              JOptionPane.ERROR_MESSAGE);
    }
  }

  public ControlBar getButtons()
  {
    return this.buttons;
  }

}
