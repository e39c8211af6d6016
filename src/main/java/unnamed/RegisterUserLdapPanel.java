/*
 * Builds a four-tab dialog for registering directory users. It searches an LDAP server with the
 * configured filter and root, lists each user found whose common name is not already known, and
 * collects a default language and location, a rights profile and local user groups. The user list,
 * the form and the column layout are each written as XML text and parsed into DOM nodes that the
 * child panels read. On submit, each checked user with no row in the user table is inserted with
 * the chosen defaults, linked to the checked groups and added to the tree; the cached user maps in
 * AppConfig are then reloaded and the window closes. Search failures are traced and leave a
 * shorter or empty list instead of stopping the dialog.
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

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Node;

//****************************************************************************************
public class RegisterUserLdapPanel extends BasePanel2 implements PanelActions {

	private final CoveragePresentationPanel ldapUsersPanel; // register user from LDAP
  private final FormPanel                 defaultSettingsPanel; // default user's settings
  private final UserRightsPanel           rightsPanel;   // access rights
  private final TestNodeHolder             userGroupsPanel;      // user groups
  private final ControlBar                buttonPanel;
  /**
   * Node data of the folder that was selected when the panel opened; its id is the first argument
   * of every addUser call in submit.
   */
  private final DefectNodeData                 folderData;
	
  /**
   * Column layout of the user list: an icon column fed by the type attribute, read-only name, dn
   * and email columns, and an editable boolean column bound to the select attribute. The titles
   * are read from AppConfig.terms when the class is initialised, so the terms must be loaded
   * before the class is first used.
   */
  static String presentationXml = "<Presentation><Type"
    +" name=\"Users\""
    +" nodeName=\"object\""
    +" detailsEnabled=\"false\">"
    +"<Column name=\"\""
    +" preferedSize=\"20\""
    +" minimumSize=\"20\""
    +" maximumSize=\"20\""
    +" readOnly=\"true\""
    +" sourceAttribute=\"type\""
    +" type=\"icon_node_type\""
    +" ></Column>"
    +"<Column name=\""+AppConfig.terms.getTerm("label.Name")+"\""
      +" preferedSize=\"150\""
      +" minimumSize=\"10\""
      +" maximumSize=\"2000\""
      +" readOnly=\"true\""
      +" sourceAttribute=\"name\""
      +" type=\"string\""
      +" ></Column>"
    +"<Column name=\""+AppConfig.terms.getTerm("label.LDAP_DN")+"\""
      +" preferedSize=\"300\""
      +" minimumSize=\"10\""
      +" maximumSize=\"2000\""
      +" readOnly=\"true\""
      +" sourceAttribute=\"dn\""
      +" type=\"string\""
      +" ></Column>"
    +"<Column name=\""+AppConfig.terms.getTerm("label.Email")+"\""
      +" preferedSize=\"250\""
      +" minimumSize=\"10\""
      +" maximumSize=\"2000\""
      +" readOnly=\"true\""
      +" sourceAttribute=\"email\""
      +" type=\"string\""
      +" ></Column>"
    +"<Column name=\""+AppConfig.terms.getTerm("label.Enabled")+"\""
      +" preferedSize=\"60\""
      +" minimumSize=\"22\""
      +" maximumSize=\"70\""
      +" readOnly=\"false\""
      +" sourceAttribute=\"select\""
      +" type=\"boolean\""
      +" ></Column>"
    +"</Type>"
    +"</Presentation>";
  
///----------------------------------------------------------------------------------------
  public RegisterUserLdapPanel(FolderPanel folderPanel) {
    super(folderPanel.getSelectedNode());
    
    // The folder's selected node must carry a DefectNodeData user object, or this cast throws
    // ClassCastException.
    folderData = (DefectNodeData) treeNode.getUserObject();
    
    buttonPanel = new ControlBar(0L + 1L + 2L, this);
    
    Node presentationNode = CXmlDocumentFactory.createXMLDoc(presentationXml).getFirstChild();
    
    // The list is opened here and closed after the search, so it parses even when the search
    // fails, and the user tab then shows an empty list.
    StringBuffer usersForLdap = new StringBuffer();
    usersForLdap.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
    usersForLdap.append("<list>");
    
    // create an InitialDirContext object from the LDAP connection settings
    DirContext ctx = null;
    try {
      // The environment picks the JDK LDAP provider and binds with the configured user name and
      // password to the configured URL.
      Hashtable env = new Hashtable();
      env.put(
        Context.INITIAL_CONTEXT_FACTORY,
        "com.sun.jndi.ldap.LdapCtxFactory");
      env.put(
        javax.naming.Context.PROVIDER_URL,
        AppConfig.ldapSettings.getLdapConnectionUrl());
      env.put(
        Context.SECURITY_PRINCIPAL,
        AppConfig.ldapSettings.getLdapConnectionUsername());
      env.put(
          Context.SECURITY_CREDENTIALS,
          AppConfig.ldapSettings.getLdapConnectionPassword());
      
      System.out.println("getting context...");
      // Creating the context connects and binds. A NamingException here jumps to the outer catch,
      // so no search is tried and the list stays empty.
      ctx = new InitialDirContext(env);
      
      System.out.println("searching for all users...");
      NamingEnumeration answer = null;
      try {
        
        CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "searching users from LDAP dictionnary "+AppConfig.ldapSettings.getLdapConnectionUrl()+"...");
        
        //Create the search controls    
        SearchControls searchCtls = new SearchControls();

        //Specify the search scope
        searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);

        //Specify the ldap search filter
        String searchFilter = AppConfig.ldapSettings.getLdapUserFilter();

        //Specify the Base for the search
        String searchBase = AppConfig.ldapSettings.getLdapRoot();
        
        // Search for objects using the filter
        answer = ctx.search(searchBase, searchFilter, searchCtls);

        //Loop through the search results
        while (answer.hasMore()) {
          // Entries without a cn attribute are skipped. The name is the first cn value, and a name
          // already present as a value in userIdUserName is skipped too, so existing users are not
          // offered again.
          SearchResult sr = (SearchResult)answer.next();
          if (sr.getAttributes().get("cn") == null) {
            continue;
          }
          String name = (String)sr.getAttributes().get("cn").get();
          if (!AppConfig.userIdUserName.containsValue(name)) {
            // This placeholder address is kept unless the entry has the configured email
            // attribute, in which case that attribute's first value replaces it.
            String email = "to_be_updated@acme.com";
            if (sr.getAttributes().get(AppConfig.ldapSettings.getLdapEmailAttribute()) != null){
              email = (String)sr.getAttributes().get(AppConfig.ldapSettings.getLdapEmailAttribute()).get(0);
            }
            CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "- adding user "+name+"...");
            // Each user becomes an object element of type 12 with name, dn and email attributes
            // read by the presentation columns; all three go through escapeXml so quotes,
            // ampersands or angle brackets in a DN cannot break the list.
            usersForLdap.append("<object"
              +" type=\"12\""
              +" name=\""+escapeXml(name)+"\" "
              +"dn=\""+escapeXml(sr.getNameInNamespace())+"\" "
              +"email=\""+escapeXml(email)+"\""
              +"/>"
            );
          } else {
            CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "- skipping user "+name+"...");
          }
        }
      } catch (PartialResultException pre) {
        // A PartialResultException is traced at error level but otherwise ends the loop the same
        // way as running out of results.
        CTraceUtils.trace((short) 1, true, "[panel crt user]  ", "Partial result exception");
      } catch (Exception e) {
        // Any other failure ends the loop; entries with no cn attribute are skipped. Users already
        // appended remain listed.
        CTraceUtils.trace((short) 1, true, "[panel crt user]  ", e.toString());
        e.printStackTrace();
      } finally {
        // answer is still null only when search itself threw, and closing is skipped in that case.
        if (answer != null) {
          try {
            answer.close();
          } catch (NamingException nex) {nex.printStackTrace();}
        }
      }

    } catch (NamingException nex) {
      CTraceUtils.trace((short) 1, true, "[panel crt user]  ", nex.toString());
      nex.printStackTrace();
    }

    // Close the context when we're done
    if (ctx != null) {
      try {
        ctx.close(); 
      } catch (NamingException nex) {nex.printStackTrace();}
    } 
    
    usersForLdap.append("</list>");
    // The parsed list root becomes the data node of the user presentation panel, alongside the
    // column layout parsed earlier.
    Node usersForLdapNode = CXmlDocumentFactory.createXMLDoc(usersForLdap.toString()).getFirstChild();
    
    ldapUsersPanel = new CoveragePresentationPanel(folderPanel, null, presentationNode, usersForLdapNode,
      null, (short) 0, (short) 4, (short) 2);
    
    StringBuffer defaultSettings = new StringBuffer();
    defaultSettings.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
    defaultSettings.append("<form>");
    defaultSettings.append("<formItem"
      +" type=\"string_choice\""
      +" id=\"2\""
      +" name=\""+AppConfig.terms.getTerm("label.Preferred_language")+"\""
      +" value=\"English\""
      +" readOnly=\"false\">"
    );
    // Each language becomes one choice of form item 2, with English preselected; submit reads the
    // choice back with getValue(2).
    for (int i = 0; i < languages.length; i++) {
      defaultSettings.append("<choice value=\""+languages[i]+"\"/>");
    }
    defaultSettings.append("</formItem>");
    
    defaultSettings.append("<formItem"
      +" type=\"string_choice\""
      +" id=\"5\""
      +" name=\""+AppConfig.terms.getTerm("label.Location")+"\""
      +" value=\""+"US"+"\""
      +" readOnly=\"false\">"
    );
    // Location choices are the sorted country codes of countryIdsByCode, with US preselected;
    // submit maps the chosen code back to its id through the same table, so a code missing from it
    // gives a null location id.
    Enumeration countries = CUtils.sortEnumeration(AppConfig.countryIdsByCode.keys());
    while (countries.hasMoreElements()) {
      defaultSettings.append("<choice value=\""+((String) countries.nextElement())+"\"/>");
    }
    defaultSettings.append("</formItem>");
    
    defaultSettings.append("</form>");
    Node defaultSettingsNode = CXmlDocumentFactory.createXMLDoc(defaultSettings.toString()).getFirstChild();
    defaultSettingsPanel = new FormPanel(this, null, defaultSettingsNode);
    
    Node rightsPresentation = CXmlDocumentFactory.createXMLDoc(DefaultXml.presentationXml).getFirstChild();
    String nullValue = "-";
    EncodedRightsParser decoder = new EncodedRightsParser("EAAC783DBFA1C1112AE4D43EE14F064EE5C32026AC3F842D95EC756A01");
    rightsPanel = new UserRightsPanel(this, null, rightsPresentation, nullValue, decoder.getRights(), true, false);
    
    FilteredTreeNode clonedRootNode = TreeBuilder.build((short) 1, AppConfig.getUserTreeData());
    Hashtable nodesByKey = new Hashtable();
    Hashtable nodeCounts = new Hashtable();
    // populate fills the key and count tables from the built tree before the groups panel receives
    // all three.
    TreeBuilder.populate(clonedRootNode, nodesByKey, nodeCounts);
    userGroupsPanel = new TestNodeHolder(this, clonedRootNode, nodesByKey, nodeCounts);
    
    // Tab order is the user list, default settings, user groups, then the profile; submit reads
    // from all four regardless of which tab is showing.
    JTabbedPane synchronizePane = new JTabbedPane();
    synchronizePane.setBorder(AppConfig.tabBorder);
    synchronizePane.addTab(AppConfig.terms.getTerm("label.LDAP_users_to_register"), IconLoader.loadIcon("EXCLAMATION"), ldapUsersPanel.getView(),
      AppConfig.terms.getTerm("tooltip.item._set", "label.the_LDAP_users_to_register")
    );
    synchronizePane.addTab(AppConfig.terms.getTerm("label.Default_settings"), IconLoader.loadIcon("EXCLAMATION"), defaultSettingsPanel.getPanel(),
      AppConfig.terms.getTerm("tooltip.item._set", "label.the_default_settings_for_the_registered_LDAP_users")
    );
    synchronizePane.addTab(AppConfig.terms.getTerm("element.User_groups"), IconLoader.loadIcon("EXCLAMATION"), userGroupsPanel.getPanel(),
      AppConfig.terms.getTerm("tooltip.item._set", "element.the_user_groups")
    );
    synchronizePane.addTab(AppConfig.terms.getTerm("element.User_profile"), IconLoader.loadIcon("EXCLAMATION"), rightsPanel.getView(),
      AppConfig.terms.getTerm("tooltip.item._set", "element.the_rights")
    );
    
    contentPanel = new JPanel(new BorderLayout());
    contentPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    contentPanel.add(synchronizePane, BorderLayout.CENTER);
    contentPanel.add(buttonPanel.getButtonPanel(), BorderLayout.SOUTH);
  }
  
  ///----------------------------------------------------------------------------------------
  // escapes the characters that would break the generated XML
  private static String escapeXml(String value) {
    // A null input comes back as null, which string concatenation at the call site would write as
    // the text "null".
    if (value == null) {
      return null;
    }
    // "&" must be replaced first; otherwise the entities added by the later replacements would be
    // escaped again, turning "<" into "&amp;lt;". Apostrophes are left as they are because every
    // attribute built here is double-quoted.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
  
  ///----------------------------------------------------------------------------------------
  @Override
  public void disposeComponents() {
    CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "disposing all internal components of CPanel_RegisterUserLdap...");
    // Only the child containers are emptied; cancel and submit close the window through Navigator
    // after this runs.
    ldapUsersPanel.getView().removeAll();
    defaultSettingsPanel.getPanel().removeAll();
    rightsPanel.getTreeView().getContainer().removeAll();
    userGroupsPanel.getTreeView().getContainer().removeAll();
    buttonPanel.getButtonPanel().removeAll();
  }
  
  ///----------------------------------------------------------------------------------------
  @Override
  public void cancel() {
    CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "cancel pressed");
    disposeComponents();
    Navigator.closeWindow();
  }
  
  ///----------------------------------------------------------------------------------------
  @Override
  public void submit() {
    CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "submit pressed");
    
    // Both tables are keyed by the value read from column 1 of the checked rows; submit uses the
    // first as the DN and the second as the email of each user.
    Hashtable selectedUsers = ldapUsersPanel.getSelectedValues((short) 1, (short) 2);
    Hashtable selectedEmails = ldapUsersPanel.getSelectedValues((short) 1, (short) 3);
    
    CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "Users to register: "+selectedUsers);
    
    CaseFieldUpdater.updateCount(selectedUsers.size());
    
    // The language name picked in form item 2 goes through languageToLocal before it is stored
    // with each new user.
    String defaultLang = CLocalizationUtils.languageToLocal(defaultSettingsPanel.getValue(2));
    String defaultLocation = defaultSettingsPanel.getValue(5);
    String defaultLocationId = (String) AppConfig.countryIdsByCode.get(defaultLocation);
    
    int profileId = rightsPanel.getSelectedProfile().getId();
    // A profile id of 0 or less counts as no profile chosen; this check runs before any insert, so
    // nothing is written.
    if (profileId <= 0) {
      CUtils.showErrorMessage(contentPanel,
        AppConfig.terms.getTerm("error.title.Missing_selection"),
        AppConfig.terms.getTerm("error.content._Missing_selection", "element.user_profile"),
        AppConfig.terms.getTerm("error.resolution._Select", "element.a_user_profile"),
        JOptionPane.ERROR_MESSAGE
      );
      return;
    }
    
    Vector checkedUserGroups = userGroupsPanel.getTreeView().getSelectedIds((short) 33);
    // An empty group selection also stops submit before any user is inserted.
    if (checkedUserGroups.size() == 0) {
      CUtils.showErrorMessage(contentPanel,
        AppConfig.terms.getTerm("error.title.Missing_selection"),
        AppConfig.terms.getTerm("error.content._Missing_selection", "element.user_group"),
        AppConfig.terms.getTerm("error.resolution._Select_item", "element.a_user_group", "element.users"),
        JOptionPane.ERROR_MESSAGE
      );
      return;
    }
    
    Vector alreadyExistingUsers = new Vector();
    Enumeration usersToRegister = selectedUsers.keys();
    while (usersToRegister.hasMoreElements()) {
      String userName = (String) usersToRegister.nextElement();
      String userDn = (String) selectedUsers.get(userName);
      String userEmail = (String) selectedEmails.get(userName);
      // A name already in table_user is collected in alreadyExistingUsers and not inserted, so a
      // user registered since the list was built is not added twice.
      int alreadyExistingUsersCount =  DaoRegistry.getUserDao().countRows("table_user", "user_name", userName);
      if (alreadyExistingUsersCount > 0) {
        alreadyExistingUsers.add(userName);
      } else {
        // The stored password is built from the user name and an empty string; the new row also
        // records the user's DN as the last argument.
        EncodedPassword encodedPassword = new EncodedPassword(userName, "");
        int newUserId = DaoRegistry.getUserGroupDao().addUser(
          folderData.getId()+"",
          userName,
          encodedPassword.toString(),
          defaultLang,
          userEmail,
          "1",
          defaultLocationId,
          profileId+"",
          "1",
          userDn
        );
        // A positive result is the new user's id; 0 or less means the insert failed and the user
        // is skipped without a message.
        if (newUserId > 0) {
          
          // add users to local groups
          if (checkedUserGroups.size() > 0) {
            // One row per checked group is expected; a different count is only traced, and the
            // user stays registered.
            int addedUserGroupsCount = DaoRegistry.getUserGroupDao().updateUserGroups(checkedUserGroups, newUserId+"");
            if (addedUserGroupsCount != checkedUserGroups.size()) {
              CTraceUtils.trace((short) 1, true, "[panel crt sess]  ", "number of modified user groups: "+addedUserGroupsCount+" - should be "+checkedUserGroups.size()+" !!!");
            }
          }
          
          // Data is reloaded once per inserted user, before the node with key type 12 and the new
          // id is added to the current tree.
          AppConfig.campaignWindow.reloadData();
          ((TreePanel) AppConfig.campaignWindow.getCurrentPanel().getTreeView()).addNode(NodeData.getNodeKey((short) 12, newUserId));
        }
      }
    }
    
    CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "refreshing userIdUserName hashtable...");
    // The name cache is reloaded after the loop so a later search also skips the users just
    // registered; the country and weekend maps are then rebuilt from the same user store.
    AppConfig.userIdUserName = DaoRegistry.getUserDao().loadUserIdUserNames();
    
    CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "refreshing userIdCountryId hashtable...");
    AppConfig.userIdCountryId = CaseFieldUpdater.buildCountryMap(DaoRegistry.getUserDao().loadUserCountryIds());
    
    CTraceUtils.trace((short) 3, true, "[panel crt user]  ", "refreshing userIdWeekendDays hashtable...");
    AppConfig.userIdWeekendDays = CaseFieldUpdater.buildWeekendMap(DaoRegistry.getUserDao().loadUserWeekendDays());
    
    disposeComponents();
    Navigator.closeWindow();
  }
}
