/*
 * Lets the user create a named SQL report under the selected tree item. The constructor builds a
 * two-field form (name and query) from an XML description, with a button bar below it. submit
 * requires a non-empty name that is not already in use, then requires the query to pass the
 * read-only check. It then creates an artifact, attaches the query to it, refreshes the tree,
 * records a history entry and adds the new node. Each error shows a translated dialog and leaves
 * the panel open; cancel and a successful submit both empty the panel and close it.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

public class CreateSqlReportPanel extends BasePanel2 implements PanelActions {

  //--------------------
  // Attributes
  //--------------------

  private final FormPanel      formPanel;
  private final ControlBar buttonBar;
  /**
   * Set when the instance is initialised, after the superclass constructor has run, from the
   * inherited tree node's user object; its id becomes the parent id of the artifact created in
   * submit.
   */
  private final ItemData target   = (ItemData )this.treeNode.getUserObject();

  //--------------------
  // Constructors
  //--------------------

  public CreateSqlReportPanel(FolderPanel owner) {
    super(owner.getParentWindow());
    
    // create button bar at bottom
    this.buttonBar =
      new ControlBar(1L  |
                                    2L, this);
    // build xml description of the form
    StringBuffer sb = new StringBuffer();
    sb.append(     "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
    sb.append(     "<form>");
    // The ids 0 and 1 given to the form items are the indexes submit passes to formPanel.getValue,
    // so the two must stay in step.
    sb.append("<formItem type=\"string\"    id=\"0\" name=\"" + AppConfig.translator.getTerm("label.Name")  + "\" value=\"\" readOnly=\"false\" mandatory=\"true\" "
              + "maxLength=\"128\"/>");
    sb.append("<formItem type=\"sql_query\" id=\"1\" name=\"" + AppConfig.translator.getTerm("label.Sql_query")  + "\" value=\"\" readOnly=\"false\" mandatory=\"true\"/>");
    sb.append("</form>");

    // The document's first child is the form element, which FormPanel receives as its model.
    Node modelNode = CXmlDocumentFactory.createXMLDoc(sb.toString()).getFirstChild();

    // builds the layout form
    this.formPanel =
      new FormPanel( this,
                     null,
                     modelNode
                     );

    // panel layout
    this.panel     = new JPanel(new BorderLayout());
    this.panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
    this.panel.add(formPanel.getPanel(),
           BorderLayout.CENTER);
    this.panel.add(buttonBar.getButtonPanel(),
           BorderLayout.SOUTH);
  }


  //--------------------
  // Methods
  //--------------------

  /**
   * Clears all panel components.
   */
  public void clear() {
    CTraceUtils.trace((short) 3 , true, "[panel crt rep ]  ","disposing all internal components of CPanel_CreateSqlReport...");
    
    // Only empties the two containers; callers close the panel separately through
    // CampaignWindowNavigator.
    formPanel.getPanel().removeAll();
    buttonBar.getButtonPanel().removeAll();
  }

  
  /**
   * Called by pressing "_cancel_" button. Clears all components and exits the current panel.
   */
  public void cancel() {

    CTraceUtils.trace((short) 3 , true, "[panel crt rep ]  ","cancel pressed");

    clear();
    CampaignWindowNavigator.closeSqlReportPanel();
  }


  /**
   * Called by pressing "_submit_" button. Checks the form and, for a read-only query,
   * creates the report through the <code>Dao</code>.
   */
  public void submit() {

    CTraceUtils.trace((short) 3 , true, "[panel crt rep ]  ","submit pressed");

    // Bit 0 marks an empty name and bit 1 a name already present in table_sqlreport. For example,
    // an empty name gives flags 1, skips the database lookup and shows the empty-name dialog.
    int    flags        = 0;

    // check the mandatory items
    String sqlReportName  = formPanel.getValue(0);

    // check if no name is set
    flags = (    sqlReportName.length() == 0) ?
            (flags | (1 << 0)) : flags;

    // check if name is not already used
    if (flags == 0) {
       // The lookup runs only for a non-empty name, and any count above zero sets bit 1.
       flags = (DaoRegistry.getUserDao().countRows("table_sqlreport", "sqlreport_name", sqlReportName) <= 0)
               ? flags
               : (flags | (1 << 1));
    }

    if ((flags & (1<<0)) != 0) {
      CUtils.showErrorMessage(this.panel,
                               AppConfig.translator.getTerm("error.title.Invalid_name"  ),
                               AppConfig.translator.getTerm("error.content.Empty_name"   ),
                               AppConfig.translator.getTerm("error.resolution.Set_valid_name") ,
                               JOptionPane.ERROR_MESSAGE);
      return;
    }

    // check if item name is already used (set general flags)
    if ((flags & (1<<1)) != 0) {
      CUtils.showErrorMessage(this.panel,
                              AppConfig.translator.getTerm("error.title.Invalid_name"),
                              AppConfig.translator.getTerm("error.content.Item_already_exists"),
                              AppConfig.translator.getTerm("error.resolution.Set_name_not_already_in_use"),
                              JOptionPane.ERROR_MESSAGE);
      return;
    }

    // check for the contents of the SQL Request field
    String sqlRequest        = formPanel.getValue(1);
    // Only a query accepted by SqlReportPanel.isReadOnly is stored; any other query leads to the
    // invalid-query dialog and an early return.
    boolean requestValid = SqlReportPanel.isReadOnly(sqlRequest);

    if (requestValid) {
      // doesn't perform modifying queries !
      int artifactId = DaoRegistry.getUserGroupDao().createArtifact("" + this.target.getId(),
                                                     sqlReportName);
      // A non-positive id from either DAO call counts as failure: the SQL error dialog is shown
      // and the method returns before the tree is touched.
      if (artifactId <= 0) {
          showSqlError();
          return;
      }
      // The new artifact id, turned into a string, is what ties the stored query to the report
      // artifact.
      int resultId = DaoRegistry.getUserGroupDao().createSqlQuery(""+artifactId, sqlRequest,"1");
      if (resultId <= 0) {
          showSqlError();
          return;        
      }
      // Runs only after both rows exist. A history entry stamped with the current time and the
      // user id is written, and the new node is added to the source panel's tree view, which is
      // cast to ReportTreeBuilder.
      AppConfig.mainWindow.refreshTree();
      Calendar creationDate = Calendar.getInstance();
      DaoRegistry.getUserGroupDao().addHistoryEntry("34", ""+artifactId, CCalendarUtils.calendarToString(creationDate), 
              ""+AppConfig.userId, "1", "");
      ((ReportTreeBuilder) AppConfig.mainWindow.getSourcePanel().getTreeView()).addNode(NodeData.create((short) 34, artifactId));
    
    } else {
      // refuse to modify the data estimating the user enters a modifying query
      CUtils.showErrorMessage(this.panel,
                               AppConfig.translator.getTerm("error.title.Invalid_query" ),
                               AppConfig.translator.getTerm("error.content.Query_must_be_read_only"),
                               AppConfig.translator.getTerm("error.resolution.Set_a_read_only_query"),
                               JOptionPane.ERROR_MESSAGE);
      return;
    };

    // Reached only when every check and both inserts succeeded.
    clear();
    CampaignWindowNavigator.closeSqlReportPanel();
  }
  
  /**
   * Shared by both insert steps of submit so that they report failure with the same translated
   * dialog.
   */
  private void showSqlError() {
	  CUtils.showErrorMessage(this.panel,
				AppConfig.translator.getTerm("error.title.Sql_error" ),
				AppConfig.translator.getTerm("error.content.Sql_error"),
				AppConfig.translator.getTerm("error.resolution.Check_sql_access"),
				JOptionPane.ERROR_MESSAGE);
  }

  //-------------------------------
  // Getters and setters
  //-------------------------------

  public ControlBar getButtonBar() {
    return buttonBar;
  }

  public FormPanel getFormPanel() {
    return formPanel;
  }

}
