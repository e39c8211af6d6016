/*
 * Editable list of storage entries, kept as "harddisk" child elements of a DOM node. The table is
 * a CoveragePresentationPanel driven by a fixed one-column presentation XML. addDisk and
 * removeDisks change the DOM and then rebuild the whole table from it, and toXml writes the
 * current children out as a storage feature element. The toolbar is created only when the panel is
 * editable, and each rebuilt table gets a new StorageSelectionListener.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StorageListPanel extends BasePanel2 implements PanelActions, IConstants
{
  /**
   * Built once when the class is initialized, so the column title uses the dictionary term of that
   * moment; the column reads each element's name attribute.
   */
  final static String PRESENTATION_XML = "<Presentation>" +
                                           "<Type name=\"harddisk\" nodeName=\"harddisk\" detailsEnabled=\"false\">" +
                                           "<Column name=\"" + AppContext.dictionary.getTerm( "label.Name" ) + "\" preferedSize=\"200\" minimumSize=\"" + 20 + "\" maximumSize=\"" +
                                           3000 + "\" readOnly=\"true\" sourceAttribute=\"name\" type=\"string\"></Column>" +
                                           "</Type>" +
                                           "</Presentation>";

  ToolbarPanel toolbar;
  CoveragePresentationPanel list;
  private final boolean editable;

  private final Node parentNode;
  private final Node presentationNode;

// ========================================= constructor

  public StorageListPanel( BasePanel2 parent, Node node, String type, boolean editable )
  {
    super( parent );
    this.parentNode = node;
    this.editable = editable;

    CTraceUtils.trace( ( short ) 3, true, "[disp attach   ]  ", "disp panel list constructed" );

    // Slot 14 gets 1024 + 2048 = 3072; when the panel is not editable, toolbar stays null.
    if( editable )
    {
      long[] options = new long[ 17 ];
      options[ 14 ] += 1024L;
      options[ 14 ] += 2048L;

      toolbar = new ToolbarPanel( this, options );
    }

    presentationNode = CXmlDocumentFactory.createXMLDoc( PRESENTATION_XML ).getFirstChild();
    list = new CoveragePresentationPanel( parent, null, presentationNode, node );
    list.getTableHolder().getTable().getSelectionModel().addListSelectionListener( new StorageSelectionListener( this ) );

    panel = new JPanel( new BorderLayout() );
    if( editable )
    {
      panel.add( toolbar.getPanel(), BorderLayout.NORTH );
    }
    panel.add( list.getPanel(), BorderLayout.CENTER );
  }

// ========================================= methods

  public CoveragePresentationPanel getList()
  {
    return list;
  }

  public void addDisk( String disk )
  {
    // Created in the node's owner document, so it can be appended to parentNode.
    Element diskElement = parentNode.getOwnerDocument().createElement( "harddisk" );

    diskElement.setAttribute( "name", disk );

    parentNode.appendChild( diskElement );

    // rebuild the list

    rebuildList();

    // select the new row

    int rowCount = list.getTableHolder().getTable().getRowCount();
    // Selects that last row; with 3 disks, rowCount is 3 and row 2 is selected.
    list.getTableHolder().getTable().setRowSelectionInterval( rowCount - 1, rowCount - 1 );
  }

  public void removeDisks( Vector names )
  {
    NodeList hds = CXmlDocumentFactory.getNodeObjListFromXPath( parentNode, "harddisk" );

    for( int i = 0; i < hds.getLength(); i++ )
    {
      Node child = hds.item( i );
      // Each harddisk element must carry a name attribute, or getNamedItem returns null and this
      // call throws; names that match no element are ignored.
      if( names.contains( child.getAttributes().getNamedItem( "name" ).getNodeValue() ) )
      {
        parentNode.removeChild( child );
      }
    }

    rebuildList();
  }

  private void rebuildList()
  {
    // A new list panel replaces the old one, built from the same presentation and parent node, so
    // the DOM is the only state carried across rebuilds.
    list = new CoveragePresentationPanel( context, null, presentationNode, parentNode );
    list.getTableHolder().getTable().getSelectionModel().addListSelectionListener( new StorageSelectionListener( this ) );
    // Clearing and re-adding takes the old list panel out of the layout, and revalidate lays out
    // the new one.
    panel.removeAll();

    if( editable )
    {
      panel.add( toolbar.getPanel(), BorderLayout.NORTH );
    }

    panel.add( list.getPanel(), BorderLayout.CENTER );
    panel.revalidate();

    // reestablish selection

    if( list.getTableHolder().getTable().getRowCount() > 0 )
    {
      // A rebuild selects the first row, and addDisk then moves the selection to the last row.
      list.getTableHolder().getTable().setRowSelectionInterval( 0, 0 );
    }
    else
    {
      if( toolbar.getButton() != null )
      {
        // nothing left to select
        toolbar.getButton().setEnabled( false );
      }
    }
  }

  public String toXml()
  {
    // Names are escaped for attributes; with disks "a" and "b" the result is <feature
    // name="storage"><harddisk name="a"/><harddisk name="b"/></feature>.
    StringBuffer buffer = new StringBuffer();
    buffer.append( "<feature name=\"storage\">" );

    NodeList hds = CXmlDocumentFactory.getNodeObjListFromXPath( parentNode, "harddisk" );
    for( int i = 0; i < hds.getLength(); i++ )
    {
      buffer.append( "<harddisk name=\"" + CTextUtils.escapeAttributeString( hds.item( i ).getAttributes().getNamedItem( "name" ).getNodeValue() ) + "\"/>" );
    }

    buffer.append( "</feature>" );

    return buffer.toString();
  }
}
