/*
 * Shows the details of one test item as a header above a toolbar and a tabbed pane. Each tab's
 * content is loaded from Database.getData() by the item's id, and the XML-based tabs parse the
 * returned text with CXmlDocumentFactory. Which tabs exist depends on permission checks, and the
 * class of the procedure tab's editor depends on an editor type read from the database. The
 * refresh and reload methods rebuild one tab's component away from the pane, then post a small
 * Runnable to the event thread that finds the tab by its localized title and swaps the new
 * component in. The selected tab index is shared through AppContext, so the next panel of this
 * kind opens at the same tab position.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Node;

public class ItemDetailsPanel4 extends BasePanel2 implements ChangeListener
{
    /**
     * Taken from the node's user object; its id keys every database query below.
     */
    private final NodeData item;

    /**
     * Built once when the class is initialized, with headers from AppContext.terms, so the terms
     * must be loaded before this class is first used. The first two columns have empty names and
     * the first is fixed at size 1; only the Enabled and Value columns are editable.
     */
    static String paramsColumnsXml =
            "<Presentation>" +
                    "<Type name=\"Params\" nodeName=\"object\" detailsEnabled=\"false\">" +
                    "<Column name=\"\"" +
                    " preferedSize=\"1\"" +
                    " minimumSize=\"1\"" +
                    " maximumSize=\"1\"" +
                    " readOnly=\"true\"" +
                    " sourceAttribute=\"id\"" +
                    " type=\"integer\"" +
                    "></Column>" +
                    "<Column name=\"\"" +
                    " preferedSize=\"20\"" +
                    " minimumSize=\"20\"" +
                    " maximumSize=\"20\"" +
                    " readOnly=\"true\"" +
                    " sourceAttribute=\"typeAttr\"" +
                    " type=\"param_type\"" +
                    "></Column>" +
                    "<Column name=\"" + AppContext.terms.getTerm("label.Param") + "\"" +
                    " preferedSize=\"150\"" +
                    " minimumSize=\"10\"" +
                    " maximumSize=\"2000\"" +
                    " readOnly=\"true\"" +
                    " sourceAttribute=\"name\"" +
                    " type=\"string\"" +
                    "></Column>" +
                    "<Column name=\"" + AppContext.terms.getTerm("label.Enabled") + "\"" +
                    " preferedSize=\"70\"" +
                    " minimumSize=\"" + 22 + "\"" +
                    " maximumSize=\"70\"" +
                    " readOnly=\"false\"" +
                    " sourceAttribute=\"select\"" +
                    " type=\"boolean\"" +
                    "></Column>" +
                    "<Column name=\"" + AppContext.terms.getTerm("label.Value") + "\"" +
                    " preferedSize=\"200\"" +
                    " minimumSize=\"10\"" +
                    " maximumSize=\"2000\"" +
                    " readOnly=\"false\"" +
                    " sourceAttribute=\"value\"" +
                    " type=\"param_typed_value\"" +
                    "></Column>" +
                    "</Type>" +
                    "</Presentation>";

    /**
     * Also built at class initialization. Every column is read-only, and each anchor column names
     * a companion attribute that holds the unique id, plus a tree type.
     */
    static final String historyColumnsXml =
            "<Presentation>" +
                    "<Type name=\"history\" nodeName=\"object\" detailsEnabled=\"false\">" +
                    "<Column name=\"" + AppContext.terms.getTerm("element.Campaign_session") + "\" preferedSize=\"400\" minimumSize=\"10\" maximumSize=\"3000\" readOnly=\"true\" sourceAttribute=\"campaignSessionName\" type=\"anchor\"  uniqueIdAttribute=\"campaignSessionUniqueId\" treeType= \"" + 8 + "\"></Column>" +
                    "<Column name=\"" + AppContext.terms.getTerm("label.Start_date") + "\" preferedSize=\"150\" minimumSize=\"10\" maximumSize=\"150\"  readOnly=\"true\" sourceAttribute=\"startDate\"           type=\"string\"></Column>" +
                    "<Column name=\"" + AppContext.terms.getTerm("label.Stop_date") + "\" preferedSize=\"150\" minimumSize=\"10\" maximumSize=\"150\"  readOnly=\"true\" sourceAttribute=\"stopDate\"            type=\"string\"></Column>" +
                    "<Column name=\"" + AppContext.terms.getTerm("element.Sut") + "\" preferedSize=\"200\" minimumSize=\"10\" maximumSize=\"500\"  readOnly=\"true\" sourceAttribute=\"sutName\"             type=\"anchor\"  uniqueIdAttribute=\"sutUniqueId\"             treeType= \"" + 2 + "\"></Column>" +
                    "<Column name=\"" + AppContext.terms.getTerm("element.Agent") + "\" preferedSize=\"200\" minimumSize=\"10\" maximumSize=\"500\"  readOnly=\"true\" sourceAttribute=\"agentName\"           type=\"anchor\"  uniqueIdAttribute=\"agentUniqueId\"           treeType= \"" + 3 + "\"></Column>" +
                    "<Column name=\"" + AppContext.terms.getTerm("element.Instance") + "\" preferedSize=\"50\"  minimumSize=\"10\" maximumSize=\"300\"  readOnly=\"true\" sourceAttribute=\"instanceIndex\"       type=\"integer\"></Column>" +
                    "<Column name=\"" + AppContext.terms.getTerm("label.Result") + "\" preferedSize=\"80\"  minimumSize=\"80\" maximumSize=\"80\"   readOnly=\"true\" sourceAttribute=\"result\"              type=\"icon\"></Column>" +
                    "</Type>" +
                    "</Presentation>";

    /**
     * Kept in a field so the updater classes can find and replace tab components.
     */
    final JTabbedPane tabbedPane;
    private CaseDetailPanel detailsPanel;
    ParamsPanel paramsPanel;
    private CoveragePresentationPanel historyPanel;
    AttachmentsPanel attachmentsPanel;
    RevisionPanel revisionsPanel;
    ChangesPanel changesPanel;

    private ToolbarPanel toolbar;

    /**
     * Stays -1 only until the constructor reads the stored type; chooseEditor and setEditorContent
     * act only on 1 or 2.
     */
    private short editorType = -1;
    /**
     * Replaced by chooseEditor, setEditorContent and reloadEditorType; the updaters read it to
     * fill the Procedure tab.
     */
    ShowOnlySelectedListener editor;

    public ItemDetailsPanel4(FilteredTreeNode node)
    {
        super(node);

        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(AppContext.panelBorder);

        item = (NodeData) node.getUserObject();

        headerPanel = new HeaderPanel(item);

        // The stored editor type must be a numeric string or parseShort throws. It is read before
        // buildTabs because buildTabs picks the editor from it.
        editorType = Short.parseShort(Database.getData().getEditorType("" + item.getId()));

        ToolbarPanel toolbarPanel = createToolbar();
        tabbedPane = buildTabs(node);
        JPanel containerPanel = new JPanel(new BorderLayout());
        containerPanel.add(toolbarPanel.getPanel(), BorderLayout.NORTH);
        containerPanel.add(tabbedPane, BorderLayout.CENTER);
        mainPanel.add(headerPanel.getPanel(), BorderLayout.NORTH);
        mainPanel.add(containerPanel, BorderLayout.CENTER);

        // The listener is attached before the index is restored, so the restore also writes the
        // index back into AppContext.
        tabbedPane.addChangeListener(this);
        try
        {
            // setSelectedIndex throws when the stored index is outside the tabs built here, and
            // the catch keeps the default first tab. Because the tabs depend on permissions, a
            // stored index can also land on a different tab than the one last shown.
            tabbedPane.setSelectedIndex(AppContext.selectedTabIndex);
        } catch (Exception e)
        {
            // the stored tab index may not exist in this pane
        }
    }

    private ToolbarPanel createToolbar()
    {
        // Seventeen zeroed slots. Each granted permission adds a fixed value to one slot, and
        // since each slot is touched at most once, += on a zero slot simply sets it.
        long interactableModuleFlags[] = new long[17];

        if (AppContext.hasPermission(653))
            interactableModuleFlags[8] += 1024L;

        if (AppContext.hasPermission(630))
            interactableModuleFlags[10] += 8L;

        this.toolbar = new ToolbarPanel(this, interactableModuleFlags);

        return this.toolbar;
    }

    private JTabbedPane buildTabs(FilteredTreeNode node)
    {
        // Tab order is Details, Procedure, Params, History, Attachments, Revisions, Changes, with
        // the gated tabs skipped. Without permissions 632 and 635, for example, Params sits at
        // index 1 and Attachments, if allowed, at index 2.
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setBorder(AppContext.tabBorder);
        tabbedPane.addTab(AppContext.terms.getTerm("label.Details"), null, createDetailsPanel().getPanel(), AppContext.terms.getTerm("tooltip.item._get", "label.some_details"));
        // The editor is created and its procedure loaded even when the Procedure tab is not added.
        editor = chooseEditor(editorType);
        if (AppContext.hasPermission(632))
            tabbedPane.addTab(AppContext.terms.getTerm("label.Procedure"), null, editor.getPanel(), AppContext.terms.getTerm("tooltip.item._get", "label.the_procedure"));
        tabbedPane.addTab(AppContext.terms.getTerm("label.Params"), null, createParamsPanel().getPanel(), AppContext.terms.getTerm("tooltip.item._set", "label.the_params"));
        if (AppContext.hasPermission(635))
            tabbedPane.addTab(AppContext.terms.getTerm("label.History"), null, createHistoryPanel(), AppContext.terms.getTerm("tooltip.item._get", "label.the_history"));
        if (AppContext.hasPermission(617))
            tabbedPane.addTab(AppContext.terms.getTerm("label.Attachments"), null, createAttachmentsPanel().getPanel(), AppContext.terms.getTerm("tooltip.item._get", "label.the_attachments"));
        tabbedPane.addTab(AppContext.terms.getTerm("label.Revisions"), null, createRevisionsPanel().getPanel(), AppContext.terms.getTerm("tooltip.item._get", "label.the_revisions"));
        if (AppContext.hasPermission(103))
            tabbedPane.addTab(AppContext.terms.getTerm("label.Changes"), null, createChangesPanel().getPanel(), AppContext.terms.getTerm("tooltip.item._get", "label.the_changes"));

        return tabbedPane;
    }

    private CaseDetailPanel createDetailsPanel()
    {
        Node itemXML = Database.getData().getCaseDetails("" + item.getId());
        detailsPanel = new CaseDetailPanel(this, null, itemXML);
        return detailsPanel;
    }

    /**
     * Type 2 builds a HistoryPanel and type 1 a TestcaseProcedurePanel, each from the stored
     * procedure; any other value leaves the editor field as it is and returns it.
     */
    private ShowOnlySelectedListener chooseEditor(short editorType)
    {
        if (editorType == 2)
        {
            editor = createRichEditor();
        } else if (editorType == 1)
        {
            editor = createPlainEditor();
        }

        return editor;
    }

    private ShowOnlySelectedListener createPlainEditor()
    {
        String procedure = Database.getData().getProcedure("" + item.getId());
        this.editor = new TestcaseProcedurePanel(this, procedure);

        return this.editor;
    }

    private ShowOnlySelectedListener createRichEditor()
    {
        String procedure = Database.getData().getProcedure("" + item.getId());
        this.editor = new HistoryPanel(this, procedure);

        return this.editor;
    }

    private ParamsPanel createParamsPanel()
    {
        // Each XML string is parsed into its own document, and that document's first child is
        // taken as the root passed to ParamsPanel. The summary query is the only one here not
        // keyed by the item.
        Node presentationTree = CXmlDocumentFactory.createXMLDoc(paramsColumnsXml).getFirstChild();
        Node paramsSummaryTree = CXmlDocumentFactory.createXMLDoc(Database.getData().getParamsSummary()).getFirstChild();
        Node paramsDataTree = CXmlDocumentFactory.createXMLDoc(Database.getData().getCaseParams("" + this.item.getId())).getFirstChild();
        this.paramsPanel = new ParamsPanel(this, presentationTree, paramsSummaryTree, paramsDataTree);

        return this.paramsPanel;
    }

    private JPanel createHistoryPanel()
    {
        Node presentationTree = CXmlDocumentFactory.createXMLDoc(historyColumnsXml).getFirstChild();
        Node historyTree = CXmlDocumentFactory.createXMLDoc(Database.getData().getCaseHistory("" + item.getId())).getFirstChild();
        historyPanel = new CoveragePresentationPanel(this, null, presentationTree, historyTree);

        // The history table is wrapped in an extra panel only to add the content border.
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(AppContext.contentBorder);
        p.add(historyPanel.getPanel(), BorderLayout.CENTER);

        return p;
    }

    private AttachmentsPanel createAttachmentsPanel()
    {
        // Attachments are looked up by a table name, a kind and the item id.
        Node attachments = CXmlDocumentFactory.createXMLDoc(Database.getData().getAttachments("table_case", "case", "" + item.getId())).getFirstChild();

        attachmentsPanel = new AttachmentsPanel(this, attachments, (short) 7, (short) 7);

        return attachmentsPanel;
    }

    private RevisionPanel createRevisionsPanel()
    {
        Node revisionsTree = CXmlDocumentFactory.createXMLDoc(Database.getData().getCaseRevisions("" + item.getId())).getFirstChild();
        revisionsPanel = new RevisionPanel(this, revisionsTree);

        return revisionsPanel;
    }

    private ChangesPanel createChangesPanel()
    {
        Node changesTree = CXmlDocumentFactory.createXMLDoc(Database.getData().getChanges("7", "" + item.getId())).getFirstChild();
        changesPanel = new ChangesPanel(this, changesTree, (short) 7);

        return changesPanel;
    }

    /**
     * Builds the editor from the given content instead of the database. For an editor type other
     * than 1 or 2 the current editor is kept and is still swapped back into its tab.
     */
    public void setEditorContent(String content)
    {
        if (editorType == 2)
        {
            editor = new HistoryPanel(this, content);
        } else if (editorType == 1)
        {
            editor = new TestcaseProcedurePanel(this, content);
        }
        // The tab swap is posted to the event thread, so this method returns before the tab shows
        // the new editor.
        SwingUtilities.invokeLater(new EditorContentUpdater(this));
    }

    public void reloadEditorType()
    {
        // Rereads the type so that a changed editor kind takes effect; chooseEditor then reloads
        // the procedure from the database.
        editorType = Short.parseShort(Database.getData().getEditorType("" + item.getId()));
        System.err.println("- - - editorType = " + editorType);
        editor = chooseEditor(editorType);
        SwingUtilities.invokeLater(new EditorTypeUpdater(this));
    }

    public void refreshParams()
    {
        // The show-only-selected checkbox state is read from the old params panel before it is
        // replaced, then copied to the new one and applied as a filter, so a refresh keeps the
        // user's filter.
        boolean showOnlySelected = paramsPanel.getToolbar().getSelectionCheckBox().isSelected();
        this.paramsPanel = createParamsPanel();
        this.paramsPanel.getToolbar().getSelectionCheckBox().setSelected(showOnlySelected);
        CampaignWindowNavigator.applySelectionFilter(paramsPanel, showOnlySelected);
        SwingUtilities.invokeLater(new ParamsTabUpdater(this));
    }

    /**
     * Same pattern as the other refreshes: rebuild from the database now, swap into the tab later
     * on the event thread.
     */
    public void refreshAttachments()
    {
        this.attachmentsPanel = createAttachmentsPanel();
        SwingUtilities.invokeLater(new AttachmentsTabUpdater(this));
    }

    public void refreshRevisions()
    {
        this.revisionsPanel = createRevisionsPanel();
        SwingUtilities.invokeLater(new RevisionsTabUpdater(this));
    }

    public void refreshChanges()
    {
        this.changesPanel = createChangesPanel();
        SwingUtilities.invokeLater(new ChangesTabUpdater(this));
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        // Stores the index globally; the constructor of the next panel reads it back.
        AppContext.selectedTabIndex = ((JTabbedPane) e.getSource()).getSelectedIndex();
    }


    /** Testcase toolbar: deletes the testcases selected in the tests tree. */
    public void deleteTestcases()
    {
        // Opens DeleteTestcasePanel in a new dialog owned by the application's main frame, titled
        // with the localized delete action.
        Navigator.showDialog(new javax.swing.JDialog(com.zenrano.xstudio.gui.CStudioMain.getMainFrame()),
                new DeleteTestcasePanel(this).getPanel(), AppContext.terms.getTerm("action._delete", "element.Testcases"), true, true,
                null, null);
    }

    public CaseDetailPanel getDetailsPanel()
    {
        return this.detailsPanel;
    }

    public ShowOnlySelectedListener getEditor()
    {
        return this.editor;
    }

    /** Shows the rebuilt tab (editor) in place of the old one; run on the event thread. */
    static class EditorContentUpdater implements Runnable {

        final ItemDetailsPanel4 owner;

        EditorContentUpdater(ItemDetailsPanel4 owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // The tab is found by its localized title, so a tab not added for lack of permission
            // gives -1 and nothing changes; a null editor is also skipped.
            int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("label.Procedure"));
            if (index >= 0 && owner.editor != null) {
                owner.tabbedPane.setComponentAt(index, owner.editor.getPanel());
                owner.tabbedPane.revalidate();
            }
        }
    }

    /** Shows the rebuilt tab (editor) in place of the old one; run on the event thread. */
    static class EditorTypeUpdater implements Runnable {

        final ItemDetailsPanel4 owner;

        EditorTypeUpdater(ItemDetailsPanel4 owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // Acts exactly like EditorContentUpdater; reloadEditorType posts it after the editor
            // type changed.
            int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("label.Procedure"));
            if (index >= 0 && owner.editor != null) {
                owner.tabbedPane.setComponentAt(index, owner.editor.getPanel());
                owner.tabbedPane.revalidate();
            }
        }
    }

    /** Shows the rebuilt tab (paramsPanel) in place of the old one; run on the event thread. */
    static class ParamsTabUpdater implements Runnable {

        final ItemDetailsPanel4 owner;

        ParamsTabUpdater(ItemDetailsPanel4 owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // The Params tab is always added by buildTabs, so the lookup finds it and the rebuilt
            // panel replaces the old one.
            int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("label.Params"));
            if (index >= 0 && owner.paramsPanel != null) {
                owner.tabbedPane.setComponentAt(index, owner.paramsPanel.getPanel());
                owner.tabbedPane.revalidate();
            }
        }
    }

    /** Shows the rebuilt tab (attachmentsPanel) in place of the old one; run on the event thread. */
    static class AttachmentsTabUpdater implements Runnable {

        final ItemDetailsPanel4 owner;

        AttachmentsTabUpdater(ItemDetailsPanel4 owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // The Attachments tab exists only with permission 617; without it the index is -1 and
            // the rebuilt panel is never shown.
            int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("label.Attachments"));
            if (index >= 0 && owner.attachmentsPanel != null) {
                owner.tabbedPane.setComponentAt(index, owner.attachmentsPanel.getPanel());
                owner.tabbedPane.revalidate();
            }
        }
    }

    /** Shows the rebuilt tab (revisionsPanel) in place of the old one; run on the event thread. */
    static class RevisionsTabUpdater implements Runnable {

        final ItemDetailsPanel4 owner;

        RevisionsTabUpdater(ItemDetailsPanel4 owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("label.Revisions"));
            if (index >= 0 && owner.revisionsPanel != null) {
                owner.tabbedPane.setComponentAt(index, owner.revisionsPanel.getPanel());
                owner.tabbedPane.revalidate();
            }
        }
    }

    /** Shows the rebuilt tab (changesPanel) in place of the old one; run on the event thread. */
    static class ChangesTabUpdater implements Runnable {

        final ItemDetailsPanel4 owner;

        ChangesTabUpdater(ItemDetailsPanel4 owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // The Changes tab is gated by permission 103; when it is absent the rebuilt panel is
            // likewise never shown.
            int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("label.Changes"));
            if (index >= 0 && owner.changesPanel != null) {
                owner.tabbedPane.setComponentAt(index, owner.changesPanel.getPanel());
                owner.tabbedPane.revalidate();
            }
        }
    }
}
