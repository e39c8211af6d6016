/*
 * Shows a tree of users with the current members of a group preselected, and on submit checks the
 * chosen users against the group through the user group DAO. The constructor parses the member XML
 * into node keys and selects the matching tree nodes. submit reads the group id from the context's
 * selected node, checks that the DAO's count of the chosen users equals the number of chosen ids,
 * writes a log entry and closes the session controller. The show-only-selected flag is only stored
 * here for callers of the SelectionOnlyView methods.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DisplayGroupUsersPanel extends AbstractDispPanel implements PanelActions, SelectionOnlyView
{
    protected TreePanel userTree;
    private boolean showOnlySelected = false;

    public DisplayGroupUsersPanel( BasePanel2 parent,
    String masterPanel,
    FilteredTreeNode rootNode, Node members, Hashtable treeIndex, Hashtable treeParent )
    {
        super( parent );

        CTraceUtils.trace( (short) 3, true, "[disp grp usrs ]  ", "disp panel list constructed" );

        // The control bar is kept only as a local and added to the panel below; it is given this
        // instance as its PanelActions target.
        ControlBar buttonPanel = new ControlBar( 0L + 1L + 2L, this );

        userTree = new TreePanel( this );
        userTree.init( (short) 3, rootNode, treeIndex, treeParent );

        Vector selected = new Vector();
        // Each user child of the members node must carry a numeric id attribute, since parseInt
        // throws on anything else. Ids whose key has no node in this tree are skipped rather than
        // reported.
        NodeList nl = CXmlDocumentFactory.getNodeObjListFromXPath( members, "user" );
        for( int i = 0; i < nl.getLength(); i++ )
        {
            Node nodeProperties = nl.item( i );
            String key = NodeData.buildKey( (short) 12, Integer.parseInt( nodeProperties.getAttributes().getNamedItem( "id" ).getNodeValue() ) );

            FilteredTreeNode node = (FilteredTreeNode)userTree.getNodeIndex().get( key );
            if( node != null ) selected.add( node );
        }
        userTree.selectNodes( selected, (short) 2 );
        // Expanding every node is skipped when the preselection reaches the configured auto-expand
        // limit, for example 50 selected users against a limit of 50.
        if( selected.size() < AppContext.treeSettings.getMaxNumberSelectedNodesAutoExpanded() ) userTree.expandAll();
        userTree.getOptions().getShowSelectedBox().setSelected( true );
        Navigator.updateSelection( this, true );

        panel = new JPanel( new BorderLayout() );
	    panel.setBorder( AppContext.panelBorder );

        panel.add( userTree.getPanel(), BorderLayout.CENTER );
        panel.add( buttonPanel.getButtonPanel(), BorderLayout.SOUTH );
    }


    @Override
    public TreeBuilder getTreeView() { return( userTree ); }
    @Override
    public boolean isShowingOnlySelected() { return( showOnlySelected ); }
    @Override
    public void setShowingOnlySelected( boolean showOnlySelected )
    {
        CTraceUtils.trace( (short) 3, true, "[disp grp usrs ]  ", "setting showing only selected nodes to " + showOnlySelected + "..." );
        this.showOnlySelected = showOnlySelected;
    }


    @Override
    public void cancel()
    {
        CTraceUtils.trace( (short) 3, true, "[disp grp usrs ]  ", "cancel pressed" );
    }

    @Override
    public void submit()
    {
        CTraceUtils.trace( (short) 3, true, "[disp grp usrs ]  ", "submit pressed" );

        // The group being edited is taken from the context's selected node, not from the
        // constructor arguments.
        int groupId = ( ( NodeData )( context.getSelectedNode().getUserObject() ) ).getId();

        Vector selected = userTree.getSelectedIds( (short) 12 );
        // For group id 10, user id 10 is added to the selection if missing; for example, a
        // selection of [3, 5] in group 10 becomes [3, 5, 10] before the count check.
        if( groupId == 10 && !selected.contains( 10 ) ) selected.add( Integer.valueOf( 10 ) );
        // The DAO's count must equal the number of selected ids; on any difference the SQL error
        // is shown and nothing is logged or closed.
        if( DaoRegistry.getUserGroupDao().countUsers( selected, ""+groupId ) != selected.size() )
        {
            showSqlError();
            return;
        }

        Calendar actTime = Calendar.getInstance();
        // The log entry records the group id, the current time and the current user id, together
        // with fixed code strings.
        DaoRegistry.getUserGroupDao().insertLog( "33", "" + groupId, CCalendarUtils.calendarToString( actTime ), "" + AppContext.currentUserId, "26", "" );
        Navigator.updateSelection( this, userTree.getOptions().getShowSelectedBox().isSelected() );

        AppContext.sessionController.close();
    }

    private void showSqlError()
    {
        CUtils.showErrorMessage( panel, AppContext.terms.getTerm( "error.title.Sql_error" ), AppContext.terms.getTerm( "error.content.Sql_error" ), AppContext.terms.getTerm( "error.resolution.Check_sql_access" ), JOptionPane.ERROR_MESSAGE );
    }
}
