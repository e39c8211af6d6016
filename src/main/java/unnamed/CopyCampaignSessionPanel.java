/*
 * Builds a tabbed form from the settings held by a ParentWindow, and on submit saves a campaign
 * session through PanelBinder.save using that window's session id and name. The constructor reads
 * each setting from the ParentWindow. It gives every selection tab its own tree, built from
 * AppContext data and indexed by TreeBuilder.fillIndexes, and gives every list tab a presentation
 * XML plus data fetched for the current node. submit reads the choices back in a fixed order: test
 * operator, agents, SUT, monitoring, CC emails and configuration. It stops at the first missing or
 * invalid item with an error dialog and leaves the form open. Cancel, and any submit that reaches
 * the save call, both call dispose and then Navigator.returnToList.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import org.w3c.dom.Node;

/**
 * Implements PanelActions, and passes itself to its ControlBar as the target for submit and
 * cancel; contentPanel and currentNode are inherited from BasePanel2.
 */
public class CopyCampaignSessionPanel extends BasePanel2 implements PanelActions
{
    /**
     * Column layout for the attributes DisplayPanel. The id and testId columns are 1 pixel wide so
     * they carry data without showing it. The test name column is an anchor resolved through
     * testUniqueId with tree type 7, and only the Value column is editable. Header labels come
     * from AppContext.terms when the class is initialised, so the terms must be loaded before this
     * class is first used.
     */
    static String attributesPresentationXml =
          "<Presentation><Type name=\"Attributes\" nodeName=\"object\" detailsEnabled=\"false\">" +
              "<Column name=\"\"                                                                preferedSize=\"1\"                      minimumSize=\"1\"                      maximumSize=\"1\"                      readOnly=\"true\"   sourceAttribute=\"id\"        type=\"integer\"></Column>" +
              "<Column name=\"\"                                                                preferedSize=\"20\"     minimumSize=\"20\"     maximumSize=\"20\"     readOnly=\"true\"   sourceAttribute=\"typeAttr\"  type=\"attribute_type\"></Column>" +
              "<Column name=\"" + AppContext.terms.getTerm( "element.Attribute" ) +
                 "\" preferedSize=\"150\"                    minimumSize=\"10\"                     maximumSize=\"1000\"                   readOnly=\"true\"   sourceAttribute=\"name\"      type=\"string\"></Column>" +
              "<Column name=\"\"                                                                preferedSize=\"1\"                      minimumSize=\"1\"                      maximumSize=\"1\"                      readOnly=\"true\"   sourceAttribute=\"testId\"    type=\"integer\"></Column>" +
              "<Column name=\"" + AppContext.terms.getTerm( "label.Path" ) +
                 "\" preferedSize=\"170\"                    minimumSize=\"50\"                     maximumSize=\"2000\"                   readOnly=\"true\"   sourceAttribute=\"testPath\"  type=\"string\"></Column>" +
              "<Column name=\"" + AppContext.terms.getTerm( "label.Name" ) +
                 "\" preferedSize=\"100\"                    minimumSize=\"50\"                     maximumSize=\"2000\"                   readOnly=\"true\"   sourceAttribute=\"testName\"  type=\"anchor\"   uniqueIdAttribute=\"testUniqueId\"  treeType= \"" +
                 7 + "\"></Column>" +
              "<Column name=\"" + AppContext.terms.getTerm( "label.Value" ) +
                 "\" preferedSize=\"200\"                    minimumSize=\"10\"                     maximumSize=\"1000\"                   readOnly=\"false\"  sourceAttribute=\"value\"     type=\"attribute_typed_value\"></Column>" +
          "</Type>" +
       "</Presentation>";

    /**
     * Column layout for the parameters panel; unlike the attributes layout, two columns are
     * editable: the boolean select column shown as Enabled, and the typed value column.
     */
    static String paramsPresentationXml =
          "<Presentation><Type name=\"Params\" nodeName=\"object\" detailsEnabled=\"false\">" +
              "<Column name=\"\"                                                                preferedSize=\"1\"                      minimumSize=\"1\"                      maximumSize=\"1\"                      readOnly=\"true\"   sourceAttribute=\"id\"        type=\"integer\"></Column>" +
              "<Column name=\"\"                                                                preferedSize=\"20\"     minimumSize=\"20\"     maximumSize=\"20\"     readOnly=\"true\"   sourceAttribute=\"typeAttr\"  type=\"param_type\"></Column>" +
              "<Column name=\"" + AppContext.terms.getTerm( "label.Param" ) +
                 "\" preferedSize=\"150\"                    minimumSize=\"10\"                     maximumSize=\"1000\"                   readOnly=\"true\"   sourceAttribute=\"name\"      type=\"string\"></Column>" +
              "<Column name=\"" + AppContext.terms.getTerm( "label.Enabled" ) +
                 "\" preferedSize=\"70\"                     minimumSize=\"" + 22 +
                 "\" maximumSize=\"70\"                     readOnly=\"false\"  sourceAttribute=\"select\"    type=\"boolean\"></Column>" +
              "<Column name=\"" + AppContext.terms.getTerm( "label.Value" ) +
                 "\" preferedSize=\"200\"                    minimumSize=\"10\"                     maximumSize=\"1000\"                   readOnly=\"false\"  sourceAttribute=\"value\"     type=\"param_typed_value\"></Column>" +
          "</Type>" +
       "</Presentation>";

    private final TestOperatorPanel    testOperatorPanel;
    private final AgentsPanel       agentsPanel;
    /**
     * Tree of agents from which one monitoring agent is read on submit, and only when at least one
     * monitored server is also selected.
     */
    CopySessionPanel monitoringAgentPanel;
    /**
     * Tree of agents whose selected ids are sent as the monitored servers when the MONITORING
     * license is present.
     */
    NodeSelectionPanel                 monitoredServersPanel;
    private final CopySessionPanel2       sutPanel;
    private final LauncherConfigPanel      campaignConfigPanel;
    /**
     * Built with or without a preset SelectableItem; on submit its selected configuration id must
     * be positive when monitoring is licensed.
     */
    private ConfigHost              monitoredFeaturesPanel;
    private final DisplayPanel             attributesPanel;
    private final SessionParamsPanel	   paramsPanel;
    private final ControlBar buttonPanel;
    UserSelectionPanel2 ccEmailsPanel;

    /**
     * Both radio buttons share one ButtonGroup, so at most one is selected; they are read on
     * submit only when the AGENTS_POOL license is present.
     */
    private final JRadioButton allAgentsRadio;
    private final JRadioButton firstAvailableAgentRadio;

    /**
     * Supplies every initial setting, and the session id and name passed to PanelBinder.save.
     */
    ParentWindow sessionInfo;


    public CopyCampaignSessionPanel( ParentWindow sInfo ) {

        super( sInfo.getOwner() );

        sessionInfo = sInfo;

        // The id of the node's data keys the attribute and parameter lookups further down.
        NodeData nData = (NodeData)currentNode.getUserObject();

        this.buttonPanel = new ControlBar( 0L + 1L + 2L, this );

        String testOperatorConfig = sInfo.getTestOperatorConfig();
        // Builds a user tree for the test operator tab. fillIndexes populates the two empty tables
        // from the tree before the tree and tables are handed to the panel; every other tree tab
        // below repeats this pattern with its own tree and tables.
        FilteredTreeNode fullTreeUsers = TreeBuilder.build( (short) 1, AppContext.getUserData() );
        Hashtable treeIndexUsers = new Hashtable();
        Hashtable treeParentUsers = new Hashtable();
        TreeBuilder.fillIndexes( fullTreeUsers, treeIndexUsers, treeParentUsers );
        testOperatorPanel = new TestOperatorPanel( this, fullTreeUsers, treeIndexUsers, treeParentUsers, testOperatorConfig );

        ButtonGroup radioButtonsGroup = new ButtonGroup();

        // gets the options for execution on all agents or first available agent in the pool
        allAgentsRadio = new JRadioButton( AppContext.terms.getTerm( "label.All_agents" ) );
        allAgentsRadio.setEnabled( true );
        // Agents mode "1" selects the all-agents option and "2" selects the first-available
        // option; any other value leaves both unselected.
        allAgentsRadio.setSelected( sInfo.getAgentsMode().equals( "1" ) );
        radioButtonsGroup.add( allAgentsRadio );

        firstAvailableAgentRadio = new JRadioButton( AppContext.terms.getTerm( "label.First_available_agent_in_the_pool" ) );
        firstAvailableAgentRadio.setEnabled( true );
        firstAvailableAgentRadio.setSelected( sInfo.getAgentsMode().equals( "2" ) );
        radioButtonsGroup.add( firstAvailableAgentRadio );

        JPanel agentSelectPanel = new JPanel( new GridLayout( 2, 1 ) );
        agentSelectPanel.setBorder(BorderFactory.createTitledBorder( " " + AppContext.terms.getTerm( "label.Execute_on" ) + " " ) );
        agentSelectPanel.add( allAgentsRadio );
        agentSelectPanel.add( firstAvailableAgentRadio );

        // prepare runs on the session info before the agents, monitoring, SUT, configuration and
        // CC email getters below are read, so it must stay ahead of them.
        sInfo.prepare();
        Node agentsConfig = sInfo.getAgentsConfig();
        FilteredTreeNode fullTreeAgents = TreeBuilder.build( (short) 3, AppContext.getAgentData() );
        Hashtable treeIndexAgents = new Hashtable();
        Hashtable treeParentAgents = new Hashtable();
        TreeBuilder.fillIndexes( fullTreeAgents, treeIndexAgents, treeParentAgents );
        agentsPanel = new AgentsPanel( this, fullTreeAgents, treeIndexAgents, treeParentAgents, agentsConfig );
        JPanel agentSelectionUpperPanel = new JPanel( new BorderLayout() );
        // With the AGENTS_POOL license the radio choice is shown above the agent tree. Otherwise
        // an information CheckBoxPanel takes its place, and its first argument is always true in
        // that branch.
        if( AppContext.validLicenses.get( "AGENTS_POOL" ) != null ) {
            agentSelectionUpperPanel.add( agentSelectPanel, BorderLayout.NORTH );
        }
        else {
            agentSelectionUpperPanel.add( ( new CheckBoxPanel( AppContext.validLicenses.get( "AGENTS_POOL" ) == null,
            AppContext.terms.getTerm( "ads.info.agents_pool", AppContext.productName ) ) ).getPanel(), BorderLayout.NORTH );
        }
        agentSelectionUpperPanel.add( agentsPanel.getPanel(), BorderLayout.CENTER );

        String monitoringConfig = sInfo.getMonitoringConfig();
        // The monitoring agent and monitored servers panels are built even without the MONITORING
        // license, because dispose clears them unconditionally; only their tabs depend on the
        // license.
        FilteredTreeNode fullTreeMonitoringAgent = TreeBuilder.build( (short) 3, AppContext.getAgentData() );
        Hashtable  treeIndexMonitoringAgent = new Hashtable();
        Hashtable  treeParentMonitoringAgent = new Hashtable();
        TreeBuilder.fillIndexes( fullTreeMonitoringAgent, treeIndexMonitoringAgent, treeParentMonitoringAgent );
        monitoringAgentPanel = new CopySessionPanel( this, fullTreeMonitoringAgent, treeIndexMonitoringAgent, treeParentMonitoringAgent, monitoringConfig );

        Node monitoredServersConfig = sInfo.getMonitoredServersConfig();
        FilteredTreeNode fullTreeMonitoredAgents = TreeBuilder.build( (short) 3, AppContext.getAgentData() );
        Hashtable  treeIndexMonitoredAgents = new Hashtable();
        Hashtable  treeParentMonitoredAgents = new Hashtable();
        TreeBuilder.fillIndexes( fullTreeMonitoredAgents, treeIndexMonitoredAgents, treeParentMonitoredAgents );
        monitoredServersPanel = new NodeSelectionPanel( this, fullTreeMonitoredAgents, treeIndexMonitoredAgents, treeParentMonitoredAgents, monitoredServersConfig );

        // A preset item, when the session info has one, is passed to the monitored features panel;
        // otherwise the panel is built without it.
        SelectableItem selectableItem = sInfo.getSelectableItem();
        if( selectableItem != null ) {
            monitoredFeaturesPanel = new ConfigHost( this, true, false, selectableItem );
        }
        else {
            monitoredFeaturesPanel = new ConfigHost( this, true, false );
        }

        String sutConfig = sInfo.getSutConfig();
        FilteredTreeNode fullTreeSuts = TreeBuilder.build( (short) 2, AppContext.getSutData() );
        Hashtable treeIndexSuts = new Hashtable();
        Hashtable treeParentSuts = new Hashtable();
        TreeBuilder.fillIndexes( fullTreeSuts, treeIndexSuts, treeParentSuts );
        sutPanel = new CopySessionPanel2( this, fullTreeSuts, treeIndexSuts, treeParentSuts, sutConfig );

        Vector configNames = sInfo.getConfigNames();
        Vector configValues = sInfo.getConfigValues();
        // Parent failed and unknown counts become the initial parent policies of the configuration
        // panel, which hands them back to save on submit.
        int parentFailedPolicy = sInfo.getParentFailedCount();
        int parentUnknownPolicy = sInfo.getParentUnknownCount();

        campaignConfigPanel = new LauncherConfigPanel( this, configNames, true, configValues, parentFailedPolicy, parentUnknownPolicy );

        // getFirstChild on the parsed document yields the root Presentation element, which is what
        // DisplayPanel takes as its layout.
        Node attributesPresentation = CXmlDocumentFactory.createXMLDoc( attributesPresentationXml ).getFirstChild();
        // The DAO takes the node id as a string and returns XML text; its first child is the data
        // root matched against the presentation layout.
        Node attributesData = CXmlDocumentFactory.createXMLDoc( DaoRegistry.getUserDao().findAttributes( ""+nData.getId() ) ).getFirstChild();
        attributesPanel = new DisplayPanel( this, attributesPresentation, attributesData, false );

        Node paramsPresentation = CXmlDocumentFactory.createXMLDoc( paramsPresentationXml ).getFirstChild();
        Node paramsData = CXmlDocumentFactory.createXMLDoc( DaoRegistry.getUserDao().findParams( ""+nData.getId() ) ).getFirstChild();
        paramsPanel = new SessionParamsPanel( this, paramsPresentation, paramsData, false );

        Node ccEmailsConfig = sInfo.getCcEmailsConfig();
        FilteredTreeNode ccEmailsTree = TreeBuilder.build( (short) 1, AppContext.getUserData() );
        Hashtable  ccEmailsTreeIndex = new Hashtable();
        Hashtable  ccEmailsTreeParent = new Hashtable();
        TreeBuilder.fillIndexes( ccEmailsTree, ccEmailsTreeIndex, ccEmailsTreeParent );
        ccEmailsPanel = new UserSelectionPanel2( this, ccEmailsTree, ccEmailsTreeIndex, ccEmailsTreeParent, ccEmailsConfig );

        // Tab order is fixed, but the three monitoring tabs appear only with the MONITORING
        // license, so later tab positions shift depending on the license.
        JTabbedPane pane = new JTabbedPane();
        pane.setBorder( AppContext.tabBorder );

        pane.addTab( AppContext.terms.getTerm( "label.Test_operator" ),null,
              testOperatorPanel.getPanel(),
			     AppContext.terms.getTerm( "tooltip.item._set", "label.the_test_operator" ) );

        pane.addTab( AppContext.terms.getTerm( "element.Agents" ),null,
              agentSelectionUpperPanel,
			     AppContext.terms.getTerm( "tooltip.item._set", "element.the_agents" ) );

        if( AppContext.validLicenses.get( "MONITORING" ) != null ) {
            pane.addTab( AppContext.terms.getTerm( "label.Monitoring_agent" ),null,
                  monitoringAgentPanel.getPanel(),
                     AppContext.terms.getTerm( "tooltip.item._set", "label.the_monitoring_agent" ) );
            pane.addTab( AppContext.terms.getTerm( "label.Monitored_servers" ),null,
                  monitoredServersPanel.getPanel(),
                     AppContext.terms.getTerm( "tooltip.item._set", "label.the_monitored_servers" ) );
            pane.addTab( AppContext.terms.getTerm( "label.Monitored_features" ),null,
                  monitoredFeaturesPanel.getPanel(),
                     AppContext.terms.getTerm( "tooltip.item._set", "label.the_monitored_features" ) );
        }

        pane.addTab( AppContext.terms.getTerm( "element.Sut" ),null,
              sutPanel.getPanel(),
			     AppContext.terms.getTerm( "tooltip.item._set", "element.the_sut" ) );

        pane.addTab( AppContext.terms.getTerm( "label.Configuration" ),null,
              campaignConfigPanel.getPanel(),
			     AppContext.terms.getTerm( "tooltip.item._configure", "element.the_campaign_session" ) );

        pane.addTab( AppContext.terms.getTerm( "label.Attributes" ),null,
              attributesPanel.getPanel(),
			     AppContext.terms.getTerm( "tooltip.item._set", "element.the_dynamic_attributes" ) );

	    pane.addTab( AppContext.terms.getTerm( "label.Params" ),null,
              paramsPanel.getPanel(),
			     AppContext.terms.getTerm( "tooltip.item._set", "label.the_params" ) );

        // The CC emails panel exposes its component through getView rather than getPanel.
        pane.addTab( AppContext.terms.getTerm( "label.CCEmails" ),null,
              ccEmailsPanel.getView(),
			     AppContext.terms.getTerm( "tooltip.item._set", "label.the_ccemails" ) );

        // contentPanel is the inherited container shown for this form: the tabs fill the centre
        // and the button bar sits at the bottom.
        contentPanel = new JPanel( new BorderLayout() );
        contentPanel.setBorder(BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
        contentPanel.add( pane,BorderLayout.CENTER );
        contentPanel.add( buttonPanel.getButtonPanel(), BorderLayout.SOUTH );

    }

    @Override
    public void dispose() {
        CTraceUtils.trace( (short) 3, true, "[panel cpy sess]  ", "disposing all internal components of CPanel_CopyCampaignSession..." );

        testOperatorPanel.getTreeView().getPanel().removeAll();
        agentsPanel.getTreeView().getPanel().removeAll();
        monitoringAgentPanel.getTreeView().getPanel().removeAll();
        monitoredServersPanel.getTreeView().getPanel().removeAll();
        monitoredFeaturesPanel.getPanel().removeAll();
        sutPanel.getTreeView().getPanel().removeAll();
        campaignConfigPanel.getPanel().removeAll();
        attributesPanel.getPanel().removeAll();
		    paramsPanel.getPanel().removeAll();
        ccEmailsPanel.getTreeView().getPanel().removeAll();
        buttonPanel.getButtonPanel().removeAll();

    }

    @Override
    public void cancel() {
        CTraceUtils.trace( (short) 3, true, "[panel cpy sess]  ", "cancel pressed" );

        // dispose runs before navigation so the form's components are emptied before the list view
        // is shown again.
        dispose();

        Navigator.returnToList();

    }

    @Override
    public void submit() {
        CTraceUtils.trace( (short) 3, true, "[panel cpy sess]  ", "submit pressed" );

        // A test operator must be selected first; without one, only the user error in the final
        // else branch is shown.
        FilteredTreeNode testOperatorNode = ( (FilteredTreeNode)testOperatorPanel.getTreeView().getSelectedNode() );
        if( testOperatorNode != null ) {
            // The selected node's user object is cast to DefectNodeData to obtain the operator id
            // that is passed to save as a string.
            int testOperatorId =  ((DefectNodeData)testOperatorNode.getUserObject()).getId();

            // simus maps agent id to instance count and simusSync maps agent id to a
            // synchronization value; both are filled by one of three branches below.
            Hashtable simus = new Hashtable();
            Hashtable simusSync = new Hashtable();
            Vector simusIds;

            // The LOAD_AND_STRESS license takes precedence over AGENTS_POOL. In this branch the
            // agent tree provides both maps directly, and each of them must be non-empty.
            if( AppContext.validLicenses.get( "LOAD_AND_STRESS" ) != null ) {
               simus = ((AgentTreePanel)agentsPanel.getTreeView()).getNbInstances();
               if( simus.size() == 0 ) {
                   CUtils.showErrorMessage( contentPanel, AppContext.terms.getTerm( "error.title.Missing_selection" ),
                                                         AppContext.terms.getTerm( "error.content._Missing_selection", "element.agent" ),
                                                         AppContext.terms.getTerm( "error.resolution._Select_item", "element.an_agent", "element.agents" ),
                                                         JOptionPane.ERROR_MESSAGE );
                   return;
               }
               simusSync = ((AgentTreePanel)agentsPanel.getTreeView()).getSynchronizations();
               if( simusSync.size() == 0 ) {
                   CUtils.showErrorMessage( contentPanel, AppContext.terms.getTerm( "error.title.Missing_selection" ),
                                                         AppContext.terms.getTerm( "error.content._Missing_selection", "element.agent" ),
                                                         AppContext.terms.getTerm( "error.resolution._Select_item", "element.an_agent", "element.agents" ),
                                                         JOptionPane.ERROR_MESSAGE );
                   return;
               }
            }
            else
            {
               // In pool mode every selected agent gets one instance and synchronization 0. For
               // example, selected ids 4 and 7 give simus {4=1, 7=1} and simusSync {4=0, 7=0}. The
               // values are boxed as Integer and Short respectively.
               if( AppContext.validLicenses.get( "AGENTS_POOL" ) != null ) {
                   simusIds = ((AgentTreePanel)agentsPanel.getTreeView()).getSelectedIds( (short) 24 );
                   if( simusIds.size() == 0 ) {
                       CUtils.showErrorMessage( contentPanel, AppContext.terms.getTerm( "error.title.Missing_selection" ),
                                                             AppContext.terms.getTerm( "error.content._Missing_selection", "element.agent" ),
                                                             AppContext.terms.getTerm( "error.resolution._Select_item", "element.an_agent", "element.agents" ),
                                                             JOptionPane.ERROR_MESSAGE );
                       return;
                   }
                   for( int i = 0; i < simusIds.size(); i++ ) {
                       simus.put( simusIds.get( i ), 1 );
                       simusSync.put( simusIds.get( i ), (short)0 );
                   }
               }
               else
               {
                   // Without either license exactly one selected agent is used, with one instance
                   // and synchronization 0.
                   FilteredTreeNode agentNode = agentsPanel.getTreeView().getSelectedNode();
                   if( agentNode == null ) {
                       CUtils.showErrorMessage( contentPanel, AppContext.terms.getTerm( "error.title.Missing_selection" ),
                                                             AppContext.terms.getTerm( "error.content._Missing_selection", "element.agent" ),
                                                             AppContext.terms.getTerm( "error.resolution._Select_item", "element.an_agent", "element.agents" ),
                                                             JOptionPane.ERROR_MESSAGE );
                       return;
                   }
                   AgentNodeData agentData = (AgentNodeData)agentNode.getUserObject();
                   simus.put( agentData.getId(), 1 );
                   simusSync.put( agentData.getId(), (short)0 );
               }
            }
            // A SUT must also be selected; if none is, the SUT error in the matching else branch
            // is shown instead.
            FilteredTreeNode sutNode = (FilteredTreeNode)sutPanel.getTreeView().getSelectedNode();
            if( sutNode != null ) {
                int sutId =  ((CoverageSummary)sutNode.getUserObject()).getId();

                // get selected monitoring agent and configuration ids
                int monitoringAgentId = -1;
                int monitoringConfigId = -1;
                Vector monitoringServerAgentIds = new Vector();
                if( AppContext.validLicenses.get( "MONITORING" ) != null ) { // the data shouldn't be taken into account when there is no monitoring
                    monitoringServerAgentIds = ((AgentTreePanel)monitoredServersPanel.getTreeView()).getSelectedIds( (short) 24 );
                    // The monitoring agent is read only if at least one monitored server is
                    // selected. With no servers, the agent id stays -1 even if an agent node is
                    // selected.
                    if( monitoringServerAgentIds.size() > 0 ) {
                        FilteredTreeNode monitoringAgentNode = (FilteredTreeNode)monitoringAgentPanel.getTreeView().getSelectedNode();
                        if( monitoringAgentNode != null ) {
                            monitoringAgentId =  ((AgentNodeData)monitoringAgentNode.getUserObject()).getId();
                        }
                    }

                    // With monitoring licensed, a configuration id of zero or less blocks the
                    // submit, whether or not servers were chosen.
                    monitoringConfigId = monitoredFeaturesPanel.getSelectedConfigId();
                    if( monitoringConfigId <= 0 ) {
                        CUtils.showErrorMessage( contentPanel, AppContext.terms.getTerm( "error.title.Missing_selection" ),
                                                              AppContext.terms.getTerm( "error.content._Missing_selection", "element.monitoring_configuration" ),
                                                              AppContext.terms.getTerm( "error.resolution._Select_or_create_item", "element.a_monitoring_configuration" ),
                                                              JOptionPane.ERROR_MESSAGE );
                        return;
                    }
                }
                // get selected CC emails ids
                Vector ccEmailsIds = ((TreePanel)ccEmailsPanel.getTreeView()).getSelectedIds( (short) 12 );

                // The busy indicator is switched on here, so every early return after this point
                // switches it off before returning.
                BusyIndicator.setBusy( true, contentPanel );

                String agentsMode = "1"; // default is all agents
                if( AppContext.validLicenses.get( "AGENTS_POOL" ) != null ) { // the data shouldn't be taken into account when the setting is disabled
                    // If neither radio button is selected, this evaluates to "2", the
                    // first-available mode.
                    agentsMode = allAgentsRadio.isSelected() ? "1" : "2";
                }

                Vector configCategoryIds = campaignConfigPanel.getCategories();
                Vector configValueIds = campaignConfigPanel.getConfigurations();
                // compareConfigs maps the chosen categories to configuration values. The submit is
                // rejected if the map is empty or any value is -1; for example, one category with
                // no matching configuration gives a map like {3=-1} and the error dialog.
                Hashtable configValues = ConfigurationComparator.compareConfigs( configCategoryIds, configValueIds );
                if( configValues.values().contains( -1 ) || configValues.size() <= 0 ) {
                    CUtils.showErrorMessage( contentPanel, AppContext.terms.getTerm( "error.title.Missing_selection" ),
                                                          AppContext.terms.getTerm( "error.content._Missing_selection", "element.configuration" ),
                                                          AppContext.terms.getTerm( "error.resolution._Select_or_create_item", "element.a_configuration" ),
                                                          JOptionPane.ERROR_MESSAGE );
                    BusyIndicator.setBusy( false, contentPanel );
                    return;
                }

                // findOutdated returns list-item markup that is placed inside the ul of the error
                // text; a null or empty result lets the submit continue.
                String outdatedConfigurations = ConfigurationComparator.findOutdated( configCategoryIds, configValueIds );
                if( outdatedConfigurations != null && outdatedConfigurations.length() > 0 ) {
                    CUtils.showErrorMessage( contentPanel, AppContext.terms.getTerm( "error.title.Outdated_configuration" ),
                                                          AppContext.terms.getTerm( "error.content.Outdated_configuration" ) + "<br/><ul>" + outdatedConfigurations + "</ul>",
                                                          AppContext.terms.getTerm( "error.resolution.Create_and_select_a_new_configuration" ),
                                                          JOptionPane.ERROR_MESSAGE );
                    BusyIndicator.setBusy( false, contentPanel );
                    return;
                }

                // Absent monitoring agent or configuration ids are sent as the literal string
                // NULL. The final true argument is passed as is, and the returned value is treated
                // as the new session node id.
                int sessionNode = PanelBinder.save( this, currentNode, sessionInfo.getSessionId(), sessionInfo.getSessionName(), ""+testOperatorId, simus, simusSync, ""+sutId,
                                                    configValues,
                                                    attributesPanel.getOpenCounts(), attributesPanel.getPassedCounts(),attributesPanel.getFailedCounts(), paramsPanel.getParamNames(), paramsPanel.getParamValues(), paramsPanel.getParamSelects(),
                    campaignConfigPanel.getParentFailedPolicy(), campaignConfigPanel.getParentUnknownPolicy(), monitoringAgentId > 0 ? ( ""+monitoringAgentId ) : "NULL", monitoringServerAgentIds,
                    monitoringConfigId > 0 ? ( ""+monitoringConfigId ) : "NULL", ccEmailsIds, agentsMode,
                                                    true
                                                  );

                BusyIndicator.setBusy( false, contentPanel );

                // Only a positive id triggers reloading and refreshing the session controller. The
                // tree is then refreshed at the session's node if its key, built from type 9 and
                // that id, is found in the node cache.
                if( sessionNode > 0 ) {
                    AppContext.sessionController.reload();
                    AppContext.sessionController.refresh();
                    String key = NodeData.buildKey( (short) 9, sessionNode );
                    FilteredTreeNode node = (FilteredTreeNode)AppContext.getNodeCache().get( key );
                    if( node != null ) TreeRefresher.refresh( AppContext.sessionController.getActiveView().getTreeView(), node );
                }

                // The form closes and returns to the list whether or not save returned a positive
                // id.
                dispose();
                Navigator.returnToList();
            }
            else
            {
                CUtils.showErrorMessage( contentPanel, AppContext.terms.getTerm( "error.title.Missing_selection" ), AppContext.terms.getTerm( "error.content._Missing_selection", "element.sut" ), AppContext.terms.getTerm( "error.resolution._Select_item", "element.a_sut", "element.suts" ), JOptionPane.ERROR_MESSAGE );
            }
        }
        else
        {
            CUtils.showErrorMessage( contentPanel, AppContext.terms.getTerm( "error.title.Missing_selection" ), AppContext.terms.getTerm( "error.content._Missing_selection", "element.user" ), AppContext.terms.getTerm( "error.resolution._Select_item", "element.a_user", "element.users" ), JOptionPane.ERROR_MESSAGE );
        }

    }

   public ControlBar getButtonPanel() { return (buttonPanel); }
}
