/*
 * Builds the detail view for one sprint. The constructor loads the sprint's XML, reads its type,
 * then assembles a header chooser, a toolbar and a tab pane. Each tab comes from a create method
 * that queries the database, parses the returned XML and keeps the resulting panel in a field.
 * Tabs other than the details tab appear only when the matching permission check passes. The
 * reload methods rebuild a panel from fresh data and queue an updater on the Swing event thread,
 * while the tab change listener stores the selected index so the next sprint view reopens the same
 * tab.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SprintDetailsPanel extends BasePanel2 implements ChangeListener, ReportHost {

    /**
     * Tree node payload; its id keys every database query made by the create methods, so it must
     * be set before createTabbedPane runs.
     */
    private final Item item;

    private final int sprintId;
    private final String sprintName;
    /**
     * Parsed from the sprint XML in the constructor; a value of 30 makes the backlog tab
     * read-only, both at construction and in reloadBacklogPanel.
     */
    private final short sprintType;

    final JTabbedPane tabbedPane;

    private final Node sprintXmlNode;

    /**
     * These panel fields are replaced by the matching reload method, and stay null when their
     * create method was never called because the permission check failed.
     */
    SprintDetailPanel detailsPanel;
    private ResourcesPanel resourcesPanel;
    EditableNodeField backlogPanel;
    VelocityPanel velocityPanel;
    AttachmentsPanel attachmentsPanel;


    public SprintDetailsPanel (FilteredTreeNode treeNode) {
        super(treeNode);

        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(AppContext.panelBorder);

        // The tree node's user object must be an Item; any other type makes this cast throw a
        // ClassCastException.
        item = (Item) treeNode.getUserObject();
        sprintId = item.getId();
        sprintName = item.getName();

        // The sprint XML is read here only to obtain the type; createDetailsPanel fetches it again
        // and builds its own document.
        String sprintXml = Database.reader().getSprintXml("" + item.getId());
        if (!AppContext.isAllowed(804))
            sprintXml = HtmlTemplate.filterRestrictedContent(sprintXml);
        Document sprintXmlDoc = CXmlDocumentFactory.createXMLDoc(sprintXml);
        sprintXmlNode = sprintXmlDoc.getFirstChild();
        // Reads the value attribute of formItem id 3 under the root element; a missing or
        // non-numeric value makes parseShort throw a NumberFormatException and construction fails.
        sprintType = Short.parseShort(CXmlDocumentFactory.getNodeStringValueFromXPath(sprintXmlNode, "formItem[@id='3']/@value"));

        headerPanel = new ReportChooser(item);
        ToolbarPanel toolbar = createToolbar();

        // Must come after the sprintType assignment, because createTabbedPane computes the backlog
        // tab's read-only flag from it.
        tabbedPane = createTabbedPane(treeNode);

        JPanel bottomPane = new JPanel(new BorderLayout());
        bottomPane.add(toolbar.getToolbar(), BorderLayout.NORTH);
        bottomPane.add(tabbedPane, BorderLayout.CENTER);

        mainPanel.add(headerPanel.getPanel(), BorderLayout.NORTH);
        mainPanel.add(bottomPane, BorderLayout.CENTER);

        // The listener is registered before the saved index is restored, so restoring a different
        // tab fires stateChanged, which writes the same index back to AppContext.
        tabbedPane.addChangeListener(this);

        // The saved index may come from an earlier sprint view; if this user sees fewer tabs, an
        // out-of-range index throws and is ignored, leaving the first tab selected.
        try {
            tabbedPane.setSelectedIndex(AppContext.selectedSprintTab);
        }
        catch (Exception ex) {
        }
    }


    private ToolbarPanel createToolbar () {

        // Seventeen zeroed slots; each granted permission adds a single flag value to one slot,
        // which sets that bit because the slot starts at zero.
        long[] authorizedActions = new long[17];

        // autorisations
        if (AppContext.isAllowed(1175))
            authorizedActions[8] = authorizedActions[8] + 524288L;
        if (AppContext.isAllowed(905))
            authorizedActions[16] = authorizedActions[16] + 32L;

        return new ToolbarPanel(this, authorizedActions);
    }


    /**
     * Tabs are added in a fixed order and only when permitted, so a tab's index varies with
     * permissions; the details tab is always first, at index 0.
     */
    private JTabbedPane createTabbedPane (FilteredTreeNode treeNode) {

        JTabbedPane tp = new JTabbedPane();
        tp.setBorder(AppContext.tabbedPaneBorder);

        tp.addTab(AppContext.dictionary.getTerm("label.Details"), null, createDetailsPanel().getPanel(), AppContext.dictionary.getTerm("tooltip.item._get", "label.some_details"));

        if (AppContext.isAllowed(1156))
            tp.addTab(AppContext.dictionary.getTerm("element.Resources"), null, createResourcesPanel().getPanel(), AppContext.dictionary.getTerm("tooltip.item._get", "element.the_resources"));

        if (AppContext.isAllowed(1158)) {
            boolean readOnly = (sprintType == 30);
            tp.addTab(AppContext.dictionary.getTerm("label.Backlog"), null, createBacklogPanel(readOnly).getPanel(), AppContext.dictionary.getTerm("tooltip.item._get", "element.the_backlog"));
        }

        if (AppContext.isAllowed(1160))
            tp.addTab(AppContext.dictionary.getTerm("label.Velocity"), null, createVelocityPanel().getPanel(), AppContext.dictionary.getTerm("tooltip.item._get", "element.the_velocity"));

        if (AppContext.isAllowed(1165))
            tp.addTab(AppContext.dictionary.getTerm("label.Attachments"), null, createAttachmentsPanel().getPanel(), AppContext.dictionary.getTerm("tooltip.item._get", "label.the_attachments"));

        if (AppContext.isAllowed(103))
            tp.addTab(AppContext.dictionary.getTerm("label.Changes"), null, createChangesPanel().getPanel(), AppContext.dictionary.getTerm("tooltip.item._get", "label.the_changes"));

        return tp;
    }


    /**
     * Builds the details panel from a fresh copy of the sprint XML, with a computed duration item
     * added. The week-end pattern used for the duration is the one shared by the most sprint
     * users: for example, users A and B with pattern X and user C with pattern Y give counts X=2
     * and Y=1, so X is chosen.
     */
    public SprintDetailPanel createDetailsPanel () {

        // create the sprint xml document
        String sprintXml = Database.reader().getSprintXml("" + item.getId());
        if (!AppContext.isAllowed(1150))
            sprintXml = HtmlTemplate.filterRestrictedContent(sprintXml);
        Document sprintXmlDoc = CXmlDocumentFactory.createXMLDoc(sprintXml);
        Node sprintXmlNode = sprintXmlDoc.getFirstChild();

        // get the users involved in this sprint
        String usersXml = Database.reader().getSprintUsersXml("" + item.getId());
        Document doc = CXmlDocumentFactory.createXMLDoc(usersXml);
        NodeList nodeList = CXmlDocumentFactory.getNodeObjListFromXPath(doc, "//user");

        // for each user, get the week-ends and count ...
        Integer count;
        // Maps each user's week-end list, flattened to a delimited string, to the number of users
        // having exactly that list.
        Hashtable weekEnds = new Hashtable();
        for (int i = 0 ; i < nodeList.getLength() ; i++) {
            Node userNode = nodeList.item(i);
            // Every user element needs a numeric id attribute; a missing attribute or a
            // non-numeric value makes this line throw.
            int userId = Integer.parseInt(userNode.getAttributes().getNamedItem("id").getNodeValue());
            String weekEnd = CConversionUtils.vectorToDelimitedString((Vector)AppContext.userWeekEnds.get(userId));
            if (weekEnds.get(weekEnd) != null) {
                count = (Integer) weekEnds.get(weekEnd);
                weekEnds.put(weekEnd, count + 1);
            }
            else
                weekEnds.put(weekEnd, 1);
        }

        // ... then get highest count
        int highestCount = 0;
        String weekEndWinner = "";
        Enumeration keyEnum = weekEnds.keys();
        while (keyEnum.hasMoreElements()) {
            String weekEndStr = (String) keyEnum.nextElement();
            if ((Integer)weekEnds.get(weekEndStr) > highestCount) {
                weekEndWinner = weekEndStr;
                highestCount = (Integer) weekEnds.get(weekEndStr);
            }
        }

        // compute duration according to week-ends and add it
        Vector weekEndsVector = CConversionUtils.delimitedStringToIntegerVector(weekEndWinner);
        CTraceUtils.trace((short) 3, true, "[disp sprn task]  ", "week-end settings selected for this sprint: " + weekEndsVector);
        // Start and end dates come from formItem ids 5 and 6, and the working-day count leaves out
        // the days in the chosen week-end list.
        Calendar startCal = CCalendarUtils.stringToCalendar(CXmlDocumentFactory.getNodeStringValueFromXPath(sprintXmlDoc, "form/formItem[@id='5']/@value"));
        Calendar endCal = CCalendarUtils.stringToCalendar(CXmlDocumentFactory.getNodeStringValueFromXPath(sprintXmlDoc, "form/formItem[@id='6']/@value"));
        int duration = CCalendarUtils.computeWorkingDaysDuration(weekEndsVector, startCal, endCal);

        // Appends a read-only integer formItem with id 7 holding the computed duration to the root
        // element, so the details panel shows it alongside the stored fields.
        Element durationNode = sprintXmlDoc.createElement("formItem");
        durationNode.setAttribute("type", "integer");
        durationNode.setAttribute("id", "7");
        durationNode.setAttribute("name", AppContext.dictionary.getTerm("label.Duration"));
        durationNode.setAttribute("value", "" + duration);
        durationNode.setAttribute("readOnly", "true");
        sprintXmlNode.appendChild(durationNode);

        // The field is set here as well as returned, so reloadDetailsPanel's assignment and this
        // one refer to the same new panel.
        detailsPanel = new SprintDetailPanel(this, null, sprintXmlNode, weekEndsVector);

        return detailsPanel;
    }


    private ResourcesPanel createResourcesPanel () {

        // get the sprint users xml fragment
        String teamXml = Database.reader().getSprintUsersXml("" + item.getId());
        Document teamXmlDoc = CXmlDocumentFactory.createXMLDoc(teamXml);
        Node teamXmlNode = teamXmlDoc.getFirstChild();

        // get the tree structure
        FilteredTreeNode defaultGroupsTreeNode = TreeBuilder.buildTree((short) 1, AppContext.getUserGroupFilter());

        Hashtable nodes = new Hashtable();
        Hashtable counts = new Hashtable();
        TreeBuilder.collectMembers(defaultGroupsTreeNode, nodes, counts);

        resourcesPanel = new ResourcesPanel(this, null, defaultGroupsTreeNode, nodes, counts, teamXmlNode);

        return resourcesPanel;
    }


    /**
     * Pairs the sprint's backlog XML with a tree built under the sprint's root folder; readOnly is
     * passed to the field unchanged.
     */
    public EditableNodeField createBacklogPanel (boolean readOnly) {

        // get the backlog xml fragment
        String epicsXml = Database.reader().getSprintBacklogXml("" + item.getId());
        Document epicsXmlDoc = CXmlDocumentFactory.createXMLDoc(epicsXml);
        Node epicsXmlNode = epicsXmlDoc.getFirstChild();

        // get the epics tree node
        String rootFolderId = Database.reader().getSprintRootFolderId("" + item.getId());
        // The root folder id comes back as text and must be numeric, or the Integer constructor
        // throws a NumberFormatException.
        FilteredTreeNode epicsTreeNode = TreeBuilder.buildSubTree((short) 6, Database.filters().createFilter(true, true), (short) 26, new Integer(rootFolderId).intValue());

        Hashtable nodes = new Hashtable();
        Hashtable counts = new Hashtable();
        TreeBuilder.collectMembers(epicsTreeNode, nodes, counts);

        backlogPanel = new EditableNodeField(this, null, epicsTreeNode, nodes, counts, epicsXmlNode, readOnly);

        return backlogPanel;
    }


    private VelocityPanel createVelocityPanel () {

        // get the velocity sprint xml fragment
        String velocityXml = Database.reader().getSprintVelocityXml("" + item.getId());
        // Only the first child of each parsed document is passed on to the panel.
        Document velocityXmlDoc = CXmlDocumentFactory.createXMLDoc(velocityXml);
        Node velocityXmlNode = velocityXmlDoc.getFirstChild();

        // get the velocity trend xml
        String trendXml = Database.reader().getVelocityTrendXml("" + item.getId());
        Document trendXmlDoc = CXmlDocumentFactory.createXMLDoc(trendXml);
        Node trendXmlNode = trendXmlDoc.getFirstChild();

        // Holds both the sprint's own velocity data and the trend data; getVelocityGraphFiles
        // later reads graph data back from this panel.
        velocityPanel = new VelocityPanel(this, null, velocityXmlNode, trendXmlNode);

        return velocityPanel;
    }


    private AttachmentsPanel createAttachmentsPanel () {

        // get the attachments xml fragment
        String attachmentsXml = Database.reader().getAttachmentsXml("table_sprint", "sprint", "" + item.getId());
        Document attachmentsXmlDoc = CXmlDocumentFactory.createXMLDoc(attachmentsXml);
        Node attachmentsXmlNode = attachmentsXmlDoc.getFirstChild();

        attachmentsPanel = new AttachmentsPanel(this, attachmentsXmlNode, (short) 6, (short) 28);

        return attachmentsPanel;
    }


    private ChangesPanel createChangesPanel () {

        // get the changes xml fragment
        String changesXml = Database.reader().getChangesXml("28", "" + item.getId());
        Document changesXmlDoc = CXmlDocumentFactory.createXMLDoc(changesXml);
        Node rootNode = changesXmlDoc.getFirstChild();

        return new ChangesPanel(this, rootNode, (short) 28);
    }


    /**
     * Renders the details and relative velocity charts as 650x300 JPEG files in the given
     * directory. It returns only the files whose save gave a non-null result, so the vector holds
     * zero, one or two files. It reads velocityPanel, which is set only when the velocity tab or
     * its reload was permitted.
     */
    @Override
    public Vector getVelocityGraphFiles (String directory) {
        Vector velocityGraphFiles = new Vector();

        // velocity details graph
        File velocityDetailsGraphFile = ConfigurationComparator.saveChartAsJpeg(ConfigurationComparator.createChart(velocityPanel.getDetailsGraphData()), directory + File.separatorChar + "velocity_graph_details.jpg", 650, 300);
        if (velocityDetailsGraphFile != null)
            velocityGraphFiles.add(velocityDetailsGraphFile);

        // velocity relative graph
        File velocityRelativeGraphFile = ConfigurationComparator.saveChartAsJpeg(ConfigurationComparator.createChart(velocityPanel.getRelativeGraphData()), directory + File.separatorChar + "velocity_graph_relative.jpg", 650, 300);
        if (velocityRelativeGraphFile != null)
            velocityGraphFiles.add(velocityRelativeGraphFile);

        return velocityGraphFiles;
    }


    /**
     * Refresh reaches only the details panel; other tabs change only through their reload methods.
     */
    @Override
    public void refresh () {
        if (detailsPanel != null)
            detailsPanel.refresh();
    }

    
    /**
     * The new panel is built on the calling thread, while the tab update is queued with
     * invokeLater to run on the Swing event thread. Unlike the backlog and velocity reloads, no
     * permission check is made here.
     */
    public void reloadDetailsPanel () {
        detailsPanel = createDetailsPanel();
        SwingUtilities.invokeLater(new DetailsTabUpdater(this));
    }

    /**
     * Rebuilds only when the backlog permission holds, the same condition under which the tab was
     * added, and recomputes read-only from the sprint type.
     */
    public void reloadBacklogPanel () {
        if (AppContext.isAllowed(1158)) {
            backlogPanel = createBacklogPanel(sprintType == 30);
            SwingUtilities.invokeLater(new BacklogTabUpdater(this));
        }
    }

    public void reloadVelocityPanel () {
        if (AppContext.isAllowed(1160)) {
            velocityPanel = createVelocityPanel();
            SwingUtilities.invokeLater(new VelocityTabUpdater(this));
        }
    }

    public void reloadAttachmentsPanel () {
        attachmentsPanel = createAttachmentsPanel();
        SwingUtilities.invokeLater(new AttachmentsTabUpdater(this));
    }

    /**
     * Returns whichever panel the last create or reload call stored, so the reference changes
     * after each reload.
     */
    public SprintDetailPanel getDetailsPanel () {
        return detailsPanel;
    }

    public EditableNodeField getBacklogPanel () {
        return backlogPanel;
    }

    public VelocityPanel getVelocityPanel () {
        return velocityPanel;
    }

    public int getSprintId () {
        return sprintId;
    }

    public String getSprintName () {
        return sprintName;
    }

    /**
     * Stores the new index in shared application state so the constructor of the next sprint view
     * can restore it.
     */
    @Override
    public void stateChanged (ChangeEvent e) {

        // get event source
        JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
        AppContext.selectedSprintTab = tabbedPane.getSelectedIndex();
    }
}
