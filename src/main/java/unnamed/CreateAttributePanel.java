package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

/** Class that defines the detached panel used for adding new attribute to users/projects.
 */
public class CreateAttributePanel extends BasePanel2 implements PanelActions {

   /** Parent panel provider */
    private final PanelProvider owner;
    
    /** Form panel containing all attribute info */
    private final FormPanel attributeForm;
    private final ControlBar buttonBar;
    


    /** Creates new form CPanel_CreateAttribute */
    public CreateAttributePanel(PanelProvider owner) {
        // The panel is based on the node currently selected in the owner's second panel.
        super(owner.getPanel2().getSelectedNode());
        this.owner = owner;

        // create button bar with a "submit" and "cancel" button
        buttonBar = new ControlBar(0L + 1L + 2L, this);

        // Item ids 0 to 3 are the indices read back with getValue in onSubmit. Choosing the
        // boolean type disables item 3, the default values.
        String attributeInfoElements =  "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                                        "<form>" +
                                                // attribute name
                                                "<formItem type=\"string\"              id=\"0\" " +
                                                            "name=\"" + Globals.dictionary.getTerm("label.Name") + "\" " +
                                                            "value=\"\" " +
                                                            "readOnly=\"false\" " +
                                                            "mandatory=\"true\" maxLength=\"60\"/>" +

                                                // attribute type
                                                "<formItem type=\"string_choice\"       id=\"1\" " +
                                                            "name=\"" + Globals.dictionary.getTerm("label.Type") + "\" " +
                                                            "value=\"" + Globals.dictionary.getTerm("type.string") + "\" " +
                                                            "readOnly=\"false\">" +
                                                            "<choice value=\"" + Globals.dictionary.getTerm("type.string") + "\" enable=\"0;1;2;3\"  disable=\"\"/>" +
                                                            "<choice value=\"" + Globals.dictionary.getTerm("type.integer") + "\" enable=\"0;1;2;3\"  disable=\"\"/>" +
                                                            "<choice value=\"" + Globals.dictionary.getTerm("type.boolean") + "\" enable=\"0;1;2\"    " +
                                                                                                                                                      "disable=\"3\"/>" +
                                                            "</formItem>" +

                                                // attribute is dynamic
                                                "<formItem type=\"boolean\"             id=\"2\" " +
                                                            "name=\"" + Globals.dictionary.getTerm("label.Dynamic") + "\" " +
                                                            "value=\"\" " +
                                                            "readOnly=\"false\"/>" +

                                                // default attribute values
                                                "<formItem type=\"unrestricted_string\" id=\"3\" " +
                                                            "name=\"" + Globals.dictionary.getTerm("label.Normal_values") + "\" " +
                                                            "value=\"\" " +
                                                            "readOnly=\"false\" " +
                                                            "mandatory=\"false\" maxLength=\"4096\"/>" +

                                            "</form>";

        // The XML declaration is not a DOM node, so the first child is the form element.
        Node rootNode = CXmlDocumentFactory.createXMLDoc(attributeInfoElements).getFirstChild();

        // create attribute information form panel
        attributeForm = new FormPanel(this, null, rootNode);

        // create main panel, which contains a border, the form panel and a button box in its SOUTH side
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        contentPanel.add(attributeForm.getPanel(), BorderLayout.CENTER);
        contentPanel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
    }

    /** Disposes all components contained in panel.
    */
    @Override
    public void disposeComponents() {

        CTraceUtils.trace((short) 3, true, "[panel crt attr]  ", "disposing all internal components of CPanel_CreateAttribute...");

        // The panels are emptied rather than rebuilt, so this instance is not meant to be shown
        // again.
        attributeForm.getPanel().removeAll();
        buttonBar.getButtonPanel().removeAll();
    }

    /** Cancels create process and remove the CPanel_CreateAttribute from global panel.
    */
    @Override
    public void onCancel() {

        CTraceUtils.trace((short) 3, true, "[panel crt attr]  ", "cancel pressed");

        disposeComponents();
        GuiController.goHome();
    }

    /** Validates panel content and creates new attribute.
    */
    @Override
    public void onSubmit() {

        CTraceUtils.trace((short) 3, true, "[panel crt attr]  ", "submit pressed");

        // check attribute name
        String newName = attributeForm.getValue(0);
        // The name is required, and the form limits it to 60 characters.
        if (newName.length() == 0) {
            CUtils.showErrorMessage(contentPanel,
                                    Globals.dictionary.getTerm("error.title.Invalid_name"),
                                    Globals.dictionary.getTerm("error.content.Empty_name"),
                                    Globals.dictionary.getTerm("error.resolution.Set_valid_name"),
                                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // check if attribute name is already used
        if (DaoRegistry.getUserDao().countRows("table_attr_boolean", "attr_boolean_name", newName) +
            DaoRegistry.getUserDao().countRows("table_attr_integer", "attr_integer_name", newName) +
            DaoRegistry.getUserDao().countRows("table_attr_string", "attr_string_name", newName) > 0) {
                // Names must be unique across all three attribute tables, whatever type is being
                // created.
                CUtils.showErrorMessage(contentPanel,
                                        Globals.dictionary.getTerm("error.title.Invalid_name"),
                                        Globals.dictionary.getTerm("error.content.Item_already_exists"),
                                        Globals.dictionary.getTerm("error.resolution.Set_name_not_already_in_use"),
                                        JOptionPane.ERROR_MESSAGE);
                return;
        }

        // check default value type according to attribute type
        String attributeType = attributeForm.getValue(1);
        String attributeIsDynamic = attributeForm.getValue(2);
        // The value list is normalised before the type-specific validation below.
        String defaultValues = CTextUtils.removeLeadingAndEndingSemiColumns(attributeForm.getValue(3));

        // This stays 0 if no type matches or creation fails. The owner is then not refreshed, and
        // the panel stays open (the DAO has shown the SQL error).
        int nbUpdates = 0;

        // boolean case
        if (attributeType.equalsIgnoreCase(Globals.dictionary.getTerm("type.boolean"))) {
            // Boolean attributes are created without default values.
            nbUpdates = DaoRegistry.getUserGroupDao().createAttribute("table_attr_boolean", newName, attributeIsDynamic);
        }
        // integer case
        else if (attributeType.equalsIgnoreCase(Globals.dictionary.getTerm("type.integer"))) {
            // A failed validation returns with the panel still open, so the user can correct the
            // values.
            if (!ValueValidator.checkIntegerValues(defaultValues, false)) return;
            nbUpdates = DaoRegistry.getUserGroupDao().createAttributeWithValues("table_attr_integer", newName, attributeIsDynamic, defaultValues);
        }
        // string case
        else if (attributeType.equalsIgnoreCase(Globals.dictionary.getTerm("type.string"))) {
            if (!ValueValidator.checkStringValues(defaultValues, false)) return;
            nbUpdates = DaoRegistry.getUserGroupDao().createAttributeWithValues("table_attr_string", newName, attributeIsDynamic, defaultValues);
        }

        // then, refresh the owning panel so that it shows the new attribute
        if (nbUpdates > 0) {
            // The refresh runs only when at least one row was created.
            if (owner.getPanel2() instanceof SpecificationDetailsPanel) ((SpecificationDetailsPanel)owner.getPanel2()).refresh(true);
            else if(owner.getPanel2() instanceof RootPanel) {
            	((RootPanel)owner.getPanel2()).refresh(); 
            } else {
            	System.err.println("unknown panel");
            }
        } else {
            return;
        }
        
        // cleanup and go back home
        disposeComponents();
        GuiController.goHome();
    }

    /** Returns panel that contains all buttons (submit/cancel)
    * @return create button panel
    */
    public ControlBar getButtonBar() {
        return buttonBar;
    }

    /** Returns attribute form
    * @return attribute form panel
    */
    public FormPanel getAttributeForm() {
        return attributeForm;
    }
}
