/*
 * Builds a search screen over recorded changes. It shows two lists of check boxes: users read from
 * the given node, and action codes sorted by label. When the PUBLIC_SEARCH_FILTERS feature is set,
 * a toolbar for saved searches is added as well. The ticked ids live in AppConfig.selectedUserIds
 * and selectedActionIds. Each check box event edits these lists, and refreshResults then turns
 * them into a filter string, queries the user DAO and rebuilds the result table from
 * presentationXml. Saved searches store the same ids as user and action elements, and setModified
 * keeps the title and toolbar buttons in step with AppConfig.searchModified.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsStyle;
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
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SearchPanel
    extends BasePanel2
    implements FilterListener, PanelActions, IConstantsStyle, ApplicationInterface {

    /**
     * Column layout for the result table, where each Column reads the named attribute of each
     * object element that getChanges returns. The titles are looked up in AppConfig.terms once,
     * when the class is initialized, so a later change of terms does not reach them.
     */
    static final String presentationXml =
        "<Presentation>"
            + "<Type name=\"changes\" nodeName=\"object\" detailsEnabled=\"false\">"
            + "<Column name=\""
            + AppConfig.terms.getTerm("label.Date")
            + "\" "
            + "preferedSize=\"130\" "
            + " minimumSize=\"10\" maximumSize=\"150\"  "
            + " readOnly=\"true\" sourceAttribute=\"date\"         type=\"string\"></Column>"
            + "<Column name=\""
            + AppConfig.terms.getTerm("element.Object")
            + "\" "
            + "preferedSize=\"100\" "
            + " minimumSize=\"10\" maximumSize=\"100\"  "
            + " readOnly=\"true\" sourceAttribute=\"itemId\"       type=\"string\"></Column>"
            + "<Column name=\""
            + AppConfig.terms.getTerm("element.User")
            + "\" "
            + "preferedSize=\"50\"  "
            + " minimumSize=\"10\" maximumSize=\"250\"  "
            + " readOnly=\"true\" sourceAttribute=\"user\"         type=\"anchor\"  "
            + "        uniqueIdAttribute=\"userUniqueId\"  treeType= \""
            + 1
            + "\"></Column>"
            + "<Column name=\""
            + AppConfig.terms.getTerm("label.Action")
            + "\" "
            + "preferedSize=\"120\" "
            + " minimumSize=\"10\" maximumSize=\"500\"  "
            + " readOnly=\"true\" sourceAttribute=\"action\"       type=\"string\"></Column>"
            + "<Column name=\""
            + AppConfig.terms.getTerm("label.Additional_information")
            + "\" "
            + "preferedSize=\"250\" "
            + " minimumSize=\"10\" maximumSize=\"1000\" "
            + " readOnly=\"true\" sourceAttribute=\"information\"  type=\"string\"></Column>"
            + "</Type>"
            + "</Presentation>";

    /**
     * Null unless PUBLIC_SEARCH_FILTERS is set, which is why setModified tests it before touching
     * any button.
     */
    protected ToolbarPanel filterBar;
    /**
     * The box vectors only answer which list an event source belongs to; the ids themselves come
     * from the Hashtables.
     */
    private final Vector userBoxes = new Vector();
    private final Vector actionBoxes = new Vector();
    private final JPanel criteriaPanel;
    private final JPanel filterContainer;
    private final JPanel headerPanel;
    private CoveragePresentationPanel resultView;
    /**
     * Map each check box to the Integer id it stands for; itemStateChanged, clearSelections and
     * applySelections all read ids from here.
     */
    private final Hashtable userBoxIds = new Hashtable();
    private final Hashtable actionBoxIds = new Hashtable();
    /**
     * Full criteria XML, header and footer included, as built by the save methods or reset by
     * reset.
     */
    private String searchContent;
    private String searchId;
    private String customName;
    /**
     * Changed only through setSaved and read right after each Navigator dialog returns, so it
     * keeps its last value if a dialog never sets it.
     */
    private boolean canSave;

    /*
     * Constructor
     */
    public SearchPanel(Node _node) {
        super(null);
        if (AppConfig.features.get("PUBLIC_SEARCH_FILTERS") != null) {
            // Slot 3 adds up to 63 (bits 1 through 32) and slot 16 to 64; all other slots stay 0.
            long[] tBaseFlags = new long[17];
            tBaseFlags[3] += 1L;
            tBaseFlags[3] += 2L;
            tBaseFlags[3] += 4L;
            tBaseFlags[3] += 8L;
            tBaseFlags[3] += 16L;
            tBaseFlags[3] += 32L;
            tBaseFlags[16] += 64L;
            filterBar = new ToolbarPanel(this, tBaseFlags);
        }
        JPanel userCheckPanel = buildCheckPanel(_node, userBoxes, userBoxIds, AppConfig.terms.getTerm("element.Users"));
        // A fixed preferred height of 200 keeps a long list inside its scroll pane instead of
        // letting it stretch the header.
        userCheckPanel.setPreferredSize(new Dimension(2, 200));
        JPanel actionCheckPanel = buildSortedCheckPanel(actionBoxes, actionBoxIds, AppConfig.terms.getTerm("label.Action"));
        actionCheckPanel.setPreferredSize(new Dimension(2, 200));

        JPanel checksPanel = new JPanel();
        checksPanel.setLayout(new BoxLayout(checksPanel, BoxLayout.LINE_AXIS));
        checksPanel.add(userCheckPanel);
        checksPanel.add(actionCheckPanel);

        // The first argument is true exactly when the feature is off; whether the box shows is
        // read back through isDisplayed below.
        CheckBoxPanel publicFilterCheckbox =
            new CheckBoxPanel(AppConfig.features.get("PUBLIC_SEARCH_FILTERS") == null, AppConfig.terms.getTerm("ads.info.public_search_filter", AppConfig.adsParameter));
        criteriaPanel = new JPanel(new BorderLayout());
        if (AppConfig.features.get("PUBLIC_SEARCH_FILTERS") != null) {
            criteriaPanel.setBorder(BorderFactory.createTitledBorder(AppConfig.searchName));
        }
        criteriaPanel.add(checksPanel, BorderLayout.CENTER);
        filterContainer = new JPanel(new BorderLayout());

        // filterBar is built only under the same feature test, so without it there is no toolbar
        // to add.
        if (AppConfig.features.get("PUBLIC_SEARCH_FILTERS") != null) {
            filterContainer.add(filterBar.getPanel(), BorderLayout.NORTH);
        }
        filterContainer.add(criteriaPanel, BorderLayout.CENTER);
        headerPanel = new JPanel(new BorderLayout());
        if (publicFilterCheckbox.isDisplayed()) {
            headerPanel.add(publicFilterCheckbox.getPanel(), BorderLayout.NORTH);
        }
        headerPanel.add(filterContainer, BorderLayout.CENTER);
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(AppConfig.panelBorder);
        mainPanel.add(headerPanel, BorderLayout.NORTH);
        // Placeholder until refreshResults, at the end of the constructor, swaps in the real
        // result view.
        mainPanel.add(new JPanel(), BorderLayout.CENTER);
        // The order matters here. The boxes and id tables already exist, so applySelections can
        // tick those whose ids are still in AppConfig from an earlier panel. criteriaPanel exists
        // for the title that setModified draws. refreshResults then runs the first query.
        applySelections();
        setModified(AppConfig.searchModified);
        refreshResults();
    }

    /**
     * Makes one unticked box for each object element anywhere in the node's document, since the
     * XPath starts at the root. The label comes from the name attribute and the id from the id
     * attribute. A missing attribute or a non-numeric id throws.
     */
    public JPanel buildCheckPanel(Node _node, Vector _boxes, Hashtable _boxIds, String _name) {
        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.PAGE_AXIS));
        JCheckBox chk;
        String sName;
        String sId;
        NodeList objNodes = CXmlDocumentFactory.getNodeObjListFromXPath(_node, "//object");
        for (int i = 0; i < objNodes.getLength(); i++) {
            sId = objNodes.item(i).getAttributes().getNamedItem("id").getNodeValue();
            Integer spId = new Integer(sId);
            sName = objNodes.item(i).getAttributes().getNamedItem("name").getNodeValue();
            chk = new JCheckBox(sName, false);
            // This panel is the only item listener each box gets, which clearSelections and
            // applySelections rely on when they take listener 0 off.
            chk.addItemListener(this);
            list.add(chk);
            _boxes.add(chk);
            _boxIds.put(chk, spId);
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(" " + _name + " "));
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        return panel;
    }

    public JPanel buildSortedCheckPanel(Vector _boxes, Hashtable _boxIds, String _name) {
        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.PAGE_AXIS));
        JCheckBox chk;
        // action labels mapped to their codes, so the boxes come out sorted by label
        Hashtable indexTable = new Hashtable();
        for (int i = 0; i < PanelActions.ACTIONS.length; i++) {
            Short index = ACTIONS[i];
            // Keyed by label, so two codes with the same name collapse into one box that holds the
            // later code.
            indexTable.put(CaseFieldUpdater.getActionName(ACTIONS[i]), index);
        }
        Map objTable = CUtils.sortMapByKey(indexTable);

        for (String sName : (Set<String>) objTable.keySet()) {
            // Widens the stored Short to an int, so both id tables hold Integer values, which is
            // the type itemStateChanged casts to.
            Integer actionCode = (int) ((Short) objTable.get(sName)).shortValue();
            chk = new JCheckBox(sName, false);
            chk.addItemListener(this);
            list.add(chk);
            _boxes.add(chk);
            _boxIds.put(chk, actionCode);
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(" " + _name + " "));
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        return panel;
    }

    /*
     * runs the query with the given filters and builds the result view
     */
    public CoveragePresentationPanel loadResults(String _filters) {
        // The filter string goes to getChanges unchanged; refreshResults passes an empty string
        // when nothing is ticked.
        String xml = DaoFactory.getUserDao().getChanges(_filters);
        Document dom = CXmlDocumentFactory.createXMLDoc(xml);
        Node mainDom = dom.getFirstChild();
        Document presentationDom = CXmlDocumentFactory.createXMLDoc(presentationXml);
        Node presentationNode = presentationDom.getFirstChild();
        // The returned view is also kept in resultView, so the assignment in refreshResults stores
        // the same object again.
        resultView = new CoveragePresentationPanel(owner, null, presentationNode, mainDom);
        return resultView;
    }

    /**
     * Empties both shared id lists and unticks the ticked boxes without running itemStateChanged.
     * Otherwise each untick would edit the lists again and rerun the query once per box.
     */
    private void clearSelections() {
        Enumeration en;
        JCheckBox chk;
        AppConfig.selectedUserIds.clear();
        en = userBoxIds.keys();
        while (en.hasMoreElements()) {
            chk = (JCheckBox) en.nextElement();
            if (chk.isSelected()) {
                // Listener 0 is this panel, the only one added when the box was built; taking it
                // off keeps setSelected silent, and it is put back right after.
                chk.removeItemListener(chk.getItemListeners()[0]);
                chk.setSelected(false);
                chk.addItemListener(this);
            }
        }
        AppConfig.selectedActionIds.clear();
        en = actionBoxIds.keys();
        while (en.hasMoreElements()) {
            chk = (JCheckBox) en.nextElement();
            if (chk.isSelected()) {
                chk.removeItemListener(chk.getItemListeners()[0]);
                chk.setSelected(false);
                chk.addItemListener(this);
            }
        }
    }

    public void refreshResults() {
        //set wait cursor
        mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        //build criteria string for selection
        StringBuffer filters = new StringBuffer();
        // With nothing ticked the buffer stays empty and the query runs unfiltered. If users 3 and
        // 7 are ticked, both ids go to FilterBuilder for table_change.user_id, and ticked actions
        // are appended the same way on table_change.action.
        if (AppConfig.selectedUserIds.size() > 0) {
            FilterBuilder.appendIntFilter(filters, "table_change.user_id", AppConfig.selectedUserIds);
        }
        if (AppConfig.selectedActionIds.size() > 0) {
            FilterBuilder.appendIntFilter(filters, "table_change.action", AppConfig.selectedActionIds);
        }

        //run query
        resultView = loadResults(filters.toString());

        //refresh components
        mainPanel.removeAll();
        // removeAll also drops the header, so the same header instance is put back before the new
        // result panel.
        mainPanel.add(headerPanel, BorderLayout.NORTH);
        mainPanel.add(resultView.getPanel(), BorderLayout.CENTER);
        // revalidate is needed after swapping children so the layout picks up the new result
        // panel.
        mainPanel.revalidate();

        //set default cursor
        mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /*
     * listener for filterbar
     */
    @Override
    public void actionPerformed(ActionEvent _e) {
        // Every toolbar action marks the search as modified and reruns the query.
        setModified(true);
        refreshResults();
    }

    /*
     * listener for checkboxes
     */
    @Override
    public void itemStateChanged(ItemEvent _e) {
        //determine caller
        ItemSelectable source = _e.getItemSelectable();
        int cbType = -1;

        //determine if selected or removed
        boolean selected = (_e.getStateChange() == ItemEvent.SELECTED);

        //fill appropriate vector
        if (userBoxes.contains(source)) {
            // The int is autoboxed to Integer for contains and removeElement, matching the Integer
            // objects stored in the list.
            int userId = ((Integer) userBoxIds.get(source)).intValue();
            if (selected) {
                // Each id is kept in the list at most once.
                if (!AppConfig.selectedUserIds.contains(userId)) {
                    AppConfig.selectedUserIds.add(new Integer(userId));
                }
            } else {
                if (AppConfig.selectedUserIds.contains(userId)) {
                    // removeElement takes an Object, so the autoboxed int removes the matching
                    // Integer rather than the element at that index.
                    AppConfig.selectedUserIds.removeElement(userId);
                }
            }
        } else if (actionBoxes.contains(source)) {
            int actionId = ((Integer) actionBoxIds.get(source)).intValue();
            if (selected) {
                if (!AppConfig.selectedActionIds.contains(actionId)) {
                    AppConfig.selectedActionIds.add(new Integer(actionId));
                }
            } else {
                if (AppConfig.selectedActionIds.contains(actionId)) {
                    AppConfig.selectedActionIds.removeElement(actionId);
                }
            }
        }

        //refresh results
        setModified(true);
        // Every tick or untick reruns the whole query straight away.
        refreshResults();
    }

    /*
     * focus listener
     */
    @Override
    public void focusLost(FocusEvent _fe) {
        //nothing to do here
    }

    @Override
    public void focusGained(FocusEvent _fe) {
        //nothing to do here
    }

    /**
     * Writes one user element for each selected user id, then one action element for each action
     * id. For example, users 3 and 7 with action 2 give user elements 3 and 7 followed by an
     * action element 2. An empty result means nothing is ticked.
     */
    private String buildCriteriaXml() {
        StringBuffer rBuffer = new StringBuffer();
        for (int m = 0; m < AppConfig.selectedUserIds.size(); m++) {
            rBuffer.append("<user>" + AppConfig.selectedUserIds.get(m) + "</user>");
        }
        for (int m = 0; m < AppConfig.selectedActionIds.size(); m++) {
            rBuffer.append("<action>" + AppConfig.selectedActionIds.get(m) + "</action>");
        }
        return rBuffer.toString();
    }

    /**
     * Expects user and action elements directly under a root named object and appends their ids to
     * the shared lists. It neither clears the lists nor skips duplicates, so callers must clear
     * first. A non-numeric value throws, and so does an empty element, because it has no text
     * child.
     */
    private void restoreSelections(String _xml) {
        //load criteria in our format
        Document criteriaDoc = CXmlDocumentFactory.createXMLDoc(_xml);
        NodeList userList = CXmlDocumentFactory.getNodeObjListFromXPath(criteriaDoc, "/object/user");
        for (int m = 0; m < userList.getLength(); m++) {
            String value = userList.item(m).getFirstChild().getNodeValue();
            AppConfig.selectedUserIds.add(Integer.valueOf(Integer.parseInt(value)));
        }
        NodeList actionList = CXmlDocumentFactory.getNodeObjListFromXPath(criteriaDoc, "/object/action");
        for (int m = 0; m < actionList.getLength(); m++) {
            String value = actionList.item(m).getFirstChild().getNodeValue();
            AppConfig.selectedActionIds.add(Integer.valueOf(Integer.parseInt(value)));
        }
    }

    /**
     * Ticks each box whose id is already in the shared lists, muting this listener the same way
     * clearSelections does. It never unticks, so clearSelections has to run first when the lists
     * may have shrunk.
     */
    private void applySelections() {
        Enumeration en;
        JCheckBox chk;
        int id;

        //for components inside the left panel
        en = userBoxIds.keys();
        while (en.hasMoreElements()) {
            chk = (JCheckBox) en.nextElement();
            id = ((Integer) userBoxIds.get(chk)).intValue();
            // The int id is autoboxed to Integer for contains.
            if (AppConfig.selectedUserIds.contains(id)) {
                chk.removeItemListener(chk.getItemListeners()[0]);
                chk.setSelected(true);
                chk.addItemListener(this);
            }
        }
        en = actionBoxIds.keys();
        while (en.hasMoreElements()) {
            chk = (JCheckBox) en.nextElement();
            id = ((Integer) actionBoxIds.get(chk)).intValue();
            if (AppConfig.selectedActionIds.contains(id)) {
                chk.removeItemListener(chk.getItemListeners()[0]);
                chk.setSelected(true);
                chk.addItemListener(this);
            }
        }
    }

    @Override
    public void reset() {
        // Boxes and lists are cleared first, so the final refresh runs unfiltered. Calling
        // setModified after the id and name are nulled shows the New title.
        clearSelections();
        setSearchContent(FilterNodeFactory.getEmptyContent());
        setSearchId(null);
        setSearchName(null);
        setModified(false);
        refreshResults();
    }

    @Override
    public void openConfig() {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "opening search conf...");
        // When the selection dialog returns, canSave decides whether searchContent is loaded into
        // the boxes.
        Navigator.openSelectionDialog(this, (short) 9);
        if (canSave) {
            // Clear, restore and apply must run in this order. restoreSelections only appends and
            // applySelections only ticks, so without the clear the old selection would merge into
            // the loaded one.
            clearSelections();
            restoreSelections(searchContent);
            applySelections();
            refreshResults();
            setModified(false);
        }
    }

    @Override
    public void saveConfig() {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "saving search conf...");

        // Nothing is saved when no id is ticked and no search group is set; only a trace is
        // written.
        String criteria = buildCriteriaXml();
        if (criteria.length() <= 0 && AppConfig.searchGroups.size() <= 0) {
            CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "no criteria have been selected");
        }
        else {
            setSearchContent(FilterNodeFactory.getContentHeader() + criteria + FilterNodeFactory.getContentFooter());
            // Only a search that already has an id and a name is updated here; a new one has to go
            // through saveAsConfig.
            if (searchId != null && AppConfig.searchName != null && searchContent != null) {
                // A negative result means the content update failed.
                int result = DaoFactory.getProfileDao().updateSearchContent(searchId, searchContent);
                if (result >= 0) {
                    setModified(false);
                }
                else {
                    CUtils.showErrorMessage(
                        mainPanel,
                        AppConfig.terms.getTerm("error.title.Sql_error"),
                        AppConfig.terms.getTerm("error.content.Sql_error"),
                        AppConfig.terms.getTerm("error.resolution.Check_sql_access"),
                        JOptionPane.ERROR_MESSAGE);

                }
                // The groups are written whether or not the content update succeeded, and for this
                // call a result of zero also counts as failure.
                result = DaoFactory.getUserGroupDao().updateSearchGroups(searchId, AppConfig.searchGroups);
                if (result <= 0) {
                    CUtils.showErrorMessage(
                        mainPanel,
                        AppConfig.terms.getTerm("error.title.Sql_error"),
                        AppConfig.terms.getTerm("error.content.Sql_error"),
                        AppConfig.terms.getTerm("error.resolution.Check_sql_access"),
                        JOptionPane.ERROR_MESSAGE);
                }
            }
            else {
                CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "cannot save a not already existing search !");
            }
        }
    }

    @Override
    public void saveAsConfig() {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "saving as search conf...");

        String criteria = buildCriteriaXml();
        if (criteria.length() <= 0 && AppConfig.searchGroups.size() <= 0) {
            CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "no criteria have been selected");
        } else {
            setSearchContent(FilterNodeFactory.getContentHeader() + criteria + FilterNodeFactory.getContentFooter());
            // The name dialog runs between building the content and inserting it; canSave and
            // customName are read after it returns.
            Navigator.openNameDialog(this);
            if (canSave) {
                if (customName != null && searchContent != null) {
                    int id = DaoFactory.getUserGroupDao().insertConfiguration(customName, "9", searchContent);

                    if (id >= 0) {
                        // Storing the new id and name lets later saves take the update path in
                        // saveConfig, which needs both to be non-null.
                        setSearchId("" + id);
                        setSearchName(customName);
                        setModified(false);
                    } else {
                        CUtils.showErrorMessage(mainPanel, AppConfig.terms.getTerm("error.title.Sql_error"),
                            AppConfig.terms.getTerm("error.content.Sql_error"),
                            AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
                        // Returning here skips the group update, which would otherwise run with
                        // the previous searchId.
                        return;
                    }
                    // For the group update, zero or a negative result counts as failure.
                    id = DaoFactory.getUserGroupDao().updateSearchGroups(searchId, AppConfig.searchGroups);

                    if (id <= 0) {
                        CUtils.showErrorMessage(mainPanel, AppConfig.terms.getTerm("error.title.Sql_error"),
                            AppConfig.terms.getTerm("error.content.Sql_error"),
                            AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
                    }

                } else {
                    CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "customName or searchContent is null !");
                }
            }
        }

    }

    @Override
    public void renameConfig() {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "renaming search conf...");
        // Renaming needs a stored search; the new name arrives through setCustomName while the
        // dialog is open.
        if (searchId != null) {
            Navigator.openNameDialog(this);
            if (canSave) {
                int result = DaoFactory.getProfileDao().renameSearch(searchId, customName);
                if (result >= 0) {
                    setSearchName(customName);
                    setModified(false);
                }
                else {
                    CUtils.showErrorMessage(
                        mainPanel,
                        AppConfig.terms.getTerm("error.title.Sql_error"),
                        AppConfig.terms.getTerm("error.content.Sql_error"),
                        AppConfig.terms.getTerm("error.resolution.Check_sql_access"),
                        JOptionPane.ERROR_MESSAGE);
                }
            }
        } else {
            CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "searchId is null !");
        }
    }

    @Override
    public void deleteConfig() {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "deleting search conf...");
        if (searchId != null) {
            int result = DaoFactory.getRightDao().deleteSearch(searchId);
            // Only -1 counts as failure here; any other result resets the panel to a new, empty
            // search.
            if (result != -1) {
                reset();
            }
            else {
                CUtils.showErrorMessage(mainPanel, AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            CTraceUtils.trace((short) 1, true, "[panel search  ]  ", "searchId is null !");
        }
    }

    @Override
    public void setSearchContent(String _searchContent) {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "setting search content to " + _searchContent);
        this.searchContent = _searchContent;
    }

    @Override
    public void setSearchId(String _searchId) {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "setting search id to " + _searchId);
        this.searchId = _searchId;
    }

    @Override
    public void setSearchName(String _searchName) {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "setting search name to " + _searchName);
        // The name lives in AppConfig rather than in this panel, so it is shared with every reader
        // of AppConfig.searchName and is still there when a new panel is built.
        AppConfig.searchName = _searchName;
    }

    public void setModified(boolean _modified) {
        CTraceUtils.trace((short) 3, true, "[panel search  ]  ", "setting search modified to " + _modified);

        // Kept in AppConfig so the constructor of the next panel can read it back.
        AppConfig.searchModified = _modified;
        if (AppConfig.searchName == null) {
            updateTitle("[" + AppConfig.terms.getTerm("label.New") + "]", _modified);
        } else {
            updateTitle(AppConfig.searchName, _modified);
        }
        // When modified, save is enabled only for a search that already has an id, and rename and
        // delete are disabled. When not modified, save is disabled and rename and delete are
        // enabled, even for a search that was never stored.
        if (_modified) {
            if (searchId == null) {
                if (filterBar != null) {
                    filterBar.getSaveButton().setEnabled(false);
                }
            } else {
                if (filterBar != null) {
                    filterBar.getSaveButton().setEnabled(true);
                }
            }
            if (filterBar != null) {
                filterBar.getRenameButton().setEnabled(false);
            }
            if (filterBar != null) {
                filterBar.getDeleteButton().setEnabled(false);
            }
        }
        else {
            if (filterBar != null) {
                filterBar.getSaveButton().setEnabled(false);
            }
            if (filterBar != null) {
                filterBar.getRenameButton().setEnabled(true);
            }
            if (filterBar != null) {
                filterBar.getDeleteButton().setEnabled(true);
            }
        }
    }

    @Override
    public void setCustomName(String _customName) {
        this.customName = _customName;
    }

    @Override
    public void setSaved(boolean _saved) {
        this.canSave = _saved;
    }

    public void updateTitle(String _title, boolean _saveRequired) {
        StringBuffer title = new StringBuffer();
        // A leading asterisk plus a red title marks unsaved changes. For example, title Weekly
        // gives ' *Weekly ' in red when modified, and ' Weekly ' in the default colour otherwise.
        if (_saveRequired) {
            title.append(" *");
        } else {
            title.append(" ");
        }
        title.append(_title + " ");
        TitledBorder tb = BorderFactory.createTitledBorder(title.toString());
        if (_saveRequired) {
            tb.setTitleColor(Color.red);
        }
        // The title border is used only when the feature is on, matching the constructor;
        // otherwise the border just built is dropped.
        if (AppConfig.features.get("PUBLIC_SEARCH_FILTERS") != null) {
            criteriaPanel.setBorder(tb);
        }
    }
}
