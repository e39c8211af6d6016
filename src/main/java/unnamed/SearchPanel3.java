package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.type.descriptor.CCustomFieldValueDescriptor;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** <p>This class contains the necessary code
 * to create a search panel
 * for the search project manager tool.</p>
 */
public class SearchPanel3 extends BasePanel2 
                          implements FilterListener, PanelActions, IConstantsStyle, ApplicationInterface
{
    /**
    * presentation xml
    */
    final static String presentationXml = 
            "<Presentation>" 
            + "<Type name=\"tasks\" "
            + "nodeName=\"task\" "
            + "detailsEnabled=\"false\">"
            + "<Column name=\"" + AppConfig.translator.getTerm("label.Identifier")
            + "\" preferedSize=\"60\" "
            + " minimumSize=\"1\" "
            + " maximumSize=\"100\" "
            + " readOnly=\"true\" "
            + " sourceAttribute=\"id\" "
            + "            type=\"integer\"></Column>"
            
            + "<Column name=\"" + AppConfig.translator.getTerm("label.Name")
            + "\" preferedSize=\"300\""
            + " minimumSize=\"10\""
            + " maximumSize=\"2000\""
            + " readOnly=\"true\" "
            + " sourceAttribute=\"name\" "
            + "          type=\"anchor\" "
            + "         uniqueIdAttribute=\"taskUniqueId\" "
            + " treeType= \"" + 6 + "\"></Column>"
            
            + "<Column name=\"" + AppConfig.translator.getTerm("label.Priority")
            + "\" preferedSize=\"80\" "
            + " minimumSize=\"30\""
            + " maximumSize=\"120\" "
            + " readOnly=\"true\" "
            + " sourceAttribute=\"priority\" "
            + "      type=\"integer\"></Column>"

            + "<Column name=\"" + AppConfig.translator.getTerm("label.Estimated")
            + "\" preferedSize=\"80\" "
            + " minimumSize=\"30\""
            + " maximumSize=\"120\" "
            + " readOnly=\"true\" "
            + " sourceAttribute=\"estimated\" "
            + "     type=\"integer\"></Column>"

            + "<Column name=\"" + AppConfig.translator.getTerm("label.Last_modified")
            + "\" preferedSize=\"90\" "
            + " minimumSize=\"30\""
            + " maximumSize=\"100\" "
            + " readOnly=\"true\" "
            + " sourceAttribute=\"lastModified\" "
            + "  type=\"string\"></Column>"
            + "</Type>"
            + "</Presentation>";

    /** the search filters tool bar */
    protected ToolbarPanel searchFilters;

    /** the text field where to enter the search keywords */
    private final JTextField searchField;

    /** the custom field choice boxes */
    private final Vector customFieldBoxes = new Vector();

    /** the filter panel which holds the search criteria */
    private final JPanel criteriaPanel;

    /** the panel which holds the search filters tool bar and the criteria panel */
    private final JPanel centerPanel;

    /** the panel which holds the info panel and the center panel */
    private final JPanel topPanel;

    /**
     * replaced on every refreshResults call; the previous view is dropped from contentPanel at the
     * same time
     */
    private CoveragePresentationPanel resultView;

    /** an index which holds the references to all checkobex descriptors */
    private final Hashtable checkBoxDescriptors = new Hashtable();

    /** the current search Content */
    private String searchContent;

    /** the current search id */
    private String searchId;

    /** the search custom name */
    private String customName;
    
    /** a boolean stating if this search has already been saved once */
    private boolean hasSavedSearch;

    /**
    * creates a new search panel
    *
    * @param parent a reference to the parent container
    *
    * @param customFieldXML the custom field xml doc
    *
    */
    public SearchPanel3(BasePanel2 parent, Node customFieldXML)
    {
        super(parent);

        if (AppConfig.features.get("PUBLIC_SEARCH_FILTERS") != null)
        {
            /* configures the search filter toolbar */
            long[] filterMasks = new long[17];
            // only slot 3 of the 17 masks is filled; the six additions give 1+2+4+8+16+32 = 63,
            // the low six bits
            filterMasks[3] += 1L;
            filterMasks[3] += 2L;
            filterMasks[3] += 4L;
            filterMasks[3] += 8L;
            filterMasks[3] += 16L;
            filterMasks[3] += 32L;
            // searchFilters stays null when the feature is absent, which is why setModified guards
            // every button access
            searchFilters = new ToolbarPanel(this, filterMasks);
        }

        // FilterBuilder fills customFieldBoxes and checkBoxDescriptors; without the feature both
        // stay empty and every loop over them does nothing
        if (AppConfig.features.get("CUSTOM_FIELDS") != null)
        {
            /* creates a filter block for each custom field descriptor */
            FilterBuilder.buildFilterPanel(this, customFieldXML, customFieldBoxes, checkBoxDescriptors, AppConfig.translator.getTerm("label.Custom_fields"));            
        }

        /* creates the plain text criteria component */
        JLabel searchLabel = new JLabel(AppConfig.translator.getTerm("label.Text_to_search_opt") + ": ");
        searchField = new JTextField();
        // pressing Enter reaches actionPerformed, which marks the search modified and re-runs the
        // query
        searchField.addActionListener(this);
        // losing focus reaches focusLost, which also re-runs the query, even when the text has not
        // changed
        searchField.addFocusListener(this);
        searchField.setForeground(COLOR_USER_INPUT_READWRITE_FG);

        // the height is pinned at 18 while the width may vary from 50 to 120 in the box layout
        searchField.setMinimumSize(new Dimension(50,18));
        searchField.setPreferredSize(new Dimension(120,18));
        searchField.setMaximumSize(new Dimension(120,18));
        searchField.setToolTipText( AppConfig.translator.getTerm("tooltip.search_keyword"));

        JPanel filterObjectHorizontalPanel = new JPanel();
        filterObjectHorizontalPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        filterObjectHorizontalPanel.setLayout(new BoxLayout(filterObjectHorizontalPanel, BoxLayout.LINE_AXIS));
        filterObjectHorizontalPanel.add(searchLabel);
        filterObjectHorizontalPanel.add(searchField);
        // the glue keeps the label and field packed to the left edge
        filterObjectHorizontalPanel.add(Box.createHorizontalGlue());

        /* builds the public search filters checkbox panel */
        CheckBoxPanel publicSearchFilterCheckbox = new CheckBoxPanel(AppConfig.features.get("PUBLIC_SEARCH_FILTERS") == null, AppConfig.translator.getTerm("ads.info.public_search_filter", AppConfig.adsInfoParameter));

        /* configures the panel which holds the plain text criteria */
        criteriaPanel = new JPanel(new BorderLayout());
        if (AppConfig.features.get("PUBLIC_SEARCH_FILTERS") != null)
        {
            // only titled under the feature; updateTitle applies its border under the same
            // condition, so the panel stays borderless otherwise
            criteriaPanel.setBorder(BorderFactory.createTitledBorder(AppConfig.searchName));
        
        }
        criteriaPanel.add(filterObjectHorizontalPanel, BorderLayout.NORTH);

        centerPanel = new JPanel(new BorderLayout());
        if (AppConfig.features.get("PUBLIC_SEARCH_FILTERS") != null)
        {
            // searchFilters is non-null here only because this test matches the one that created
            // it; keep both conditions in step
            centerPanel.add(searchFilters.getToolBar(), BorderLayout.NORTH);
        }
        centerPanel.add(criteriaPanel, BorderLayout.CENTER);

        /* configures the panel which holds the info panel and the center panel */
        topPanel = new JPanel(new BorderLayout());
        // the info panel is added only when CheckBoxPanel reports itself displayed
        if (publicSearchFilterCheckbox.isDisplayed())
        {
            topPanel.add(publicSearchFilterCheckbox.getPanel(), BorderLayout.NORTH);
        }
        topPanel.add(centerPanel, BorderLayout.CENTER);

        /* configures the panel which will hold all the criteria */
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBorder(AppConfig.panelBorder);
        contentPanel.add(topPanel, BorderLayout.NORTH);
        // an empty placeholder; refreshResults at the end of the constructor swaps in the result
        // view
        contentPanel.add(new JPanel(), BorderLayout.CENTER);

        /* brings the search panel to a consistent state */
        applyCustomFieldValues();

        /* updates the title using the current values */
        setModified(AppConfig.searchModified);

        // must run last: it needs contentPanel, topPanel and searchField, which
        // applyCustomFieldValues has just filled from AppConfig.searchText; the constructor
        // therefore queries the database once
        refreshResults();
    }

    /**
    * creates a new search result view
    *
    * @param cnfCriteria the search criteria
    *
    * @return the result view
    */
    public CoveragePresentationPanel createResultView(String cnfCriteria)
    {
        // cnfCriteria is either empty or a single " AND (...)" clause built by refreshResults
        String tasksXml = DaoRegistry.getUserDao().getTasksXml(cnfCriteria);
        // getFirstChild takes the root of each parsed document; the presentation xml is parsed
        // again on every call
        Node tasksNode = CXmlDocumentFactory.createXMLDoc(tasksXml).getFirstChild();
        Node presentationNode = CXmlDocumentFactory.createXMLDoc(presentationXml).getFirstChild();

        // stores the view in the field as well as returning it
        resultView = new CoveragePresentationPanel(parentPanel, null, presentationNode, tasksNode);

        return resultView;
    }

    /**
    * resets the search text and all the custom fields to their default values
    */
    private void resetCustomFields()
    {
        /* reset the search criteria textfield to the empty string */
        searchField.setText("");
        // also clears the global copy, since buildContentXml saves from AppConfig.searchText
        // rather than from the field
        AppConfig.searchText = "";

        /* cleans the set of custom fields values */
        AppConfig.customFieldValues.clear();

        /* get an enumeration of all check boxes */
        Enumeration e = checkBoxDescriptors.keys();
        JCheckBox tmpChecker = null;
        CCustomFieldValueDescriptor tmpCustomFieldValueDescriptor = null;

        /* loops on all create checkboxes */
        while (e.hasMoreElements())
        {
            tmpChecker = (JCheckBox)e.nextElement();
            tmpCustomFieldValueDescriptor = (CCustomFieldValueDescriptor)checkBoxDescriptors.get(tmpChecker);

            // only selected boxes are touched; unselected ones keep whatever their editors hold
            if (tmpChecker.isSelected())
            {
                // detaches the first item listener so setSelected does not fire itemStateChanged,
                // which would mark the search modified and query once per box; at least one
                // listener must be present or the index throws
                tmpChecker.removeItemListener(tmpChecker.getItemListeners()[0]);
                tmpChecker.setSelected(false);

                // type 2 (mapped from "cust_integer") uses a TextFieldEditor, type 3
                // ("cust_boolean") a BooleanValueField, every other type a ChoiceValueField;
                // loadCustomFieldValues and applyCustomFieldValues use the same mapping
                switch (tmpCustomFieldValueDescriptor.type)
                {
                    case 2:
                        ((JTextField)((TextFieldEditor)tmpCustomFieldValueDescriptor.valueField).getEditor()).setText("");
                        break;

                    case 3:
                        ((JCheckBox)((BooleanValueField)tmpCustomFieldValueDescriptor.valueField).getEditor()).setSelected(false);
                        break;

                    default:
                        ((JTextField)((ChoiceValueField)tmpCustomFieldValueDescriptor.valueField).getEditor()).setText("");
                        break;
                }

                // this panel is re-attached only after the change, so it never receives the reset
                // events
                tmpChecker.addItemListener(this);
            }
        }
    }

    /**
    * refreshes the search results
    * by querying the database
    * according to the specified search criteria
    */
    public void refreshResults()
    {
        // the wait cursor is set on both the panel and the field, and both are restored at the end
        contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        searchField.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        StringBuffer cnfCriteria = new StringBuffer();
        // an empty field adds no clause, so every task is listed; the clause depends only on the
        // field's current content
        if (searchField.getText().length() > 0)
        {
            // the keyword is escaped, wrapped in % wildcards and matched against both the task
            // name and the description
            cnfCriteria.append(" AND (task_name like "
                                + "'%"
                                + CTextUtils.escapeStringForDatabase(searchField.getText())
                                + "%' OR "
                                + "task_description like "
                                + "'%"
                                + CTextUtils.escapeStringForDatabase(searchField.getText())
                                + "%') ");            
        }

        resultView = createResultView(cnfCriteria.toString());

        // removeAll drops the old result view; topPanel is then added back so the criteria stay at
        // the top
        contentPanel.removeAll();
        contentPanel.add(topPanel, BorderLayout.NORTH);
        contentPanel.add(resultView.getViewComponent(), BorderLayout.CENTER);

        // needed after swapping children of a displayed container, otherwise the new view is not
        // laid out
        contentPanel.revalidate();
        contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        searchField.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    }

    /**
    * main actionPerformed method
    * (called by searchField)
    *
    * @param evt the related action event
    */
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        /* updates the searchcriteria string */
        AppConfig.searchText = searchField.getText();

        // marking modified disables rename and delete until the search is saved or reset
        setModified(true);

        refreshResults();
    }

    /**
    * main item state changed method
    * (called by choice boxes)
    *
    * @param evt the related item event
    */
    @Override
    public void itemStateChanged(ItemEvent evt)
    {
        ItemSelectable eventSource = evt.getItemSelectable();

        /* check if the checkbox is selected or not */
        boolean checked = false;

        /* if we check the choice box */
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            checked = true;
        }

        /* if the event comes from a custom field box */
        if (customFieldBoxes.contains(eventSource))
        {
            // tmpValue is null when the source box has no entry in checkBoxDescriptors
            CCustomFieldValueDescriptor tmpValue = (CCustomFieldValueDescriptor)checkBoxDescriptors.get(eventSource);

            if (checked)
            {
                // the contains test keeps each descriptor at most once in the shared list
                if (!AppConfig.customFieldValues.contains(tmpValue))
                {
                    AppConfig.customFieldValues.add(tmpValue);
                }
            }
            else
            {
                // removeElement drops only the first equal element, which is enough given the
                // single-entry rule above
                if (AppConfig.customFieldValues.contains(tmpValue))
                {
                    AppConfig.customFieldValues.removeElement(tmpValue);
                }
            }
        }

        // reached for any item event, custom field box or not
        setModified(true);
        refreshResults();
    }

    /**
    * the focusGained method
    *
    * @param evt the related focus event
    */
    @Override
    public void focusGained(FocusEvent evt)
    {
        /* does not have to do anything */
    }

    /**
    * the focusLost method
    *
    * @param evt the related focus event
    */
    @Override
    public void focusLost(FocusEvent evt)
    {
        /* if this is the plain text search field */
        if (evt.getSource().equals(searchField))
        {
            // diagnostic output to standard error
            System.err.println("         >>> plain text field");
            /* updates the global search criteria value */
            AppConfig.searchText = searchField.getText();
        }

        // runs for every focus loss, so leaving the field re-queries the database
        setModified(true);
        refreshResults();
    }

    /**
    * utility function to build content xml
    * (serializes the search criteria towards a persistent storage)
    *
    * @return the content xml description of the current search
    */
    private String buildContentXml()
    {
        StringBuffer xmlContent = new StringBuffer();
        // the search text is the only criterion written into the content xml
        xmlContent.append("<text>" + CTextUtils.escapeAttributeString(AppConfig.searchText) + "</text>");
        return xmlContent.toString();
    }

    /**
    * utility function to load content xml
    * (deserializes the search criteria from a persistent storage)
    *
    * @param contentXml the content xml description of the loaded search
    */
    private void loadContentXml(String contentXml)
    {
        // expects the text at /object/text, so the stored content must carry an object root around
        // the text element
        AppConfig.searchText = CXmlDocumentFactory.getNodeStringValueFromXPath(CXmlDocumentFactory.createXMLDoc(contentXml), "/object/text");
    }

    /**
    * loads the specified custom values into the actual search panel
    * (deserializes the search criteria from a persistent storage)
    *
    * @param id the id of the loaded search
    */
    private void loadCustomFieldValues(String id)
    {
        // maps each custom value table to its type code; the codes drive the editor choice below
        Hashtable typeMap = new Hashtable();
        typeMap.put("cust_string", (short) 1);
        typeMap.put("cust_integer", (short) 2);
        typeMap.put("cust_boolean", (short) 3);
        typeMap.put("cust_html", (short) 4);
        typeMap.put("cust_choice", (short) 5);

        // Hashtable enumeration order is unspecified, so the tables, and the order of the appended
        // descriptors, follow no fixed sequence
        Enumeration e = typeMap.keys();
        Node tmpNode = null;
        String tmpTable = null;
        String tableXml = null;
        NodeList allElements = null;

        int tmpId = -1;
        short tmpType = -1;
        String tmpValue = null;

        while (e.hasMoreElements())
        {
            tmpTable = (String)e.nextElement();
            tmpType = ((Short)typeMap.get(tmpTable)).shortValue();

            // the argument is whatever the caller passes as id; openConfig passes searchId
            tableXml = DaoRegistry.getUserDao().getCustomFieldValuesXml(id, tmpTable);

            // diagnostic output to standard error
            System.err.println("- - -  xmlContent = " + tableXml);

            // each object element must carry an integer id and a value attribute
            allElements = CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(tableXml), "/objects/object");

            /* creates all temporary fields out of the doc */
            for (int i = 0; i < allElements.getLength(); i++)
            {
                /* gets the current node */
                tmpNode = allElements.item(i);

                // a missing attribute makes getNamedItem return null and the chain throw; a
                // non-numeric id throws NumberFormatException
                tmpId = Integer.parseInt(tmpNode.getAttributes().getNamedItem("id").getNodeValue());
                tmpValue = tmpNode.getAttributes().getNamedItem("value").getNodeValue();

                // types 1, 4 and 5 (string, html, choice) all fall to ChoiceValueField; nothing
                // checks for duplicates, and the list is appended to without being cleared
                switch (tmpType)
                {
                    case 2:
                        AppConfig.customFieldValues.add(new CCustomFieldValueDescriptor(tmpId, tmpType, new TextFieldEditor(tmpValue, false)));
                        break;

                    case 3:
                        AppConfig.customFieldValues.add(new CCustomFieldValueDescriptor(tmpId, tmpType, new BooleanValueField(tmpValue, false)));
                        break;

                    default:
                        AppConfig.customFieldValues.add(new CCustomFieldValueDescriptor(tmpId, tmpType, new ChoiceValueField(tmpValue, false)));
                        break;
                }
            }
        }
    }

    /**
    * brings the search panel to a consistent state
    */
    private void applyCustomFieldValues()
    {
        /* sets the plain text search criteria to the specified value */
        searchField.setText(AppConfig.searchText);

        /* temporary variable for enumeration on descriptors */
        Enumeration e = checkBoxDescriptors.keys();

        /* temporary variable for current tested check box */
        JCheckBox tmpChecker = null;

        /* temporary variable for current custom field descriptor */
        CCustomFieldValueDescriptor descriptor = null;

        /* a temporary variable to be used with the matching process */
        CCustomFieldValueDescriptor tmpMatch = null;

        /* we go through all field descriptors */
        while (e.hasMoreElements())
        {
            /* gets a box */
            tmpChecker = (JCheckBox)e.nextElement();

            /* gets the related custom field descriptor */
            descriptor = (CCustomFieldValueDescriptor)checkBoxDescriptors.get(tmpChecker);

            // matches on id and type only; the stored value comes from the match, not from the
            // box's own descriptor
            tmpMatch = findMatchingDescriptor(descriptor);

            /* if the field descriptor is being used */
            if (tmpMatch != null)
            {
                /* removes the item listener in order to avoid unwanted triggering */
                tmpChecker.removeItemListener(tmpChecker.getItemListeners()[0]);
                // only matched boxes get selected; unmatched ones are left as they are, so callers
                // reset first
                tmpChecker.setSelected(true);

                /* initializes the field content */
                switch (descriptor.type)
                {
                    case 2:
                        ((JTextField)((TextFieldEditor)descriptor.valueField).getEditor()).setText(
                                    tmpMatch.valueField.getStringValue());
                        break;

                    // only the exact string "1" checks the box; "0", "true" or an empty value
                    // leave it unchecked
                    case 3:
                        ((JCheckBox)((BooleanValueField)descriptor.valueField).getEditor()).setSelected(
                                    tmpMatch.valueField.getStringValue().equals("1"));
                        break;

                    default:
                        ((JTextField)((ChoiceValueField)descriptor.valueField).getEditor()).setText(
                                    tmpMatch.valueField.getStringValue());
                        break;
                }

                /* adds back the item listener to the check box */
                tmpChecker.addItemListener(this);
            }
        }
    }

    /**
    * an utility method
    * which tries to find the custom field value
    * which match the specified descriptor
    *
    * @param descriptor the descriptor to test
    *
    * @return the matching descriptor in the AppConfig.customFieldValues list
    * null if no custom field descriptor matches the specified one
    */
    private CCustomFieldValueDescriptor findMatchingDescriptor(CCustomFieldValueDescriptor descriptor)
    {
        Enumeration e = AppConfig.customFieldValues.elements();
        CCustomFieldValueDescriptor tmpDescriptor = null;
        CCustomFieldValueDescriptor result = null;

        /* we go through all custom field descriptors */
        while (e.hasMoreElements())
        {
            tmpDescriptor = (CCustomFieldValueDescriptor)e.nextElement();
            // the value is ignored when matching; with duplicates the first one in list order wins
            if ((tmpDescriptor.id == descriptor.id)
             && (tmpDescriptor.type == descriptor.type))
            {
                result = tmpDescriptor;
                break;
            }
        }

        // null when nothing matches, including when the list is empty
        return result;
    }

    /////////////////////////////////////////////
    ////////////// PanelActions /////////
    /////////////////////////////////////////////

    /**
    * resets the pane with empty values
    */
    @Override
    public void reset()
    {
        // fields are cleared before the id and name so that setModified below sees null for both,
        // titles the panel "[New]" and leaves save disabled
        resetCustomFields();

        setSearchContent(FilterNodeFactory.getEmptyContent());
        setSearchId(null);
        setSearchName(null);
        setModified(false);

        // with the field now empty the query lists every task
        refreshResults();
    }

    /**
    * opens a saved search configuration
    */
    @Override
    public void openConfig()
    {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "opening search conf...");

        // the dialog outcome is read back from hasSavedSearch, searchContent and searchId, which
        // change only through setSaved, setSearchContent and setSearchId
        Navigator.showOpenDialog(this, (short) 6);

        // order matters: the text is loaded before applyCustomFieldValues copies it into the
        // field, and the field must be filled before refreshResults reads it
        if (hasSavedSearch)
        {
            /* resets the custom field values */
            resetCustomFields();

            /* loads the conf */
            loadContentXml(searchContent);
            // loadCustomFieldValues appends, so the resetCustomFields call above is what keeps
            // values from the previous search out
            loadCustomFieldValues(searchId);

            /* updates the custom field components to reflect the new conf */
            applyCustomFieldValues();
            
            refreshResults();
            setModified(false);
        }
    }

    /**
    * saves the current custom fields values
    * to the persistent storage
    */
    @Override
    public void saveConfig()
    {
        // an existing search needs an id and a name to be updated; a new one goes through
        // saveAsConfig
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "saving search conf...");

        /* builds the content xml which contains all custom field descriptors */
        String contentXml = buildContentXml();

        /* tests there is at least a search field that was set ??? */
        if ((contentXml.length() > 0) || (AppConfig.customFieldValues.size() > 0))
        {
            /* sets the new searchContent format */
            setSearchContent(FilterNodeFactory.getContentHeader()
                                + contentXml
                                + FilterNodeFactory.getContentFooter());

            // searchName is checked through the global AppConfig.searchName, the only place
            // setSearchName writes it
            if ((searchId != null) && (AppConfig.searchName != null) && (searchContent != null))
            {
                /* commit the db change */
                if (DaoRegistry.getProfileDao().updateSearchContent(searchId, searchContent) >= 0)
                {
                    // zero counts as success for the content update, while zero from
                    // saveCustomFieldValues counts as failure; the modified flag is cleared on the
                    // content update alone
                    setModified(false);
                }
                else
                {
                    /* open an error dialog to warn the user of the failure */
                    CUtils.showErrorMessage(contentPanel, AppConfig.translator.getTerm("error.title.Sql_error"),
                                             AppConfig.translator.getTerm("error.content.Sql_error"),
                                             AppConfig.translator.getTerm("error.resolution.Check_sql_access"),
                                             JOptionPane.ERROR_MESSAGE);

                }

                /* commits the modifications to the user/check boxes references */
                if (DaoRegistry.getUserGroupDao().saveCustomFieldValues(searchId, AppConfig.customFieldValues) <= 0)
                {
                    /* open an error dialog to warn the user of the failure */
                    CUtils.showErrorMessage(contentPanel, AppConfig.translator.getTerm("error.title.Sql_error"),
                                             AppConfig.translator.getTerm("error.content.Sql_error"),
                                             AppConfig.translator.getTerm("error.resolution.Check_sql_access"),
                                             JOptionPane.ERROR_MESSAGE);
                }
            }
            else
            {
                CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "cannot save a not already existing search !");
            }
        }
        else
        {
            CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "no criteria have been selected");
        }
    }

    /**
    * saves the current custom fields values
    * to the persistent storage under a new name
    */
    @Override
    public void saveAsConfig()
    {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "saving as search conf...");

        /* builds the content xml which contains all custom field descriptors */
        String contentXml = buildContentXml();

        /* tests there is at least a search field that was set ??? */
        if ((contentXml.length() > 0) || (AppConfig.customFieldValues.size() > 0))
        {
            /* sets the new searchContent format */
            setSearchContent(FilterNodeFactory.getContentHeader()
                                + contentXml
                                + FilterNodeFactory.getContentFooter());

            /* asks the user for a name */
            Navigator.showNameDialog(this);

            int tmpId = -1;
            
            // proceeds only when the name dialog has called setSaved(true), with customName set
            // through setCustomName
            if (hasSavedSearch)
            {
                if ((customName != null) && (searchContent != null))
                {
                    // createSearch returns the new id, negative on failure
                    tmpId = DaoRegistry.getUserGroupDao().createSearch(customName, "6", searchContent);
                    if (tmpId >= 0)
                    {
                        // the id is set before saveCustomFieldValues so the values are stored
                        // under the new search; on failure searchId keeps its previous value,
                        // possibly null
                        setSearchId("" + tmpId);
                        setSearchName(customName);
                        setModified(false);
                    }
                    else
                    {
                        /* open an error dialog to warn the user of the failure */
                        CUtils.showErrorMessage(contentPanel, AppConfig.translator.getTerm("error.title.Sql_error"),
                                                 AppConfig.translator.getTerm("error.content.Sql_error"),
                                                 AppConfig.translator.getTerm("error.resolution.Check_sql_access"),
                                                 JOptionPane.ERROR_MESSAGE);
                    }

                    /* commits the modifications to the picknode/check boxes references */
                    if ((tmpId >= 0) && (DaoRegistry.getUserGroupDao().saveCustomFieldValues(searchId, AppConfig.customFieldValues) <= 0))
                    {
                        /* open an error dialog to warn the user of the failure */
                        CUtils.showErrorMessage(contentPanel, AppConfig.translator.getTerm("error.title.Sql_error"),
                                                 AppConfig.translator.getTerm("error.content.Sql_error"),
                                                 AppConfig.translator.getTerm("error.resolution.Check_sql_access"),
                                                 JOptionPane.ERROR_MESSAGE);
                    }
                }
                else
                {
                    CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "customName or searchContent is null !");
                }
            }
        }
        else
        {
            CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "no criteria have been selected");
        }
    }

    /**
    * renames the current search name
    */
    @Override
    public void renameConfig()
    {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "renaming search conf...");

        // only a search that already has an id can be renamed
        if (searchId != null)
        {
            Navigator.showNameDialog(this);
            // the name dialog reports acceptance through setSaved and the new name through
            // setCustomName
            if (hasSavedSearch)
            {
                /* commit the db change */
                if (DaoRegistry.getProfileDao().renameSearch(searchId,customName) >= 0)
                {
                    setSearchName(customName);
                    setModified(false);
                }
                else
                {
                    /* open an error dialog to warn the user of the failure */
                    CUtils.showErrorMessage(contentPanel, AppConfig.translator.getTerm("error.title.Sql_error"),
                                             AppConfig.translator.getTerm("error.content.Sql_error"),
                                             AppConfig.translator.getTerm("error.resolution.Check_sql_access"),
                                             JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else
        {
            CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "searchId is null !");
        }
    }

    /**
    * deletes the current search
    */
    @Override
    public void deleteConfig()
    {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "deleting search conf...");

        if (searchId != null)
        {
            /* commit the db change */
            if (DaoRegistry.getRightDao().deleteSearch(searchId) != -1)
            {
                // reset clears the id and name and reloads the unfiltered list
                reset();
            }
            else
            {
                /* open an error dialog to warn the user of the failure */
                CUtils.showErrorMessage(contentPanel, AppConfig.translator.getTerm("error.title.Sql_error"),
                                         AppConfig.translator.getTerm("error.content.Sql_error"),
                                         AppConfig.translator.getTerm("error.resolution.Check_sql_access"),
                                         JOptionPane.ERROR_MESSAGE);
            }
        }
        else
        {
            CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "searchId is null !");
        }
    }

    /**
    * sets the search configuration
    *
    * @param content the search content
    */
    @Override
    public void setSearchContent(String content)
    {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "setting search content to " + content);
        searchContent = content;
    }

    /**
    * sets the search id
    *
    * @param id the search id
    */
    @Override
    public void setSearchId(String id)
    {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "setting search id to " + id);
        searchId = id;
    }

    /**
    * sets the search name
    *
    * @param name the search name
    */
    @Override
    public void setSearchName(String name)
    {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "setting search name to " + name);
        // writes the global AppConfig.searchName, not a field of this panel, so every reader of
        // that global sees the change
        AppConfig.searchName = name;
    }

    /**
    * sets the modified boolean
    *
    * @param modified the modified state
    */
    public void setModified(boolean modified)
    {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "setting search modified to " + modified);
        // stored globally; the constructor reads this flag back to restore the title state
        AppConfig.searchModified = modified;

        if (AppConfig.searchName == null)
        {
            updateTitle("[" + AppConfig.translator.getTerm("label.New") + "]", modified);
        }
        else
        {
            updateTitle(AppConfig.searchName, modified);
        }

        // modified with an id enables save; modified without one keeps save off because only
        // saveAsConfig can create a search; rename and delete are enabled only while unmodified
        if (modified)
        {
            if (searchId == null)
            {
                if (searchFilters != null)
                {
                    searchFilters.getSaveButton().setEnabled(false);
                }
            }
            else
            {
                if (searchFilters != null)
                {
                    searchFilters.getSaveButton().setEnabled(true);
                }
            }
            if (searchFilters != null)
            {
                searchFilters.getRenameButton().setEnabled(false);
            }
            if (searchFilters != null)
            {
                searchFilters.getDeleteButton().setEnabled(false);
            }
        }
        else
        {
            if (searchFilters != null)
            {
                searchFilters.getSaveButton().setEnabled(false);
            }
            if (searchFilters != null)
            {
                searchFilters.getRenameButton().setEnabled(true);
            }
            if (searchFilters != null)
            {
                searchFilters.getDeleteButton().setEnabled(true);
            }
        }
    }

    /**
    * sets the customizable value for search name
    *
    * @param name the name to set
    */
    @Override
    public void setCustomName(String name)
    {
        customName = name;
    }

    /**
    * sets the search saved boolean
    *
    * @param saved the value to set
    */
    @Override
    public void setSaved(boolean saved)
    {
        hasSavedSearch = saved;
    }

    /**
    * updates the title of the criteria panel
    *
    * @param title the title to be set
    *
    * @param modified if the search has been modified
    */
    public void updateTitle(String title, boolean modified)
    {
        StringBuffer modifiedTitle = new StringBuffer();

        if (modified)
        {
            // a modified search titled "Foo" becomes " *Foo ", an unmodified one " Foo "
            modifiedTitle.append(" *");
        }
        else
        {
            modifiedTitle.append(" ");
        }

        modifiedTitle.append(title + " ");
        TitledBorder titledBorder = BorderFactory.createTitledBorder(modifiedTitle.toString());

        if (modified)
        {
            titledBorder.setTitleColor(Color.red);
        }
        // the border is replaced only under the feature, matching the constructor, so no title
        // appears without it
        if (AppConfig.features.get("PUBLIC_SEARCH_FILTERS") != null)
        {
            criteriaPanel.setBorder(titledBorder);
        }
    }
}
