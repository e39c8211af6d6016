/*
 * Shows the attachments of a node as a table under a toolbar and carries out the toolbar actions:
 * adding a file, fetching or opening attachments, passing edited copies from the temporary
 * directory back to the attachment service, releasing them and opening details. The general
 * constructors build a section for direct attachments and, when inherited data is given, a second
 * section for attachments inherited from parent folders. The test case message constructor builds
 * only a direct section with a smaller toolbar. The toolbar's rights come from flags summed from
 * objectType, ancestorNodeType and AppConfig.hasRight. After most actions refreshParent asks the
 * host panel, chosen by its runtime type, to reload.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.type.CMutableBoolean;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.w3c.dom.Node;

public class AttachmentsPanel extends AbstractDispPanel implements ToolbarListener, IConstants
{
  /**
   * Column layout of the direct table; the translated headers are read once, when the class is
   * initialized. In this order the id, name, last revision and locked columns sit at indexes 0, 1,
   * 5 and 6, the indexes openSelected and exportSelected read, so reordering columns here breaks
   * them. The id column is one pixel wide.
   */
  static final String attachmentsPresentation =
    "<Presentation>"+
    "<Type name=\"attachments\" nodeName=\"object\" detailsEnabled=\"false\">"+
      "<Column name=\"\"                                                                   preferedSize=\"1\"                  minimumSize=\"1\"                 maximumSize=\"1\"                   readOnly=\"true\" sourceAttribute=\"id\"             type=\"integer\"></Column>"+
      "<Column name=\""+AppConfig.translator.getTerm("label.Name")+"\" preferedSize=\"150\"                minimumSize=\"20\"                maximumSize=\"20000\"                readOnly=\"true\" sourceAttribute=\"name\"           type=\"string\"></Column>"+
      "<Column name=\""+AppConfig.translator.getTerm("label.Size")+"\" preferedSize=\"80\"                 minimumSize=\"20\"                maximumSize=\"80\"                  readOnly=\"true\" sourceAttribute=\"size\"           type=\"integer\"></Column>"+
      "<Column name=\""+AppConfig.translator.getTerm("label.Last_modified")+"\" preferedSize=\"110\"                minimumSize=\"20\"                maximumSize=\"200\"                 readOnly=\"true\" sourceAttribute=\"dateSubmitted\"  type=\"string\"></Column>"+
      "<Column name=\""+AppConfig.translator.getTerm("label.Last_author")+"\" preferedSize=\"100\"                minimumSize=\"20\"                maximumSize=\"300\"                 readOnly=\"true\" sourceAttribute=\"lastAuthor\"     type=\"string\"></Column>"+
      "<Column name=\""+AppConfig.translator.getTerm("label.Last_revision")+"\" preferedSize=\"35\"                 minimumSize=\"20\"                maximumSize=\"60\"                  readOnly=\"true\" sourceAttribute=\"revision\"       type=\"integer\"></Column>"+
      "<Column name=\""+AppConfig.translator.getTerm("label.Locked")+"\" preferedSize=\"20\"  minimumSize=\"20\" maximumSize=\"20\"   readOnly=\"true\" sourceAttribute=\"locked\"         type=\"icon_locked\"></Column>"+
      "<Column name=\""+AppConfig.translator.getTerm("label.Locked_by")+"\" preferedSize=\"100\"                minimumSize=\"20\"                maximumSize=\"300\"                 readOnly=\"true\" sourceAttribute=\"lockedBy\"       type=\"string\"></Column>"+
    "</Type>"+
    "</Presentation>";

  /**
   * Variant for inherited attachments. It adds the container id, a node-type icon and the parent
   * path as an anchor column; the constructor replaces that column's #TREE_TYPE# placeholder with
   * objectType.
   */
  static final String attachmentsWithContainerPresentation =
    "<Presentation>"+
    "<Type name=\"attachments\" nodeName=\"object\" detailsEnabled=\"false\">"+
      "<Column name=\"\"                                                                   preferedSize=\"1\"                  minimumSize=\"1\"                 maximumSize=\"1\"                   readOnly=\"true\" sourceAttribute=\"id\"             type=\"integer\"></Column>"+
      "<Column name=\"\"                                                                   preferedSize=\"1\"                  minimumSize=\"1\"                 maximumSize=\"1\"                   readOnly=\"true\" sourceAttribute=\"containerId\"    type=\"integer\"></Column>"+
      "<Column name=\"\"                                                                   preferedSize=\"20\"  minimumSize=\"20\" maximumSize=\"20\"   readOnly=\"true\" sourceAttribute=\"containerType\"  type=\"icon_node_type\"></Column>"+
      "<Column name=\""+AppConfig.translator.getTerm("label.Parent_folder")+"\" preferedSize=\"180\"                minimumSize=\"20\"                maximumSize=\"2000\"                readOnly=\"true\" sourceAttribute=\"containerPath\"  type=\"anchor\"   uniqueIdAttribute=\"containerUniqueId\" treeType= \"#TREE_TYPE#\"></Column>"+
      "<Column name=\""+AppConfig.translator.getTerm("label.Name")+"\" preferedSize=\"110\"                minimumSize=\"20\"                maximumSize=\"2000\"                readOnly=\"true\" sourceAttribute=\"name\"           type=\"string\"></Column>"+
      "<Column name=\""+AppConfig.translator.getTerm("label.Size")+"\" preferedSize=\"70\"                 minimumSize=\"20\"                maximumSize=\"80\"                  readOnly=\"true\" sourceAttribute=\"size\"           type=\"integer\"></Column>"+
      "<Column name=\""+AppConfig.translator.getTerm("label.Last_modified")+"\" preferedSize=\"100\"                minimumSize=\"20\"                maximumSize=\"200\"                 readOnly=\"true\" sourceAttribute=\"dateSubmitted\"  type=\"string\"></Column>"+
      "<Column name=\""+AppConfig.translator.getTerm("label.Last_author")+"\" preferedSize=\"90\"                 minimumSize=\"20\"                maximumSize=\"300\"                 readOnly=\"true\" sourceAttribute=\"lastAuthor\"     type=\"string\"></Column>"+
      "<Column name=\""+AppConfig.translator.getTerm("label.Last_revision")+"\" preferedSize=\"35\"                 minimumSize=\"20\"                maximumSize=\"60\"                  readOnly=\"true\" sourceAttribute=\"revision\"       type=\"integer\"></Column>"+
      "<Column name=\""+AppConfig.translator.getTerm("label.Locked")+"\" preferedSize=\"20\"  minimumSize=\"20\" maximumSize=\"20\"   readOnly=\"true\" sourceAttribute=\"locked\"         type=\"icon_locked\"></Column>"+
      "<Column name=\""+AppConfig.translator.getTerm("label.Locked_by")+"\" preferedSize=\"90\"                 minimumSize=\"20\"                maximumSize=\"300\"                 readOnly=\"true\" sourceAttribute=\"lockedBy\"       type=\"string\"></Column>"+
    "</Type>"+
    "</Presentation>";

  /**
   * Set from the parent's current tree node by the general constructors and left null by the test
   * case message constructor; attachFile reads its data.
   */
  private NodeData nodeData;
  
  public AttachmentsPanel(BasePanel2 parentPanel,Node directNodeData, short objectType, short ancestorNodeType)
  {
    // Passing null inherited data builds the direct section only.
    this(parentPanel, directNodeData, null, objectType, ancestorNodeType);      
  }

  public AttachmentsPanel(BasePanel2 parentPanel,Node directNodeData, Node inheritedNodeData, short objectType, short ancestorNodeType)
  {
    super(parentPanel);
    this.objectType=objectType;
    this.ancestorNodeType=ancestorNodeType;  
    
    CTraceUtils.trace((short)3,true,"[disp attach   ]  ","disp panel list constructed");
    // The parent must have a current node whose user object is a NodeData, or the cast fails.
    this.nodeData = (NodeData)parentPanel.getCurrentNode().getUserObject();    
    
    // toolbar rights, accumulated as bit flags in slot 13
    long[] rights = new long[17];
    
    // Each objectType needs its own right. Types 8, 2 and 6 also depend on ancestorNodeType, and
    // ancestor type 3 accepts any right listed for the other ancestors of the same objectType. Any
    // other combination adds nothing here.
    if(
       objectType==4     && AppConfig.hasRight(409)  ||
       objectType==5     && AppConfig.hasRight(510)  ||
       objectType==7     && AppConfig.hasRight(618)  ||
       objectType==9     && AppConfig.hasRight(812)  ||
       objectType==8     && (
                             ancestorNodeType==8   && AppConfig.hasRight(711)  ||
                             ancestorNodeType==9   && AppConfig.hasRight(739)  ||
                             ancestorNodeType==35  && AppConfig.hasRight(783)  ||
                             ancestorNodeType==3   && (AppConfig.hasRight(711) || AppConfig.hasRight(739) || AppConfig.hasRight(783)) 
                            )                     || 
       objectType==2     && (
                             ancestorNodeType==11  && AppConfig.hasRight(311) || 
                             ancestorNodeType==13  && AppConfig.hasRight(121) ||
                             ancestorNodeType==3   && (AppConfig.hasRight(311) || AppConfig.hasRight(121))
                            ) 
                             ||
       objectType==6     && (
                             ancestorNodeType==26  && AppConfig.hasRight(1116) ||
                             ancestorNodeType==27  && AppConfig.hasRight(1136) ||
                             ancestorNodeType==28  && AppConfig.hasRight(1166) ||
                             ancestorNodeType==3   && (AppConfig.hasRight(1116) || AppConfig.hasRight(1136) || AppConfig.hasRight(1166))
                            ) 
      ){
      // Adds 1, 8, 32, 64 and 128, a total of 233. Each is a distinct power of two added at most
      // once, so the sums act as a bitwise OR.
      rights[13]+=1L;
      rights[13]+=8L;
      rights[13]+=32L;
      rights[13]+=64L;
      rights[13]+=128L;
    }
   
    // Same pattern with a second set of rights, granting flag 2 alone.
    if(objectType==4    &&  AppConfig.hasRight(452)  ||
       objectType==5    &&  AppConfig.hasRight(552)  ||
       objectType==7    &&  AppConfig.hasRight(652)  ||
       objectType==9    &&  AppConfig.hasRight(861)  ||
       objectType==8    && (
                            ancestorNodeType==8   &&  AppConfig.hasRight(772)  ||
                            ancestorNodeType==9   &&  AppConfig.hasRight(774)  ||
                            ancestorNodeType==35  &&  AppConfig.hasRight(784)  ||                                                      
                            ancestorNodeType==3   && (AppConfig.hasRight(772) || AppConfig.hasRight(774) || AppConfig.hasRight(784))   
                           )
                            ||
       objectType==2    && (
                            ancestorNodeType==11  && AppConfig.hasRight(332) || 
                            ancestorNodeType==13  && AppConfig.hasRight(133) ||
                            ancestorNodeType==3   && (AppConfig.hasRight(332) || AppConfig.hasRight(133))
                           )                                                   
                            ||   
       objectType==6    && (
                            ancestorNodeType==26  && AppConfig.hasRight(1172) ||
                            ancestorNodeType==27  && AppConfig.hasRight(1174) ||
                            ancestorNodeType==28  && AppConfig.hasRight(1176) ||
                            ancestorNodeType==3   && (AppConfig.hasRight(1172) || AppConfig.hasRight(1174) || AppConfig.hasRight(1176))
                           )                
     ){
      rights[13]+=2L;
    }
    
    // Flags 4, 256 and 16 are set whatever the rights, so the lowest value is 276, and with both
    // grants it is 511, every bit from 1 to 256.
    rights[13]+=4L;
    rights[13]+=256L;
    rights[13]+=16L;
      
    // The third argument is false here and true for the inherited toolbar below.
    attachedList=new ToolbarPanel(this,rights,false);
    Node xmlDom = CXmlDocumentFactory.createXMLDoc(attachmentsPresentation).getFirstChild();
    attachedView = new CoveragePresentationPanel(parentPanel,null,xmlDom,directNodeData,null,(short)-1,(short)-1,(short)-1,(short)-1,(short)-1,(short)-1,(short)-1,(short)6,true);
    // Selection changes in the direct table go to a SelectionListener bound to this panel.
    attachedView.getView().getTable().getSelectionModel().addListSelectionListener(new SelectionListener(this));
    JPanel directPanel=new JPanel(new BorderLayout());
    directPanel.setBorder(BorderFactory.createTitledBorder(" Directly attached "));
    directPanel.add(attachedList.getPanel(),BorderLayout.NORTH);
    directPanel.add(attachedView.getComponent(),BorderLayout.CENTER);
    
    // Without inherited data the direct section fills the whole bordered panel.
    if (inheritedNodeData==null){
      this.panel=new JPanel(new BorderLayout());
      this.panel.setBorder(AppConfig.panelBorder);
      this.panel.add(directPanel,BorderLayout.CENTER);
    }else{
      // A fresh array, so the inherited toolbar carries only flags 4 and 16, total 20, regardless
      // of the user's rights.
      rights = new long[17];
      rights[13]+=4L;
      rights[13]+=16L;
      inheritedList = new ToolbarPanel(this,rights,true);
      // The tree type is objectType as decimal text, so objectType 8 gives treeType="8" on the
      // parent folder anchor column.
      xmlDom=CXmlDocumentFactory.createXMLDoc(attachmentsWithContainerPresentation.replace("#TREE_TYPE#",objectType+"")).getFirstChild();
      inheritedView=new CoveragePresentationPanel(parentPanel,null,xmlDom,inheritedNodeData,null,(short)-1,(short)-1,(short)-1,(short)-1,(short)-1,(short)2,(short)1,(short)-1,true);
      inheritedView.getView().getTable().getSelectionModel().addListSelectionListener(new InheritedSelectionListener(this));
      JPanel inheritedPanel=new JPanel(new BorderLayout());      
      inheritedPanel.setBorder(BorderFactory.createTitledBorder(" Inherited from parents folders "));
      inheritedPanel.add(inheritedList.getPanel(),BorderLayout.NORTH);
      inheritedPanel.add(inheritedView.getComponent(),BorderLayout.CENTER);
      // Two rows of equal height, direct attachments on top and inherited ones below.
      JPanel gridHolder = new JPanel(new GridLayout(2,1));
      gridHolder.add(directPanel);
      gridHolder.add(inheritedPanel);
      
      this.panel=new JPanel(new BorderLayout());
      this.panel.setBorder(AppConfig.panelBorder);
      this.panel.add(gridHolder,BorderLayout.CENTER);  
    }
  }

 /**
  * These stay 0 in test case message mode, and exportSelected, deleteAll, showDetails and
  * getContainerId then use that 0.
  */
 short objectType;
 short ancestorNodeType;
 /**
  * Non-null only in test case message mode. detachSelected and openSelected check it to fetch
  * through the user DAO with the "table_case_exec" table instead of AttachmentService.
  */
 TestCaseMessagePanel parentPanel=null;

  /**
   * Builds a single direct section with flags 4 and 16 only; nodeData, objectType and
   * ancestorNodeType keep their defaults.
   */
  public AttachmentsPanel(TestCaseMessagePanel parentPanel, Node nodeData)
  {
    super(parentPanel.getPanel2());
    this.parentPanel = parentPanel;
    CTraceUtils.trace((short)3,true,"[disp attach   ]  ","disp panel list constructed");
    
    long[] rights = new long[17];
    rights[13]+=4L;
    rights[13]+=16L;
      
    attachedList=new ToolbarPanel(this,rights);
    Node xmlDom = CXmlDocumentFactory.createXMLDoc(attachmentsPresentation).getFirstChild();
    attachedView = new CoveragePresentationPanel(parentPanel.getPanel2(), null, xmlDom, nodeData);
    attachedView.getView().getTable().getSelectionModel().addListSelectionListener(new SelectionListener(this));
    panel=new JPanel(new BorderLayout());
    panel.setBorder(AppConfig.panelBorder);
    panel.add(attachedList.getPanel(),BorderLayout.NORTH);
    panel.add(attachedView.getComponent(),BorderLayout.CENTER);  
  }

  /** The panel, as the test case message tab shows it. */
  public JPanel build()
  {
    // Returns the instance built in the constructor; nothing is rebuilt per call.
    return panel;
  }

  public CoveragePresentationPanel getAttachedView()
  {
    return attachedView;
  }
  
  /**
   * Hands the file to AttachmentService under ancestorNodeType with the node's data, then asks the
   * host to reload so the new row appears.
   */
  public void attachFile(File file) {
    AttachmentService.addAttachment(ancestorNodeType, nodeData.getData(), file, false);
    refreshParent();
  }

  /**
   * With inheritedAttachments set, each id the inherited view lists under type codes 3 and 2 goes
   * to the user DAO's downloadAttachment with "table_folder" or "table_category", and no refresh
   * follows. Otherwise each id from the direct view's getIdList goes to the DAO in test case
   * message mode or to AttachmentService.getAttachment elsewhere. In that branch refreshParent
   * runs only if refresh is true. One CMutableBoolean is shared by all these calls.
   */
  public void detachSelected(boolean inheritedAttachments, boolean refresh) {
    CMutableBoolean bool = new CMutableBoolean();
    if (inheritedAttachments) {
      Hashtable inheritedFolders=inheritedView.getView().getIdsByType((short)3);
      Hashtable inheritedCategories=inheritedView.getView().getIdsByType((short)2);
      if (inheritedFolders.size()>0){
        for (Enumeration e = inheritedFolders.keys();e.hasMoreElements();) {
          // The table maps keys to attachment ids, so the id is read through the key rather than
          // taken from the key itself.
          int key = (Integer)e.nextElement();
          int attachId=((Integer)inheritedFolders.get(key)).intValue();
          DaoRegistry.getUserDao().downloadAttachment("table_folder",""+attachId,false,null,null,bool);
        }
      }
      if (inheritedCategories.size()>0){
          for (Enumeration e = inheritedCategories.keys();e.hasMoreElements();) {
            int key = (Integer)e.nextElement();
            int attachId=((Integer)inheritedCategories.get(key)).intValue();
            DaoRegistry.getUserDao().downloadAttachment("table_category",""+attachId,false,null,null,bool);
          }
      
      }
    } else {
      Vector attachIds = attachedView.getView().getIdList();
      if (attachIds.size()>0){
        for(int i=0;i< attachIds.size();i++){
          if (parentPanel!=null){
            DaoRegistry.getUserDao().downloadAttachment("table_case_exec",attachIds.get(i)+"",false,null,null,bool);
          }
          else {
            // The refresh flag is forwarded to AttachmentService as well as deciding the
            // refreshParent call below.
            AttachmentService.getAttachment(ancestorNodeType, ((Integer)attachIds.get(i)).intValue(), refresh);
          }              
        }
      }
      if (refresh) {
        refreshParent();
      }
    }
  }

  /**
   * Open the selected attachment
   */        
  public void openSelected(boolean inheritedAttachments, boolean refresh) {
    // Inherited mode downloads and opens each id the inherited view returns for type codes 3 and
    // 2. Direct mode works only on the selected table rows. A null download is skipped rather than
    // opened.
    File attachment = null;
    CMutableBoolean bool = new CMutableBoolean();
    if (inheritedAttachments) {
      Hashtable inheritedFolders = inheritedView.getView().getIdsByType(
          (short)3);
      Hashtable inheritedCategories = inheritedView.getView().getIdsByType(
          (short)2);
      if (inheritedFolders.size() > 0) {
        for (Enumeration e = inheritedFolders.keys();
            e.hasMoreElements();) {
          int key = (Integer) e.nextElement();
          int attachId = ((Integer) inheritedFolders.get(key)).intValue();
          attachment = DaoRegistry.getUserDao().downloadAttachment(
                  "table_folder", "" + attachId, false,  null, null, bool);
          if (attachment != null) {
            CUtils.openFile(attachment);
          }
        }
      }
      if (inheritedCategories.size() > 0) {
        for (Enumeration e = inheritedCategories.keys();
            e.hasMoreElements();) {
          int key = (Integer) e.nextElement();
          int attachId = ((Integer) inheritedCategories.get(key)).intValue();
          attachment = DaoRegistry.getUserDao().downloadAttachment(
                  "table_category", "" + attachId, false,  null, null, bool);
          if (attachment != null) {
            CUtils.openFile(attachment);
          }
        }
      }
    } else {
      int[] rows = attachedView.getView().getTable().getSelectedRows();
      int row;
      int attachId;
      String fileName;
      boolean wasAlreadyOpen;
      if (rows.length > 0) {
        for (int i = 0; i < rows.length; i++) {
          row = rows[i];
          attachId = (Integer) attachedView.getView().getModel().getValueAt(row, 0);
          fileName = (String) attachedView.getView().getModel().getValueAt(row, 1);
          // Column 6 holds a Row whose isLocked state decides the source. A locked row is opened
          // from the temporary directory by file name without downloading; for example, tmpdir
          // /tmp and name plan.txt give /tmp/plan.txt.
          wasAlreadyOpen=((Row)attachedView.getView().getModel().getValueAt(row, 6)).isLocked();
        
          if (wasAlreadyOpen){
            String tmpDir = System.getProperty("java.io.tmpdir");
            attachment = new File(tmpDir+"/"+fileName); 
          } else{
            // Test case message mode downloads through the user DAO; other hosts go through
            // AttachmentService with the refresh flag.
            if (parentPanel!=null)
            {
              attachment = DaoRegistry.getUserDao().downloadAttachment(
                "table_case_exec", attachId+"", false, null, null, bool);
            }
            else{
              attachment = AttachmentService.getAttachment(ancestorNodeType, attachId, refresh);
            }
          }
          if (attachment != null) {
            CUtils.openFile(attachment);
          }
        }
      }
      // Runs once after all rows are opened, and only in direct mode.
      if (refresh) {
        refreshParent();
      }
    }
  }
  
    
  /**
   * For each selected row, passes the copy named after the row in the temporary directory to
   * updateAttachment with the revision from column 5, then releases the attachment. refreshParent
   * runs even when nothing is selected.
   */
  public void exportSelected() {
    int[] rows = attachedView.getView().getTable().getSelectedRows();

    if(rows.length > 0){           
      int row;
      int attachId;
      String fileName;

      for (int i = 0; i < rows.length; i++) {
        row = rows[i];
        attachId = (Integer) attachedView.getView().getModel().getValueAt(row, 0);
        fileName = (String) attachedView.getView().getModel().getValueAt(row, 1);
        // Column 5 is the last revision column in attachmentsPresentation; the cast requires an
        // Integer there.
        int lastRevision = (Integer) attachedView.getView().getModel().getValueAt(row, 5);

        String tmpDir = System.getProperty("java.io.tmpdir");
          
        // Must match the path openSelected uses for locked rows, since both join java.io.tmpdir
        // and the row's file name.
        File attachment = new File(tmpDir+"/"+fileName);
        AttachmentService.updateAttachment(ancestorNodeType,attachId,attachment,lastRevision);
        AttachmentService.releaseAttachment(ancestorNodeType,attachId);
      }
    }
    refreshParent();
  }

  /**
   * Releases each id in the direct view's list through AttachmentService, then reloads the host;
   * an empty list only reloads.
   */
  public void deleteAll() {
    Vector attachIds=attachedView.getView().getIdList();
    if (attachIds.size()>0){
      for(int i=0;i< attachIds.size();i++) {
        AttachmentService.releaseAttachment(ancestorNodeType, ((Integer)attachIds.get(i)).intValue());
      }
    }
    refreshParent();
  }

  /**
   * Display the details panel of the selected item
   */
  public void showDetails() {
    // Only a positive selected id opens anything. The object's XML is fetched from the table
    // NodeData.getTableName gives for ancestorNodeType, and its first child is handed to
    // Navigator.
    int id=attachedView.getView().getSelectedId();
    Node xmlDom=null;
    if (id>0){
      xmlDom = CXmlDocumentFactory.createXMLDoc(
          DaoRegistry.getUserDao().getObjectXml(NodeData.getTableName(ancestorNodeType), id+"")).getFirstChild();
      Navigator.openDetails(this,xmlDom);   
    }
  }

  /**
   * The first matching instanceof branch wins, so a host matching several of these types gets only
   * the earlier call. Eleven branches call refreshAttachments, and four call reload,
   * loadTabsLater, refresh or reloadAttachmentsPanel. Any other host only gets a trace message.
   */
  public void refreshParent(){
    BasePanel2 parent = this.getPanel2();
    if (parent instanceof ItemDetailsPanel4){
      ((ItemDetailsPanel4)parent).refreshAttachments();      
    }else if (parent instanceof SpecificationDetailsPanel){
      ((SpecificationDetailsPanel)parent).refreshAttachments();      
    }else if (parent instanceof ItemDetailPanel){
      ((ItemDetailPanel)parent).refreshAttachments();      
    }else if (parent instanceof TestPlanDialog){
      ((TestPlanDialog)parent).refreshAttachments();      
    }else if (parent instanceof FolderPanel){
      ((FolderPanel)parent).refreshAttachments();      
    }
    else if (parent instanceof ParentWindow){
      ((ParentWindow)parent).refreshAttachments();      
    }
    else if (parent instanceof RequirementEditPanel){
      ((RequirementEditPanel)parent).refreshAttachments();      
    }
    else if (parent instanceof ItemDetailsPanel5){
      ((ItemDetailsPanel5)parent).refreshAttachments();      
    }
    else if (parent instanceof CompanyPanel){
      ((CompanyPanel)parent).reload();
    }
    else if (parent instanceof SutNode){
      ((SutNode)parent).refreshAttachments();
    }
    else if (parent instanceof ItemDetailsPanel7){
      ((ItemDetailsPanel7)parent).loadTabsLater();
    }
    else if (parent instanceof ItemDetailsPanel8){
      ((ItemDetailsPanel8)parent).refresh();
    }
    else if (parent instanceof SprintDetailsPanel){
      ((SprintDetailsPanel)parent).reloadAttachmentsPanel();      
    }
    else if (parent instanceof DateRangeListener){
      ((DateRangeListener)parent).refreshAttachments();      
    }
    else if (parent instanceof ParentContext){
      ((ParentContext)parent).refreshAttachments();      
    }
    else {
      CTraceUtils.trace((short)1,true,"[disp attach   ]  ","unknown node type");
    }
  }

  /**
   * Left empty; reloading after actions goes through refreshParent and the host instead.
   */
  @Override
  public void refresh() {
  }

  /**
   * The direct toolbar and table exist in every mode.
   */
  final ToolbarPanel attachedList;
  /**
   * Null unless inherited data was given, so the inherited branches of detachSelected and
   * openSelected need that constructor.
   */
  ToolbarPanel inheritedList;
  CoveragePresentationPanel attachedView;
  CoveragePresentationPanel inheritedView;

  /**
   * Returns ancestorNodeType, not the node's id; it is 0 in test case message mode.
   */
  public short getContainerId() {
    return ancestorNodeType;
  }

  
}
