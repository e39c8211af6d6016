/*
 * Swing action that, when fired, hands the panel currently shown in a ToolbarPanel to one
 * CampaignWindowNavigator handler, chosen by a numeric action code fixed at construction. The
 * displayed panel is read from the parent each time the action fires, so one action instance
 * follows whatever panel the toolbar holds at that moment.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionDispatcher extends AbstractAction {

    //  Class members
    //
    private final short          actionType;
    /**
     * Read on every action rather than captured at construction; its displayedPanel field supplies
     * the handler argument.
     */
    final ToolbarPanel parent;


    public ActionDispatcher(ToolbarPanel parent_, short actionType_) {

        super();

        parent     = parent_;
        actionType = actionType_;
    }


    @Override
    public void actionPerformed(ActionEvent e) {

        // Each numbered case casts displayedPanel to the type its handler takes, so firing a code
        // that doesn't match the shown panel's type throws ClassCastException; for example, code 5
        // needs an ItemTab on display.
        switch( actionType ) {

            case 4:
                CampaignWindowNavigator.handleAgentSelection( (AgentSelection) parent.displayedPanel );
                break;

            case 5:
                CampaignWindowNavigator.handleItemTab( (ItemTab) parent.displayedPanel );
                break;

            case 6:
                CampaignWindowNavigator.handleSpecificationDetailsPanel( (SpecificationDetailsPanel) parent.displayedPanel );
                break;

            case 7:
                CampaignWindowNavigator.handleItemDetailsPanel5( (ItemDetailsPanel5) parent.displayedPanel );
                break;

            case 8:
                CampaignWindowNavigator.handleDateRangeListener( (DateRangeListener) parent.displayedPanel );
                break;

            case 9:
                CampaignWindowNavigator.handleCopySessionContext( (CopySessionContext) parent.displayedPanel );
                break;

            case 10:
                CampaignWindowNavigator.handleItemDetailsPanel3( (ItemDetailsPanel3) parent.displayedPanel );
                break;

            case 11:
                CampaignWindowNavigator.handleSutNode( (SutNode) parent.displayedPanel );
                break;

            case 12:
                CampaignWindowNavigator.handleSutDetailsPanel( (SutDetailsPanel) parent.displayedPanel );
                break;

            case 24:
                CampaignWindowNavigator.handleItemDetailsPanel2( (ItemDetailsPanel2) parent.displayedPanel );
                break;

            case 25:
                CampaignWindowNavigator.handleObjectPropertiesPanel( (ObjectPropertiesPanel) parent.displayedPanel );
                break;

            case 27:
                CampaignWindowNavigator.handleItemDetailsPanel8( (ItemDetailsPanel8) parent.displayedPanel );
                break;

            case 28:
                CampaignWindowNavigator.handleSprintDetailsPanel( (SprintDetailsPanel) parent.displayedPanel );
                break;

            case 30:
                // Code 30 is the only case that checks the type first: an AttachmentsPanel goes to
                // one handler, a PanelContext to another, and any other panel is left alone
                // without error.
                if( parent.displayedPanel instanceof AttachmentsPanel )

                    CampaignWindowNavigator.handleAttachmentsPanel( (AttachmentsPanel) parent.displayedPanel );

                else if( parent.displayedPanel instanceof PanelContext )

                    CampaignWindowNavigator.handlePanelContext( (PanelContext) parent.displayedPanel );

                break;

            case 33:
                CampaignWindowNavigator.handleEditorPanel( (EditorPanel) parent.displayedPanel );
                break;

            default:
                break;
        }
    }
}
