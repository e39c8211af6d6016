/*
 * Builds a three-tab screen for entering a new user: a details form, a user-group tree, and a
 * profile selector, with a control bar beneath them. submit reads the form fields by their numeric
 * ids and validates name, uniqueness, password, profile and groups. It then creates the user
 * through the user-group DAO, refreshes the user lookup tables cached in AppConfig, adds the user
 * to the checked groups, and refreshes and selects the new user in the main tree. A successful
 * submit and cancel both dispose the inner components and navigate back. Every validation failure
 * shows an error and keeps the panel open.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CLocalizationUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Node;

/**
 * Build a panel for the creation of a new user.
 */
public class CreateUserPanel extends BasePanel2 implements PanelActions {

   /**
    * All four sub-panels are built in the constructor and have their children removed in dispose.
    */
   private final UserRightsPanel profilePanel;
   private final FilteredNodePanel groupsPanel;
   private final FormPanel detailsPanel;
   private final ControlBar buttonBar;
   /**
    * User object of the tree node the panel was opened from; its id is passed as the first
    * argument when the user is created.
    */
   private final DefectNodeData userData;



   //// Contructors /////////////////////////////////////////////////////////////////////////////////////

   /** Build a panel for the creating new user. */ 
   public CreateUserPanel(FolderPanel parent) {
      super(parent.getTreeNode());
      userData = (DefectNodeData) this.treeNode.getUserObject();

      // Flag value 3, the sum of 0, 1 and 2; this panel handles the bar's submit and cancel
      // actions.
      buttonBar = new ControlBar(0L + 1L + 2L, this);

      // Setup the userDetailsView
      StringBuffer buffer = new StringBuffer();
      // The formItem ids 0 to 5 written here are the keys submit passes to getFieldValue, so
      // renumbering a field here means changing the matching read in submit.
      buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
      buffer.append("<form>");
      buffer.append("<formItem type=\"alpha_string\"  id=\"0\" name=\""+AppConfig.translator.getTerm("label.Name")+"\" value=\"\" readOnly=\"false\" mandatory=\"true\" maxLength=\"128\"/>");
      buffer.append("<formItem type=\"password\"      id=\"1\" name=\""+AppConfig.translator.getTerm("label.Password")+"\" value=\"\" readOnly=\"false\"/>");            
      // Defaults to "English" and offers one choice per entry of languages; submit turns the
      // chosen value into a locale string with languageToLocal.
      buffer.append("<formItem type=\"string_choice\" id=\"2\" name=\""+AppConfig.translator.getTerm("label.Preferred_language")+"\" value=\""+"English"+"\" readOnly=\"false\">");
      for (int i = 0; i < languages.length; i++) { buffer.append("<choice value=\""+languages[i]+"\"/>"); }
      buffer.append("</formItem>");
      buffer.append("<formItem type=\"email_address\" id=\"3\" name=\""+AppConfig.translator.getTerm("label.Email")+"\" value=\"\" readOnly=\"false\" mandatory=\"true\" maxLength=\"50\"/>");
      buffer.append("<formItem type=\"boolean\"       id=\"4\" name=\""+AppConfig.translator.getTerm("label.Enabled")+"\" value=\"\" readOnly=\"false\"/>");
      // The choices are the sorted keys of AppConfig.countryLocations, and submit maps the chosen
      // key back through the same table, so every offered country has a location id.
      buffer.append("<formItem type=\"string_choice\" id=\"5\" name=\""+AppConfig.translator.getTerm("label.Location")+"\" value=\"US\" readOnly=\"false\">");
      Enumeration locales = CUtils.sortEnumeration(AppConfig.countryLocations.keys());
      while (locales.hasMoreElements()) {
         buffer.append("<choice value=\""+(String) locales.nextElement()+"\"/>");
      }
      buffer.append("</formItem>");      
      buffer.append("</form>");      
      Node user = CXmlDocumentFactory.createXMLDoc(buffer.toString()).getFirstChild();
      this.detailsPanel = new FormPanel(this, null, user);

      // Setup the profile panel
      Node defaultProfileToUse = CXmlDocumentFactory.createXMLDoc(DefaultXml.DEFAULT_PROFILE).getFirstChild();
      String separatorToUse = "-";
      EncodedRightsParser parser = new EncodedRightsParser("EAAC783DBFA1C1112AE4D43EE14F064EE5C32026AC3F842D95EC756A01");
      // Offers the profiles from DefaultXml.DEFAULT_PROFILE, with the rights decoded by the parser
      // above; submit reads the chosen profile's id from this panel.
      this.profilePanel = new UserRightsPanel(this, null, defaultProfileToUse, separatorToUse, parser.getRights(), true, false);
      
      // Setup the userGroups filtered node panel
      final FilteredTreeNode top = TreeBuilder.buildTree((short) 1, AppConfig.getTreeFilter());      
      final Hashtable nodes = new Hashtable();
      final Hashtable treePaths = new Hashtable();      
      // fillTables fills the two maps from the tree just built, and the group panel receives the
      // tree and both maps together.
      TreeBuilder.fillTables(top, nodes, treePaths);
      this.groupsPanel = new FilteredNodePanel(this, top, nodes, treePaths);
      
      // Setup the main panel
      final JTabbedPane tabbedPane = new JTabbedPane();      
      tabbedPane.setBorder(AppConfig.tabBorder);
      tabbedPane.addTab(AppConfig.translator.getTerm("label.Details"), IconLoader.getIcon("EXCLAMATION"), detailsPanel.getFormPanel(), AppConfig.translator.getTerm("tooltip.item._set","label.some_details"));
      tabbedPane.addTab(AppConfig.translator.getTerm("element.User_groups"), IconLoader.getIcon("EXCLAMATION"), groupsPanel.getView(), AppConfig.translator.getTerm("tooltip.item._set","element.the_user_groups"));
      tabbedPane.addTab(AppConfig.translator.getTerm("element.User_profile"), IconLoader.getIcon("EXCLAMATION"), profilePanel.getDisplayPanel(), AppConfig.translator.getTerm("tooltip.item._set","element.the_rights"));

      mainPanel = new JPanel(new BorderLayout());                  
      mainPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
      mainPanel.add(tabbedPane, BorderLayout.CENTER);
      mainPanel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);      
   }

   
   
   //// Public methods ////////////////////////////////////////////////////////////////////////////////

   /** Get rid of all internal elements to this panel. */
   @Override
   public void dispose() {
      CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "disposing all internal components of CPanel_CreateUser...");
      // Only removes child components; the fields still refer to the emptied panels afterwards.
      detailsPanel.getFormPanel().removeAll();
      profilePanel.getTreeView().getTreeComponent().removeAll();
      groupsPanel.getTreeView().getTreeComponent().removeAll();
      buttonBar.getButtonPanel().removeAll();
   }


   /** Cancel the creation of the new user and go back to the upper level panel. */
   @Override
   public void cancel() {
      CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "cancel pressed");
      // Nothing is written to the DAO on cancel; the panel is torn down before navigating back.
      dispose();
      Navigator.goBack();      
   }
   
   
   /** Create a new user, then go back to the upper level panel. */
   @Override
   public void submit() {      
      CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "submit pressed");
      
      String enabled = detailsPanel.getFieldValue(4);
      // The boolean field yields "1" when checked; CaseFieldUpdater.update(1) is called at this
      // point, before any of the checks below.
      if (enabled.equals("1")) {
         CaseFieldUpdater.update(1);
      }

      // Check if the user has already been created
      final String userName = detailsPanel.getFieldValue(0);
      // Only an empty name is refused; the value is not trimmed, so a name made only of spaces
      // passes this check.
      if (userName.length() == 0) { 
         CUtils.showErrorMessage(mainPanel,
                                 AppConfig.translator.getTerm("error.title.Invalid_name"),
                                 AppConfig.translator.getTerm("error.content.Empty_name"),
                                 AppConfig.translator.getTerm("error.resolution.Set_valid_name"),
                                 JOptionPane.ERROR_MESSAGE);                     
         return;
      }

      // Rejects a name that already exists in the user_name column of table_user.
      if (DaoRegistry.getUserDao().countRows("table_user", "user_name", userName) > 0) {
         CUtils.showErrorMessage(mainPanel,
                                 AppConfig.translator.getTerm("error.title.Invalid_name"),
                                 AppConfig.translator.getTerm("error.content.Item_already_exists"),
                                 AppConfig.translator.getTerm("error.resolution.Set_name_not_already_in_use"),
                                 JOptionPane.ERROR_MESSAGE);                     
         return;                     
      }
      
      // Prepare the password verification
      final String password1 = detailsPanel.getFieldValue(1);
      // Only a null value is refused here; an empty password string goes on to be encoded.
      if (password1 == null) { 
         CUtils.showErrorMessage(mainPanel,
                                 AppConfig.translator.getTerm("error.title.Invalid_credentials"),
                                 AppConfig.translator.getTerm("error.content.Invalid_password_confirm"),
                                 AppConfig.translator.getTerm("error.resolution.Confirm_password"),
                                 JOptionPane.ERROR_MESSAGE);                     
         return;                     
      }
      // The password is encoded together with the user name, and only the encoded string's
      // toString form reaches createUser.
      EncodedPassword encodedPassword = new EncodedPassword(userName, password1);

      // Get the values from the detailsPanel
      final String language = CLocalizationUtils.languageToLocal(detailsPanel.getFieldValue(2));
      final String email = detailsPanel.getFieldValue(3);
      final String country = detailsPanel.getFieldValue(5);
      final String locationId = (String) AppConfig.countryLocations.get(country);      
      
      // Get the profile selected in the profilePanel
      final int profileToUse = this.profilePanel.getSelectedProfile().getId();
      if (profileToUse <= 0) { 
         CUtils.showErrorMessage(mainPanel,
                                 AppConfig.translator.getTerm("error.title.Missing_selection"),
                                 AppConfig.translator.getTerm("error.content._Missing_selection","element.user_profile"),
                                 AppConfig.translator.getTerm("error.resolution._Select","element.a_user_profile"),
                                 JOptionPane.ERROR_MESSAGE);                     
         return;                     
      }  

      // Get the user groups selected in the tree panel
      final Vector groups = this.groupsPanel.getTreeView().getCheckedItems((short) 33);
      // At least one checked group is required before anything is written.
      if (groups.size() == 0) { 
         CUtils.showErrorMessage(mainPanel,
                                 AppConfig.translator.getTerm("error.title.Missing_selection"),
                                 AppConfig.translator.getTerm("error.content._Missing_selection","element.user_group"),
                                 AppConfig.translator.getTerm("error.resolution._Select_item","element.a_user_group","element.users"),
                                 JOptionPane.ERROR_MESSAGE);                     
         return;
      }  

      // A returned id of zero or less means creation failed. The cached tables and the tree are
      // then left unchanged, and the panel stays open (the DAO has shown the SQL error).
      int userId = DaoRegistry.getUserGroupDao().createUser(""+userData.getId(), userName, encodedPassword.toString(), language, email, enabled, locationId, ""+profileToUse, "0", "");
      if (userId > 0) {
         // Synchronize the user id and user name in AppConfig
         CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "refreshing userIdUserName hashtable...");      
         // The three cached AppConfig tables are reloaded in full so that the new user's name,
         // country and weekend days are known to the rest of the application.
         AppConfig.userIdUserName = DaoRegistry.getUserDao().getUserNames();

         CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "refreshing userIdCountryId hashtable...");
         AppConfig.userIdCountryId = CaseFieldUpdater.toCountryIdTable(DaoRegistry.getUserDao().getUserCountries());

         CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "refreshing userIdWeekendDays hashtable...");
         AppConfig.userIdWeekendDays = CaseFieldUpdater.toWeekendDaysTable(DaoRegistry.getUserDao().getUserWeekendDays());

         // Add the new userId to all its user groups - if any
         if (groups.size() > 0) {
            int updatedCount = DaoRegistry.getUserGroupDao().addUserToGroups(groups, ""+userId);
            // Fewer added groups than were checked shows an SQL error and logs both counts, but
            // does not stop the method: the tree is still refreshed and the panel still closes.
            if (updatedCount != groups.size()) {
               CUtils.showErrorMessage(mainPanel,
                                       AppConfig.translator.getTerm("error.title.Sql_error"),
                                       AppConfig.translator.getTerm("error.content.Sql_error"),
                                       AppConfig.translator.getTerm("error.resolution.Check_sql_access"),
                                       JOptionPane.ERROR_MESSAGE);
               CTraceUtils.trace((short) 1, true, "[panel crt sess]  ", "number of modified user groups: "+updatedCount+" - should be "+groups.size()+" !!!");
            }
         }

         // Refresh the tree so that the new user gets displayed         
         AppConfig.mainTreePanel.refreshTree();
         DefectTreeView treePanel = (DefectTreeView) AppConfig.mainTreePanel.getNodePanel().getTreeView();
         // Selects the new user's node, built with node type 12 and the returned id, so the tree
         // shows the user just created.
         treePanel.selectNode(NodeData.create((short) 12, userId));
      } else {
         return;
      }
      // Reached after successful creation. Validation failures return earlier and keep the panel
      // open.
      dispose();
      Navigator.goBack();      
   }


   //// Virtual Variable Getters/Setters ////////////////////////////////////////////////////////////
   
   public ControlBar getButtonBar() { return buttonBar;}
   public FormPanel getDetailsPanel() { return detailsPanel; }   
   
}
