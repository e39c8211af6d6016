/*
 * Edits one user's record in a form and saves it through the profile DAO on submit. The
 * constructor captures the stored password from the header XML and the form's original
 * authentication type, login and profile, so that submit can compare them with what was entered.
 * Form values are read by index: 0 id, 1 name, 2 and 8 password inputs, 3 language, 4 country, 5
 * authentication type, 6 profile key. The button bar is added only for users with permission 204,
 * user type "10", or a user type equal to the selected node's user id.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CLocalizationUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Node;

public class UserDetailPanel extends AbstractDispPanel implements PanelActions
{
   private final ControlBar buttonPanel;
   private final FormPanel formBuilder;
   private final String authType;
   private final String login;
   private final String currentPassword;
   private final String originalProfile;
   /**
    * Read by submit to choose between the stored password and field 2; it starts false here and is
    * package-visible.
    */
   boolean passwordChanged;

   public UserDetailPanel(BasePanel2 parentDialog, String formXml, Node headerNode)
   {
      super(parentDialog);
      passwordChanged = false;

      CTraceUtils.trace((short) 3, true, "[disp user det ]  ", "disp panel list constructed");

      NodeData nodeData = (NodeData) ((ItemDetailsPanel2) parentDialog).getSelectedNode().getUserObject();

      // The XPath uses the localized password label as the form item name, so it only matches if
      // the header was built with the same term.
      currentPassword = CXmlDocumentFactory.getNodeStringValueFromXPath(headerNode, "//formItem[@name='" + AppConfig.terms.getTerm("label.Password") + "']/@value");
      buttonPanel = new ControlBar(0L + 1L + 2L, this);
      formBuilder = new FormPanel(parentDialog, formXml, headerNode);
      authType = authenticationType(formBuilder.getValue(5));
      login = formBuilder.getValue(1);
      // Profile value mapped through AppConfig.fieldValues at load time, kept so submit can detect
      // a profile change.
      originalProfile = (String) AppConfig.fieldValues.get(formBuilder.getValue(6));

      // The caret listener is attached only when the form has a field 2.
      if (formBuilder.getField(2) != null)
      {
         JTextComponent passwordField = ((TextFieldWrapper) formBuilder.getFormItem(2).getHost()).getTextComponent();
         passwordField.addCaretListener(new CaretChangeHandler(this));
      }

      panel = new JPanel(new BorderLayout());
      panel.setBorder(AppConfig.panelBorder);
      panel.add(formBuilder.getPanel(), BorderLayout.CENTER);

      if (AppConfig.hasPermission(204) || AppConfig.userType.equalsIgnoreCase("10") || AppConfig.userType.equalsIgnoreCase("" + nodeData.getUserId()))
         panel.add(buttonPanel.getButtonPanel(), BorderLayout.SOUTH);
   }

   /** Code of the authentication type the form shows by name: "1" LDAP, "0" internal. */
   private static String authenticationType(String name)
   {
      // A null name gives "0" because equals(null) is false.
      return AppConfig.terms.getTerm("label.authentication_type.1").equals(name) ? "1" : "0";
   }

   @Override
   public void cancel()
   {
      CTraceUtils.trace((short) 3, true, "[disp user det ]  ", "cancel pressed");
   }

   @Override
   public void submit()
   {
      CTraceUtils.trace((short) 3, true, "[disp user det ]  ", "submit pressed");

      String password = formBuilder.getValue(8);
      String authenticationTypeValue = authenticationType(formBuilder.getValue(5));
      String id = formBuilder.getValue(0);

      // Only a change from "0" at load time to "1" now triggers CaseFieldUpdater.apply(1).
      if (authType != null && authenticationTypeValue != null && authType.equals("0") && authenticationTypeValue.equals("1"))
         CaseFieldUpdater.apply(1);

      String name = formBuilder.getValue(1);
      String password1 = formBuilder.getValue(2);
      String password2;

      // With both password inputs null, nothing is validated or saved.
      if (password1 == null && password == null) return;

      String language = formBuilder.getValue(3);
      String country = formBuilder.getValue(4);
      String profileKey = formBuilder.getValue(6);
      String profileValue = (String) AppConfig.fieldValues.get(profileKey);

      // The name is checked together with this user's id, and any positive count stops the save
      // with an error.
      int duplicateCount = DaoRegistry.getUserDao().countRows("table_user", "user_name", name, "user_id", id);

      if (duplicateCount > 0)
      {
         CUtils.showErrorMessage(panel, AppConfig.terms.getTerm("error.title.Invalid_name"), AppConfig.terms.getTerm("error.content.Item_already_exists"), AppConfig.terms.getTerm("error.resolution.Set_valid_name"), JOptionPane.ERROR_MESSAGE);
         return;
      }

      // If the password field was not changed, the stored password is kept, so an untouched form
      // saves the same value again.
      if (!passwordChanged)
         password2 = currentPassword;
      else
         password2 = password1;

      // Confirmation for an empty password is asked only when field 8 is null. Option 0, the first
      // button, continues; every other answer, including closing the dialog, stops the save.
      if (password == null && password2.equals(""))
      {
         int result = CUtils.showQuestionNoYesMessage(panel, AppConfig.terms.getTerm("warning.title.Security_weakness"), AppConfig.terms.getTerm("warning.content.Empty_password_is_weak"), AppConfig.terms.getTerm("warning.question.Confirm_choice"), JOptionPane.QUESTION_MESSAGE, new Object[] {AppConfig.terms.getTerm("button.yes"), AppConfig.terms.getTerm("button.no")});

         switch (result)
         {
            case 0: break;
            case 1: return;
            case JOptionPane.CLOSED_OPTION: return;
            default: return;
         }
      }

      // Encodes the name with the effective password when field 8 is null, otherwise with an empty
      // string.
      EncodedPassword encodedPassword = new EncodedPassword(name, password == null ? password2 : "");

      language = CLocalizationUtils.languageToLocal(language);

      // A negative return means the write failed; the method stops here, so neither the lists nor
      // the main window are refreshed.
      if (DaoRegistry.getProfileDao().save(id, name, encodedPassword.toString(), language, country, authenticationTypeValue, profileValue) < 0)
      {
         CUtils.showErrorMessage(panel, AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
         return;
      }

      // The notice appears only when the saved password differs from the stored one.
      if (currentPassword != null && !currentPassword.equals(password2))
         CUtils.showErrorMessage(panel, AppConfig.terms.getTerm("success.title.Download_successful"), AppConfig.terms.getTerm("success.content.Password_successfully_changed"), JOptionPane.PLAIN_MESSAGE);

      // A changed profile reloads the user and group lists into AppConfig before the main window
      // refreshes.
      if (!originalProfile.equals(profileValue))
      {
         AppConfig.profileList = CaseFieldUpdater.convertUsers(DaoRegistry.getUserDao().getAllUsers());
         AppConfig.roleList = CaseFieldUpdater.convertGroups(DaoRegistry.getUserDao().getAllGroups());
      }

      AppConfig.mainWindow.refresh();
   }

   public void refresh()
   {
      if (formBuilder != null) formBuilder.refresh();
   }
}
