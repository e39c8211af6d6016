/*
 * Builds a form for creating a custom parameter, validates it, stores the parameter and refreshes
 * the owning custom field panel's tree. rebuildForm assembles an XML form description from fixed
 * fragments chosen by the type index and fills its #placeholders# from the data fields. It hands
 * the result to a new FormPanel whose type combo is wired to actionPerformed. Each type change
 * copies the current form values into the fields before rebuilding, so entries carry over to the
 * new layout. onSubmit reads the fields again, checks name and position, inserts a row for the
 * chosen type, links it to the project and closes the panel through Navigator.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * Panel creating a custom parameter
 */
public class CreateCustomParamPanel extends BasePanel2 implements PanelActions,
        ActionListener {

    //
    // Constant
    //

    // Xml headers
    String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
            "<form>";
    String xmlFooter = "</form>";

    // Xml structure
    String nameAndTypeXml =
            "<formItem type=\"string\"        id=\"0\" name=\"" +
                    Globals.translator.getTerm ("label.Name") +
                    "\" value=\"#name_value#\" readOnly=\"false\" mandatory=\"true\" maxLength=\"60\"/>" +
                    "<formItem type=\"string_choice\" id=\"1\" name=\"" +
                    Globals.translator.getTerm ("label.Type") +
                    "\" value=\"#type_value#\" readOnly=\"false\">" +
                    "   <choice value=\"" +
                    Globals.translator.getTerm ("type.string") +
                    "\"/>" +
                    "   <choice value=\"" +
                    Globals.translator.getTerm ("type.integer") +
                    "\"/>" +
                    "   <choice value=\"" +
                    Globals.translator.getTerm ("type.boolean") +
                    "\"/>" +
                    "   <choice value=\"" +
                    Globals.translator.getTerm ("type.formatted_string") +
                    "\"/>" +
                    "   <choice value=\"" +
                    Globals.translator.getTerm ("type.dropdown_menu") +
                    "\"/>" +
                    "</formItem> " +
                    "<formItem type=\"integer\"       id=\"5\" name=\"" +
                    Globals.translator.getTerm ("label.Position") +
                    "\" value=\"#position#\"   readOnly=\"false\" mandatory=\"true\"  maxLength=\"3\"/>";

    /**
     * Every form has the name (id 0), type choice (id 1) and position (id 5) items from
     * nameAndTypeXml. The fragments below add items 2, 3 and 4 depending on the type, and the
     * getValue calls read items by these ids.
     */
    String mandatoryDefaultXml =
            "<formItem type=\"boolean\"       id=\"4\" name=\"" +
                    Globals.translator.getTerm ("label.Mandatory") +
                    "\" value=\"#mandatory_value#\" readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\"/>" +
                    "<formItem type=\"string\"        id=\"3\" name=\"" +
                    Globals.translator.getTerm ("label.Default_value") +
                    "\" value=\"#default_value#\"   readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\"/>";

    /**
     * Used for the integer type (index 1); it holds the same mandatory flag and default value
     * items as mandatoryDefaultXml.
     */
    String mandatoryDefaultXmlAlt =
            "<formItem type=\"boolean\"       id=\"4\" name=\"" +
                    Globals.translator.getTerm ("label.Mandatory") +
                    "\" value=\"#mandatory_value#\" readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\"/>" +
                    "<formItem type=\"string\"        id=\"3\" name=\"" +
                    Globals.translator.getTerm ("label.Default_value") +
                    "\" value=\"#default_value#\"   readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\"/>";

    /**
     * Used for the boolean type: it has only a default value item and no mandatory item. The
     * boolean insert in onSubmit likewise passes no mandatory value.
     */
    String booleanDefaultXml =
            "<formItem type=\"boolean\"       id=\"3\" name=\"" +
                    Globals.translator.getTerm ("label.Default_value") +
                    "\" value=\"#default_value#\"   readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\"/>";

    /**
     * Used for the formatted string type. The default value sits in a CDATA section of an html
     * item rather than in an attribute, so rebuildForm escapes it for CDATA instead of as an
     * attribute.
     */
    String htmlDefaultXml =
            "<formItem type=\"boolean\"       id=\"4\" name=\"" +
                    Globals.translator.getTerm ("label.Mandatory") +
                    "\" value=\"#mandatory_value#\" readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\"/>" +
                    "<formItem type=\"html\"          id=\"3\" name=\"" +
                    Globals.translator.getTerm ("label.Default_value") +
                    "\" readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\" width=\"320\" height=\"190\" mode=\"edit\">" +
                    "<![CDATA[#default_value#]]>" +
                    "</formItem>";

    /**
     * Used for the dropdown type. The possible values item (id 2) is mandatory, and onSubmit
     * checks the default against these values before inserting.
     */
    String choiceValuesXml =
            "<formItem type=\"string\"        id=\"2\" name=\"" +
                    Globals.translator.getTerm ("label.Possible_values") +
                    "\" value=\"#possible_values#\" readOnly=\"false\" mandatory=\"true\"  maxLength=\"4096\"/>" +
                    "<formItem type=\"string\"        id=\"3\" name=\"" +
                    Globals.translator.getTerm ("label.Default_value") +
                    "\" value=\"#default_value#\"   readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\"/>";

    //
    // Members
    //

    // Controls
    private FormPanel form;
    private final ControlBar buttonPanel;

    // Panels
    private CustomFieldPanel sourceCustomParam = null;

    // Param Type
    private final short paramType;
    /**
     * Both are fixed by the constructor's switch on paramType. They are passed to every name
     * count, insert and project link in onSubmit.
     */
    private final short sourceType;
    private final String sourceName;

    // Data
    private String paramName = "";
    /**
     * These starting values prefill the first form: the formatted string type, position 1,
     * mandatory flag 1, and a two-value choice list whose first value is also the default.
     */
    private String paramTypeLabel = Globals.translator.getTerm ("type.formatted_string");
    private String position = "1";
    private String possibleValues = "value1;value2";
    private String defaultValue = "value1";
    private String mandatoryValue = "1";

    /**
     * Constructor
     */
    public CreateCustomParamPanel(AbstractDispPanel parent, short paramTypeInt) {
        // Creates internal panel
        super(parent.getPanel2().getContainer());

        // The parent must be a CustomFieldPanel; any other AbstractDispPanel makes this cast throw
        // ClassCastException.
        sourceCustomParam = (CustomFieldPanel) parent;

        this.paramType = paramTypeInt;
        // Only paramType 2 maps to a different number (source type 11). Types 4, 5 and 7 keep
        // their own value, and any other value falls back to source type 10 with name def_int.
        switch (paramTypeInt) {
            case 2:
                sourceType = 11;
                sourceName = "sut";
                break;
            case 4:
                sourceType = 4;
                sourceName = "req_int";
                break;
            case 5:
                sourceType = 5;
                sourceName = "spec";
                break;
            case 7:
                sourceType = 7;
                sourceName = "case";
                break;
            default:
                sourceType = 10;
                sourceName = "def_int";
                break;
        }

        // Creates objects (button flags)
        buttonPanel = new ControlBar (0L + 1L + 2L,
                this);

        // mainPanel must exist before the rebuildForm(3) call below, which clears and refills it.
        // Index 3 is the formatted string layout, which matches the initial paramTypeLabel.
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        mainPanel.setPreferredSize(new Dimension(455, 250));

        // Creates panel
        rebuildForm(3);
    }

    @Override
    public void disposeComponents() {
        CTraceUtils.trace((short) 3, true, "[panel crt cstf]  ",
            "disposing all internal components of CPanel_CreateParam...");

        // Empties both the current form's panel and the button bar; onCancel and onSubmit call
        // this before closing through Navigator.
        form.getPanel().removeAll();

        buttonPanel.getButtonPanel().removeAll();
    }

    @Override
    public void onCancel() {
        CTraceUtils.trace((short) 3, true, "[panel crt cstf]  ",
            "cancel pressed");

        disposeComponents();

        // Return to the previous panel
        Navigator.closeCustomParamPanel();
    }

    /**
     * Checks run in this order: non-empty name, numeric position, free position, unused name, then
     * the type-specific default checks. The first failure returns with the panel still open.
     */
    @Override
    public void onSubmit() {
        CTraceUtils.trace((short) 3, true, "[panel crt cstf]  ",
            "submit pressed");

        // Gathers data
        paramName = this.form.getValue(0);

        paramTypeLabel = this.form.getValue(1);

        position = this.form.getValue(5);

        // Items 2, 3 and 4 exist only for some types. Each read is therefore wrapped, and any
        // failure leaves the field at its value from the last rebuild or its starting value.
        try {
            possibleValues = CTextUtils.removeLeadingAndEndingSemiColumns(this.form.getValue(2));
        } catch (Exception e) {
            // Ignore exception
        }

        try {
            defaultValue = this.form.getValue(3);
        } catch (Exception e) {
            // Ignore exception
        }

        try {
            mandatoryValue = this.form.getValue(4);
        } catch (Exception e) {
            // Ignore exception
        }

        // Checks the Name is valid
        if (paramName.length() == 0) {
            // An empty name stops submission with an error dialog and leaves the panel open for
            // correction.
            CUtils.showErrorMessage(mainPanel,
                Globals.translator.getTerm ("error.title.Invalid_name"),
                Globals.translator.getTerm ("error.content.Empty_name"),
                Globals.translator.getTerm ("error.resolution.Set_valid_name"), JOptionPane.ERROR_MESSAGE);

            return;
        }

        // Checks the Position is valid
        Collection posList = sourceCustomParam.getDetailPanel().getColumnValues((short) 0, (short) 1, (short) 7).values();

        // posList holds the detail panel's column values read with codes 0, 1 and 7. A new
        // position must be numeric and absent from them.
        int positionValue;
        try {
            // "12" parses to 12, while "1a" or an empty string raises NumberFormatException and
            // shows the invalid position message.
            positionValue = Integer.parseInt(position);
        } catch (NumberFormatException e) {
            CUtils.showErrorMessage(mainPanel,
                Globals.translator.getTerm ("error.title.Invalid_position"),
                Globals.translator.getTerm ("error.content.Invalid_integer"),
                Globals.translator.getTerm ("error.resolution.Set_valid_number"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // positionValue is boxed to an Integer and compared by equals against the collection's
        // elements. For example, if 2 is among the listed positions, entering 2 reports it as
        // occupied.
        if (posList.contains(positionValue)) {
            CUtils.showErrorMessage(mainPanel,
                Globals.translator.getTerm ("error.title.Invalid_position"),
                Globals.translator.getTerm ("error.content.Position_already_occupied", position),
                Globals.translator.getTerm ("error.resolution.Set_different_position"),
                JOptionPane.ERROR_MESSAGE);
            return;

        }

        // Checks the Name is not already in use
        int count =
                DaoRegistry.getUserDao ().countWhere ("table_cust_boolean",
                        "cust_boolean_name",
                        paramName,
                        "cust_boolean_source_type",
                        "" + sourceType) +
                        DaoRegistry.getUserDao ().countWhere ("table_cust_integer",
                                "cust_integer_name",
                                paramName,
                                "cust_integer_source_type",
                                "" + sourceType) +
                        DaoRegistry.getUserDao ().countWhere ("table_cust_string",
                                "cust_string_name",
                                paramName,
                                "cust_string_source_type",
                                "" + sourceType) +
                        DaoRegistry.getUserDao ().countWhere ("table_cust_html",
                                "cust_html_name",
                                paramName, "cust_html_source_type",
                                "" + sourceType) +
                        DaoRegistry.getUserDao ().countWhere ("table_cust_choice",
                                "cust_choice_name",
                                paramName, "cust_choice_source_type",
                                "" + sourceType);

        // count adds up rows with this name and the same sourceType across the five type tables. A
        // name used under any type blocks creation, but the same name under another source type
        // does not.
        if (count > 0) {
            CUtils.showErrorMessage(mainPanel, Globals.translator.getTerm ("error.title.Invalid_name"),
                Globals.translator.getTerm ("error.content.Item_already_exists"),
                Globals.translator.getTerm ("error.resolution.Set_name_not_already_in_use"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Maps the type label to its storage type
        String paramTypeDb = null;
        // paramTypeDb is the storage type later passed to addCustomParamToProject. If the label
        // matches none of the translated type terms, it stays null; no insert branch matches
        // either, so customParamKey stays 0 and nothing is linked.
        if (paramTypeLabel.equalsIgnoreCase(Globals.translator.getTerm ("type.boolean"))) {
            paramTypeDb = "boolean";
        } else if (paramTypeLabel.equalsIgnoreCase(Globals.translator.getTerm ("type.integer"))) {
            paramTypeDb = "integer";
        } else if (paramTypeLabel.equalsIgnoreCase(Globals.translator.getTerm ("type.string"))) {
            paramTypeDb = "string";
        } else if (paramTypeLabel.equalsIgnoreCase(Globals.translator.getTerm ("type.formatted_string"))) {
            paramTypeDb = "html";
        } else if (paramTypeLabel.equalsIgnoreCase(Globals.translator.getTerm ("type.dropdown_menu"))) {
            paramTypeDb = "choice";
        }

        // Creates the custom param
        int customParamKey = 0;
        // Each branch compares the label case-insensitively with the same translated terms as the
        // mapping above, so the chosen table always agrees with paramTypeDb.
        if (paramTypeLabel.equalsIgnoreCase(Globals.translator.getTerm ("type.boolean"))) {
            customParamKey = DaoRegistry.getUserGroupDao ().insertCustomParam (
                    "table_cust_boolean", "" + sourceType, paramName,
                    defaultValue, position);
        } else if (paramTypeLabel.equalsIgnoreCase(Globals.translator.getTerm ("type.integer"))) {
            // Check on default value
            if (!CaseFieldUpdater.isValidIntegerDefault(defaultValue)) {
                // A failed integer default check returns before any insert and before
                // disposeComponents, so the panel stays open with its entries.
                return;
            }

            customParamKey = DaoRegistry.getUserGroupDao ().insertCustomParamWithMandatory (
                    "table_cust_integer", "" + sourceType, paramName,
                    mandatoryValue, defaultValue, position);
        } else if (paramTypeLabel.equalsIgnoreCase(Globals.translator.getTerm ("type.string"))) {
            customParamKey = DaoRegistry.getUserGroupDao ().insertCustomParamWithMandatory (
                    "table_cust_string", "" + sourceType, paramName,
                    mandatoryValue, defaultValue, position);
        } else if (paramTypeLabel.equalsIgnoreCase(Globals.translator.getTerm ("type.formatted_string"))) {
            customParamKey = DaoRegistry.getUserGroupDao ().insertCustomParamWithMandatory (
                    "table_cust_html", "" + sourceType, paramName,
                    mandatoryValue, defaultValue, position);
        } else if (paramTypeLabel.equalsIgnoreCase(Globals.translator.getTerm ("type.dropdown_menu"))) {
            // Checks on possible value and default value
            if (!CaseFieldUpdater.isValidChoiceDefault(possibleValues, defaultValue)) {
                // Likewise, a failed choice default check returns here and keeps the panel open.
                return;
            }

            // Besides the possible values list, the choice insert also receives the fixed value
            // "0".
            customParamKey = DaoRegistry.getUserGroupDao ().insertChoiceParam (
                    "table_cust_choice", "" + sourceType, paramName, possibleValues,
                    defaultValue, "0", position);
        }

        // Only a positive key from the insert links the parameter to the project and refreshes the
        // tree. Otherwise the panel still closes below, without either step.
        if (customParamKey > 0) {
            DaoRegistry.getUserGroupDao ().addCustomParamToProject (paramTypeDb, sourceName, "" + customParamKey, defaultValue);

            // Refreshes the tree
            switch (paramType) {
                // Every case calls refreshTree on the parent's RootPanel, so paramType does not
                // change the outcome here.
                case 2:
                    ((RootPanel)sourceCustomParam.getPanel2()).refreshTree();
                    break;
                case 4:
                    ((RootPanel)sourceCustomParam.getPanel2()).refreshTree();
                    break;
                case 5:
                    ((RootPanel)sourceCustomParam.getPanel2()).refreshTree();
                    break;
                case 7:
                    ((RootPanel)sourceCustomParam.getPanel2()).refreshTree();
                    break;
                default:

                    ((RootPanel)sourceCustomParam.getPanel2()).refreshTree();

                    break;
            }
        }

        // Releases all panels
        disposeComponents();

        // Return to the previous panel
        Navigator.closeCustomParamPanel();
    }

    /**
     * Called when the type combo changes. It captures the current entries before the form is
     * replaced, because rebuildForm builds a fresh FormPanel from the data fields.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        paramName = form.getValue(0);
        paramTypeLabel = form.getValue(1);

        try {
            possibleValues = CTextUtils.removeLeadingAndEndingSemiColumns(form.getValue(2));
        } catch (Exception ee) {
            // Ignore exception
        }

        try {
            defaultValue = form.getValue(3);
        } catch (Exception ee) {
            // Ignore exception
        }

        try {
            mandatoryValue = form.getValue(4);
        } catch (Exception ee) {
            // Ignore exception
        }

        // Rebuilds the panel
        int selectedkind =
                ((JComboBox) ((SearchCombo) form.getItem(1).getControl()).getComboBox()).getSelectedIndex();

        // The selected index follows the choice order in nameAndTypeXml: string 0, integer 1,
        // boolean 2, formatted string 3, dropdown 4. With no selection getSelectedIndex returns
        // -1, which matches no case in rebuildForm and leaves only the name, type and position
        // items.
        rebuildForm(selectedkind);
    }

    /**
     * Rebuilds the form for the given type index
     */
    private void rebuildForm(int kind) {
        // Appends the header, the name/type/position items, the fragment for kind and the footer,
        // then replaces the placeholders with the data fields.
        StringBuffer xml = new StringBuffer();

        // Header
        //
        xml.append(xmlHeader);

        // Name/Type
        //
        xml.append(nameAndTypeXml);

        // Other items depending on the kind
        //
        switch (kind) {
            // defaultValue is escaped in place, so after a rebuild the field itself holds the
            // escaped text.
            case 0:
                // String
                xml.append(mandatoryDefaultXml);
                defaultValue = CTextUtils.escapeAttributeString(defaultValue);
                break;
            case 1:
                xml.append(this.mandatoryDefaultXmlAlt);
                defaultValue = CTextUtils.escapeAttributeString(defaultValue);
                break;
            case 2:
                xml.append(this.booleanDefaultXml);
                defaultValue = CTextUtils.escapeAttributeString(defaultValue);
                break;
            case 3:
                // Html
                xml.append(this.htmlDefaultXml);
                defaultValue = CTextUtils.escapeStringForCDATA(defaultValue);
                break;
            case 4:
                // Combo box
                xml.append(choiceValuesXml);
                defaultValue = CTextUtils.escapeAttributeString(defaultValue);
                break;
        }

        // Footer
        //
        xml.append(xmlFooter);

        // Fullfills fields
        //
        String xmlString = xml.toString().replace("#name_value#",
                CTextUtils.escapeAttributeString(paramName)).
                replace("#type_value#", paramTypeLabel).replace("#position#", position);

        // String.replace throws NullPointerException for a null replacement. A null field
        // therefore leaves its placeholder in the XML instead of aborting the rebuild.
        try {
            xmlString = xmlString.replace("#mandatory_value#", mandatoryValue);
        } catch (Exception e) {
            // Ignore exception
        }

        // When a placeholder is absent from the chosen fragments, such as #possible_values# for
        // the string type, replace changes nothing.
        try {
            xmlString = xmlString.
                    replace("#possible_values#",
                            CTextUtils.escapeAttributeString(possibleValues));
        } catch (Exception e) {
            // Ignore exception
        }

        try {
            xmlString = xmlString.replace("#default_value#", defaultValue);
        } catch (Exception e) {
            // Ignore exception
        }

        // The document's first child is the form element, which FormPanel turns into controls. A
        // new FormPanel is created on every rebuild, so the combo listener is attached again to
        // the new combo.
        Node formNode = CXmlDocumentFactory.createXMLDoc(xmlString).getFirstChild();

        // Creates FormPanel
        //
        form = new FormPanel(this, null, formNode);
        ((JComboBox) ((SearchCombo) form.getItem(1).getControl()).getComboBox()).
                addActionListener(this);

        // Displays form and buttons on the panel
        //
        mainPanel.removeAll();
        // mainPanel was emptied just above, so the new form and the same button bar are added back
        // on every rebuild.
        mainPanel.add(form.getPanel(), BorderLayout.CENTER);
        mainPanel.add(buttonPanel.getButtonPanel(), BorderLayout.SOUTH);

        // validate lays out the newly added components so the replaced form is displayed.
        mainPanel.repaint();
        mainPanel.validate();
    }
}
