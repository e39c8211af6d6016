/*
 * Shows a search screen with a keyword field and optional custom-field checkboxes, and lists the
 * tests and testcases that match them in two stacked result tables. Keyword and checkbox events
 * update the shared AppConfig state (searchKeyword, selectedDescriptors), and refreshResults turns
 * that state into SQL filter fragments, fetches XML through the DAOs and rebuilds the result
 * views. Saved searches are created, opened, saved, renamed and deleted through DAO calls.
 * Navigator.navigate is called before reading searchExists and customName, which this class
 * changes only through its setCustomName and setSearchExists setters. setModified keeps the title
 * border and the toolbar buttons in step with whether the current search differs from its stored
 * form.
 */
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

public class SearchPanel2 extends BasePanel2 implements FilterListener, PanelActions, IConstantsStyle, ApplicationInterface
{
	/**
	 * Column layout for the tests table, built once when the class is initialised, so
	 * AppConfig.terms must already be able to resolve these keys by then. The name column is an
	 * anchor keyed by testUniqueId.
	 */
	static final String testsPresentationXml  = "<Presentation>"
		+ "<Type name=\"tests\" nodeName=\"test\" detailsEnabled=\"false\">"
		+ "<Column name=\"" + AppConfig.terms.getTerm("label.Identifier") + "\" preferedSize=\"60\"  minimumSize=\"1\"  maximumSize=\"100\"  readOnly=\"true\"  sourceAttribute=\"id\"             type=\"integer\"></Column>"
		+ "<Column name=\"" + AppConfig.terms.getTerm("element.Tests") + "\" preferedSize=\"300\" minimumSize=\"10\" maximumSize=\"3000\" readOnly=\"true\"  sourceAttribute=\"name\"           type=\"anchor\"    uniqueIdAttribute=\"testUniqueId\"  treeType= \"" + 7 + "\"></Column>"
		+ "<Column name=\"" + AppConfig.terms.getTerm("label.Last_modified") + "\" preferedSize=\"90\"  minimumSize=\"30\" maximumSize=\"100\"  readOnly=\"true\"  sourceAttribute=\"lastModified\"   type=\"string\"></Column>"
		+ "</Type>"
		+ "</Presentation>"
	;
	/**
	 * Column layout for the testcases table. The two boolean columns have minimum, preferred and
	 * maximum size all set to 22, so they keep a fixed width. The testcase name is a subanchor
	 * keyed by testUniqueId plus uniqueId.
	 */
	static final String testcasesPresentationXml  = "<Presentation>"
		+ "<Type name=\"testcases\" nodeName=\"testcase\" detailsEnabled=\"false\">"
		+ "<Column name=\"" + AppConfig.terms.getTerm("label.Identifier") + "\" preferedSize=\"60\"  minimumSize=\"1\"  maximumSize=\"100\"  readOnly=\"true\"  sourceAttribute=\"id\"             type=\"integer\"></Column>"
		+ "<Column name=\"" + AppConfig.terms.getTerm("element.Tests") + "\" preferedSize=\"300\" minimumSize=\"10\" maximumSize=\"2000\" readOnly=\"true\"  sourceAttribute=\"testName\"       type=\"string\"></Column>"
		+ "<Column name=\"" + AppConfig.terms.getTerm("element.Testcases")   + "\" preferedSize=\"300\" minimumSize=\"10\" maximumSize=\"2000\" readOnly=\"true\"  sourceAttribute=\"name\"           type=\"subanchor\"    uniqueIdAttribute=\"testUniqueId\"  uniqueSubIdAttribute=\"uniqueId\"  treeType= \"" + 7 + "\"></Column>"
		+ "<Column name=\"" + AppConfig.terms.getTerm("label.Authoring_completed") + "\" preferedSize=\"" + 22 + "\" minimumSize=\"" + 22 + "\" maximumSize=\"" + 22 + "\" readOnly=\"true\"  sourceAttribute=\"authCompleted\"   type=\"boolean\"></Column>"
		+ "<Column name=\"" + AppConfig.terms.getTerm("label.Development_completed") + "\" preferedSize=\"" + 22 + "\" minimumSize=\"" + 22 + "\" maximumSize=\"" + 22 + "\" readOnly=\"true\"  sourceAttribute=\"devCompleted\"    type=\"boolean\"></Column>"
		+ "<Column name=\"" + AppConfig.terms.getTerm("label.Last_modified") + "\" preferedSize=\"90\"  minimumSize=\"30\" maximumSize=\"100\"  readOnly=\"true\"  sourceAttribute=\"lastModified\"   type=\"string\"></Column>"
		+ "</Type>"
		+ "</Presentation>"
	;

	// Events management
	private final JTextField                        searchField;
	/**
	 * Filter checkboxes, one per custom field; FilterBuilder.buildFilterPanel receives this vector
	 * together with boxDescriptors, and itemStateChanged uses it to tell custom-field events apart
	 * from others.
	 */
	private final Vector                            customFieldBoxes = new Vector();

	// Shortcut components
	private final JPanel                       searchRow;
	private final JPanel                       filterPanel;
	private final JPanel                       contentPanel;
	private final JPanel                       topPanel;
	/**
	 * Replaced by a new view on every refreshResults call, as is testcasesView.
	 */
	private       CoveragePresentationPanel    testsView;
	private       CoveragePresentationPanel    testcasesView;

	/**
	 * Maps each custom-field checkbox to the descriptor whose valueField holds the editor shown
	 * next to it; resetFilters and applyFiltersToFields read the editors through it.
	 */
	private final Hashtable                         boxDescriptors = new Hashtable();

	// Search parameters
	private String   searchContent;
	/**
	 * Database id of the open search in string form, or null for a new unsaved search; setModified
	 * enables Save only when it is set.
	 */
	private String   searchId;
	private String   customName;
	/**
	 * Read right after Navigator.navigate returns, to decide whether the open, save-as or rename
	 * step goes ahead.
	 */
	private boolean  searchExists;

	/**
	 * Created only when the public search filters licence is present; every later use is guarded
	 * by a null check or by the same licence test.
	 */
	protected ToolbarPanel                   publicFilterBar;

/**
 * Search panel constructor.
 */
public SearchPanel2(final BasePanel2 parentPanel, final Node filterFieldValues)
{
    super(parentPanel);

    // actions of the public filters toolbar
    final long[] boundedActions           = new long[17];
                 // Sets bits 0 to 5 of slot 3, so boundedActions[3] ends up as 1+2+4+8+16+32 = 63;
                 // the other 16 slots stay 0.
                 boundedActions[3] += 1L;
                 boundedActions[3] += 2L;
                 boundedActions[3] += 4L;
                 boundedActions[3] += 8L;
                 boundedActions[3] += 16L;
                 boundedActions[3] += 32L;
    if(AppConfig.validLicenses.get("PUBLIC_SEARCH_FILTERS") != null) publicFilterBar = new ToolbarPanel(this, boundedActions);

    // Custom fields
    JPanel customFieldsPanel  = null;
    // Without this licence customFieldsPanel stays null and customFieldBoxes stays empty, which is
    // why the panel is added further down only under the same licence test.
    if(AppConfig.validLicenses.get("CUSTOM_FIELDS") != null)
    {
        customFieldsPanel = FilterBuilder.buildFilterPanel(this, filterFieldValues, customFieldBoxes, boxDescriptors, AppConfig.terms.getTerm("label.Custom_fields"));
    }

    // Text search
    final JLabel searchLabel = new JLabel(AppConfig.terms.getTerm("label.Text_to_search_opt") + ": ");
    searchField = new JTextField();
    // Enter in the field reaches actionPerformed and losing focus reaches focusLost; both store
    // the keyword and refresh the results.
    searchField.addActionListener(this);
    searchField.addFocusListener(this);
    searchField.setForeground(COLOR_USER_INPUT_READWRITE_FG);
    searchField.setMinimumSize(new Dimension(50, 18));
    searchField.setPreferredSize(new Dimension(120, 18));
    searchField.setMaximumSize(new Dimension(120, 18));
    searchField.setToolTipText(AppConfig.terms.getTerm("tooltip.search_keyword"));

    // build search boxLayout row
    searchRow = new JPanel();
    searchRow.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    searchRow.setLayout(new BoxLayout(searchRow, BoxLayout.LINE_AXIS));
    searchRow.add(searchLabel);
    searchRow.add(searchField);
    searchRow.add(Box.createHorizontalGlue());

    // The first argument is true when the public search filters licence is missing; the holder's
    // component is added to the top panel only if isShown reports true.
    final CheckBoxPanel  filterPanelHolder = new CheckBoxPanel(AppConfig.validLicenses.get("PUBLIC_SEARCH_FILTERS") == null, AppConfig.terms.getTerm("ads.info.public_search_filter", AppConfig.searchType));

    // Row of filter fields
    filterPanel = new JPanel(new BorderLayout());
    // updateTitle later replaces this border under the same licence test, so the title tracks the
    // search name and the modified flag.
    if(AppConfig.validLicenses.get("PUBLIC_SEARCH_FILTERS") != null) filterPanel.setBorder(BorderFactory.createTitledBorder(AppConfig.searchName));
    filterPanel.add(searchRow, BorderLayout.NORTH);
    // Adds the custom-field panel only if at least one checkbox was built, so an empty panel never
    // takes up room.
    if((AppConfig.validLicenses.get("CUSTOM_FIELDS") != null) && (customFieldBoxes.size() > 0))
    {
        filterPanel.add(customFieldsPanel, BorderLayout.CENTER);
    }

    // create a suite of border layout
    contentPanel = new JPanel(new BorderLayout());
    if(AppConfig.validLicenses.get("PUBLIC_SEARCH_FILTERS") != null) contentPanel.add(publicFilterBar.getComponent(), BorderLayout.NORTH);
    contentPanel.add(filterPanel, BorderLayout.CENTER);

    topPanel = new JPanel(new BorderLayout());
    if(filterPanelHolder.isShown()) topPanel.add(filterPanelHolder.getComponent(), BorderLayout.NORTH);
    topPanel.add(contentPanel, BorderLayout.CENTER);

    panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.setBorder(AppConfig.panelBorder);
    panel.add(topPanel, BorderLayout.NORTH);
    // Empty placeholder for the results area; refreshResults below removes it and adds the two
    // result tables in its place.
    panel.add(new JPanel(), BorderLayout.CENTER);

    // Must run after every component above exists, because it fills the keyword field and
    // checkboxes from AppConfig and setModified writes to filterPanel and publicFilterBar.
    applyFiltersToFields();
    setModified(AppConfig.searchModified);

    refreshResults();
}

/**
 * Parses the DAO's tests XML for the given filter and the presentation layout, and takes the first
 * child of each document. The new view is stored in testsView and also returned.
 */
public CoveragePresentationPanel buildTestsView(final String filteredContent)
{
    final Node content                = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getTestsXml(filteredContent)).getFirstChild();
    final Node testsPresentationNode  = CXmlDocumentFactory.createXMLDoc(testsPresentationXml).getFirstChild();

    testsView = new CoveragePresentationPanel(context, null, testsPresentationNode, content);

	return testsView;
}

/**
 * Same steps as buildTestsView, but for testcases, and it stores the view in testcasesView.
 */
public CoveragePresentationPanel buildTestcasesView(final String filteredContent)
{
    final Node content                =  CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getTestcasesXml(filteredContent)).getFirstChild();
    final Node testcasesPresentationNode  = CXmlDocumentFactory.createXMLDoc(testcasesPresentationXml).getFirstChild();

    testcasesView = new CoveragePresentationPanel(context, null, testcasesPresentationNode, content);

	return testcasesView;
}

/**
 * Reset all filters.
 */
private void resetFilters()
{
	// Clears the keyword in the field and in AppConfig, empties selectedDescriptors, then unchecks
	// each checked box and blanks its value editor. Results are not refreshed here.
	searchField.setText("");
	AppConfig.searchKeyword           = "";
	AppConfig.selectedDescriptors.clear();
	JCheckBox                    box;
	CCustomFieldValueDescriptor  descriptor;
	for(final Enumeration enumeration = boxDescriptors.keys(); enumeration.hasMoreElements(); )
	{
	    box        = (JCheckBox) enumeration.nextElement();
	    descriptor = (CCustomFieldValueDescriptor) boxDescriptors.get(box);
	    if(box.isSelected())
	    {
            // Detaches the box's first item listener while it is unchecked, so the change does not
            // reach itemStateChanged and start one refresh per box; this panel is attached again
            // at the end.
            box.removeItemListener(box.getItemListeners()[0]);
	        box.setSelected(false);
	        // Type codes follow loadCustomFieldValues: 2 integer and 3 boolean have their own
	        // editors, and every other code (1 string, 4 html, 5 choice) is treated as a
	        // ChoiceValueField with a text field.
	        switch(descriptor.type)
	        {
		        case 2: // integer
		            ((JTextField) ((TextFieldEditor) descriptor.valueField).getComponent()).setText("");
		            break;
		        case 3: // boolean
		            ((JCheckBox)  ((BooleanValueField) descriptor.valueField).getComponent()).setSelected(false);
		            break;
				default :
		            ((JTextField) ((ChoiceValueField) descriptor.valueField).getComponent()).setText("");
		            break;
	        }
            box.addItemListener(this);
	    }
	}
}

/**
 * Rebuild the tests and testcases result views.
 */
public void refreshResults()
{
	// Wait cursor for the whole rebuild; the panel gets the default cursor back and the search
	// field its text cursor once the layout is revalidated.
	panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	searchField.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	final StringBuffer testsFilterContent     = new StringBuffer();
	final StringBuffer testcasesFilterContent = new StringBuffer();

	// An empty keyword adds no text clause. Otherwise the escaped keyword is matched with a
	// contains-style LIKE against three columns of each table; for the keyword abc each column
	// gets like '%abc%'.
	if(searchField.getText().length() > 0)
	{
		testsFilterContent.append(" AND (test_name like '%" + CTextUtils.escapeStringForDatabase(searchField.getText()) + "%' OR test_description like '%" + CTextUtils.escapeStringForDatabase(searchField.getText()) + "%' OR test_prerequisites like '%" + CTextUtils.escapeStringForDatabase(searchField.getText()) + "%') ");

		testcasesFilterContent.append(" AND (testcase_name like '%" + CTextUtils.escapeStringForDatabase(searchField.getText()) + "%' OR testcase_description like '%" + CTextUtils.escapeStringForDatabase(searchField.getText()) + "%' OR testcase_steps like '%" + CTextUtils.escapeStringForDatabase(searchField.getText()) + "%') ");
	}
    // Custom-field clauses are added for type codes 1 to 5, and only to the testcases filter; the
    // tests query gets the keyword clause alone.
    FilterBuilder.appendCustomFieldFilter(testcasesFilterContent, AppConfig.selectedDescriptors, (short) 1, "case");
    FilterBuilder.appendCustomFieldFilter(testcasesFilterContent, AppConfig.selectedDescriptors, (short) 2, "case");
    FilterBuilder.appendCustomFieldFilter(testcasesFilterContent, AppConfig.selectedDescriptors, (short) 3, "case");
    FilterBuilder.appendCustomFieldFilter(testcasesFilterContent, AppConfig.selectedDescriptors, (short) 4, "case");
    FilterBuilder.appendCustomFieldFilter(testcasesFilterContent, AppConfig.selectedDescriptors, (short) 5, "case");

    System.err.println("query=" + testcasesFilterContent);

    // Both views get a minimum height of 90, and a preferred height under 90 is raised to 90 while
    // keeping the preferred width; a preferred size of 400x60 becomes 400x90.
    testsView = buildTestsView(testsFilterContent.toString());
    testsView.getComponent().setMinimumSize(new Dimension(10, 90));
    final double testsPreferredWidth = testsView.getComponent().getPreferredSize().getWidth();
    if(testsView.getComponent().getPreferredSize().getHeight() < 90.0d)
    {
        testsView.getComponent().setPreferredSize(new Dimension((int) testsPreferredWidth, 90));
    }

    testcasesView = buildTestcasesView(testcasesFilterContent.toString());
    testcasesView.getComponent().setMinimumSize(new Dimension(10, 90));
    final double testcasesPreferredWidth = testcasesView.getComponent().getPreferredSize().getWidth();
    if(testcasesView.getComponent().getPreferredSize().getHeight() < 90.0d)
    {
        testcasesView.getComponent().setPreferredSize(new Dimension((int) testcasesPreferredWidth, 90));
    }

	// removeAll also drops topPanel, so it is added back before the new result page; the two
	// tables sit one above the other along the page axis.
	panel.removeAll();
	final JPanel pagePanel = new JPanel();
	pagePanel.setLayout(new BoxLayout(pagePanel, BoxLayout.PAGE_AXIS));
    pagePanel.add(testsView.getComponent());
    pagePanel.add(testcasesView.getComponent());

	panel.add(topPanel, BorderLayout.NORTH);
	panel.add(pagePanel, BorderLayout.CENTER);

	panel.revalidate();
	panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	searchField.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
}

@Override
public void actionPerformed(final ActionEvent event)
{
	// Fired by Enter in the search field; saves the current text as the shared keyword before
	// marking the search modified and rebuilding the results.
	AppConfig.searchKeyword = searchField.getText();
    setModified(true);
	refreshResults();
}

/**
 * Adds the checked box's descriptor to selectedDescriptors if it is not there yet, or removes it
 * when the box is unchecked. Item events from sources outside customFieldBoxes skip that step but
 * still mark the search modified and refresh.
 */
@Override
public void itemStateChanged(final ItemEvent event)
{
	final ItemSelectable       eventSource = event.getItemSelectable();
	final CCustomFieldValueDescriptor  descriptor  = null;
	final boolean              itemSelected = (event.getStateChange() == ItemEvent.SELECTED);

	if(customFieldBoxes.contains(eventSource))
	{
	    final CCustomFieldValueDescriptor descriptorTmp = (CCustomFieldValueDescriptor) boxDescriptors.get(eventSource);
	    if(itemSelected)
	    {
		    // contains and removeElement compare with equals, so toggling the same box twice
		    // leaves no duplicate entry in the shared list.
		    if(!AppConfig.selectedDescriptors.contains(descriptorTmp))
	        {
		        AppConfig.selectedDescriptors.add(descriptorTmp);
	        }
	    }
	    else
	    {
		    if(AppConfig.selectedDescriptors.contains(descriptorTmp))
	        {
		        AppConfig.selectedDescriptors.removeElement(descriptorTmp);
	        }
	    }
	}

    setModified(true);
	refreshResults();
}

@Override
public void focusGained(final FocusEvent event)
{
}

@Override
public void focusLost(final FocusEvent event)
{
	// Only the keyword field copies its text into AppConfig; a focus loss from any other component
	// reported here just marks the search modified and refreshes.
	if(event.getSource().equals(searchField))
	{
			System.err.println("         >>> plain text field");
		    AppConfig.searchKeyword = searchField.getText();
	}
    setModified(true);
    refreshResults();
}

/**
 * Wraps the attribute-escaped shared keyword in a text element; saveSearch and saveSearchAs place
 * it between FilterNodeFactory's start and end markers before storing it.
 */
private String buildSearchContent()
{
    final StringBuffer content = new StringBuffer();

    content.append("<text>" + CTextUtils.escapeAttributeString(AppConfig.searchKeyword) + "</text>");
	return content.toString();
}

private void loadSearchText(final String content)
{
	// Reads the keyword back from the text element under the object root of the stored search
	// content.
	AppConfig.searchKeyword = CXmlDocumentFactory.getNodeStringValueFromXPath(CXmlDocumentFactory.createXMLDoc(content), "/object/text");
}

/**
 * For each of the five custom-field type keys, fetches the stored values of search id as XML and
 * appends one descriptor per object node to selectedDescriptors. It does not clear the list first,
 * so openSearch runs resetFilters beforehand.
 */
private void loadCustomFieldValues(final String id)
{
	final Hashtable types = new Hashtable();
		  // Key to type-code table; a Hashtable gives no fixed key order, so the order in which
		  // types are loaded is not set.
		  types.put("cust_string", (short) 1);
		  types.put("cust_integer", (short) 2);
		  types.put("cust_boolean", (short) 3);
		  types.put("cust_html", (short) 4);
		  types.put("cust_choice", (short) 5);

	Node searchNode;
	short fieldType;
	String content;
	Enumeration enumeration = types.keys();
	while(enumeration.hasMoreElements())
	{
	    String key = (String) enumeration.nextElement();
	    fieldType  = ((Short) types.get(key)).shortValue();
		content = DaoRegistry.getUserDao().getObjectsXml(id, key);

		System.err.println("- - -  xmlContent = " + content);

		NodeList nodes = CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(content), "/objects/object");
		for(int i = 0; i < nodes.getLength(); i++)
		{
			searchNode    = nodes.item(i);
			// Every object node needs an id attribute holding a decimal integer and a value
			// attribute; parseInt throws NumberFormatException on any other id.
			int fieldId    = Integer.parseInt(searchNode.getAttributes().getNamedItem("id").getNodeValue());
			String fieldValue = searchNode.getAttributes().getNamedItem("value").getNodeValue();
		    // Codes 2 and 3 get an integer editor and a boolean field; codes 1, 4 and 5 all get a
		    // ChoiceValueField.
		    switch(fieldType)
		    {
		        case 2: // integer
			        AppConfig.selectedDescriptors.add(new CCustomFieldValueDescriptor(fieldId, fieldType, new TextFieldEditor(fieldValue, false)));
		            break;

		        case 3: // boolean
			        AppConfig.selectedDescriptors.add(new CCustomFieldValueDescriptor(fieldId, fieldType, new BooleanValueField(fieldValue, false)));
		            break;

		        default :
			        AppConfig.selectedDescriptors.add(new CCustomFieldValueDescriptor(fieldId, fieldType, new ChoiceValueField(fieldValue, false))); // TODO correct type !!!
		    }
		}
	}
}

/**
 * Apply filters to filter fields.
 */
private void applyFiltersToFields()
{
	// Sets the keyword field from AppConfig, then checks each box that has a matching selected
	// descriptor and copies the stored value into that box's own editor. Boxes without a match are
	// left unchanged, so callers clear them first when needed.
	searchField.setText(AppConfig.searchKeyword);

	JCheckBox                   checkBox;
	CCustomFieldValueDescriptor descriptorTmp;

	for(final Enumeration enumeration = boxDescriptors.keys(); enumeration.hasMoreElements(); )
	{
		checkBox      = (JCheckBox) enumeration.nextElement();
		descriptorTmp = (CCustomFieldValueDescriptor) boxDescriptors.get(checkBox);
		// Matching is by id and type rather than by object, because descriptors loaded by
		// loadCustomFieldValues are new objects, not the ones held in boxDescriptors.
		final CCustomFieldValueDescriptor valueDescriptor = findSelectedDescriptor(descriptorTmp);
		if(valueDescriptor != null)
		{
            // Detaches the first listener so that checking the box here does not start a refresh;
            // this panel is attached again after the value is copied.
            checkBox.removeItemListener(checkBox.getItemListeners()[0]);
            checkBox.setSelected(true);
		    switch(descriptorTmp.type)
		    {
		        case 2: // integer
			        ((JTextField) ((TextFieldEditor) descriptorTmp.valueField).getComponent()).setText(valueDescriptor.valueField.getStringValue());
		            break;

		        case 3: // boolean
			        ((JCheckBox) ((BooleanValueField) descriptorTmp.valueField).getComponent()).setSelected(valueDescriptor.valueField.getStringValue().equals("1"));
		            break;

		        default :
			        ((JTextField) ((ChoiceValueField) descriptorTmp.valueField).getComponent()).setText(valueDescriptor.valueField.getStringValue());
		    }
            checkBox.addItemListener(this);
		}
	}
}

/**
 * @param valueDescriptor CCustomFieldValueDescriptor
 * @return CCustomFieldValueDescriptor
 */
private CCustomFieldValueDescriptor findSelectedDescriptor(final CCustomFieldValueDescriptor valueDescriptor)
{
	// Linear scan of selectedDescriptors that returns the first entry with the same id and type,
	// or null if there is none.
	CCustomFieldValueDescriptor descriptorTmp;
	for(final Enumeration enumeration = AppConfig.selectedDescriptors.elements(); enumeration.hasMoreElements(); )
	{
	    descriptorTmp = (CCustomFieldValueDescriptor) enumeration.nextElement();
	    if((descriptorTmp.id == valueDescriptor.id) && (descriptorTmp.type == valueDescriptor.type))
	    {
		    return descriptorTmp;
	    }
	}
	return null;
}




/* PanelActions methods */

/* Search management methods */

@Override
public void newSearch()
{
	// Clears the filters and the stored search state; setting the name to null makes setModified
	// title the border as the New label.
	resetFilters();
	setSearchContent(FilterNodeFactory.emptyContent());
	setSearchId(null);
	setSearchName(null);
	setModified(false);

	refreshResults();
}

@Override
public void openSearch()
{
    CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "opening search conf...");

	// If searchExists is false after navigation, nothing below runs and the current filters stay
	// as they are.
	Navigator.navigate(this, (short) 7);

	if(searchExists)
	{
		resetFilters();
		// The order matters: resetFilters empties selectedDescriptors before loadCustomFieldValues
		// appends to it, and applyFiltersToFields must put the keyword into the field before
		// refreshResults reads it.
		loadSearchText(searchContent);
		loadCustomFieldValues(searchId);
		applyFiltersToFields();
	    refreshResults();

	    setModified(false);
	}
}

/**
 * save the current search
 */
@Override
public void saveSearch()
{
	// Overwrites the stored content and custom-field values of the search already open; a new
	// search with no searchId only gets a trace message.
	CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "saving search conf...");

    final String content = buildSearchContent();
	if((content.length() <= 0) && (AppConfig.selectedDescriptors.size() <= 0))
	{
	    CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "no criteria have been selected");
	}
	else
	{
		setSearchContent(FilterNodeFactory.contentStart() + content + FilterNodeFactory.contentEnd());

		if((searchId != null) && (AppConfig.searchName != null) && (searchContent != null))
        {
		    // Success for the content update is any result of 0 or more, and the modified flag is
		    // cleared before the custom-field save below, so a later failure there does not set it
		    // again.
		    if(DaoRegistry.getProfileDao().updateSearchContent(searchId, searchContent) >= 0)
		    {
		        setModified(false);
	        }
		    else
		    {
		    	CUtils.showErrorMessage(panel, AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
		    }
		    // For the custom-field save, a result of 0 counts as failure along with negative
		    // values.
		    if(DaoRegistry.getUserGroupDao().saveSearchFields(searchId, AppConfig.selectedDescriptors) <= 0)
		    {
		    	CUtils.showErrorMessage(panel, AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);

		    }
        }
		else
		{
		    CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "cannot save a not already existing search !");
		}
	}
}

/**
 * save the current search under a new name
 */
@Override
public void saveSearchAs()
{
	// Stores the current filters as a new search under the name set through setCustomName during
	// navigation, then makes it the open search.
	CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "saving as search conf...");

	final String content = buildSearchContent();
	if((content.length() <= 0) && (AppConfig.selectedDescriptors.size() <= 0))
	{
	    CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "no criteria have been selected");
	}
	else
	{
		setSearchContent(FilterNodeFactory.contentStart() + content + FilterNodeFactory.contentEnd());

		Navigator.navigate(this);

		if(searchExists)
		{
			if((customName != null) && (searchContent != null))
		    {
		        // insertSearch returns the new row id; a negative value means the insert failed,
		        // and then id, name and the modified flag stay unchanged.
		        final int searchId = DaoRegistry.getUserGroupDao().insertSearch(customName, "7", searchContent);
			    if(searchId >= 0)
		        {
			        setSearchId("" + searchId);
				    setSearchName(customName);
			        setModified(false);
			    }
			    else
			    {
			    	CUtils.showErrorMessage(panel, AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);

			    }
			    // this.searchId is the field, which setSearchId has just set from the insert
			    // result; the local int searchId above shadows it. The fields are saved only when
			    // the insert succeeded.
			    if((searchId >= 0) && (DaoRegistry.getUserGroupDao().saveSearchFields(this.searchId, AppConfig.selectedDescriptors) <= 0))
			    {
			    	CUtils.showErrorMessage(panel, AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);

			    }
		    }
			else
			{
			    CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "customName or searchContent is null !");
			}
		}
	}
}

@Override
public void renameSearch()
{
    CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "renaming search conf...");

	// Only a search that was already saved can be renamed; the new name comes from setCustomName
	// during navigation.
	if(searchId != null)
	{
	    Navigator.navigate(this);

		if(searchExists)
		{
		    // On success the shared search name changes before setModified rebuilds the title with
		    // it.
		    if(DaoRegistry.getProfileDao().renameSearch(searchId, customName) >= 0)
		    {
			    setSearchName(customName);
			    setModified(false);
		    }
		    else
		    {
		    	CUtils.showErrorMessage(panel, AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);

		    }
		}
	}
	else
	{
		CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "searchId is null !");

	}
}

@Override
public void deleteSearch()
{
	CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "deleting search conf...");

	if(searchId != null)
	{
	    // Only a result of exactly -1 counts as failure here; on success newSearch clears the
	    // panel and the search state.
	    if(DaoRegistry.getRightDao().deleteSearch(searchId) != -1) newSearch();
	    else
	    {
	    	CUtils.showErrorMessage(panel, AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);

	    }
	}
	else
	{
		CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "searchId is null !");

	}
}






/* ApplicationInterface methods */

 @Override
 public void setSearchContent(final String searchContent)
 {
     CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "setting search content to " + searchContent);
     this.searchContent = searchContent;
 }

 @Override
 public void setSearchId(final String searchId)
 {
     CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "setting search id to " + searchId);
     this.searchId = searchId;
 }

 @Override
 public void setSearchName(final String searchName)
 {
     CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "setting search name to " + searchName);
	 // Stored in AppConfig instead of a field, so setModified and updateTitle read the name from
	 // there.
	 AppConfig.searchName = searchName;
 }

 /**
  * Records the modified flag in AppConfig and redraws the title. When modified, Save is enabled
  * only for a search that has an id, and Rename and Delete are disabled; when unmodified, Save is
  * disabled and Rename and Delete are enabled.
  */
 public void setModified(boolean isModified)
 {
     CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "setting search modified to " + isModified);
	 AppConfig.searchModified = isModified;

     if(AppConfig.searchName == null) updateTitle("[" + AppConfig.terms.getTerm("label.New") + "]", isModified);
     else updateTitle(AppConfig.searchName, isModified);

     if(isModified)
     {
    	 if(searchId == null) { if(publicFilterBar != null) publicFilterBar.getSaveButton().setEnabled(false); }
    	 else if(publicFilterBar != null) publicFilterBar.getSaveButton().setEnabled(true);
      	 if(publicFilterBar != null) publicFilterBar.getRenameButton().setEnabled(false);
       	 if(publicFilterBar != null) publicFilterBar.getDeleteButton().setEnabled(false);
     }
     else
     {
    	 if(publicFilterBar != null) publicFilterBar.getSaveButton().setEnabled(false);
     	 if(publicFilterBar != null) publicFilterBar.getRenameButton().setEnabled(true);
    	 if(publicFilterBar != null) publicFilterBar.getDeleteButton().setEnabled(true);
     }
 }

 @Override
 public void setCustomName(final String customName)
 {
     this.customName = customName;
 }

 @Override
 public void setSearchExists(final boolean searchExists)
 {
     this.searchExists = searchExists;
 }

 /**
  * Puts a star before a modified name and draws it in red; for the name Smoke the modified title
  * is " *Smoke " and the unmodified one " Smoke ".
  */
 public void updateTitle(final String name, boolean isModified)
 {
	 final StringBuffer title = new StringBuffer();
	 if(isModified) title.append(" *");
	 else title.append(" ");
	 title.append(name + " ");
     final TitledBorder border = BorderFactory.createTitledBorder(title.toString());
     if(isModified) border.setTitleColor(Color.red);
	 // Matches the licence test under which the constructor gave filterPanel its first titled
	 // border.
	 if(AppConfig.validLicenses.get("PUBLIC_SEARCH_FILTERS") != null) filterPanel.setBorder(border);
 }
}
