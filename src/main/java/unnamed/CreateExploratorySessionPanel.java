/*
 * Shows the screen used while an exploratory session runs: an editable notes tab and a defects
 * tab, above a button bar. The constructor loads the session's details XML, keeps its values in
 * fields, builds a one-item form holding only the notes, sets the session status to 2, writes the
 * start date and takes the start time in milliseconds. onSubmit adds the elapsed seconds to the
 * duration already stored, writes the session back with the edited notes and a run count one
 * higher, and logs a history entry if the notes changed. onCancel sets status 4 without saving
 * anything else, and both then dispose and close the panel through PanelManager. reloadTree
 * rebuilds the defect tree and leaves the tab update to a task queued on the Swing event thread.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * CreateExploratorySessionPanel is the panel used while running an exploratory session.<br>
 */
public class CreateExploratorySessionPanel extends BasePanel2 implements PanelActions {
	/**
	 * Holds a single form item with id 5, the notes; onSubmit reads the edited text back by that
	 * same id.
	 */
	private final FormPanel formPanel;
	/**
	 * Not final because reloadTree replaces it with a freshly built tree panel.
	 */
	RootDisplayPanel itemTreePanel;
	private final ButtonBar buttonBar;
	private final ToolbarPanel toolbar;

	/**
	 * Tab 0 holds the notes and tab 1 the defects tree, in the order they are added in the
	 * constructor.
	 */
	final JTabbedPane tabbedPane;

	/**
	 * User object of the tree node; its id is the key for every Database call this panel makes.
	 */
	private final NodeData nodeData;




    // form data storage
    String nameField;
	/**
	 * Values read once in the constructor. Only the notes are edited on this panel; onSubmit
	 * writes assignee, objective and the four labels back exactly as they were read here.
	 */
	String assigneeField;
	String objectiveField;
	String notesField;
	String label1Field;
	String label2Field;
	String label3Field;
	String label4Field;
    String ownerField;
    String statusField;
    String priorityField;
    String tagField;

	/**
	 * Kept as raw text from the database and parsed only when getSessionNumber is called.
	 */
	String sessionNumberText;
	/**
	 * Seconds counted by earlier runs of this session; onSubmit adds this run's seconds to it
	 * before saving.
	 */
	long previousDurationSeconds = 0;
    /**
     * Set at the end of the constructor and read by onSubmit, so the constructor must have
     * finished before a submit can give a sensible duration.
     */
    long startTimeMillis = 0;
    long stopTimeMillis = 0;


	/**
	 * Builds the session run panel (notes and defects tabs) and records the session start.
	 */
	public CreateExploratorySessionPanel(ParentContext parent) {
		super(parent.getTreeNode());
		// The tree node's user object must be a NodeData, or this cast throws ClassCastException.
		this.nodeData = (NodeData) treeNode.getUserObject();

		// Passes the combined flag value 3 (1 + 2), with this panel as the PanelActions handler
		// for the bar's buttons.
		buttonBar = new ButtonBar(1L + 2L, this);
		toolbar = createToolbar();

		// The numeric id is turned into a string by concatenating it with an empty string, which
		// is the key form the select methods take.
		Document document = CXmlDocumentFactory.createXMLDoc(Database.selectAccess().getExploratorySessionDetails("" + nodeData.getId()));
		Node node = document.getFirstChild();

        // Items are chosen by their id attribute. Ids 1, 3 and 10 to 13 are read from the value
        // attribute, ids 4 and 5 from the element's own text, and id 14 carries the four labels in
        // value1 to value4.
        nameField = CXmlDocumentFactory.getNodeStringValueFromXPath(document, "/form/formItem[@id='1']/@value");
		assigneeField = CXmlDocumentFactory.getNodeStringValueFromXPath(document, "/form/formItem[@id='3']/@value");
		objectiveField = CXmlDocumentFactory.getNodeStringValueFromXPath(document, "/form/formItem[@id='4']/.");
		notesField = CXmlDocumentFactory.getNodeStringValueFromXPath(document, "/form/formItem[@id='5']/.");
		label1Field = CXmlDocumentFactory.getNodeStringValueFromXPath(document, "/form/formItem[@id='14']/@value1");
		label2Field = CXmlDocumentFactory.getNodeStringValueFromXPath(document, "/form/formItem[@id='14']/@value2");
		label3Field = CXmlDocumentFactory.getNodeStringValueFromXPath(document, "/form/formItem[@id='14']/@value3");
        label4Field = CXmlDocumentFactory.getNodeStringValueFromXPath(document, "/form/formItem[@id='14']/@value4");
        ownerField = CXmlDocumentFactory.getNodeStringValueFromXPath(document, "/form/formItem[@id='10']/@value");
        statusField = CXmlDocumentFactory.getNodeStringValueFromXPath(document, "/form/formItem[@id='11']/@value");
        priorityField = CXmlDocumentFactory.getNodeStringValueFromXPath(document, "/form/formItem[@id='12']/@value");
        tagField = CXmlDocumentFactory.getNodeStringValueFromXPath(document, "/form/formItem[@id='13']/@value");
        // The stored duration string for item 16 is turned into seconds, which become the base
        // that onSubmit adds to.
        previousDurationSeconds = CCalendarUtils.durationStringToSecondTime(CXmlDocumentFactory.getNodeStringValueFromXPath(document, "/form/formItem[@id='16']/@value"));

		sessionNumberText = Database.selectAccess().getExploratorySessionNumber("" + nodeData.getId());

		// Builds a second, minimal form document containing only item 5 as an editable html field.
		// The stored notes pass through escapeStringForCDATA before being placed inside the CDATA
		// section.
		document = CXmlDocumentFactory.createXMLDoc(
				"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
				"<form>" +
				"<formItem type=\"html\" id=\"5\" name=\"\" readOnly=\"false\" mode=\"edit\"><![CDATA[" + CTextUtils.escapeStringForCDATA(notesField) + "]]></formItem>" +
				"</form>");
		node = document.getFirstChild();
		// The FormPanel is built from the new document's first node, so the panel shows only the
		// notes field.
		formPanel = new FormPanel(this, null, node);

		JLabel label = new JLabel(" " + Globals.translator.getTerm("label.Exploratory_session_run_info"));
		label.setFont(IConstantsStyle.FONT_SMALL_PLAIN);

		JPanel labelPanel = new JPanel(new BorderLayout());
		labelPanel.add(label, BorderLayout.CENTER);

		JPanel headerPanel = new JPanel(new BorderLayout());
		headerPanel.setBorder(BorderFactory.createEmptyBorder(4, 9, 0, 0));
		headerPanel.add(labelPanel, BorderLayout.NORTH);
		// The toolbar is always created, but it is placed in the header only when defect
		// submission is enabled in the settings.
		if (Globals.settings.isDefectSubmissionEnabled()) {
			headerPanel.add(toolbar.getPanel(), BorderLayout.SOUTH);
		}

		JPanel notesPanel = new JPanel(new BorderLayout());
		notesPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 7));
		notesPanel.add(headerPanel, BorderLayout.NORTH);
		notesPanel.add(formPanel.getPanel(), BorderLayout.CENTER);

		// Built after the notes panel; the same method is called again by reloadTree to replace
		// this panel.
		itemTreePanel = createItemTree();

		tabbedPane = new JTabbedPane();
		tabbedPane.setBorder(Globals.tabBorder);
		tabbedPane.addTab(Globals.translator.getTerm("label.Notes"),
		                  IconLoader.getIcon("EXCLAMATION"),
		                  notesPanel,
		                  Globals.translator.getTerm("tooltip.item._set", "label.the_notes"));
		tabbedPane.addTab(Globals.translator.getTerm("element.Defects"),
		                  null,
		                  itemTreePanel.getPanel(),
		                  Globals.translator.getTerm("tooltip.item._set", "element.the_defects"));


		// contentPanel is the inherited field that holds the panel's whole visible content: the
		// tabs in the center and the buttons at the bottom.
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		contentPanel.add(tabbedPane, BorderLayout.CENTER);
		contentPanel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);

        // Status 2 is written as soon as the panel opens; both onCancel and onSubmit later
        // overwrite it with 4.
        Database.stateAccess().setStatus(nodeData.getId(), (short) 2);

		// Refreshes the main tabs so they reflect the status change just written.
		Globals.mainTabs.refresh();


        String startDate = CCalendarUtils.calendarToString(Calendar.getInstance());
        // Writes the start date into the startDate column of table_expl for the row whose expl_id
        // matches this node; onSubmit uses updateDate for the stop date.
        Database.stateAccess().setDate(nodeData.getId(), startDate, "table_expl", "expl_id", "startDate");
        // Taken last, after all database reads and UI building, so the elapsed time counts from
        // the moment the panel is ready.
        startTimeMillis = CCalendarUtils.getCurrentTimeMillis();

	}


	/**
	 * Builds an array of 17 slots, all zero except slot 15, which adds 1 and 2 for a total of 3,
	 * and slot 16, set to 512. The array and the help text are handed to the ToolbarPanel.
	 */
	private ToolbarPanel createToolbar() {
		long[] counts = new long[17];
		counts[15] += 1L;
		counts[15] += 2L;
		counts[16] += 512L;

		return new ToolbarPanel(this, counts, buildHelpText());
	}

	/**
	 * Builds an HTML help page that explains the PDNL keywords testcase, do, check and and, and
	 * then shows a worked example session written with them.
	 */
	private String buildHelpText() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("<h1>To have a chance to convert automatically your exploratory sessions to scripted tests, you can write your notes using <b>PDNL</b> (Procedure Description Natural Language) based on following keywords:</h1><br>");

		buffer.append("<table>");
		buffer.append("<tr><th class=\"table_th\">Keyword</th>  <th class=\"table_th\">Meaning</th></tr>");
		// A '#' is put before the value from getColorHexHtmlRepresentation, so each keyword is
		// drawn in the COLOR_PDNL color.
		buffer.append("<tr><td class=\"table_td\"><font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">testcase</font></td> <td class=\"table_td\">Indicate a new test case. A name for the test case can be provided next to this keyword.</td></tr>");
		buffer.append("<tr><td class=\"table_td\"><font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">do</font></td>       <td class=\"table_td\">define some steps/actions in the test case procedure.</td></tr>");
		buffer.append("<tr><td class=\"table_td\"><font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">check</font></td>    <td class=\"table_td\">define checking points in the test case procedure.</td></tr>");
		buffer.append("<tr><td class=\"table_td\"><font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">and</font></td>      <td class=\"table_td\">can be used either after <font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">do</font> or <font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">check</font> keywords to repeat the keyword.</td></tr>");
		buffer.append("</table><br/><br/>");

		buffer.append("<u>Example:</u><br/>");
		buffer.append("<code>");
		buffer.append("&nbsp;&nbsp;&nbsp;\"The goal of this session is to test the general performances of the web site:<br/><br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">testcase</font> Time to load the home page<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">do</font> power on the computer <font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">and</font> open firefox <font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">and</font> browse http://www.website.example<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">check</font> the website opens in less than 3 seconds <font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">and</font> it matches the specified layout<br/>");
		buffer.append("<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">testcase</font> Time to switch menus<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">do</font> power on the computer<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">do</font> open internet explorer<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">and</font> browse http://www.website.example<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">and</font> click on the <b>Documentation</b> menu<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">check</font> the <b>Documentation</b> page loads in less than 4 seconds<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">check</font> the layout is nicely rendered<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">do</font> click on the <b>Support</b> menu<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">check</font> the <b>Support</b> page loads in less than 4 seconds<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">and</font> the layout is nicely rendered<br/>");
		buffer.append("<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">testcase</font> Website compatibility<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">do</font> power on the computer<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">do</font> open firefox <font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">and</font> browse http://www.website.example<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">do</font> open safari <font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">and</font> browse http://www.website.example<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">do</font> open internet explorer <font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">and</font> browse http://www.website.example<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">do</font> open chrome <font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">and</font> browse http://www.website.example<br/>");
		buffer.append("<br/>");
		buffer.append("&nbsp;&nbsp;&nbsp;<font color=\"#" + CUtils.getColorHexHtmlRepresentation(IConstantsStyle.COLOR_PDNL) + "\">testcase</font> Website availability\"<br/>");

		buffer.append("</code><br/>");

		return buffer.toString();
	}

	/**
	 * Loads this session's defects XML and creates a root tree node of type 9.
	 * TreeBuilder.indexNodes then fills two lookup tables from that root, and the root, the two
	 * tables and the XML node are all passed to a new RootDisplayPanel. Each call builds a
	 * completely new tree.
	 */
	public RootDisplayPanel createItemTree() {
		Document document = CXmlDocumentFactory.createXMLDoc(Database.selectAccess().getExploratorySessionDefects("" + nodeData.getId()));
		Node node = document.getFirstChild();

		FilteredTreeNode defectTree = TreeBuilder.createRootNode((short) 9, Globals.getContext());
		Hashtable defectIdTable = new Hashtable();
		Hashtable defectIndexTable = new Hashtable();
		TreeBuilder.indexNodes(defectTree, defectIdTable, defectIndexTable);

		return new RootDisplayPanel(this, null, defectTree, defectIdTable, defectIndexTable, node);
	}


	/**
	 * Integer.parseInt throws NumberFormatException when the stored text is null, empty or not a
	 * whole number.
	 */
	public int getSessionNumber() {
		return Integer.parseInt(sessionNumberText);
	}

	public int getNodeId() {
		return nodeData.getId();
	}

	/**
	 * Removes the child components of the form panel, the defect tree component and the button
	 * panel. The toolbar and the tabbed pane are left as they are.
	 */
	@Override
	public void dispose() {
		CTraceUtils.trace((short) 3, true, "[panel crt expl]  ", "disposing all internal components of CPanel_CreateExploratorySession...");

		formPanel.getPanel().removeAll();
		itemTreePanel.getTreeView().getTreeComponent().removeAll();
		buttonBar.getButtonPanel().removeAll();
	}

	@Override
	public void onCancel() {
		CTraceUtils.trace((short) 3, true, "[panel crt expl]  ", "cancel pressed");

		// Sets the same status as onSubmit, but writes no stop date, duration, notes or run count.
		Database.stateAccess().setStatus(nodeData.getId(), (short) 4);
		Globals.mainTabs.refresh();
		dispose();
		PanelManager.closeCreateExploratorySessionPanel();
	}

	@Override
	public void onSubmit() {
		CTraceUtils.trace((short) 3, true, "[panel crt expl]  ", "submit pressed");

        Database.stateAccess().setStatus(nodeData.getId(), (short) 4);

        String stopDate = CCalendarUtils.calendarToString(Calendar.getInstance());
        // Records the stop date with updateDate, in the same table and key columns that the
        // constructor used for the start date.
        Database.stateAccess().updateDate(nodeData.getId(), stopDate, "table_expl", "expl_id", "stopDate");
        stopTimeMillis = CCalendarUtils.getCurrentTimeMillis();

        // Integer division drops any part of a second. For example, 125,900 ms elapsed gives 125
        // s, and with a stored previous duration of 600 s the total is 725 s.
        long duration = (stopTimeMillis-startTimeMillis)/1000;
        duration = previousDurationSeconds + duration;


		// Reads the edited notes from form item 5, which is the only item this panel's form
		// contains.
		String notes = formPanel.getItemValue(5);
		boolean result = false;
        // The default of 1 is kept when the stored run count is not a number, including null,
        // since parseInt throws NumberFormatException on both. A stored "3" is written back as 4,
        // while a value that cannot be parsed is written back as 2.
        int runCount = 1;
        try {
            runCount = Integer.parseInt(Database.selectAccess().getRunCount("" + nodeData.getId()));
        } catch(NumberFormatException nfe) {
        }
        // The update's return value is treated as a row count, and zero or less shows the SQL
        // error dialog. The panel is still refreshed and closed after the dialog.
        if (Database.updateAccess().updateExploratorySession("" + nodeData.getId(),
                           assigneeField,
                           objectiveField,
                           notes,
                           label1Field,
                           label2Field,
                           label3Field,
                           label4Field,
                           ""+duration,
                           ""+(runCount+1)) <= 0) {
            CUtils.showErrorMessage(contentPanel,
			                            Globals.translator.getTerm("error.title.Sql_error"),
			                            Globals.translator.getTerm("error.content.Sql_error"),
			                            Globals.translator.getTerm("error.resolution.Check_sql_access"),
			                            JOptionPane.ERROR_MESSAGE);
		} else {
			result = true;
		}

		if (result) {

			Calendar calendar = Calendar.getInstance();
			// A history entry is written only when the saved update succeeded and the notes differ
			// from the text loaded in the constructor.
			if (!notesField.equals(notes)) {
				Database.updateAccess().insertHistoryEntry("35",
				                   "" + nodeData.getId(),
						               CCalendarUtils.calendarToString(calendar),
						               "" + Globals.userId,
				                    "13",
				                    "");
			}
		}

        // Runs whether the update succeeded or failed, so a failed submit also closes the panel.
        Globals.mainTabs.refresh();
		dispose();
		PanelManager.closeCreateExploratorySessionPanel();
	}

	/**
	 * Replaces the field only; tabbedPane is not changed here. Updating the visible tab is left to
	 * TabRefreshTask, which runs later on the Swing event thread.
	 */
	public void reloadTree() {
		itemTreePanel = createItemTree();
		SwingUtilities.invokeLater(new TabRefreshTask(this));
	}
}
