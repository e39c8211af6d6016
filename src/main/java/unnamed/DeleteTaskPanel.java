/*
 * Confirmation dialog for deleting every task node in the current main view tree. The constructor
 * collects the database ids of nodes of type 27 and lists their names in an HTML label above a
 * button bar. Submit deletes those ids and refreshes the tree only when the deletion succeeds,
 * then records a history entry and closes the popup in either case; cancel only closes it.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel asking for confirmation before deleting the tasks of the current tree.
 */

public class DeleteTaskPanel extends BasePanel2 implements PanelActions {

    private final ButtonBar buttons;
    private final Item taskNode;
    private final Vector        taskIds;


    public DeleteTaskPanel(ItemDetailsPanel8 parent_) {

        // The dialog works on the node of the details panel that opened it; taskNode's cast below
        // requires that node's user object to be an Item.
        super( parent_.getNode() );

        buttons  = new ButtonBar( 0L + 1L + 2L,
                                                                    this );
        taskNode = (Item) node.getUserObject();
        // Ids come from every node of the current main view tree, not only from under taskNode,
        // and each node's user object must be an Item.
        Vector childrenNodes = AppContext.mainView.getCurrentPanel().getTreeView().getNodes();

        taskIds = new Vector();

        for( int i = 0; i < childrenNodes.size(); i++ ) {

            FilteredTreeNode  childrenNode  = (FilteredTreeNode) childrenNodes.get( i );
            Item childrenData = (Item) childrenNode.getUserObject();

            // Only items of type 27 are collected, stored as decimal strings; when none match, the
            // dialog is still built with an empty list.
            if( childrenData.getType() == 27 )

                taskIds.add( "" + childrenData.getDbId() );
        }

        JLabel label = new JLabel( "<html><body>" + AppContext.dictionary.getTerm( "warning.question._Delete_confirmation", "element.the_tasks" ) +
                                            "<br><br/>" + AppContext.dictionary.getTerm( "label._about_to_be_deleted", "element.Tasks" ) + ":<br/>" +
                                            NodeData.toNameList( taskIds, (short) 27 ) +
                                            "</body></html>" );

        panel = new JPanel( new BorderLayout() );

        panel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );

        panel.add( label,                       BorderLayout.NORTH  );
        panel.add( buttons.getButtonPanel(), BorderLayout.SOUTH  );
    }


    @Override
    public void dispose() {

        CTraceUtils.trace( (short) 3, true, "[panel del spec]  ", "disposing all internal components of CPanel_DeleteTask..." );

        // Clearing the button panel's components is all dispose does; submit and cancel both call
        // it before closing the popup.
        buttons.getButtonPanel().removeAll();
    }


    /**
     * Deletes the listed tasks, refreshes the current tree when the deletion
     * succeeded, records the deletion in the history and closes the panel.
     */
    @Override
    public void submit() {

        CTraceUtils.trace( (short) 3, true, "[panel del spec]  ", "submit pressed" );


        // A return of -1 means failure. The tree is then left as it is, but the history entry and
        // closing below still run.
        if( Database.getTaskDao().deleteTasks( taskIds ) != -1 ) {

            //  Remove selection so that the "current selected node"
            //  returns null;
            //////////////////////////////////////////////////////////
            AppContext.mainView.clearSelection();

            //  Refresh the current tree
            ////////////////////////////
            AppContext.mainView.refresh();

            //  Display appropriate editor
            //////////////////////////
            TaskTreeEditor tree = (TaskTreeEditor) AppContext.mainView.getCurrentPanel().getTreeView();
            tree.displayEditor( true );
        }

        Calendar today = Calendar.getInstance();

        // Logs the collected ids with today's date as a string and the current user id.
        Database.getHistory().addEntries( "27", taskIds, CCalendarUtils.calendarToString( today ), AppContext.currentUserId+"", "110", "" );

        dispose();

        CampaignWindowNavigator.closePopup();
    }


    /**
     * This method closes the dialog when the user click on the cancel button.
     */
    @Override
    public void cancel() {

        CTraceUtils.trace( (short) 3, true, "[panel del spec]  ", "cancel pressed" );

        dispose();

        CampaignWindowNavigator.closePopup();
    }


    public ButtonBar getButtons() {

        return buttons;
    }
}
