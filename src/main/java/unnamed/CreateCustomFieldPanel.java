/*
 * Swing dialog that edits an existing custom field. The constructor loads the selected field's XML
 * through the user DAO, keeps the loaded values in the field* members and working copies in the
 * edit* members, and builds a form from XML snippets chosen by the field's type. Changing the type
 * combo calls actionPerformed, which saves the current inputs into the edit* members and rebuilds
 * the form through loadFormForType. onSubmit reads the form and checks the name, position and name
 * uniqueness. It then updates the row in place or, when the type label changed, deletes the old
 * row and inserts a new one in the new type's table; on success it refreshes the owner's root
 * panel and closes the editor, while onCancel skips the database and just clears and closes.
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
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Editor panel for one custom field. It acts as its own button handler (PanelActions) and as the
 * listener of the type combo inside the generated form, so every form rebuild must re-register it.
 */
public class CreateCustomFieldPanel
    extends BasePanel2
    implements
        PanelActions,
        ActionListener
{

    /**
     * Opening of every generated form document. loadFormForType always wraps the chosen snippets
     * between this header and xmlFooter, so the parsed document's first child is the form element.
     */
    String xmlHeader                        = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                                                    + "<form>";

    String xmlFooter                        = "</form>";

    /**
     * Items present in every form: name (id 0), type combo (id 1) and position (id 5). The #...#
     * placeholders are replaced by loadFormForType. The choice order here (string, integer,
     * boolean, formatted string, dropdown) defines the combo index that loadFormForType switches
     * on, and the constructor's fieldType-to-index mapping depends on it.
     */
    String commonFormItems                  =
                                                    // ID= 0
                                                    "<formItem type=\"string\"        id=\"0\" name=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("label.Name")
                                                            + "\" value=\"#name_value#\" readOnly=\"false\" mandatory=\"true\" maxLength=\"60\"/>"

                                                            // ID= 1
                                                            + "<formItem type=\"string_choice\" id=\"1\" name=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("label.Type")
                                                            + "\" value=\"#type_value#\" readOnly=\"false\">"
                                                            
                                                            + "   <choice value=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("type.string")
                                                            + "\"/>"
                                                            + "   <choice value=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("type.integer")
                                                            + "\"/>"
                                                            + "   <choice value=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("type.boolean")
                                                            + "\"/>"
                                                            + "   <choice value=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("type.formatted_string")
                                                            + "\"/>"
                                                            + "   <choice value=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("type.dropdown_menu")
                                                            + "\"/>"
                                                            + "</formItem> "

                                                            // ID= 5
                                                            + "<formItem type=\"integer\"       id=\"5\" name=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("label.Position")
                                                            + "\" value=\"#position#\"   readOnly=\"false\" mandatory=\"true\"  maxLength=\"3\"/>";

    /**
     * Mandatory flag (id 4) plus a plain string default (id 3). It is appended for combo index 0,
     * the string type.
     */
    String booleanFormItems                 =
                                                    // ID= 4
                                                    "<formItem type=\"boolean\"       id=\"4\" name=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("label.Mandatory")
                                                            + "\" value=\"#mandatory_value#\" readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\"/>"

                                                            // ID= 3
                                                            + "<formItem type=\"string\"        id=\"3\" name=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("label.Default_value")
                                                            + "\" value=\"#default_value#\"   readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\"/>";

    /**
     * Same items and ids as booleanFormItems. It is appended for combo index 1, the integer type,
     * so integer defaults are typed as text and later checked with Integer.parseInt.
     */
    String booleanFormItemsCopy             =
                                                    // ID= 4
                                                    "<formItem type=\"boolean\"       id=\"4\" name=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("label.Mandatory")
                                                            + "\" value=\"#mandatory_value#\" readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\"/>"

                                                            // ID= 3
                                                            + "<formItem type=\"string\"        id=\"3\" name=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("label.Default_value")
                                                            + "\" value=\"#default_value#\"   readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\"/>";

    /**
     * Only a boolean default item (id 3), with no mandatory item. It is appended for combo index
     * 2, so a boolean form has no id 4 and reading it in onSubmit falls into the catch.
     */
    String booleanDefaultItem               =
                                                    // ID= 3
                                                    "<formItem type=\"boolean\"       id=\"3\" name=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("label.Default_value")
                                                            + "\" value=\"#default_value#\"   readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\"/>";

    /**
     * Formatted-string section. The default value (id 3) is an html editor item whose content sits
     * in a CDATA block instead of an attribute, which is why loadFormForType escapes it with
     * escapeStringForCDATA rather than escapeAttributeString.
     */
    String htmlFormItem                     =
                                                    // ID= 4
                                                    "<formItem type=\"boolean\"       id=\"4\" name=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("label.Mandatory")
                                                            + "\" value=\"#mandatory_value#\" readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\"/>"

                                                            // ID= 3
                                                            + "<formItem type=\"html\"          id=\"3\" name=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("label.Default_value")
                                                            + "\" readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\"  width=\"320\" height=\"190\" mode=\"edit\">"
                                                            + "<![CDATA[#default_value#]]>"
                                                            + "</formItem>";

    /**
     * Dropdown section: possible values (id 2, mandatory) and a string default (id 3). It has no
     * mandatory item (id 4).
     */
    String possibleValuesFormItems          =
                                                    // ID= 2
                                                    "<formItem type=\"string\"        id=\"2\" name=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("label.Possible_values")
                                                            + "\" value=\"#possible_values#\" readOnly=\"false\" mandatory=\"true\"  maxLength=\"4096\"/>"

                                                            // ID= 3
                                                            + "<formItem type=\"string\"        id=\"3\" name=\""
                                                            + AppConfig.dictionary
                                                                    .getTerm("label.Default_value")
                                                            + "\" value=\"#default_value#\"   readOnly=\"false\" mandatory=\"false\" maxLength=\"4096\"/>";

    /**
     * Rebuilt on every loadFormForType call. It stays null only if the constructor's fieldType
     * switch matched no case.
     */
    private FormPanel       formPanel;

    /**
     * Single button bar created once in the constructor and re-added to mainPanel after each form
     * rebuild.
     */
    private final ControlBar       buttonPanel;

    // ... instance variables
    private final short     panelType;

    /**
     * Derived from panelType in the constructor and passed as text to the name-count and insert
     * calls of the type-change path; the in-place update calls key on objectId instead.
     */
    private final short     sourceType;

    /**
     * Database id of the edited field, read from the owner's detail panel selection. It identifies
     * the row to exclude in name-conflict checks and the row to delete or update.
     */
    private final int       objectId;

    /**
     * Type code of the edited field as loaded. The table names in onSubmit show the mapping: 1
     * string, 2 integer, 3 boolean, 4 html, 5 choice.
     */
    private final short     fieldType;

    /**
     * The field* members hold the values loaded in the constructor and are never changed
     * afterwards. onSubmit compares against them: fieldPosition for the position check and
     * fieldLabel to detect a type change.
     */
    private String  fieldName               = "";

    private String  fieldLabel              = "";

    /**
     * Initial value only; the constructor overwrites it from the position attribute of the loaded
     * XML.
     */
    private String  fieldPosition           = "1";

    private String  fieldPossibleValues     = "";

    private String  fieldDefaultValue       = "";

    private String  fieldMandatory          = "1";

    /**
     * The edit* members are working copies seeded from the loaded values. actionPerformed and
     * onSubmit overwrite them from the form, and loadFormForType writes them back into the
     * placeholders, so input survives a type switch.
     */
    private String  editName                = "";

    private String  editType                = "";

    private String  editPosition            = "";

    private String  editPossibleValues      = "";

    private String  editDefaultValue        = "";

    /**
     * Fallback used by onSubmit when the mandatory value reads back as null.
     */
    private String  editMandatory           = "1";

    /**
     * The panel that opened this editor; it supplies the selected field, the position map and the
     * root panel to refresh.
     */
    private final CustomFieldPanel owner;

    /**
     * Needs a field to be selected in the owner's detail panel before construction, since its id
     * and type are read here.
     */
    public CreateCustomFieldPanel(AbstractDispPanel fatherPanel,
            short panelType)
    {

        // Attaches to the same parent component as the father panel's Panel2.
        super(fatherPanel.getPanel2().getParentComponent());

        // The cast requires fatherPanel to be a CustomFieldPanel; any other AbstractDispPanel
        // throws ClassCastException here.
        owner = (CustomFieldPanel) fatherPanel;

        this.panelType = panelType;
        // Maps the panel kind to the source type stored with the field. For example, panelType 2
        // gives 11, panelTypes 4, 5 and 7 keep their own number, and any other value such as 3
        // gives 10.
        switch (panelType)
        {
            case 2:
                sourceType = 11;
                break;
            case 4:
                sourceType = 4;
                break;
            case 5:
                sourceType = 5;
                break;
            case 7:
                sourceType = 7;
                break;
            default:
                sourceType = 10;
                break;
        }

        // The panel itself is passed as the handler, matching its PanelActions implementation.
        buttonPanel = new ControlBar(0L + 1L + 2L,
                this);

        // Both lookups go through getSelectedField, so the same selected field supplies both the
        // id and the type.
        objectId = owner.getDetailPanel().getSelectedField().getId();
        fieldType = owner.getDetailPanel().getSelectedField().getType();
        Document theDoc;

        // we are editing an existing field
        theDoc = CXmlDocumentFactory
                .createXMLDoc(DaoRegistry.getUserDao().getCustomFieldXml(""
                        + objectId,
                        fieldType));

        // Every attribute is read from the single object element under the list root of the
        // returned XML.
        fieldName = CXmlDocumentFactory
                .getNodeStringValueFromXPath(theDoc,
                        "list/object/@name");

        // Stores the translated type label rather than the code. onSubmit compares this label,
        // ignoring case, with the combo text to decide whether the type changed.
        fieldLabel = CaseFieldUpdater.getTypeLabel(
                AppConfig.dictionary,
                fieldType);

        fieldPosition = CXmlDocumentFactory
                .getNodeStringValueFromXPath(theDoc,
                        "list/object/@position");

        fieldMandatory = CXmlDocumentFactory
                .getNodeStringValueFromXPath(theDoc,
                        "list/object/@mandatory");

        fieldPossibleValues = CXmlDocumentFactory
                .getNodeStringValueFromXPath(theDoc,
                        "list/object/@possibleValues");

        fieldDefaultValue = CXmlDocumentFactory
                .getNodeStringValueFromXPath(theDoc,
                        "list/object/@defaultValue");

        // The working copies start equal to the loaded values, so the first form shows the stored
        // field unchanged.
        editName = fieldName;
        editType = fieldLabel;
        editPosition = fieldPosition;
        editMandatory = fieldMandatory;
        editPossibleValues = fieldPossibleValues;
        editDefaultValue = fieldDefaultValue;

        // build the form panel...
        // ... create empty panel
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(
                2,
                2,
                2,
                2));
        // Fixed preferred size; the form is rebuilt inside this panel whenever the type changes.
        mainPanel.setPreferredSize(new Dimension(455,
                250));

        // field type -> index of the type in the type combobox
        switch (fieldType)
        {
            case 3:
                loadFormForType(2);
                break;
            case 5:
                loadFormForType(4);
                break;
            case 2:
                loadFormForType(1);
                break;
            case 4:
                loadFormForType(3);
                break;
            case 1:
                loadFormForType(0);
                break;
        }

    }

    /**
     * Clean up all components of the panel 
     */
    @Override
    public void clearComponents()
    {

        // Called by both onCancel and onSubmit just before the editor is closed.
        CTraceUtils.trace((short) 3,
                true,
                "[panel edt attr]  ",
                "disposing all internal components of CPanel_CreateCustomField...");

        // clear the form panel
        getFormPanel().getPanel().removeAll();

        // clear the buttons panel
        getButtonPanel().getButtonPanel().removeAll();
    }

    /**
     * Touches no data: it only empties the panels and closes the editor.
     */
    @Override
    public void onCancel()
    {

        CTraceUtils.trace((short) 3,
                true,
                "[panel edt attr]  ",
                "cancel pressed");

        clearComponents();

        CampaignWindowNavigator.closeCustomFieldEditor();
    }

    /**
     * Reads the form and checks, in order, an empty name, a position that is not a number and an
     * occupied position. It then takes one of two paths: update in place when the type label is
     * unchanged, or delete and re-insert when it changed. Every failure shows a dialog and returns
     * with the editor still open.
     */
    @Override
    public void onSubmit()
    {

        CTraceUtils.trace((short) 3,
                true,
                "[panel edt attr]  ",
                "submit pressed");

        // retrieve the values on the form panel
        editName = formPanel.getValue(0);
        // Ids 0, 1 and 5 exist in every form built from commonFormItems, so these reads are not
        // guarded.
        editType = formPanel.getValue(1);
        // Position is kept as text here and parsed only for the collision check; the DAO calls
        // receive the text.
        editPosition = formPanel.getValue(5);
        
        // Id 2 exists only in the dropdown form. If reading it throws, editPossibleValues keeps
        // its previous value, which is the loaded one or the one saved by actionPerformed.
        try
        {
            editPossibleValues = CTextUtils
                    .removeLeadingAndEndingSemiColumns(formPanel
                            .getValue(2));
        }
        catch (Exception e)
        {
            // field is absent 
        }
        try
        {
            // Present in every type-specific section, but guarded the same way as the optional
            // items.
            editDefaultValue = formPanel.getValue(3);
        }
        catch (Exception e)
        {
            // field is absent 
        }
        try
        {
            // Id 4 is missing from the boolean and dropdown forms, so for those types the loaded
            // or previously saved mandatory value is used.
            editMandatory = formPanel.getValue(4); // field may be absent...
        }
        catch (Exception e)
        {
            // field is absent 
        }
        // ... to avoid NPE
        if (editPossibleValues == null)
        {
            // An empty string keeps the later length() checks and the split in validateChoice from
            // failing on null.
            editPossibleValues = "";
        }
        if (editDefaultValue == null)
        {
            editDefaultValue = "";
        }
        if (editMandatory == null)
        {
            // Same default as the field initializer.
            editMandatory = "1";
        }

        // check input parameters
        if (editName.length() == 0)
        {
            // Only an empty string is rejected here; a name made only of spaces passes this check.
            CUtils.showErrorMessage(
                    mainPanel,
                    AppConfig.dictionary
                            .getTerm("error.title.Invalid_name"),
                    AppConfig.dictionary
                            .getTerm("error.content.Empty_name"),
                    AppConfig.dictionary
                            .getTerm("error.resolution.Set_valid_name"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // ... check position collision
        // ... get a map between the field id and the occupied position
        Map positionMap = owner.getDetailPanel().getFieldPositions((short) 0,
                (short) 1,
                (short) 7);

        // Integer.parseInt accepts an optional sign, so "-3" passes, but " 7" with a space or
        // "2.0" is rejected with the invalid-position dialog.
        int position;
        try
        {
            position = Integer.parseInt(editPosition);
        }
        catch (NumberFormatException e)
        {
            CUtils.showErrorMessage(
                    mainPanel,
                    AppConfig.dictionary
                            .getTerm("error.title.Invalid_position"),
                    AppConfig.dictionary
                            .getTerm("error.content.Invalid_integer"),
                    AppConfig.dictionary
                            .getTerm("error.resolution.Set_valid_number"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // .... got an occupied position
        if (positionMap.values().contains(position))
        {
            // position is occupied by a different custom field than the edited one: abort 
            if (!fieldPosition.equals(editPosition))
            {
                // editPosition was parsed above; an empty or non-numeric position is rejected
                // before this point. The map values must be
                // Integer objects for contains to match. An occupied position is accepted only
                // when it equals the loaded one as text. For example, loaded "1" and typed "1"
                // passes. Typed "01" parses to the same occupied 1 but differs as text, so it is
                // rejected.
                CUtils.showErrorMessage(
                        mainPanel,
                        AppConfig.dictionary
                                .getTerm("error.title.Invalid_position"),
                        AppConfig.dictionary
                                .getTerm("error.content.Position_already_occupied",
                                        editPosition),
                        AppConfig.dictionary
                                .getTerm("error.resolution.Set_different_position"),
                        JOptionPane.ERROR_MESSAGE);

                // Example: position 3 held by another field, loaded "5" and typed "3" is rejected
                // here. Loaded "3" and typed "3" passes because the occupied slot is this field's
                // own.
                return;
            }
        }

        // perform DAOs

        // next check if we are editing a field type ( -> drop and create from scratch the entry)
        if (!fieldLabel.equalsIgnoreCase(editType))
        {
            // remove  the previous values... 
            int matches = -1;
            // The type changed. The name is checked in the new type's table and the new values
            // are validated first; only then is the old row removed and the new row inserted.
            short newType = 0;
            // Looks up the type code whose translated label equals the combo text, ignoring case.
            // If no label matches, newType stays 0, the following switch matches no case and
            // matches stays -1.
            for (short t = 1; t <= 5; t++)
            {
                if (CaseFieldUpdater.getTypeLabel(AppConfig.dictionary,
                        t).equalsIgnoreCase(editType))
                {
                    newType = t;
                }
            }

            // Check for duplicate names
            // Counts rows with the new name and this sourceType, looked up in the table of the
            // new type.
            switch (newType)
            {
                case 1:
                    // No id is excluded in this count because the edited row is not yet in the new
                    // type's table; any match is another field of the same source type.
                    matches = DaoRegistry.getUserDao().countByNameAndSourceType("table_cust_string",
                            "cust_string_name",
                            editName,
                            "cust_string_source_type",
                            sourceType
                                    + "");
                    break;

                case 2:
                    matches = DaoRegistry.getUserDao().countByNameAndSourceType("table_cust_integer",
                            "cust_integer_name",
                            editName,
                            "cust_integer_source_type",
                            sourceType
                                    + "");
                    break;

                case 3:
                    matches = DaoRegistry.getUserDao().countByNameAndSourceType("table_cust_boolean",
                            "cust_boolean_name",
                            editName,
                            "cust_boolean_source_type",
                            sourceType
                                    + "");
                    break;

                case 4:
                    matches = DaoRegistry.getUserDao().countByNameAndSourceType("table_cust_html",
                            "cust_html_name",
                            editName,
                            "cust_html_source_type",
                            sourceType
                                    + "");
                    break;

                case 5:
                    matches = DaoRegistry.getUserDao().countByNameAndSourceType("table_cust_choice",
                            "cust_choice_name",
                            editName,
                            "cust_choice_source_type",
                            sourceType
                                    + "");
                    break;
            }

            // ... and among the other fields of the old type's table (this row is still there)
            String[] kinds = { "string", "integer", "boolean", "html", "choice" };
            // Runs only when the first count found nothing. For example, fieldType 3 selects
            // "boolean" and counts rows of table_cust_boolean named editName whose cust_boolean_id
            // differs from objectId.
            if (matches <= 0 && fieldType >= 1 && fieldType <= 5)
            {
                String kind = kinds[fieldType - 1];
                matches = DaoRegistry.getUserDao().countNameConflicts("table_cust_" + kind,
                        "cust_" + kind + "_name",
                        editName,
                        "cust_" + kind + "_id",
                        "" + objectId);
            }

            // the name is already used by a different field: abort  
            if (matches > 0)
            {
                // Both counts report conflicts through the same error dialog and return before
                // anything is deleted.
                CUtils.showErrorMessage(
                        mainPanel,
                        AppConfig.dictionary
                                .getTerm("error.title.Invalid_name"),
                        AppConfig.dictionary
                                .getTerm("error.content.Item_already_exists"),
                        AppConfig.dictionary
                                .getTerm("error.resolution.Set_name_not_already_in_use"),
                        JOptionPane.ERROR_MESSAGE);

                return;
            }

            // Validate the new values before the old row is removed.
            if (newType == 2 && !validateInteger(editDefaultValue))
            {
                // Each validator shows its own error dialog before returning false, so a bare
                // return is enough here and in the next check.
                return;
            }
            if (newType == 5 && !validateChoice(editPossibleValues,
                    editDefaultValue))
            {
                return;
            }

            // deleteRows takes a list of ids; here it holds only the edited field's id.
            Vector ids = new Vector();
            ids.add(Integer.valueOf(objectId));

            matches = -1;
            // Deletes from the table of the old type (fieldType), not the new one.
            switch (fieldType)
            {
                case 1:
                    matches = DaoRegistry.getRightDao().deleteRows("table_cust_string",
                            "cust_string_id",
                            ids);
                    break;

                case 2:
                    matches = DaoRegistry.getRightDao().deleteRows("table_cust_integer",
                            "cust_integer_id",
                            ids);
                    break;

                case 3:
                    matches = DaoRegistry.getRightDao().deleteRows("table_cust_boolean",
                            "cust_boolean_id",
                            ids);
                    break;

                case 4:
                    matches = DaoRegistry.getRightDao().deleteRows("table_cust_html",
                            "cust_html_id",
                            ids);
                    break;

                case 5:
                    matches = DaoRegistry.getRightDao().deleteRows("table_cust_choice",
                            "cust_choice_id",
                            ids);
                    break;
            }

            // the deletion failed: issue an error and return
            if (matches == -1)
            {
                // Only -1 counts as failure here, while the update path treats any negative count
                // as failure.
                showSqlError();
                return;
            }

            // ... finally insert the new entry
            int counter = 0;

            // The insert target is chosen by comparing the combo text with each translated type
            // label, ignoring case, rather than by newType.
            if (editType
                    .equalsIgnoreCase(AppConfig.dictionary
                            .getTerm("type.boolean")))
            {
                // The boolean insert has no mandatory argument, matching the boolean form, which
                // has no mandatory item.
                counter = DaoRegistry.getUserGroupDao().insertBooleanField(
                        "table_cust_boolean",
                        sourceType + "",
                        editName,
                        editDefaultValue,
                        editPosition);
            }
            else if (editType
                    .equalsIgnoreCase(AppConfig.dictionary
                            .getTerm("type.integer")))
            {
                // Repeats the check already done before the delete, so an invalid default still
                // stops the insert.
                if (!validateInteger(editDefaultValue))
                {
                    return;
                }

                counter = DaoRegistry.getUserGroupDao().insertCustomField(
                        "table_cust_integer",
                        sourceType + "",
                        editName,
                        editMandatory,
                        editDefaultValue,
                        editPosition);
            }
            else if (editType
                    .equalsIgnoreCase(AppConfig.dictionary
                            .getTerm("type.string")))
            {
                counter = DaoRegistry.getUserGroupDao().insertCustomField(
                        "table_cust_string",
                        sourceType + "",
                        editName,
                        editMandatory,
                        editDefaultValue,
                        editPosition);
            }
            else if (editType
                    .equalsIgnoreCase(AppConfig.dictionary
                            .getTerm("type.formatted_string")))
            {
                counter = DaoRegistry.getUserGroupDao().insertCustomField(
                        "table_cust_html",
                        sourceType + "",
                        editName,
                        editMandatory,
                        editDefaultValue,
                        editPosition);
            }
            else if (editType
                    .equalsIgnoreCase(AppConfig.dictionary
                            .getTerm("type.dropdown_menu")))
            {
                if (!validateChoice(editPossibleValues,
                        editDefaultValue))
                {
                    return;
                }

                // The dropdown insert stores the possible values and passes "1" in the slot where
                // the in-place update passes "0".
                counter = DaoRegistry.getUserGroupDao().insertChoiceField(
                        "table_cust_choice",
                        sourceType + "",
                        editName,
                        editPossibleValues,
                        editDefaultValue,
                        "1",
                        editPosition);
            }

            // check result
            if (counter == -1)
            {
                // there was an error while inserting values in the database. issue an error
                showSqlError();
                // No refresh or close happens on this failure path, so the editor stays open.
                return;
            }

        }
        else
        {
            // we are editing...
            int counter = -1;
            // Same-type edit: counts other rows of the same table with the new name, excluding
            // this field's own id. Renaming field 12 to its current name therefore counts 0 and is
            // allowed.
            switch (fieldType)
            {
                case 1:
                    // match the table source, name and original id 
                    counter = DaoRegistry.getUserDao().countNameConflicts("table_cust_string",
                            "cust_string_name",
                            editName,
                            "cust_string_id",
                            "" + objectId);
                    break;

                case 2:
                    counter = DaoRegistry.getUserDao().countNameConflicts("table_cust_integer",
                            "cust_integer_name",
                            editName,
                            "cust_integer_id",
                            "" + objectId);
                    break;

                case 3:
                    counter = DaoRegistry.getUserDao().countNameConflicts("table_cust_boolean",
                            "cust_boolean_name",
                            editName,
                            "cust_boolean_id",
                            "" + objectId);
                    break;

                case 4:
                    counter = DaoRegistry.getUserDao().countNameConflicts("table_cust_html",
                            "cust_html_name",
                            editName,
                            "cust_html_id",
                            "" + objectId);
                    break;

                case 5:
                    counter = DaoRegistry.getUserDao().countNameConflicts("table_cust_choice",
                            "cust_choice_name",
                            editName,
                            "cust_choice_id",
                            "" + objectId);
                    break;
            }

            // the name is already used by a different field: abort  
            if (counter > 0)
            {
                // Nothing has been written yet when this check fails, so the stored field is
                // unchanged.
                CUtils.showErrorMessage(
                        mainPanel,
                        AppConfig.dictionary
                                .getTerm("error.title.Invalid_name"),
                        AppConfig.dictionary
                                .getTerm("error.content.Item_already_exists"),
                        AppConfig.dictionary
                                .getTerm("error.resolution.Set_name_not_already_in_use"),
                        JOptionPane.ERROR_MESSAGE);

                return;
            }

            // case type hasn't changed: just modify field attributes  
            if (fieldType == 2 && !CaseFieldUpdater.isValidIntegerDefault(editDefaultValue))
            {
                // These checks use CaseFieldUpdater instead of the local validators; this method
                // shows nothing itself before returning.
                return;
            }
            if (fieldType == 5 && !CaseFieldUpdater.isValidChoiceDefault(editPossibleValues,
                    editDefaultValue))
            {
                return;
            }

            // Every update is keyed on objectId as text, and sourceType is not passed. The boolean
            // update takes no mandatory value.
            switch (fieldType)
            {

                case 1:
                    counter = DaoRegistry.getProfileDao().updateStringField(""
                            + objectId,
                            editName,
                            editMandatory,
                            editDefaultValue,
                            editPosition);
                    break;

                case 2:
                    counter = DaoRegistry.getProfileDao().updateIntegerField(""
                            + objectId,
                            editName,
                            editMandatory,
                            editDefaultValue,
                            editPosition);
                    break;

                case 3:
                    counter = DaoRegistry.getProfileDao().updateBooleanField(""
                            + objectId,
                            editName,
                            editDefaultValue,
                            editPosition);
                    break;

                case 4:
                    counter = DaoRegistry.getProfileDao().updateHtmlField(""
                            + objectId,
                            editName,
                            editMandatory,
                            editDefaultValue,
                            editPosition);
                    break;

                // The dropdown update passes "0" where the dropdown insert passes "1".
                case 5:
                    counter = DaoRegistry.getProfileDao().updateChoiceField(""
                            + objectId,
                            editName,
                            editPossibleValues,
                            editDefaultValue,
                            "0",
                            editPosition);
                    break;
            }

            // check result
            if (counter < 0)
            {
                // there was an error while update values in the database. issue an error
                showSqlError();
                // Any negative count is treated as a database failure.
                return;
            }
        }

        // OK. everything worked fine. Refresh the gui... 
        switch (panelType)
        {
            // Every panelType leads to the same refresh of the owner's Panel2, which must be a
            // RootPanel for the cast to succeed.
            case 2:
                ((RootPanel) owner.getPanel2()).refresh();
                break;
            case 4:
                ((RootPanel) owner.getPanel2()).refresh();
                break;
            case 5:
                ((RootPanel) owner.getPanel2()).refresh();
                break;
            case 7:
                ((RootPanel) owner.getPanel2()).refresh();
                break;
            default:
                ((RootPanel) owner.getPanel2()).refresh();
        }

        // Components are cleared before the editor is closed, the same order used in onCancel.
        clearComponents();

        // navigate back
        CampaignWindowNavigator.closeCustomFieldEditor();
    }

    /**
     * Accepts only a non-empty string that Integer.parseInt can read, so an integer field always
     * needs a default. For example, "12" and "-4" pass; "", "1.5" and "3000000000" (beyond int
     * range) fail, each with its own dialog.
     */
    private boolean validateInteger(String anInteger)
    {
        if (anInteger.length() > 0)
        {
            try
            {
                Integer.parseInt(anInteger);
            }
            catch (Exception ex)
            {
                CUtils.showErrorMessage(
                        mainPanel,
                        AppConfig.dictionary
                                .getTerm("error.title.Invalid_format"),
                        AppConfig.dictionary
                                .getTerm("error.content.Invalid_integer"),
                        AppConfig.dictionary
                                .getTerm("error.resolution.Set_valid_number"),
                        JOptionPane.ERROR_MESSAGE);

                return false;
            }
        }
        else
        {
            CUtils.showErrorMessage(
                    mainPanel,
                    AppConfig.dictionary
                            .getTerm("error.title.Invalid_format"),
                    AppConfig.dictionary
                            .getTerm("error.content.No_default_value_provided"),
                    AppConfig.dictionary
                            .getTerm("error.resolution.Set_a_default_value"),
                    JOptionPane.ERROR_MESSAGE);

            return false;
        }

        return true;
    }

    /**
     * Splits the possible values on ";" and requires the default to equal one entry exactly, case
     * included. For example, "red;green;blue" with "green" passes but "Green" fails. "a;;b" yields
     * an empty entry, so an empty default passes there.
     */
    public boolean validateChoice(String choices, String defaultValue)
    {
        if (choices.length() > 0)
        {
            // split the possible values..
            String[] values = choices.split(";");

            // String.split drops trailing empty strings, so an input made only of separators such
            // as ";" gives a zero-length array and reaches the no-possible-values dialog.
            if (values != null && values.length > 0)
            {

                // ok, now check if the default value is contained in the array
                boolean contains = false;
                // Stops at the first exact match; duplicates in the list do not matter.
                for (int i = 0; i < values.length; i++)
                {
                    if (values[i].equals(defaultValue))
                    {
                        contains = true;
                        break;
                    }
                }

                // we have a problem: the default value must be included in the list
                if (!contains)
                {
                    // Also reached when the default is empty and no entry is empty, so a dropdown
                    // needs a default that is one of its values.
                    CUtils.showErrorMessage(
                            mainPanel,
                            AppConfig.dictionary
                                    .getTerm("error.title.Invalid_format"),
                            AppConfig.dictionary
                                    .getTerm("error.content.Invalid_default_value_provided"),
                            AppConfig.dictionary
                                    .getTerm("error.resolution.Set_a_default_value_included_in_possible_values"),
                            JOptionPane.ERROR_MESSAGE);

                    return false;
                }
            }
            else
            {
                CUtils.showErrorMessage(
                        mainPanel,
                        AppConfig.dictionary
                                .getTerm("error.title.Invalid_format"),
                        AppConfig.dictionary
                                .getTerm("error.content.No_possible_values_provided"),
                        AppConfig.dictionary
                                .getTerm("error.resolution.Set_at_least_one_possible_value"),
                        JOptionPane.ERROR_MESSAGE);

                return false;
            }
        }
        else
        {
            // An empty possible-values string is rejected before splitting, since "".split(";")
            // would yield one empty entry.
            CUtils.showErrorMessage(
                    mainPanel,
                    AppConfig.dictionary
                            .getTerm("error.title.Invalid_format"),
                    AppConfig.dictionary
                            .getTerm("error.content.No_possible_values_provided"),
                    AppConfig.dictionary
                            .getTerm("error.resolution.Set_at_least_one_possible_value"),
                    JOptionPane.ERROR_MESSAGE);

            return false;
        }
        return true;
    }

    /**
     * Called when the type combo selection changes. It first copies the current inputs into the
     * edit* members so the rebuilt form shows what the user typed, then rebuilds the form for the
     * new index.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {

        // retrieve the values on the form panel
        editName = formPanel.getValue(0);
        // Position (id 5) is not read here, so the rebuilt form shows editPosition as it was
        // before this call.
        editType = formPanel.getValue(1);
        
        try
        {
            editPossibleValues = CTextUtils
                    .removeLeadingAndEndingSemiColumns(formPanel
                            .getValue(2));
        }
        catch (Exception e)
        {
            // field is absent 
        }
        try
        {
            editDefaultValue = formPanel.getValue(3);
        }
        catch (Exception e)
        {
            // field is absent 
        }
        try
        {
            // Missing in the boolean and dropdown forms; a failing read keeps the previous
            // mandatory value.
            editMandatory = formPanel.getValue(4);
        }
        catch (Exception e)
        {
            // field is absent 
        }

        // recreate the form depending on the selected element
        int selectedIndex = ((JComboBox) ((SearchCombo) formPanel
                .getFormItem(1)
                .getEditorComponent())
                .getComboBox()).getSelectedIndex();

        // The combo index follows the choice order in commonFormItems, the same numbering used by
        // the constructor's fieldType switch.
        loadFormForType(selectedIndex);

    }

    /**
     * Builds the form XML as header, common items, the section for the given combo index and
     * footer. It replaces the #...# placeholders with the edit* values, parses the result into a
     * new FormPanel, hooks this listener to the new type combo and swaps the new form into
     * mainPanel. An index outside 0 to 4 yields a form with only the common items.
     */
    private void loadFormForType(int selectedIndex)
    {

        StringBuffer aXml = new StringBuffer();

        aXml.append(xmlHeader);

        // add the items common to all forms
        aXml.append(commonFormItems);

        // ... switch to the right section (index in the type combobox)
        switch (selectedIndex)
        {
            // Index 0, string type. The escaped default is written back into editDefaultValue
            // itself, so the member holds escaped text until the next read from the form.
            case 0:
                // add the form item defining the mandatory field and the default value
                aXml.append(booleanFormItems);

                // must process default value so that it is not crappy...
                editDefaultValue = CTextUtils
                        .escapeAttributeString(editDefaultValue);
                break;

            // Index 4, dropdown. The possible values are escaped later, at substitution time, not
            // here.
            case 4:
                // add the form item defining the mandatory field and the possible values
                aXml.append(possibleValuesFormItems);

                // must check default value so that it is not crappy...
                editDefaultValue = CTextUtils
                        .escapeAttributeString(editDefaultValue);

                break;

            // Index 3, formatted string. The default goes inside CDATA, so it receives CDATA
            // escaping instead of attribute escaping.
            case 3:
                // add the form item defining the mandatory field and the default value
                aXml.append(htmlFormItem);

                // must process default value so that it is not crappy...
                editDefaultValue = CTextUtils
                        .escapeStringForCDATA(editDefaultValue);

                break;

            // Integer and boolean defaults sit in an attribute and get attribute escaping.
            case 1:
                // add the form item defining the mandatory field and the default value
                aXml.append(booleanFormItemsCopy);

                // Index 1, integer: the default sits in a value attribute.
                editDefaultValue = CTextUtils
                        .escapeAttributeString(editDefaultValue);
                break;

            // Index 2, boolean: only the default item is added, so #mandatory_value# does not
            // occur in this form.
            case 2:
                // add the form item defining the default value
                aXml.append(booleanDefaultItem);

                editDefaultValue = CTextUtils
                        .escapeAttributeString(editDefaultValue);
                break;
        }

        // close the form
        aXml.append(xmlFooter);
        
        // insert values for name and type
        String anXmlString = aXml.toString()
                .replace("#name_value#",
                        CTextUtils
                                .escapeAttributeString(editName))
                .replace("#type_value#",
                        editType)
                .replace("#position#",
                        editPosition);

        // this may fail if the value is missing...
        try
        {
            // String.replace throws NullPointerException for a null replacement. The catch then
            // leaves the placeholder text in the form. When the placeholder is absent, as in the
            // boolean form, replace changes nothing.
            anXmlString = anXmlString.replace("#mandatory_value#",
                    editMandatory);
        }
        catch (Exception e)
        {

        }

        // same goes here
        try
        {
            // #possible_values# occurs only in the dropdown section; for other types this replace
            // has no effect.
            anXmlString = anXmlString
                    .replace("#possible_values#",
                            CTextUtils
                                    .escapeAttributeString(editPossibleValues));
        }
        catch (Exception e)
        {

        }

        // same goes here
        try
        {
            // editDefaultValue was already escaped in the switch above, so it is inserted as is.
            anXmlString = anXmlString.replace("#default_value#",
                    editDefaultValue);
        }
        catch (Exception e)
        {

        }
        
        // build a xml element
        Document xmlDoc = CXmlDocumentFactory
                .createXMLDoc(anXmlString);

        // The form element is the document's first child; the FormPanel is built from it.
        Node formRemoteEl = xmlDoc.getFirstChild();

        // create the form
        formPanel = new FormPanel(
                this,
                null,
                formRemoteEl);
        
        // add a listener to the newly created combobox
        ((JComboBox) ((SearchCombo) formPanel
                .getFormItem(1)
                .getEditorComponent()).getComboBox())
                .addActionListener(this);

        // add the panel to the layout
        mainPanel.removeAll();
        // mainPanel is emptied first so each rebuild replaces the old form instead of stacking a
        // second one. The same button bar instance is re-added every time.
        mainPanel.add(formPanel.getPanel(),
                BorderLayout.CENTER);
        mainPanel.add(buttonPanel.getButtonPanel(),
                BorderLayout.SOUTH);

        // Repaint and validate make the swapped components visible without resizing the window.
        mainPanel.repaint();
        mainPanel.validate();
    }

    //  [getters]
    public ControlBar getButtonPanel()
    {
        // Used by clearComponents to empty the button bar.
        return buttonPanel;
    }

    public FormPanel getFormPanel()
    {
        // Returns the form from the latest loadFormForType call; each type switch replaces it.
        return formPanel;
    }

    // [/getters]

    private void showSqlError()
    {
        // Shared failure dialog for the delete, insert and update paths in onSubmit; every caller
        // returns right after it.
        CUtils.showErrorMessage(
                mainPanel,
                AppConfig.dictionary
                        .getTerm("error.title.Sql_error"),
                AppConfig.dictionary
                        .getTerm("error.content.Sql_error"),
                AppConfig.dictionary
                        .getTerm("error.resolution.Check_sql_access"),
                JOptionPane.ERROR_MESSAGE);
    }
}
