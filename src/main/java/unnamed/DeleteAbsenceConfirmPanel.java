/*
 * Asks the user to confirm deleting the absences selected in the owner's detail table. Submit
 * deletes them through the data layer, reloads navigator data, refreshes the owner's calendar
 * selection and absences tab, and then closes the window. Cancel closes the window without
 * deleting. A failed delete shows an SQL error and leaves the dialog open.
 */
package unnamed;

import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Class used to implement the Absence's Delete Panel
 */
public class DeleteAbsenceConfirmPanel
      extends BasePanel2 implements PanelActions, IConstants
{
  private final ControlBar buttons;
  private final TestDetailPanel owner;

  public DeleteAbsenceConfirmPanel( TestDetailPanel owner )
  {
    // The panel is parented to the parent panel of the owner's second panel, so that panel must be
    // an ItemDetailsPanel2 or the cast throws ClassCastException.
    super( ( (ItemDetailsPanel2)owner.getPanel2() ).getParentPanel() );

    this.owner = owner;
    buttons = new ControlBar( 0L + 1L + 2L, this );
    JLabel message = new JLabel( "<html><body>" + AppConfig.dictionary.getTerm( "warning.question.Delete_confirmation" ) + "</body></html>" );
    panel = new JPanel( new BorderLayout() );
    panel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
    panel.add( message, BorderLayout.NORTH );
    panel.add( buttons.getButtonPanel(), BorderLayout.SOUTH );
  }

  @Override
  public void dispose()
  {
    CTraceUtils.trace( (short)3, true,
                       "[panel del abs ]  ",
                       "disposing all internal components of CPanel_DeleteAbsence..." );
    // Only the button panel's components are removed here.
    buttons.getButtonPanel().removeAll();
  }

  @Override
  public void cancel()
  {
    CTraceUtils.trace( (short)3, true,
                       "[panel del abs ]  ",
                       "cancel pressed" );
    dispose();
    CampaignWindowNavigator.closeCurrent();
  }

  @Override
  public void submit()
  {
    CTraceUtils.trace( (short)3, true,
                       "[panel del abs ]  ",
                       "submit pressed" );
    Vector selectedNodes = this.owner.getDetailTable().getModel().getSelectedNodes();
    int rep = 0;

    //if there's some selection
    if( selectedNodes.size() > 0 )
    {
      // Reached only with a non-empty selection; with none, the reloads and closing below still
      // run.
      rep = DaoRegistry.getRightDao().deleteAbsences( selectedNodes );
      // Only -1 counts as failure; any other return value goes on to reload and close.
      if( rep == -1 )
      { //if an error occured forwarn the user
        showSqlError();
        return;
      }
    }
    // Data are reloaded before the owner's calendar and absences tab are refreshed, and only then
    // is this panel disposed and its window closed.
    AppConfig.navigator.reloadData();
    ItemDetailsPanel2 panel2 = (ItemDetailsPanel2)this.owner.getPanel2();
    panel2.refreshCalendarSelection();
    panel2.reloadAbsencesTab();
    dispose();
    CampaignWindowNavigator.closeCurrent();
  }

  public ControlBar getButtons()
  {
    return buttons;
  }

  private void showSqlError()
  {
    CUtils.showErrorMessage( panel,
                             AppConfig.dictionary.getTerm( "error.title.Sql_error" ),
                             AppConfig.dictionary.getTerm( "error.content.Sql_error" ),
                             AppConfig.dictionary.getTerm( "error.resolution.Check_sql_access" ),
                             JOptionPane.ERROR_MESSAGE );
  }

}
