/*
 * Edit form for a record, with an optional custom-fields notice and, when feature 304 is enabled
 * and editing is allowed, a button bar. The constructor records a snapshot of the form's name, two
 * further fields and node lists, and submit compares the current form with it. A changed name is
 * checked for duplicates and saved on its own. Changes to the second field, the coverage or the
 * selected nodes create a new revision with its custom fields. History entries are written only
 * when one of those saves succeeded, and the navigator view is refreshed at the end.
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

public class SutDetailPanel
      extends AbstractDispPanel implements PanelActions
{
  private final FormPanel detailPanel;
  private String originalName = "";
  private String originalField2 = "";
  private String originalField3 = ""; //Coverage

  private final Vector originalList1;
  private final Vector originalList2;

  public SutDetailPanel( BasePanel2 parent, String selectedString, Node node )
  {
    // Editing is enabled by default.
    this( parent, selectedString, node, true );
  }

  public SutDetailPanel( BasePanel2 parent, String selectedString, Node node, boolean editEnabled )
  {
    super( parent );
    CTraceUtils.trace( (short)3, true,
                       "[disp sut det  ]  ",
                       "disp panel list constructed" );

    // The flag is true when AppConfig.validLicenses has no CUSTOM_FIELDS entry; the notice is
    // added only if the panel reports itself displayed.
    CheckBoxPanel cbPanel = new CheckBoxPanel( ( AppConfig.validLicenses.get( "CUSTOM_FIELDS" ) == null ),
                                               AppConfig.dictionary.getTerm( "ads.info.custom_fields", AppConfig.locale ) );
    ControlBar buttonPanel = new ControlBar( 0L + 1L + 2L, this );
    detailPanel = new FormPanel( parent, selectedString, node );
    contentPanel = new JPanel( new BorderLayout() );
    contentPanel.setBorder( AppConfig.panelBorder );
    if( cbPanel.isDisplayed() )
      contentPanel.add( cbPanel.getPanel(), BorderLayout.NORTH );

    contentPanel.add( detailPanel.getComponent(), BorderLayout.CENTER );

    // When feature 304 is off or editEnabled is false, no buttons are added to this panel.
    if( AppConfig.isEnabled( 304 )
        && editEnabled )
      contentPanel.add( buttonPanel.getButtonPanel(), BorderLayout.SOUTH );

    // The snapshot is taken once here. Submit compares against these values, and nothing in this
    // class updates them after a save.
    originalName = detailPanel.getValue( 1 );
    originalField2 = detailPanel.getValue( 2 );
    originalField3 = detailPanel.getValue( 3 );
    originalList1 = detailPanel.getNodes();
    originalList2 = detailPanel.getSelectedNodes();
  }

  @Override
  public void cancel()
  {
    // Cancel only traces; it neither reverts the form nor closes anything.
    CTraceUtils.trace( (short)3, true,
                       "[disp sut det  ]  ",
                       "cancel pressed" );
  }

  @Override
  public void submit()
  {
    CTraceUtils.trace( (short)3, true,
                       "[disp sut det  ]  ",
                       "submit pressed" );
    //Read the current values of the form fields
    //0 is the id
    //1 is the name
    //3 is the coverage
    String tempID = detailPanel.getValue( 0 );
    String tempName = detailPanel.getValue( 1 );
    String tempField2 = detailPanel.getValue( 2 );
    String tempField3 = detailPanel.getValue( 3 );
    Vector tempList1 = detailPanel.getNodes();
    Vector tempList2 = detailPanel.getSelectedNodes();

    int profileID = 0;
    boolean modificationHasOccured = false;
    boolean nameUpdated = false;

    //check coherency between the required coverage and the entered coverage
    String requiredCoverage = DaoRegistry.getUserDao().getRequiredCoverage( tempID );
    // Coverage is forced to agree with the required coverage. A required "0" makes any entry "0",
    // and a non-zero requirement turns an entered "0" into "100". For example, required "50" with
    // entry "0" saves "100" after a warning, while entry "30" is kept.
    if( requiredCoverage.equals( "0" ) && !tempField3.equals( "0" ) )
    {
      CUtils.showErrorMessage( contentPanel,
                               AppConfig.dictionary.getTerm( "warning.title.Incorrect_coverage" ),
                               AppConfig.dictionary.getTerm( "warning.content.Coverage_can_only_be_null" ),
                               AppConfig.dictionary.getTerm( "warning.resolution.Coverage_set_to_0" ), JOptionPane.ERROR_MESSAGE );
      tempField3 = "0";
    }
    if( !requiredCoverage.equals( "0" ) && tempField3.equals( "0" ) )
    {
      CUtils.showErrorMessage( contentPanel,
                               AppConfig.dictionary.getTerm( "warning.title.Incorrect_coverage" ),
                               AppConfig.dictionary.getTerm( "warning.content.Coverage_cannot_be_null", 
                                                             requiredCoverage ),
                               AppConfig.dictionary.getTerm( "warning.resolution.Coverage_set_to_100" ), JOptionPane.WARNING_MESSAGE );
      tempField3 = "100";
    }

    //check if the name is already in use
    if( !tempName.equals( this.originalName ) )
    {
      // A duplicate name aborts the whole submit before any revision, history or view refresh; the
      // count is also given the second field and the id.
      if( DaoRegistry.getUserDao().countByName( tempName, tempField2, tempID ) > 0 )
      {
        CUtils.showErrorMessage( contentPanel,
                                 AppConfig.dictionary.getTerm( "error.title.Invalid_name" ),
                                 AppConfig.dictionary.getTerm( "error.content.Item_already_exists" ),
                                 AppConfig.dictionary.getTerm( "error.resolution.Set_name_not_already_in_use" )
                                 ,JOptionPane.ERROR_MESSAGE );
        return;
      }

      else
      {
        // A failed name update shows an error, but submit goes on to the revision step;
        // nameUpdated stays false, so no name history is written.
        if( DaoRegistry.getProfileDao().updateName( tempID, tempName ) < 0 )
        {
          CUtils.showErrorMessage( contentPanel,
                                   AppConfig.dictionary.getTerm( "error.title.Sql_error" ),
                                   AppConfig.dictionary.getTerm( "error.content.Sql_error" ),
                                   AppConfig.dictionary.getTerm( "error.resolution.Check_sql_access" ), 
                                   JOptionPane.ERROR_MESSAGE );
        }
        else
        {
          modificationHasOccured = true;
          nameUpdated = true;
        }
      }
    }

    // Only the second field, the coverage and the selected-nodes list start a revision; a name
    // change alone does not.
    if( !originalField2.equals( tempField2 )
        || !originalField3.equals( tempField3 )
        || !originalList2.equals( tempList2 ) )
    {
      int storedVersion = 1;
      try
      {
        // A stored version that is null or not a number leaves storedVersion at 1, so the revision
        // is written as "2"; a stored "4" gives "5".
        storedVersion = Integer.parseInt( DaoRegistry.getUserDao().getVersion( tempID ) );
      }
      catch( NumberFormatException nfe )
      {
      }

      profileID = DaoRegistry.getUserGroupDao().insertRevision( tempID, tempField2,
                                                        "" + ( storedVersion + 1 ),
                                                        tempField3 );
      // An id of zero or less counts as failure. Custom fields are then not saved, and
      // modificationHasOccured stays false unless the name update succeeded.
      if( profileID <= 0 )
      {
        CUtils.showErrorMessage( contentPanel,
                                 AppConfig.dictionary.getTerm( "error.title.Sql_error" ),
                                 AppConfig.dictionary.getTerm( "error.content.Sql_error" ),
                                 AppConfig.dictionary.getTerm( "error.resolution.Check_sql_access" ),
                                 JOptionPane.ERROR_MESSAGE );
      }
      else
      {
        // Custom fields are saved under the new revision id. If that save fails, an error is
        // shown, but the revision still counts as a modification.
        modificationHasOccured = true;
        //save the custom fields for the new revision
        if( CaseFieldUpdater.saveCustomFields( detailPanel, "" + profileID ) < 0 )
        {
          CUtils.showErrorMessage( contentPanel,
                                   AppConfig.dictionary.getTerm( "error.title.Sql_error" ),
                                   AppConfig.dictionary.getTerm( "error.content.Sql_error" ),
                                   AppConfig.dictionary.getTerm( "error.resolution.Check_sql_access" ),
                                   JOptionPane.ERROR_MESSAGE );
        }
      }
    }
    // History is written only if the name update or the revision insert succeeded. There is one
    // entry per field that differs from the snapshot (the name only once its update succeeded),
    // and all entries share one timestamp.
    if( modificationHasOccured )
    {
      //We log this modification
      Calendar setDate = Calendar.getInstance();

      if( nameUpdated && !originalName.equals( tempName ) )
        DaoRegistry.getUserGroupDao().addHistoryEntry( "11",
                                         "" + tempID,
                                         CCalendarUtils.calendarToString( setDate ),
                                         "" + AppConfig.currentUserId,
                                         "15",
                                         originalName + " --> " + tempName );
      if( !originalField2.equals( tempField2 ) )
        DaoRegistry.getUserGroupDao().addHistoryEntry( "11",
                                         "" + tempID,
                                         CCalendarUtils.calendarToString( setDate ),
                                         "" + AppConfig.currentUserId,
                                         "14",
                                         originalField2 + " --> " + tempField2 );
      if( !originalField3.equals( tempField3 ) )
        DaoRegistry.getUserGroupDao().addHistoryEntry( "11",
                                         "" + tempID,
                                         CCalendarUtils.calendarToString( setDate ),
                                         "" + AppConfig.currentUserId,
                                         "28",
                                         originalField3 + " --> " + tempField3 );
      // Custom-field changes are logged by comparing the snapshot's selected-node list with the
      // current one, with the full node list also passed, under the same timestamp.
      CaseFieldUpdater.logCustomFieldChanges( this.originalList2, tempList2, tempList1, setDate, (short)11, tempID );
    }
    // Runs after successful and failed saves alike; only the duplicate-name return skips it.
    AppConfig.navigator.refreshView();
  }

  @Override
  public void refresh()
  {
    if( detailPanel != null )
    {
      detailPanel.refresh();
    }
  }

}
