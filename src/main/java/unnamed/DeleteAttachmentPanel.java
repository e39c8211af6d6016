/*
 * Confirmation dialog for deleting documents, working in one of two modes chosen by the
 * constructor used. Built from an AttachmentsPanel, it deletes the ids selected in that panel's
 * table, picking the DAO call by the type of the tree node's user object. Built from a
 * PanelContext, it gathers the ids of the root's tree children of type 30 and deletes those.
 * initialize builds the warning label and button bar. A successful or skipped submit, like cancel,
 * clears the buttons and closes the attachment dialog; an SQL error in the table mode returns and
 * leaves the dialog open.
 */
package unnamed;

import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DeleteAttachmentPanel extends BasePanel2 implements PanelActions, IConstants
{
  /**
   * Built in initialize with this panel as its PanelActions target.
   */
  private ButtonBar buttons;
  /**
   * Set only by the PanelContext constructor; when it is not null, initialize and submit use the
   * tree mode.
   */
  private PanelContext context;

  /**
   * Set only by the AttachmentsPanel constructor; when it is not null, initialize and submit use
   * the table-selection mode.
   */
  private AttachmentsPanel attachments;
  private Vector treeDocumentIds;
  private Vector documentIds;

// ========================================= constructor

  public DeleteAttachmentPanel( AttachmentsPanel attachments )
  {
    // The parent panel comes from the attachments panel's own panel, so context stays null in this
    // mode.
    super( attachments.getPanel2().getParentPanel() );
    this.attachments = attachments;
    initialize();
  }

  public DeleteAttachmentPanel( PanelContext ctx )
  {
    super( ctx.getParentPanel() );
    this.context = ctx;
    initialize();
  }

// ========================================= methods

  public void initialize()
  {
    // Options 1 and 2 added together give 3.
    long buttonOptions = 0L + 1L + 2L;
    buttons = new ButtonBar( buttonOptions, this );

    if( context != null )
    {
      // Walks every child of the tree root, not a selection, so a root with two type-30 children
      // and one other child yields two ids.
      Vector selection = AppContext.mainWindow.getTreeHolder().getTree().getRootChildren();
      treeDocumentIds = new Vector();

      for( int s = 0; s < selection.size(); s++ )
      {
        StatsNode n = ( StatsNode ) ( ( FilteredTreeNode ) selection.get( s ) ).getUserObject();
        if( n.getType() == 30 )
        {
          // Ids are kept as strings here and converted back to integers in submit.
          treeDocumentIds.add( "" + n.getId() );
        }
      }
    }

    if( attachments != null )
    {
      // These ids are integers, and the label converts them to strings before describing them.
      documentIds = attachments.getAttachedView().getTable().getSelectedIds();
    }

    // Only one of treeDocumentIds and documentIds is filled, depending on the constructor used.
    JLabel label = new JLabel( "<html><body>" +
                               AppContext.dictionary.getTerm( "warning.question._Delete_confirmation", "element.the_documents" ) +
                               "<br><br/>" +
                               AppContext.dictionary.getTerm( "label._about_to_be_deleted", "element.Documents" ) +
                               ":<br/>" +
                               NodeData.describe( treeDocumentIds, ( short ) 30 ) +
                               NodeData.describe( CConversionUtils.vectorIntToVectorString( documentIds ), ( short ) 30 ) +
                               "</body></html>" );

    panel = new JPanel( new BorderLayout() );
    panel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );

    panel.add( label, BorderLayout.NORTH );
    panel.add( buttons.getButtonPanel(), BorderLayout.SOUTH );
  }

  @Override
  public void clear()
  {
    CTraceUtils.trace( ( short ) 3, true, "[panel del att ]  ", "disposing all internal components of CPanel_DeleteAttachment..." );
    buttons.getButtonPanel().removeAll();
  }

  @Override
  public void cancel()
  {
    CTraceUtils.trace( ( short ) 3, true, "[panel del att ]  ", "cancel pressed" );
    clear();
    CampaignWindowNavigator.closeAttachmentDialog();
  }

  @Override
  public void submit()
  {
    CTraceUtils.trace( ( short ) 3, true, "[panel del att ]  ", "submit pressed" );

    int size;
    if( attachments != null )
    {
      // An empty selection skips the switch, so nothing is deleted, but the dialog still closes
      // below.
      size = documentIds.size();
      if( size > 0 )
      {
        // The parent type chooses the DAO call; the owner screen is then reloaded. Types without
        // a case delete nothing but still close the dialog.
        short parentType = ( ( NodeData ) treeNode.getUserObject() ).getType();
        // Every case passes the same id list to a different DAO method. A result of -1 shows the
        // SQL error and returns with the dialog open; any other result calls refreshParent on the
        // attachments panel.
        switch( parentType )
        {
          case 2:
          {
            if( Database.getRightDao().removeRequirements( documentIds ) != -1 )
            {
              attachments.refreshParent();
            }
            else
            {
              showSqlError();
              return;
            }
          }
          break;

          case 3:
          {
            if( Database.getRightDao().removeCategories( documentIds ) != -1 )
            {
              attachments.refreshParent();
            }
            else
            {
              showSqlError();
              return;
            }
          }
          break;

          case 4:
          {
            if( Database.getRightDao().removeItems( documentIds ) != -1 )
            {
              attachments.refreshParent();
            }
            else
            {
              showSqlError();
              return;
            }
          }
          break;

          case 5:
          {
            if( Database.getRightDao().removeSpecifications( documentIds ) != -1 )
            {
              attachments.refreshParent();
            }
            else
            {
              showSqlError();
              return;
            }
          }
          break;

          case 6:
          {
            if( Database.getRightDao().removeCampaigns( documentIds ) != -1 )
            {
              attachments.refreshParent();
            }
            else
            {
              showSqlError();
              return;
            }
          }
          break;

          case 7:
          {
            if( Database.getRightDao().removeCopies( documentIds ) != -1 )
            {
              attachments.refreshParent();
            }
            else
            {
              showSqlError();
              return;
            }
          }
          break;

          case 9:
          {
            if( Database.getRightDao().removeDocumentsByName( documentIds ) != -1 )
            {
              attachments.refreshParent();
            }
            else
            {
              showSqlError();
              return;
            }
          }
          break;

          case 10:
          {
            if( Database.getRightDao().removeTestPlans( documentIds ) != -1 )
            {
              attachments.refreshParent();
            }
            else
            {
              showSqlError();
              return;
            }
          }
          break;

          case 11:
          {
            if( Database.getRightDao().removeSuts( documentIds ) != -1 )
            {
              attachments.refreshParent();
            }
            else
            {
              showSqlError();
              return;
            }
          }
          break;
        }
      }
    }

    if( context != null )
    {
      // The string ids are converted back to integers. On success the main window reloads and the
      // tree refreshes; a -1 result shows no message and falls through to closing the dialog.
      if( Database.getRightDao().removeCategories( CConversionUtils.vectorStringToVectorInt( treeDocumentIds ) ) != -1 )
      {
        AppContext.mainWindow.reload();
        AppContext.mainWindow.getTreeHolder().getTree().refresh( true );
      }
    }

    // Reached after a successful, skipped or tree-mode deletion; the table-mode error paths return
    // before this point.
    clear();
    CampaignWindowNavigator.closeAttachmentDialog();
  }

  public ButtonBar getButtons()
  {
    return buttons;
  }

  /**
   * Shows the localized SQL error over this panel, and each caller then returns.
   */
  private void showSqlError()
  {
    CUtils.showErrorMessage( panel,
                             AppContext.dictionary.getTerm( "error.title.Sql_error" ),
                             AppContext.dictionary.getTerm( "error.content.Sql_error" ),
                             AppContext.dictionary.getTerm( "error.resolution.Check_sql_access" ),
                             JOptionPane.ERROR_MESSAGE );
  }
}
