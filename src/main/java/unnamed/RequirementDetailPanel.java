/*
 * Displays an editable form for one requirement and saves the edits through the DAO layer. The
 * constructor adds a custom-fields notice when that panel reports it is shown and adds the buttons
 * only with right 404 while modifiable. It then records the baseline values, custom values and
 * links. submit() normalizes category and coverage and renames the item when its name changed and
 * is unique in the parent folder. It writes the other changed attributes with an incremented
 * version and then the custom fields. It logs one event per changed field plus the link changes,
 * and refreshes the requirement tree.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

public class RequirementDetailPanel extends BasePanel2 implements PanelActions, ConfirmPanel
{
	// ATTRIBUTES
	private final FormPanel        formPanel;
	/**
	 * Baseline values assigned in the constructor only; submit() compares against them to detect
	 * changes and build log details.
	 */
	private       String           originalName     = "";
	private       String           originalCategory = "";
	private       String           originalFolder   = "";
	private       String           originalPriority = "";
	private       String           originalStatus   = "";
	private       String           originalCoverage = "";
	private final Vector           originalValues;
	/**
	 * Compared with the current links by Vector.equals, that is element by element in order.
	 */
	private final Vector           originalLinks;

	// CONSTRUCTORS
	public RequirementDetailPanel ( BasePanel2 panel, String id, Node node )
	{
		this( panel, id, node, true );
	}

	public RequirementDetailPanel ( BasePanel2 panel, String id, Node node, boolean modifiable )
	{
		super( panel );
		CTraceUtils.trace( (short) 3, true, "[disp req det  ]  ", "disp panel list constructed" );

		// The first argument is true when no CUSTOM_FIELDS module is registered.
		CustomFieldsPanel customFieldsPanel = new CustomFieldsPanel( AppContext.modules.get( "CUSTOM_FIELDS" ) == null, AppContext.language.getTerm( "ads.info.custom_fields", AppContext.adsParameter ) );

		ButtonBar buttons = new ButtonBar( 0L + 1L + 2L, this );

		formPanel = new FormPanel( panel, id, node );

		// creating main panel
		this.panel = new JPanel( new BorderLayout() );
		this.panel.setBorder( AppContext.defaultBorder );

		// adding custom fields info if needed
		if( customFieldsPanel.isShown() )
		{
			this.panel.add( customFieldsPanel.getPanel(), BorderLayout.NORTH );
		}

		// adding form panel
		this.panel.add( formPanel.getPanel(), BorderLayout.CENTER );

		// building buttons only if allowed to submit changes
		if( AppContext.hasRight( 404 ) && modifiable )
		{
			this.panel.add( buttons .getButtonPanel(), BorderLayout.SOUTH );
		}

		// building backup labels
		originalName     = formPanel.getValue( 2 );
		originalStatus   = formPanel.getValue( 5 );
		originalPriority = formPanel.getValue( 4 );
		originalFolder   = formPanel.getValue( 3 );
		originalCategory = formPanel.getValue( 6 );
		// If entry 6 holds the name of category 1 that name is kept; otherwise entry 1 supplies
		// the category. submit() applies the same rule, so baseline and current values stay
		// comparable.
		if( !originalCategory.equalsIgnoreCase( MetricUtils.getCategoryName( (short) 1 ) ) )
		{ originalCategory = formPanel.getValue( 1 ); }
		originalCoverage = formPanel.getValue( 7 );
		originalValues   = formPanel.getCustomValues();
		originalLinks    = formPanel.getLinks();
	}

	// METHODS
	@Override
	public void cancel()
	{
		CTraceUtils.trace( (short) 3, true, "[disp req det  ]  ", "cancel pressed" );
		// no implementation so far too
	}

	@Override
	public void submit()
	{
		CTraceUtils.trace( (short) 3, true, "[disp req det  ]  ", "submit pressed" );
		String name      = formPanel.getValue( 2 );
		String id        = formPanel.getValue( 0 );
		String folder    = formPanel.getValue( 3 );
		String priority  = formPanel.getValue( 4 );
		String status    = formPanel.getValue( 5 );
		String category  = formPanel.getValue( 6 );
		String coverage  = formPanel.getValue( 7 );

		short catId = -1;
		// Matching category 1 gives id 10; otherwise the id is looked up from the name in entry 1.
		if( category.equalsIgnoreCase( MetricUtils.getCategoryName( (short) 1 ) ) )
		{
			catId = 10;
		}
		else
		{
			category = formPanel.getValue( 1 );
			catId = MetricUtils.getCategoryId ( category );
		}

		Vector   values      = formPanel.getCustomValues();
		Vector   links       = formPanel.getLinks();

		// confirming coverage
		String   expectedCov = null;
		// The lifecycle-aware variant is used when the setting is enabled.
		if( AppContext.settings.isSpecificationInLifecycleEnabled() )
		{
			expectedCov = DaoFactory.getUserDao().getExpectedCoverageWithLifecycle( id );
		}
		else
		{
			expectedCov = DaoFactory.getUserDao().getExpectedCoverage( id );
		}
		// Expected coverage "0" forces coverage to "0"; any other expected value with coverage "0"
		// forces "100". Expected "3" with coverage "0" becomes "100", while all other combinations
		// are left as entered. The forced value counts as a change below.
		if( expectedCov.equals( "0" ) && !coverage.equals( "0" ) )
		{
			CUtils.showErrorMessage  // error: coverage should be null
					(
						panel,
						AppContext.language.getTerm( "warning.title.Incorrect_coverage" ),
						AppContext.language.getTerm( "warning.content.Coverage_can_only_be_null" ),
						AppContext.language.getTerm( "warning.resolution.Coverage_set_to_0" ),
						0
					);
			coverage = "0";
		}
		if( !expectedCov.equals( "0" ) &&  coverage.equals( "0" ) )
		{
			CUtils.showErrorMessage  // error: coverage should not be null
					(
						panel,
						AppContext.language.getTerm( "warning.title.Incorrect_coverage" ),
						AppContext.language.getTerm( "warning.content.Coverage_cannot_be_null",
																	expectedCov ),
						AppContext.language.getTerm( "warning.resolution.Coverage_set_to_100" ),
						2
					);
			coverage = "100";
		}

		// submitting name
		NodeData  baseFolder   = (NodeData)((FilteredTreeNode)getPanel2().getTreeNode().getParent()).getUserObject();
		boolean     nameOk       = false;
		// The same uniqueness check and rename sequence as the other detail panels, scoped to the
		// parent folder.
		if( !name.equals( originalName ) )
		{
			if( DaoFactory.getUserDao().countOtherItems( "table_req_int", "requirement_name", name,
														"folder_id", "" + baseFolder.getId(),
														"requirement_id", id ) > 0 )
			{
				CUtils.showErrorMessage
						(
							panel,
							AppContext.language.getTerm( "error.title.Invalid_name" ),
							AppContext.language.getTerm( "error.content.Item_already_exists" ),
							AppContext.language.getTerm( "error.resolution.Set_name_not_already_in_use" ),
							JOptionPane.ERROR_MESSAGE
						);
				// This early return also skips the attribute save and the final tree refresh.
				return;
			}
			if( DaoFactory.getProfileDao().renameRequirement( id, name ) < 0 )
			{
				CUtils.showErrorMessage
						(
							panel,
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

		// submitting the same attribs
		boolean     attribsOk    = false;
		// Custom field values alone do not trigger a save; they are written only when one of these
		// six comparisons differs.
		if(	   !originalFolder.equals( folder )
			||  !originalPriority.equals( priority )
			||  !originalStatus.equals( status )
			||  !originalCategory.equals( category )
			||  !originalCoverage.equals( coverage )
			||  !originalLinks.equals( links ) )
		{
			int newVersionNum = 1;
			try
			{
				newVersionNum = Integer.parseInt( DaoFactory.getUserDao().getRequirementVersion( id ) );
			}
			catch( NumberFormatException e )
			{
				// do nothing
			}

			// The returned id is passed on to the custom-field save below, and a value of zero or
			// less counts as failure.
			int resultId = DaoFactory.getUserGroupDao().updateRequirement
											( id, folder, "" + catId, priority, status,
												"" + ( newVersionNum + 1 ), coverage );
			if( resultId <= 0 )
			{
				CUtils.showErrorMessage
						(
							panel,
							AppContext.language.getTerm( "error.title.Sql_error" ),
							AppContext.language.getTerm( "error.content.Sql_error" ),
							AppContext.language.getTerm( "error.resolution.Check_sql_access" ),
							JOptionPane.ERROR_MESSAGE
						);
			}
			else
			{
				attribsOk = true;
				// A custom-field failure shows an error but leaves attribsOk true, so the
				// attribute events are still logged.
				if( ConfigurationComparator.saveCustomFields( this.formPanel, "" + resultId ) < 0 )
				{
					CUtils.showErrorMessage
							(
								panel,
								AppContext.language.getTerm( "error.title.Sql_error" ),
								AppContext.language.getTerm( "error.content.Sql_error" ),
								AppContext.language.getTerm( "error.resolution.Check_sql_access" ),
								JOptionPane.ERROR_MESSAGE
							);
				}
				AppContext.mainWindow.refreshRequirementTree();
			}
		}

		// if anything was saved, logging changes
		if( nameOk || attribsOk )
		{
			Calendar now = Calendar.getInstance();
			if( nameOk )
			{
				DaoFactory.getUserGroupDao().addEvent( "4", "" + id,
														CCalendarUtils.calendarToString( now ), "" + AppContext.userId,
														"15",
														"" + originalName + " --> " + name );
			}
			// Each attribute event requires the attribute save to have succeeded, while the name
			// event depends only on the rename.
			if( attribsOk && !folder.equals( originalFolder ) )
			{
				DaoFactory.getUserGroupDao().addEvent( "4", "" + id,
														CCalendarUtils.calendarToString( now ), "" + AppContext.userId,
														"16",
														"" + "" );
			}
			if( attribsOk && !priority.equals( originalPriority ) )
			{
				// Both priority strings must parse as short numbers, since their names are logged;
				// "2" is logged under the name MetricUtils gives priority 2.
				DaoFactory.getUserGroupDao().addEvent( "4", "" + id,
														CCalendarUtils.calendarToString( now ), "" + AppContext.userId,
														"85",
														"" + MetricUtils.getPriorityName( Short.parseShort( originalPriority ) )
																													+ " --> " + MetricUtils.getPriorityName( Short.parseShort( priority ) ) );
			}
			if( attribsOk && !status.equals( originalStatus ) )
			{
				DaoFactory.getUserGroupDao().addEvent( "4", "" + id,
														CCalendarUtils.calendarToString( now ), "" + AppContext.userId,
														"83",
														"" + MetricUtils.getStatusName( Short.parseShort( originalStatus ) )
																													+ " --> " + MetricUtils.getStatusName( Short.parseShort( status ) ) );
			}
			if( attribsOk && !category.equals( originalCategory ) )
			{
				DaoFactory.getUserGroupDao().addEvent( "4", "" + id,
														CCalendarUtils.calendarToString( now ), "" + AppContext.userId,
														"89",
														"" + originalCategory + " --> " + category );
			}
			if( attribsOk && !coverage.equals( originalCoverage ) )
			{
				DaoFactory.getUserGroupDao().addEvent( "4", "" + id,
														CCalendarUtils.calendarToString( now ), "" + AppContext.userId,
														"28",
														"" + originalCoverage + " --> " + coverage );
			}
			// Link changes are logged with the custom values and the same timestamp under type 4.
			if( attribsOk )
			ConfigurationComparator.logLinkChanges
					(
						originalLinks, links, values, now, (short) 4, id
					);
		}
		// Runs whenever submit reaches its end, including when nothing changed, so a successful
		// attribute save refreshes the tree twice.
		AppContext.mainWindow.refreshRequirementTree();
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
