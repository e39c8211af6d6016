/*
 * Builds a two-field form that asks for an object id and a name, checks that neither is empty, and
 * hands both to the category handler before returning to the category list. The form and the
 * button bar are placed in the inherited mainPanel. Cancel and a successful submit both clear the
 * sub-panels and then navigate to the list.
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

public class CreateCategoryPanel2 extends BasePanel2 implements PanelActions {

  private final FormPanel form;
  private final ControlBar buttons;
  private final CategoryHandler handler;

  public CreateCategoryPanel2(CategoryHandler handler) {
    this.handler = handler;

    buttons = new ControlBar(0L + 1L + 2L, this);
    Node docElmt;

    // Field ids 0 and 1 in this XML are the indices that submit() reads with getFieldValue(0) and
    // getFieldValue(1); unlike the configuration name form, neither field sets a maxLength.
    docElmt = CXmlDocumentFactory.
        createXMLDoc(new StringBuilder()
                     .append(
                 "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                     .append("<form>")
                     .append("<formItem type=\"string\" id=\"0\" name=\"" +
                             AppGlobals.tr.getTerm("label.Oid") +
                             "\" value=\"\" readOnly=\"false\" mandatory=\"true\"/>")
                     .append("<formItem type=\"string\" id=\"1\" name=\"" +
                             AppGlobals.tr.getTerm("label.Name") +
                             "\" value=\"\" readOnly=\"false\" mandatory=\"true\"/>")
                     .append("</form>").
                     toString()).getFirstChild();

    form = new FormPanel(this, null, docElmt);

    mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    // With no NORTH component, the form takes the CENTER slot and so absorbs any extra height.
    mainPanel.add(form.getPanel(), BorderLayout.CENTER);
    mainPanel.add(buttons.getButtonPanel(), BorderLayout.SOUTH);
  }

  @Override
  public void dispose() {
    CTraceUtils.
        trace((short) 3, true,
              "[panel crt cat ]  ",
              "disposing all internal components of CPanel_CreateCategory...");
    // Only the children of the two sub-panels are removed; mainPanel itself still holds them.
    form.getPanel().removeAll();
    buttons.getButtonPanel().removeAll();
  }

  @Override
  public void cancel() {
    CTraceUtils.trace((short) 3, true, "[panel crt cat ]  ",
                      "cancel pressed");
    dispose();
    Navigator.showCategoryList();
  }

  @Override
  public void submit() {
    CTraceUtils.trace((short) 3, true, "[panel crt cat ]  ",
                      "submit pressed");
    String oid = form.getFieldValue(0);
    String name = form.getFieldValue(1);

    // The id is checked before the name, so when both are empty only the id error is shown; only
    // zero-length values fail and whitespace passes.
    if (oid.length() == 0) {
      CUtils.showErrorMessage(mainPanel,
                              AppGlobals.tr.getTerm("error.title.Invalid_oid"),
                              AppGlobals.tr.getTerm("error.content.Empty_oid"),
                              AppGlobals.tr.getTerm("error.resolution.Set_valid_name"),
                              JOptionPane.ERROR_MESSAGE);
      return;
    }

    if (name.length() == 0) {
      CUtils.showErrorMessage(mainPanel,
                              AppGlobals.tr.getTerm("error.title.Invalid_name"),
                              AppGlobals.tr.getTerm("error.content.Empty_name"),
                              AppGlobals.tr.getTerm("error.resolution.Set_valid_name"),
                              JOptionPane.ERROR_MESSAGE);
      return;
    }

    // The handler's result is not checked, so once this call returns normally the panel is cleared
    // and the list shown.
    handler.createCategory(oid, name);
    dispose();
    Navigator.showCategoryList();
  }

  public ControlBar getButtons() {
    return buttons;
  }

  public FormPanel getForm() {
    return form;
  }
}
