/*
 * Displays an editable form for one exploration record and writes the user's edits back through
 * the DAO layer. The constructor builds the form and adds the button bar only when right 604 is
 * held and the panel is modifiable. It then records the form's current values as a baseline.
 * submit() compares the live values with that baseline: a changed name is checked for uniqueness
 * in the parent folder and renamed, and the other changed fields are written in one update with an
 * incremented version. Each change is then logged as an event and the exploration tree refreshed.
 * The baseline fields are assigned only in the constructor, so a later submit still compares
 * against the values loaded at construction.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

public class DetailsPanel2 extends BasePanel2 implements PanelActions
{
	// ATTRIBUTES
	private final FormPanel        formPanel;
	/**
	 * Baseline values read from the form in the constructor; submit() compares against them to
	 * decide what to save and what to log. Form entry 1 is the name, entries 3 to 5 the
	 * specification, folder and description, and attribute slots 0 to 3 of entry 14 the coverage,
	 * remark, note and status.
	 */
	private String originalName          = "";
	private String originalSpecification = "";
	private String originalFolder        = "";
	private String originalDescription   = "";
	private String originalCoverage      = "";
	private String originalRemark        = "";
	private String originalNote          = "";
	private String originalStatus        = "";
	/**
	 * Baseline runtime in seconds, held as a decimal string so it can be compared with the string
	 * submit() builds the same way from entry 16; a duration converting to 5400 seconds is stored
	 * as "5400".
	 */
	private String cumulativeRuntime     = "0";

	// CONSTRUCTORS
	public DetailsPanel2 ( BasePanel2 panel, String id, Node node )
	{
		// Delegates with modifiable set to true, so only the 604 right decides whether the buttons
		// appear.
		this( panel, id, node, true );
	}

	public DetailsPanel2 ( BasePanel2 panel, String id, Node node, boolean modifiable )
	{
		super( panel );
		CTraceUtils.trace( (short) 3, true, "[disp expl det ]  ", "disp panel list constructed" );

		// The bar receives this panel as its PanelActions handler.
		ButtonBar buttons = new ButtonBar( 0L + 1L + 2L, this );

		// The form must exist before the baseline reads below, which all go through it.
		formPanel = new FormPanel( panel, id, node );

		// creating main panel
		this.panel = new JPanel( new BorderLayout() );
		this.panel.setBorder( AppContext.defaultBorder );

		// adding form panel
		this.panel.add( formPanel.getPanel(), BorderLayout.CENTER );

		// building buttons only if allowed to submit changes
		if( AppContext.hasRight( 604 ) && modifiable )
		{
			this.panel.add( buttons .getButtonPanel(), BorderLayout.SOUTH );
		}

		// building backup labels
		originalName          = formPanel.getValue( 1 );
		originalSpecification = formPanel.getValue( 3 );
		originalFolder        = formPanel.getValue( 4 );
		originalDescription   = formPanel.getValue( 5 );
		originalCoverage      = formPanel.getAttribute( 14, 0 );
		originalRemark        = formPanel.getAttribute( 14, 1 );
		originalNote          = formPanel.getAttribute( 14, 2 );
		originalStatus        = formPanel.getAttribute( 14, 3 );
		// Converted to seconds here so that submit() compares like with like.
		cumulativeRuntime     = "" + CCalendarUtils.durationStringToSecondTime( formPanel.getValue( 16 ) );
	}

	/**
	 * Reads the live form value, not the baseline, so unsaved edits are included.
	 */
	public String getDescription()
	{
		return formPanel.getValue( 5 );
	}

	// METHODS
	@Override
	public void cancel()
	{
		// Only traces; the form keeps whatever the user typed and the baseline is untouched.
		CTraceUtils.trace( (short) 3, true, "[disp expl det ]  ", "cancel pressed" );
		// no implementation so far
	}

	@Override
	public void submit()
	{
		CTraceUtils.trace( (short) 3, true, "[disp expl det ]  ", "submit pressed" );

		String id                  = formPanel.getValue( 0 );
		String name                = formPanel.getValue( 1 );
		String specification       = formPanel.getValue( 3 );
		String folder              = formPanel.getValue( 4 );
		String description         = formPanel.getValue( 5 );
		String coverage            = formPanel.getAttribute( 14, 0 );
		String remark              = formPanel.getAttribute( 14, 1 );
		String note                = formPanel.getAttribute( 14, 2 );
		String status              = formPanel.getAttribute( 14, 3 );
		String cumulRuntimeStr     = formPanel.getValue( 16 );
			    cumulRuntimeStr    += " ";
		String cumulRuntime        = "" + CCalendarUtils.durationStringToSecondTime( cumulRuntimeStr );

System.err.println( "- - - - cumulRuntime = " + cumulRuntime );
		
		// The parent of this panel's tree node carries the folder data; its id scopes the
		// name-uniqueness check.
		NodeData  baseFolder   = (NodeData)((FilteredTreeNode)getPanel2().getTreeNode().getParent()).getUserObject();

		// submitting name
		boolean     nameOk       = false;
		if( !name.equals( originalName ) )
		{
			// Counts rows with this name in the same folder, passing the item's own id as the last
			// pair; any count above zero aborts the whole submit.
			if( DaoFactory.getUserDao().countOtherItems( "table_expl", "expl_name", name,
														"folder_id", "" + baseFolder.getId(),
														"expl_id", id ) > 0 )
			{
				CUtils.showErrorMessage
						(
							this.panel,
							AppContext.language.getTerm( "error.title.Invalid_name" ),
							AppContext.language.getTerm( "error.content.Item_already_exists" ),
							AppContext.language.getTerm( "error.resolution.Set_name_not_already_in_use" ),
							JOptionPane.ERROR_MESSAGE
						);
				// Returning here means the other changed fields are not saved either, even if they
				// differ.
				return;
			}
			// Only a negative result counts as failure here, whereas the attribute update below
			// also fails on zero.
			if( DaoFactory.getProfileDao().renameExploration( id, name ) < 0 )
			{
				CUtils.showErrorMessage
						(
							this.panel,
							AppContext.language.getTerm( "error.title.Sql_error" ),
							AppContext.language.getTerm( "error.content.Sql_error" ),
							AppContext.language.getTerm( "error.resolution.Check_sql_access" ),
							JOptionPane.ERROR_MESSAGE
						);
			}
			else
			{
				nameOk = true;
			}
		}

		// submit the same attribs
		boolean     attribsOk    = false;
		// The name is not part of this comparison, so a rename alone never triggers the update or
		// a version increment.
		if(	   !originalSpecification.equals( specification )
			||  !originalFolder.equals( folder )
			||  !originalDescription.equals( description )
			||  !originalCoverage.equals( coverage )
			||  !originalRemark.equals( remark )
			||  !originalNote.equals( note )
			||  !originalStatus.equals( status )
			||  !cumulativeRuntime.equals( cumulRuntime ) )
		{
			// The stored version plus one is written; stored "4" gives "5". If the stored text
			// does not parse, including null, which parseInt also rejects with
			// NumberFormatException, the fallback of 1 makes the new version "2".
			int newVersionNum = 1;
			try
			{
				newVersionNum = Integer.parseInt( DaoFactory.getUserDao().getExplorationVersion( id ) );
			}
			catch( NumberFormatException e )
			{
				// do nothing
			}
			if( DaoFactory.getUserGroupDao().updateExploration
						( id, specification, folder, description,
							coverage, remark, note, status, cumulRuntime, "" + (newVersionNum+1) ) <= 0 )
			{
				CUtils.showErrorMessage
						(
							this.panel,
							AppContext.language.getTerm( "error.title.Sql_error" ),
							AppContext.language.getTerm( "error.content.Sql_error" ),
							AppContext.language.getTerm( "error.resolution.Check_sql_access" ),
							JOptionPane.ERROR_MESSAGE
						);
			}
			else
			{
				attribsOk = true;
			}
		}

		// if anything was saved, logging changes and refreshing trees
		if( nameOk || attribsOk )
		{
			// One timestamp is shared by every event of this submit.
			Calendar now = Calendar.getInstance();
			// The rename event is logged only when the rename itself succeeded. The other events
			// are logged per changed field whenever at least one of the two saves succeeded.
			if( nameOk )
			{
				// Logged only when the rename itself succeeded. The events below run per changed
				// field whenever at least one of the two saves succeeded.
				DaoFactory.getUserGroupDao().addEvent( "35", "" + id,
														CCalendarUtils.calendarToString( now ), "" + AppContext.userId,
														"15",
														"" + originalName + " --> " + name );
			}
			if( !specification       .equals( originalSpecification ) )
			{
				DaoFactory.getUserGroupDao().addEvent( "35", "" + id,
														CCalendarUtils.calendarToString( now ), "" + AppContext.userId,
														"85",
														"" + originalSpecification + " --> " + specification );
			}
			// Folder and description changes log an empty detail, while specification and name log
			// "old --> new".
			if( !folder              .equals( originalFolder ) )
			{
				DaoFactory.getUserGroupDao().addEvent( "35", "" + id,
														CCalendarUtils.calendarToString( now ), "" + AppContext.userId,
														"12",
														"" + "" );
			}
			if( !description         .equals( originalDescription ) )
			{
				DaoFactory.getUserGroupDao().addEvent( "35", "" + id,
														CCalendarUtils.calendarToString( now ), "" + AppContext.userId,
														"13",
														"" + "" );
			}
			// The four attributes share one event whose detail is "a/b/c/d --> a/b/c/d" with old
			// values first.
			if( !coverage            .equals( originalCoverage )
				||  !remark              .equals( originalRemark )
				||  !note                .equals( originalNote )
				||  !status              .equals( originalStatus ) )
			{
				DaoFactory.getUserGroupDao().addEvent( "35", "" + id,
														CCalendarUtils.calendarToString( now ), "" + AppContext.userId,
														"23",
														"" + originalCoverage + "/" + originalRemark + "/"
																+ originalNote + "/" + originalStatus + " --> "
																+ coverage + "/" + remark + "/"
																+ note + "/" + status );
			}

			// The tree is refreshed only when something was saved.
			AppContext.mainWindow.refreshExplorationTree();
		}
	}

	@Override
	public void refresh()
	{
		// Guards against a call before the constructor has assigned the form.
		if( formPanel != null )
		{
			formPanel.refresh();
		}
	}
}
