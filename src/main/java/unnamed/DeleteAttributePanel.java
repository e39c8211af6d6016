/*
 * Confirmation dialog that deletes the rows of a PanelProvider's table level by level and then
 * refreshes the provider's panel. submit reads the ids of type 3, then 2, then 1 from the table
 * holder. It deletes each non-empty group with the matching DAO call and stops at the first -1
 * result with an SQL error, leaving the dialog open. Only after all three steps pass is the owner
 * panel refreshed and the attribute dialog closed; cancel just clears and closes.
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

public class DeleteAttributePanel extends BasePanel2 implements PanelActions, IConstants
{
  private final ButtonBar buttons;
  private final PanelProvider provider;

// ========================================= constructor

  public DeleteAttributePanel( PanelProvider provider )
  {
    super( provider.getPanel2().getParentPanel() );
    this.provider = provider;

    // Options 1 and 2 added together give 3, with this panel as the ButtonBar's PanelActions
    // target.
    long buttonOptions = 0L + 1L + 2L;
    buttons = new ButtonBar( buttonOptions, this );
    
    JLabel label = new JLabel( "<html><body>" + AppContext.dictionary.getTerm( "warning.question.Delete_confirmation" ) + "</body></html>" );

    panel = new JPanel( new BorderLayout() );
    panel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );

    panel.add( label , BorderLayout.NORTH );
    panel.add( buttons.getButtonPanel(), BorderLayout.SOUTH );
  }

// ========================================= methods

  @Override
  public void clear()
  {
    CTraceUtils.trace( ( short ) 3, true, "[panel del attr]  ", "disposing all internal components of CPanel_DeleteAttribute..." );
    buttons.getButtonPanel().removeAll();
  }

  @Override
  public void cancel()
  {
    CTraceUtils.trace( ( short ) 3, true, "[panel del attr]  ", "cancel pressed" );
    clear();
    CampaignWindowNavigator.closeAttributeDialog();
  }

  @Override
  public void submit()
  {
    CTraceUtils.trace( ( short ) 3, true, "[panel del attr]  ", "submit pressed" );
    Vector ids;

    // step 1
    ids = provider.getModel().getTableHolder().getIdsOfType( ( short ) 3 );

    // Empty groups skip the DAO call, so a table holding only type-1 rows makes one database call.
    // Because level 3 goes first, a failure at level 2 or 1 leaves the earlier deletions done.
    if( ( ids.size() > 0 ) && ( Database.getRightDao().deleteLevel3( ids ) == -1 ) )
    {
      showSqlError();
      return;
    }

    // step 2
    ids = provider.getModel().getTableHolder().getIdsOfType( ( short ) 2 );

    if( ( ids.size() > 0 ) && ( Database.getRightDao().deleteLevel2( ids ) == -1 ) )
    {
      showSqlError();
      return;
    }

    // step 3
    ids = provider.getModel().getTableHolder().getIdsOfType( ( short ) 1 );

    if( ( ids.size() > 0 ) && ( Database.getRightDao().deleteLevel1( ids ) == -1 ) )
    {
      showSqlError();
      return;
    }

    // step 4
    if( provider.getPanel2() instanceof SpecificationDetailsPanel )
    {
      ( ( SpecificationDetailsPanel ) provider.getPanel2() ).refreshAttributes( false );
    }
    else if( provider.getPanel2() instanceof PlanNode )
    {
      ( ( PlanNode ) provider.getPanel2() ).refresh();
    }
    else
    {
      // The panel is neither known type, so nothing is refreshed, yet the dialog still closes
      // below.
      System.err.println( "unknown panel" );
    }

    clear();
    CampaignWindowNavigator.closeAttributeDialog();
  }

  public ButtonBar getButtons()
  {
    return buttons;
  }

  private void showSqlError()
  {
    CUtils.showErrorMessage( panel,
                             AppContext.dictionary.getTerm( "error.title.Sql_error" ),
                             AppContext.dictionary.getTerm( "error.content.Sql_error" ),
                             AppContext.dictionary.getTerm( "error.resolution.Check_sql_access" ),
                             JOptionPane.ERROR_MESSAGE );
  }
}
