/*
 * Detail view for one Item, read from the tree node passed to the constructor, made of a header, a
 * toolbar and a tab pane. The Details tab is always added. Managers, Attachments and Changes tabs
 * are added only when their feature numbers are enabled, and each is filled from XML that the user
 * DAO returns for the item id. The pane's selected index is stored in AppContext.selectedTab on
 * every change and restored at construction, so the same tab position stays open from one item to
 * the next.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Node;

public class ItemDetailsPanel7 extends BasePanel2 implements ChangeListener, ReportHost
{
  /**
   * The tree node's user object must be an Item, or the cast in the constructor throws; its id and
   * name are cached in the next two fields.
   */
  private final Item item;
  private final int itemId;
  private final String itemName;

  // related components
  final JTabbedPane tabs;
  private ProjectDetailsPanel detailsTab;
  private ManagersPanel managersTab;
  AttachmentsPanel attachmentsTab;

// ========================================= constructor

  public ItemDetailsPanel7( FilteredTreeNode node )
  {
    super( node );
    panel = new JPanel();
    panel.setLayout( new BorderLayout() );
    panel.setBorder( AppContext.outerBorder );

    this.item = ( Item ) node.getUserObject();
    this.itemId = item.getId();
    this.itemName = item.getName();

    header = new HeaderPanel( item );

    ToolbarPanel topToolbar = createToolbar();
    tabs = createTabs( node );

    JPanel body = new JPanel( new BorderLayout() );
    body.add( topToolbar.getPanel(), BorderLayout.NORTH );
    body.add( tabs, BorderLayout.CENTER );

    panel.add( header.getPanel(), BorderLayout.NORTH );
    panel.add( body, BorderLayout.CENTER );

    // The listener is added before the stored index is restored, so restoring also writes the same
    // index back through stateChanged.
    tabs.addChangeListener( this );
    try
    {
      // An index outside the tabs present makes JTabbedPane throw, and ignoring it leaves the
      // first added tab selected.
      tabs.setSelectedIndex( AppContext.selectedTab );
    }
    catch( Exception e )
    {
      // ignore exception
    }
  }

// ========================================= methods

  private ToolbarPanel createToolbar()
  {
    // Seventeen slots start at zero, and each enabled feature adds bit values into some of them.
    // With only feature 1102 enabled, slot 9 holds 2048 and slot 6 holds 4 + 262144 = 262148; the
    // array is passed to ToolbarPanel with 6.
    long[] options = new long[ 17 ];

    if( AppContext.hasFeature( 1102 ) )
    {
      options[ 9 ] += 2048;
      options[ 6 ] += 4;
      options[ 6 ] += 262144;
    }

    if( AppContext.hasFeature( 1171 ) )
    {
      options[ 8 ] += 131072;
    }

    if( AppContext.hasFeature( 905 ) )
    {
      options[ 16 ] += 32;
    }

    return new ToolbarPanel( this, options, ( short ) 6 );
  }

  private JTabbedPane createTabs( FilteredTreeNode node )
  {
    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.setBorder( AppContext.tabBorder );

    tabbedPane.addTab( AppContext.dictionary.getTerm( "label.Details" ),
                     null,
                     createDetailsTab().getPanel(),
                     AppContext.dictionary.getTerm( "tooltip.item._get", "label.some_details" ) );

    if( AppContext.hasFeature( 1109 ) )
    {
      tabbedPane.addTab( AppContext.dictionary.getTerm( "label.Managers" ),
                       null,
                       createManagersTab().getPanel(),
                       AppContext.dictionary.getTerm( "tooltip.item._get", "label.the_project_managers" ) );
    }

    if( AppContext.hasFeature( 1115 ) )
    {
      tabbedPane.addTab( AppContext.dictionary.getTerm( "label.Attachments" ),
                       null,
                       createAttachmentsTab().getPanel(),
                       AppContext.dictionary.getTerm( "tooltip.item._get", "label.the_attachments" ) );
    }

    if( AppContext.hasFeature( 103 ) )
    {
      tabbedPane.addTab( AppContext.dictionary.getTerm( "label.Changes" ),
                       null,
                       createChangesTab().getPanel(),
                       AppContext.dictionary.getTerm( "tooltip.item._get", "label.the_changes" ) );
    }
    return tabbedPane;
  }

  private ProjectDetailsPanel createDetailsTab()
  {
    String xml = Database.getUserDao().getProjectDetailsXml( "" + item.getId() );

    // With feature 1104 enabled the XML is used as the DAO returns it; otherwise it passes through
    // HtmlTemplate.format first.
    if( AppContext.hasFeature( 1104 ) )
    {
      // do nothing
    }
    else
    {
      xml = HtmlTemplate.format( xml );
    }

    Node details = CXmlDocumentFactory.createXMLDoc( xml ).getFirstChild();
    detailsTab = new ProjectDetailsPanel( this, null, details );
    return detailsTab;
  }

  private ManagersPanel createManagersTab()
  {
    Node managers = CXmlDocumentFactory.createXMLDoc( Database.getUserDao().getManagersXml( "" + item.getId() ) ).getFirstChild();

  	// The tree is built from the user tree data with type 1. The two Hashtables start empty, go to
  	// indexTree with the tree, and are then handed to ManagersPanel along with the item's managers
  	// XML.
  	FilteredTreeNode tree = TreeBuilder.buildTree( ( short ) 1, AppContext.getUserTreeData() );

    Hashtable indexByName = new Hashtable();
    Hashtable indexById = new Hashtable();

    TreeBuilder.indexTree( tree, indexByName, indexById );

    managersTab = new ManagersPanel( this,
                                     null,
                                     tree,
                                     indexByName,
                                     indexById,
                                     managers );
    return managersTab;
  }

  private AttachmentsPanel createAttachmentsTab()
  {
    // Attachment data and view are fetched separately, both keyed by the item id as a string, and
    // the panel gets the literal values 6 and 26.
    Node data = CXmlDocumentFactory.createXMLDoc( Database.getUserDao().getAttachmentsXml(
                                                    "table_project",
                                                    "project" ,
                                                    "" + item.getId() ) ).getFirstChild();

    Node view = CXmlDocumentFactory.createXMLDoc( Database.getUserDao().getAttachmentsView(
                                                    "" + item.getId() ) ).getFirstChild();

    attachmentsTab = new AttachmentsPanel( this, data, view, ( short ) 6, ( short ) 26 );

    return attachmentsTab;
  }

  private ChangesPanel createChangesTab()
  {
    // The change type is passed as the string "26" to the DAO and as the short 26 to ChangesPanel.
    Node data = CXmlDocumentFactory.createXMLDoc( Database.getUserDao().getChangesXml( "26", "" + item.getId() ) ).getFirstChild();
    return new ChangesPanel( this, data, ( short ) 26 );
  }

  public void loadTabsLater()
  {
    // Replaces the attachmentsTab field with a newly built panel. This method does not touch the
    // pane; TabsLoader runs later on the event dispatch thread.
    attachmentsTab = createAttachmentsTab();
    SwingUtilities.invokeLater( new TabsLoader( this ) );
  }

  @Override
  public Vector getItems( String  categories )
  {
    // Returns a new empty Vector whatever categories holds.
    return new Vector();
  }

  public int getItemId()
  {
    return itemId;
  }

  public String getItemName()
  {
    return itemName;
  }

  @Override
  public void stateChanged( ChangeEvent event )
  {
    JTabbedPane pane = ( JTabbedPane ) event.getSource();
    // Stores the index globally; JTabbedPane reports -1 when no tab is selected.
    AppContext.selectedTab = pane.getSelectedIndex();
  }
}
