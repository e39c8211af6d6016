/*
 * Settings screen for the NodeData of the parent panel's tree node, laid out as a toolbar, a
 * CoveragePresentationPanel list and a button bar. submit collects three groups of values from the
 * list and writes them with three UserGroupDao saves in order, stopping at the first -1 result
 * with an SQL error. It then reloads settings, defaults and options into AppContext and records an
 * event stamped with the current time. getModel exposes the list to PanelProvider users, such as
 * the attribute delete dialog, which reads its table holder.
 */
package unnamed;

import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

public class ParamsPanel extends BasePanel2 implements PanelActions, IConstants, IConstantsResults, PanelProvider
{
  private final NodeData nodeData;
  private final ToolbarPanel toolbar;
  private final ButtonBar buttons;

  CoveragePresentationPanel list;

// ========================================= constructor

  public ParamsPanel( BasePanel2 context,
                      Node settings,
                      Node userData,
                      Node categories )
  {
    super( context );

    CTraceUtils.trace( ( short ) 3, true, "[disp params   ]  ", "disp panel list constructed" );
    // The parent's tree node user object must be a NodeData, and its id as a string keys every
    // save and the event in submit.
    nodeData = ( NodeData ) context.getParentPanel().getUserObject();

    long[] options = new long[ 17 ];

    // Each of four slots gets one bit value; for example, slot 6 holds 2097152.
    options[ 6 ] += 2097152L;
    options[ 8 ] += 8388608L;
    options[ 11 ] += 8L;
    options[ 0 ] += 16L;

    toolbar = new ToolbarPanel( this, options );

    long buttonOptions = 0L + 1L + 2L;
    buttons = new ButtonBar( buttonOptions, this );

    list = new CoveragePresentationPanel( context,
                                          null,
                                          settings,
                                          userData,
                                          categories,
                                          ( short ) 1,
                                          ( short ) 3,
                                          ( short ) 4,
                                          ( short ) -1 );

    toolbar.getCheckBox().setSelected( true );
    CampaignWindowNavigator.showPanel( this, true );

    panel = new JPanel( new BorderLayout() );
    panel.setBorder( AppContext.paramsBorder );

    panel.add( toolbar.getPanel(), BorderLayout.NORTH );
    panel.add( list.getPanel(), BorderLayout.CENTER );
    panel.add( buttons.getButtonPanel(), BorderLayout.SOUTH );
  }

// ========================================= methods

  public ToolbarPanel getToolbar()
  {
    return toolbar;
  }

  public CoveragePresentationPanel getList()
  {
    return list;
  }

  @Override
  public void cancel()
  {
    // Cancel only writes a trace; nothing is reset or closed.
    CTraceUtils.trace( ( short ) 3, true, "[disp params   ]  ", "cancel pressed" );
  }

  @Override
  public void submit()
  {
    CTraceUtils.trace( ( short ) 3, true, "[disp params   ]  ", "submit pressed" );

    Hashtable general = list.collectValues( ( short ) 3, ( short ) 0, ( short ) 4 );
    Hashtable experts = list.collectValues( ( short ) 2, ( short ) 0, ( short ) 4 );
    Hashtable advanced = list.collectValues( ( short ) 1, ( short ) 0, ( short ) 4 );

    // Blank expert values become "0" before saving, while any non-empty value, even a single
    // space, is kept. Putting under an existing key adds no key to the table being enumerated.
    Enumeration keys = experts.keys();
    while( keys.hasMoreElements() )
    {
      // Keys must be Integer and values String, or the casts throw ClassCastException.
      Integer key = ( Integer ) keys.nextElement();
      String value = ( String ) experts.get( key );

      if( value.length() == 0 )
      {
        experts.put( key, "0" );
      }
    }

    // The saves run in the order general, experts, advanced. A failure returns before the later
    // saves and the settings reload, and earlier saves stay written.
    if( Database.getUserGroupDao().saveFirst( general, "" + nodeData.getId() ) != -1 )
    {
      // nothing to do
    }
    else
    {
      showSqlError();
      return;
    }

    if( Database.getUserGroupDao().saveSecond( experts, "" + nodeData.getId() ) != -1 )
    {
      // nothing to do
    }
    else
    {
      showSqlError();
      return;
    }

    if( Database.getUserGroupDao().saveThird( advanced, "" + nodeData.getId() ) != -1 )
    {
      // nothing to do
    }
    else
    {
      showSqlError();
      return;
    }

    // apply all changes immediately
    AppContext.applySettings( Database.getConfigDao().getSettings() );
    AppContext.applySettings( Database.getConfigDao().getDefaults() );
    AppContext.applyOptions( Database.getConfigDao().getOptions() );

    Calendar actual = Calendar.getInstance();

    // Reached only after all three saves succeed, and the event time is taken just before this
    // call.
    Database.getUserGroupDao().recordEvent( "6", "" + nodeData.getId(), CCalendarUtils.calendarToString( actual ), "" + AppContext.branch, "71", "" );
  }

  private void showSqlError()
  {
    CUtils.showErrorMessage( panel,
                             AppContext.dictionary.getTerm( "error.title.Sql_error" ),
                             AppContext.dictionary.getTerm( "error.content.Sql_error" ),
                             AppContext.dictionary.getTerm( "error.resolution.Check_sql_access" ),
                             JOptionPane.ERROR_MESSAGE );
  }

  @Override
  public CoveragePresentationPanel getModel()
  {
    return list;
  }
}
