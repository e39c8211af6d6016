/*
 * Collects a name in a one-field form and hands it to the storage list as a new disk. On submit,
 * an empty name shows an error and keeps the form open. Otherwise the name is added, the form and
 * button contents are cleared and the navigator closes. Cancel does the same clearing and closing
 * without adding anything.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * Form to create a new category
 * 
 */
public class CategoryCreationPanel extends BasePanel2 implements PanelActions {
   private final ButtonBar buttonBar;
   private final FormPanel form;
   private final StorageListPanel storageList;

   public CategoryCreationPanel(StorageListPanel storageList) {
      this.storageList = storageList;
      
      buttonBar = new ButtonBar(0L + 1L + 2L, this);
      StringBuffer b = new StringBuffer();
      // The form is described inline as XML with one mandatory string field of id 0, which
      // onSubmit reads back through getFieldValue(0).
      b.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
      .append("<form>")
      .append("<formItem type=\"string\" id=\"0\" name=\"" + AppGlobals.dictionary.getTerm("label.Name") + "\" value=\"\" readOnly=\"false\" mandatory=\"true\"/>")
      .append("</form>");
      // getFirstChild yields the form element that FormPanel is built from.
      Node root = CXmlDocumentFactory.createXMLDoc(b.toString()).getFirstChild();
      form = new FormPanel(this, null, root);

      panel = new JPanel(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
      panel.add(form.getPanel(), BorderLayout.CENTER);
      panel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
   }

   @Override
   public void disposeComponents() {
      CTraceUtils.trace((short) 3, true, "[panel crt cat ]  ", "disposing all internal components of CPanel_CreateCategory...");

      // Removes every child of the form and button panels; both callers close the navigator right
      // after.
      this.form.getPanel().removeAll();
      this.buttonBar.getButtonPanel().removeAll();
   }

   @Override
   public void onCancel() {
      CTraceUtils.trace((short) 3, true, "[panel crt cat ]  ", "cancel pressed");

      disposeComponents();
      CampaignWindowNavigator.close();
   }

   @Override
   public void onSubmit() {
      CTraceUtils.trace((short) 3, true, "[panel crt cat ]  ", "submit pressed");

      String name = form.getFieldValue(0);
      // A zero-length name is the only value rejected here, so a name made only of spaces passes.
      if (name.length() == 0) {
         CUtils.showErrorMessage(
				panel,
				AppGlobals.dictionary.getTerm("error.title.Invalid_name"), 
				AppGlobals.dictionary.getTerm("error.content.Empty_name"), 
				AppGlobals.dictionary.getTerm("error.resolution.Set_valid_name"), 
				JOptionPane.ERROR_MESSAGE);
          return;
      }
      storageList.addDisk(name);

      disposeComponents();
      CampaignWindowNavigator.close();
   }

   public ButtonBar getButtonBar() {
      return buttonBar;
   }

   public FormPanel getForm() {
      return form;
   }
}
