/*
 * Dialog panel that builds a residual campaign from campaign sessions. The user picks a
 * destination folder and ticks inclusion rules. On submit the panel treats every type-9 element of
 * the main tree as a session, unions the test ids of those sessions' campaigns, keeps only the
 * tests the ticked rules select, and stores them as a new campaign. onSubmit turns the check boxes
 * into the ruleMask field, which filterSessionNodes reads, so the mask is rebuilt before each
 * createResidualCampaign call. On success the data is reloaded, the new campaign is selected in
 * the main tree and the window closes; cancel just closes it.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CopyCampaignSessionPanel2 extends BasePanel2 implements PanelActions
    {
    final private DestinationPanel destinationPanel;
    final private ButtonBar buttonBar;
    /**
     * The rule check boxes are created by createRulesPanel during construction and are read only
     * in onSubmit.
     */
    private JCheckBox ruleNeverBeenSuccessful;
    private JCheckBox ruleLatestNotSuccessful;
    private JCheckBox ruleFailedAtLeastOnce;
    private JCheckBox ruleUnknownAtLeastOnce;
    /**
     * Bit set of the ticked rules: 1 never been successful, 2 latest result not successful, 4
     * failed at least once, 8 unknown at least once. onSubmit rebuilds it and filterSessionNodes
     * reads it.
     */
    private short ruleMask = 0;
    CopySessionContext owner;

    /**
     * Constructor
     */
    public CopyCampaignSessionPanel2(CopySessionContext owner)
        {
        super(owner.getParentPanel());

        this.owner = owner;

        NodeData appData = (NodeData)appTree.getUserObject();
        buttonBar = new ButtonBar(0L + 1L + 2L, this);
        
        // The name of the session this dialog was opened for is only passed on to
        // DestinationPanel; the sessions actually used come from the main tree in onSubmit.
        String sessionName = Database.getUserDao().getSessionName(owner.getSessionId());
        
        // Destination tree of kind 8 under the root folder; indexTree fills the two tables, and
        // DestinationPanel receives them together with the tree.
        FilteredTreeNode treeDef = TreeBuilder.build((short)8, AppContext.getRootFolder());
        Hashtable allFolders = new Hashtable();
        Hashtable allCampaigns = new Hashtable();
        
        TreeBuilder.indexTree(treeDef, allFolders, allCampaigns);        
        destinationPanel = new DestinationPanel(this, treeDef, allFolders, allCampaigns, sessionName);

        JTabbedPane view = new JTabbedPane();
        view.setBorder(AppContext.tabBorder);
        view.addTab(AppContext.terms.getTerm("label.Destination_folder"), null, destinationPanel.getView(), AppContext.terms.getTerm("tooltip.item._set", "label.the_destination_folder"));
        view.addTab(AppContext.terms.getTerm("label.Options"), null, createRulesPanel(), AppContext.terms.getTerm("tooltip.item._set", "label.some_options"));

        panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        panel.add(view, BorderLayout.CENTER);
        panel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
        panel.setPreferredSize(new Dimension(600, 500));
        }

    private JPanel createRulesPanel()
        {
        JPanel rulesPanel = new JPanel(new BorderLayout());
        rulesPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // The rule grid sits in the NORTH slot of a wrapper so it keeps its natural height at the
        // top of the tab instead of stretching over the whole tab.
        JPanel rulesPanel_Centered = new JPanel(new BorderLayout());
        JPanel rulesPanel_Desc = new JPanel(new BorderLayout());

        JPanel rulesPanel_Rules = new JPanel(new GridLayout(0, 1));
        rulesPanel_Rules.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5, 5, 5, 5),
                BorderFactory.createTitledBorder(" " + AppContext.terms.getTerm("label.Rules_defining_which_tests_to_include") + " ")));

        ruleNeverBeenSuccessful =
            new JCheckBox(AppContext.terms.getTerm("label.Generate_rules.Never_been_successful"));
        // The first two rules start ticked and the last two unticked, so an untouched dialog
        // yields ruleMask 3.
        ruleNeverBeenSuccessful.setSelected(true);

        ruleLatestNotSuccessful =
            new JCheckBox(AppContext.terms.getTerm("label.Generate_rules.Latest_results_not_successful"));
        ruleLatestNotSuccessful.setSelected(true);

        ruleFailedAtLeastOnce =
            new JCheckBox(AppContext.terms.getTerm("label.Generate_rules.Failed_at_least_once"));
        ruleFailedAtLeastOnce.setSelected(false);

        ruleUnknownAtLeastOnce =
            new JCheckBox(AppContext.terms.getTerm("label.Generate_rules.Unknown_at_least_once"));
        ruleUnknownAtLeastOnce.setSelected(false);

        rulesPanel_Rules.add(ruleNeverBeenSuccessful);
        rulesPanel_Rules.add(ruleLatestNotSuccessful);
        rulesPanel_Rules.add(ruleFailedAtLeastOnce);
        rulesPanel_Rules.add(ruleUnknownAtLeastOnce);

        rulesPanel_Centered.add(rulesPanel_Rules, BorderLayout.CENTER);
        rulesPanel_Desc.add(rulesPanel_Centered, BorderLayout.NORTH);

        rulesPanel.add(rulesPanel_Desc, BorderLayout.CENTER);

        return rulesPanel;
        }

    @Override
    public void disposeComponents()
        {
        CTraceUtils.trace((short) 3, true, "[panel cpy sess]  ",
        "disposing all internal components of CPanel_CopyCampaignSession...");

        // Clears the children of the tree view and the button panel; onCancel and a successful
        // onSubmit both call this before closing the window.
        destinationPanel.getTreeView().getComponent().removeAll();
        buttonBar.getButtonPanel().removeAll();
        }

    @Override
    public void onCancel()
        {
        CTraceUtils.trace((short) 3, true, "[panel cpy sess]  ", "cancel pressed");

        disposeComponents();
        CampaignWindowNavigator.closeWindow();
        }

    @Override
    public void onSubmit()
        {
        CTraceUtils.trace((short) 3, true, "[panel cpy sess]  ", "submit pressed");
        int returnVal_i = 0;

        // get the FilteredTreeNode specified as a destination place for the new campaign
        FilteredTreeNode destFolderNode = destinationPanel.getTreeView().getSelectedNode();
        // With no folder selected nothing is created, an error message is shown and the dialog
        // stays open.
        if (destFolderNode != null)
            {
            // get the database ID of the ElementInfo stored in the user object of
            // the FilteredTreeNode
            int destFolderId_i = ((ElementInfo)destFolderNode.getUserObject()).getId();

            // Session ids come from main-tree elements of type 9, stored as strings for the
            // DAO calls below.
            Vector mainTreeNodes = AppContext.application.getMainWindow().getTreeView().getNodes();
            Vector sessionIds_v = new Vector();
            // Every node the main tree returns is checked, so the session list comes from the main
            // tree and not from owner.getSessionId().
            for (int i = 0; i < mainTreeNodes.size(); i++)
                {
                // get the ElementInfo stored in the user object of the FilteredTreeNode
                ElementInfo elemInfo = (ElementInfo)((FilteredTreeNode)mainTreeNodes.get(i)).getUserObject();
                if (elemInfo.getType() == 9)
                    sessionIds_v.add(elemInfo.getId() + "");
                }

            // rebuild the rule mask from the current check box states
            ruleMask = 0;

            // Each ticked box adds its own bit, for example ticking the first and third boxes
            // gives 1 + 4 = 5.
            if (ruleNeverBeenSuccessful.isSelected())
                {
                CTraceUtils.trace((short) 3, true, "[panel cpy sess]  ", "rule: NEVER_BEEN_SUCCESSFUL");
                ruleMask++;
                }

            if (ruleLatestNotSuccessful.isSelected())
                {
                CTraceUtils.trace((short) 3, true, "[panel cpy sess]  ", "rule: LATEST_RESULTS_NOT_SUCCESSFUL");
                ruleMask += 2;
                }

            if (ruleFailedAtLeastOnce.isSelected())
                {
                CTraceUtils.trace((short) 3, true, "[panel cpy sess]  ", "rule: FAILED_AT_LEAST_ONCE");
                ruleMask += 4;
                }

            if (ruleUnknownAtLeastOnce.isSelected())
                {
                CTraceUtils.trace((short) 3, true, "[panel cpy sess]  ", "rule: UNKNOWN_AT_LEAST_ONCE");
                ruleMask += 8;
                }

            // The wait cursor is shown over the panel while the database reads and inserts run.
            WaitCursorManager.setWaiting(true, panel);
            returnVal_i = createResidualCampaign(destFolderId_i, sessionIds_v);
            WaitCursorManager.setWaiting(false, panel);

            // Only a positive id means the campaign and its tests were stored; on -1 the dialog
            // stays open so the rules or folder can be changed.
            if (returnVal_i > 0)
                {
                // Data is refreshed and reloaded before the lookup so that the node map lookup
                // below can find the new campaign.
                AppContext.application.refreshData();
                AppContext.application.reloadData();

                // The key is built from kind 8 and the new campaign id; if the map has no such
                // node the selection is skipped, but the window still closes.
                String mapKey = NodeData.buildKey((short)8, returnVal_i);
                FilteredTreeNode node = (FilteredTreeNode)AppContext.getNodeMap().get(mapKey);
                if (node != null)
                    {                	
                    // select the new campaign in the main tree
                    TreeNodeSelector.select(AppContext.application.getMainWindow().getTreeView(), node);
                    }

                disposeComponents();
                CampaignWindowNavigator.closeWindow();
                }
            }
        else
        	{
        	CUtils.showErrorMessage(panel, AppContext.terms.getTerm("error.title.Missing_selection"), AppContext.terms.getTerm("error.content._Missing_selection", "element.campaign_session"),
        			AppContext.terms.getTerm("error.resolution._Select_item", "element.a_folder", "element.campaigns"), JOptionPane.ERROR_MESSAGE);
        	}
        }

    /**
     * Returns the ButtonBar
     * @return The ButtonBar
     */
    public ButtonBar getButtonBar()
        {
        return buttonBar;
        }

    /**
     * Returns the new campaign id, or -1 when no test passes the rules or either insert fails.
     * Sessions are mapped to their campaigns, and the test ids of all those campaigns are
     * collected once each. They are filtered by filterSessionNodes, and only then is the campaign
     * row inserted, followed by its test links.
     */
    private int createResidualCampaign(int folderId, Vector sessionIds)
        {
        Vector campaignIds_v = new Vector();
        for (int i = 0; i < sessionIds.size(); i++)
        {
        // Each campaign id must be numeric text, or new Integer throws NumberFormatException. Two
        // sessions of the same campaign add its id twice, so that campaign's XML is read twice,
        // but the contains check below keeps the test ids unique.
        String id_s = Database.getUserDao().getCampaignIdFor((String)sessionIds.get(i));

        campaignIds_v.add(new Integer(id_s));
        }

        Vector testIds_v = new Vector();
        for (int i = 0; i < campaignIds_v.size(); i++)
            {
            String xmlBlob = Database.getUserDao().getCampaignXml(campaignIds_v.get(i)+"");
            Document xmlDoc = CXmlDocumentFactory.createXMLDoc(xmlBlob);
            // Test ids are read from the id attribute of object elements under the document's
            // first child, and each must parse as an int.
            Node refElement = xmlDoc.getFirstChild();

            // select all the object elements...
            NodeList nodes = CXmlDocumentFactory.getNodeObjListFromXPath(refElement, "object/@id");

            for (int j = 0; j < nodes.getLength(); j++)
            {
            int id_i = Integer.parseInt(nodes.item(j).getNodeValue());

            if (!testIds_v.contains(id_i))
                testIds_v.add(new Integer(id_i));
            }
            }

        // The default name is the campaign id list, for example "residual [12, 15]", limited to
        // 128 characters by CTextUtils.left.
        String campName_s = CTextUtils.left("residual " + campaignIds_v, 128);
        // If the folder already holds a campaign with that name, makeUniqueName gets the name cut
        // to 113 characters, 15 below the 128 limit.
        if (Database.getUserDao().countCampaigns("table_camp", "campaign_name", campName_s, "folder_id", folderId+"") > 0)
            campName_s = CampaignUpdater.makeUniqueName("table_camp", "campaign_name", "folder_id", CTextUtils.left(campName_s, 113), folderId);

        // filterSessionNodes reads ruleMask, which onSubmit has just rebuilt from the check boxes.
        Vector testIds_filtered = filterSessionNodes(testIds_v, sessionIds);

        // Rules that keep no test create no campaign.
        if (testIds_filtered.size() == 0)
		    {
		    // The error is shown here, so onSubmit only sees -1 and keeps the dialog open.
		    CUtils.showErrorMessage(panel, AppContext.terms.getTerm("error.title.Missing_selection"), AppContext.terms.getTerm("error.content.Empty_residual_campaign"),
                    AppContext.terms.getTerm("error.resolution.Change_residual_rules_or_cancel"), JOptionPane.ERROR_MESSAGE);
		    return -1;
		    }

        // first we create a campaign and then we insert the data of the newly building Vector into the campaign
        int returnVal = Database.getUserGroupDao().insertCampaign(campName_s, folderId+"", "Residual campaign automatically generated from campaign sessions " + sessionIds, "1");
        // insertCampaign returns the new id; zero or a negative value counts as failure and is
        // only traced, not shown to the user.
        if (returnVal <= 0)
            {
            CTraceUtils.trace((short) 1, true, "[panel crt camp]  ", "couldn't create campaign: " + returnVal);
            return -1;
            }

        // The campaign row already exists at this point, so the -1 returned below leaves it in place
        // without tests.
        int insertedRows = Database.getUserGroupDao().insertCampaignTests(testIds_filtered, returnVal+"");
        if (insertedRows <= 0)
            {
            CTraceUtils.trace((short) 1, true, "[panel crt camp]  ", "number of inserted rows: " + insertedRows + " - should be " + testIds_v.size() + " !!!");
            return -1;
            }

        return returnVal; // = id of the new campaign...
        }

    /**
     * Returns the ids from nodeIds that match at least one bit of ruleMask, judged on the test
     * results recorded in the given sessions. A first pass over each session's XML records, per
     * test id, whether it ever succeeded (status 1), failed (2) or was unknown (6), and which
     * result has the latest timestamp. A second pass applies the rules in nodeIds order. A test
     * matching several rules is added once per rule, so the result can hold an id more than once.
     */
    private Vector filterSessionNodes(Vector nodeIds, Vector sessionIds)
        {
        Vector nodeIds_filtered = new Vector();
        Vector nodeIds_success = new Vector();
        Vector nodeIds_failed = new Vector();
        Vector nodeIds_unknown = new Vector();
        Hashtable latestNodeTestTime = new Hashtable();
        Hashtable latestNodeTestResult = new Hashtable();

        for (int i = 0; i < sessionIds.size(); i++)
            {
            String xmlBlob = Database.getUserDao().getSessionXml((String)sessionIds.get(i));
            Document xmlDoc = CXmlDocumentFactory.createXMLDoc(xmlBlob);
            Node refElement = xmlDoc.getFirstChild();
            // select all the test elements...
            NodeList nodes = CXmlDocumentFactory.getNodeObjListFromXPath(refElement, "test");
            // Each test element must carry id, status and timestamp attributes. A missing one
            // makes getNamedItem return null and the read throw NullPointerException, and a
            // non-numeric value throws NumberFormatException.
            for (int j = 0; j < nodes.getLength(); j++)
                {
                Node node = nodes.item(j);

                // read the test id
                int testId = Integer.parseInt(node.getAttributes().getNamedItem("id").getNodeValue());

                // read the test result
                short result = Short.parseShort(node.getAttributes().getNamedItem("status").getNodeValue());

                // read the test execution time
                long executionTime = Long.parseLong(node.getAttributes().getNamedItem("timestamp").getNodeValue());
                // A test can land in several of these lists, for example with status 2 in one
                // session and 1 in another.
                if (result == 1 && !nodeIds_success.contains(testId))
                    nodeIds_success.add(new Integer(testId));

                if (result == 2 && !nodeIds_failed.contains(testId))
                    nodeIds_failed.add(new Integer(testId));

                if (result == 6 && !nodeIds_unknown.contains(testId))
                    nodeIds_unknown.add(new Integer(testId));

                // save the latest results in a Hashtable used by the
                // logic which is used below to filter the campaign tests
                if (latestNodeTestTime.get(testId) == null || (latestNodeTestTime.get(testId) != null && executionTime > (Long)latestNodeTestTime.get(testId)))
                    {
                    // Only a strictly later timestamp replaces the stored result, so on equal
                    // timestamps the first one read is kept.
                    latestNodeTestTime.put(testId, executionTime);
                    latestNodeTestResult.put(testId, result);
                    }
                }
            }

        for (int i = 0; i < nodeIds.size(); i++)
            {
            // Worked example: test 7 with status 2 at time 100 and status 1 at time 200 is in both
            // the success and failed lists, with latest result 1. Mask 3 drops it, while mask 4
            // keeps it. Rule 1 also keeps tests that have no result in any session.
            int currId = ((Integer)nodeIds.get(i)).intValue();

            // apply rules to all nodeId's
            if (((ruleMask & 0x1) == 0x1) && !nodeIds_success.contains(currId))
                nodeIds_filtered.add(new Integer(currId));

            // Rule 2 skips tests that no session ran, since they have no latest result.
            if (((ruleMask & 0x2) == 0x2) && latestNodeTestResult.get(currId) != null &&
                ((Short)latestNodeTestResult.get(currId)).shortValue() != 1)
                nodeIds_filtered.add(new Integer(currId));

            if (((ruleMask & 0x4) == 0x4) && nodeIds_failed.contains(currId))
                nodeIds_filtered.add(new Integer(currId));

            if (((ruleMask & 0x8) == 0x8) && nodeIds_unknown.contains(currId))
                nodeIds_filtered.add(new Integer(currId));
            }

        return nodeIds_filtered;
        }
    }
