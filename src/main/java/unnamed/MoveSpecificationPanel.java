/*
 * Lets the user move the specification items selected in the main specification tree into one
 * destination folder chosen from a folder tree shown on this panel. The constructor keeps the ids
 * and names of the selected type-5 nodes in two parallel vectors, builds instructions listing
 * them, and initializes an EditTree of folders for the destination. submit() takes the destination
 * from the checked node, or else from the selected folder. It skips items whose name already
 * exists there, moves the rest one by one and logs one event per move. Afterwards it refreshes the
 * tree, selects the destination, reports failures and returns to the previous panel. cancel() also
 * disposes the components and returns to the previous panel.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MoveSpecificationPanel extends BasePanel2 implements PanelActions, ControlledPanel
{
	// ATTRIBUTES
	private final ButtonBar          buttons;
	private final EditTree           tree;
	private final SpecNode           specNode = (SpecNode)appTree.getUserObject();
	/**
	 * Parallel to names: index i in both vectors describes the same item, and submit() relies on
	 * that pairing.
	 */
	private final Vector             ids;
	private final Vector             names;

	// CONSTRUCTORS
	public MoveSpecificationPanel ( ItemDetailsPanel5 panel )
	{
		super( panel.getCurrentNode() );

		buttons = new ButtonBar( 0L + 1L + 2L, this );

		// The selection is read once here, so later changes in the main tree do not affect what
		// gets moved.
		Vector selectedNodes = AppContext.mainWindow.getSpecificationPanel().getTreeView().getSelectedNodes();

		ids    = new Vector();
		names  = new Vector();
		for( int i = 0; i < selectedNodes.size(); i++ )
		{
			SpecNode tempNode = (SpecNode)((FilteredTreeNode)selectedNodes.get( i )).getUserObject();
			// Only nodes of type 5 are kept and all others are dropped silently; selecting two
			// specifications and one folder yields two entries.
			if( tempNode.getType() == 5 )
			{
				ids  .add( tempNode.getId() + "" );
				names.add( "" + tempNode.getName() );
			}
		}

		// The listing is produced by formatNames from the collected ids with type 5.
		JLabel instructions = new JLabel
				(
					"<html><body>"
						+ AppContext.language.getTerm( "label._Move_multiple_items_into_a_single_container", "element.specifications", "element.folder" ) + ".<br><br/>"
						+ AppContext.language.getTerm( "label._about_to_be_moved", "element.Specifications") + ":<br/>"
						+ NodeData.formatNames( ids, (short) 5 ) + "<br/><br/>"
						+ AppContext.language.getTerm( "label.Please_select_a_destination_folder" ) + ":<br/>" +

				"</body></html>"
				);
		instructions.setFont( IConstantsStyle.FONT_NORMAL_PLAIN );
		instructions.setBorder( AppContext.defaultBorder );

		tree = new EditTree( this );

		// Only type 3 is placed in this list before it is handed to initialize.
		Vector allowedFroms = new Vector();
		allowedFroms .add( Short.valueOf( (short) 3 ) );

		// A new tree of type 5 is built for the current context; collectFolders fills both
		// hashtables, which initialize then receives together with the tree.
		FilteredTreeNode appTree = TreeBuilder.buildTree( (short) 5, AppContext.getCurrentContext() );
		Hashtable       nodesByKey = new Hashtable();
		Hashtable       nodeCounts = new Hashtable();
		TreeBuilder.collectFolders( appTree, nodesByKey, nodeCounts );
		tree.initialize
							(
								(short) 2, allowedFroms,
								appTree, nodesByKey, nodeCounts
							);
		CampaignSessionCopier.restoreSelection( tree, this.appTree );

		// Instructions on top, the folder tree in the middle and the buttons below.
		contentPanel = new JPanel( new BorderLayout() );
		contentPanel.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
		contentPanel.add( instructions, BorderLayout.NORTH );
		contentPanel.add( tree.getView(), BorderLayout.CENTER );
		contentPanel.add( buttons.getButtonPanel(), BorderLayout.SOUTH );
	}

	// METHODS
	@Override
	public TreeBuilder  getTreeView()
	{
		// Hands out the panel's EditTree through the TreeBuilder return type.
		return tree;
	}

	@Override
	public void dispose()
	{
		CTraceUtils.trace( (short) 3, true, "[panel mov spec]  ", "disposing all internal components of CPanel_MoveSpecification..." );
		tree    .getView() .removeAll();
		buttons .getButtonPanel() .removeAll();
	}

	@Override
	public void setShowingOnlySelected( boolean b )
	{
		// no implementation so far
	}

	@Override
	public boolean isShowingOnlySelected()
	{
		// Always false, because the setter above does nothing.
		return false;
	}

	@Override
	public void cancel()
	{
		CTraceUtils.trace( (short) 3, true, "[panel mov spec]  ", "cancel pressed" );
		// Components are emptied before navigating away, the same order submit() uses.
		dispose();
		CampaignWindowNavigator.showPreviousPanel();
	}

	@Override
	public void submit()
	{
		CTraceUtils.trace( (short) 3, true, "[panel mov spec]  ", "submit pressed" );

		int ok = 0;

		// looking for the selected folder: the one whose radio is checked, else the chosen row's
		FilteredTreeNode selectedFolder = ( tree.getCheckedNode() != null ) ? tree.getCheckedNode() : tree.getSelectedFolder();
		if( selectedFolder != null )
		{
			SpecNode moveFolder = (SpecNode)selectedFolder.getUserObject();
			int      destId     = moveFolder.getId();
			String   destLabel  = moveFolder.getName();

			Vector   failedForDuplicateNode = new Vector();
			Vector   failedForOtherReason   = new Vector();

			// Id 0 is refused with a missing-selection error, yet the panel is still disposed and
			// closed afterwards. Only a null selection leaves the panel open.
			if( destId != 0 ) // moved folder should not be topFolder
			{
				for( int i = 0; i < ids.size(); i++ ) // performing operation for each
				{
					// preventing from having duplicate nodes
					if(DaoFactory.getUserDao().countItems(
								"table_spec", "specification_name", (String)names.get( i ),
								"folder_id", destId + "" ) > 0   )
					{
						failedForDuplicateNode.add( ids.get( i ) );
						continue;
					}

					// moving node
					int result    = DaoFactory.getProfileDao().moveSpecification( (String)ids.get( i ), destId + "" );
					// Any result of zero or more counts as success.
					if( result >= 0 )
					{
						Calendar now = Calendar.getInstance();
						// Each successful move logs one event under the moved specification's id,
						// with the destination name as detail.
						DaoFactory.getUserGroupDao().addEvent( "5", (String)ids.get( i ),
																CCalendarUtils.calendarToString( now ), "" + AppContext.userId,
																"90",
																destLabel );
					}
					else
					{
						failedForOtherReason.add( ids.get( i ) );
					}
				}

				// refreshing trees
				AppContext.mainWindow.refreshSpecificationTree();

				// selecting the destination folder
				String     destKey = NodeData.getKey( (short) 3, destId );
				FilteredTreeNode destNode  = (FilteredTreeNode)AppContext.getNodeMap().get( destKey );
				AppContext.mainWindow.getSpecificationPanel().getTreeView().selectNode( destNode );

				// reporting failures
				if( failedForDuplicateNode.size() > 0 )
				{
					CUtils.showErrorMessage
							(
								this.contentPanel,
								AppContext.language.getTerm( "error.title.Operation_impossible" ),
								AppContext.language.getTerm( "error.content._Following_items_not_moved_name",
																							"element.some_specifications", NodeData.formatNames( failedForDuplicateNode, (short) 5 ) ),
								AppContext.language.getTerm( "error.resolution._Rename_and_move",
																							"element.specifications" ),
								JOptionPane.WARNING_MESSAGE
							);
				}
				if( failedForOtherReason.size() > 0 )
				{
					CUtils.showErrorMessage
							(
								this.contentPanel,
								AppContext.language.getTerm( "error.title.Sql_error" ),
								AppContext.language.getTerm( "error.content.Sql_error" ),
								AppContext.language.getTerm( "error.resolution.Check_sql_access" ),
								JOptionPane.ERROR_MESSAGE
							);
				}
			}
			else // topFolder selection error
			{
				CUtils.showErrorMessage
						(
							this.contentPanel,
							AppContext.language.getTerm( "error.title.Missing_selection" ),
							AppContext.language.getTerm( "error.content._Missing_selection", "element.folder" ),
							AppContext.language.getTerm( "error.resolution._Select_item", "element.a_folder", "element.specifications" ),
							JOptionPane.ERROR_MESSAGE
						);
			}

			// and now set back the previous panel
			dispose();
			CampaignWindowNavigator.showPreviousPanel();
		}
		else // no selection error
		{
			CUtils.showErrorMessage
					(
						this.contentPanel,
						AppContext.language.getTerm( "error.title.Missing_selection" ),
						AppContext.language.getTerm( "error.content._Missing_selection", "element.folder" ),
						AppContext.language.getTerm( "error.resolution._Select_item", "element.a_folder", "element.specifications" ),
						JOptionPane.ERROR_MESSAGE
					);
		}
	}

	public ButtonBar getButtons()
	{
		// Exposes the same bar the constructor placed at the bottom of the content panel.
		return buttons;
	}
}
