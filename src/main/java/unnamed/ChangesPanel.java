/*
 * Panel showing a read-only change history table for the parent panel's node. A fixed XML
 * presentation describes four columns (date, user, action and additional information) and is
 * parsed into a DOM tree. That tree goes, with the caller's data tree, to a
 * CoveragePresentationPanel whose view fills the centre of this panel.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.w3c.dom.Node;

public class ChangesPanel extends BasePanel2 implements PanelActions, IConstants {

    /**
     * Column headers are taken from the dictionary when the class is initialised, so they follow
     * the language active at that moment. Each column reads one source attribute of an object
     * node; the user column is an anchor keyed by userUniqueId with tree type 1.
     */
    static final String changesPresentation =

        "<Presentation><Type name=\"changes\"" +
                                " nodeName=\"object\" detailsEnabled=\"false\">" +
            "<Column name=\"" + AppContext.dictionary.getTerm( "label.Date" ) + "\"" +
                            " preferedSize=\"130\"  minimumSize=\"10\" maximumSize=\"150\"" +
                            "   readOnly=\"true\" sourceAttribute=\"date\"" +
                            "         type=\"string\"></Column>" +
            "<Column name=\"" + AppContext.dictionary.getTerm( "element.User" ) + "\"" +
                            " preferedSize=\"50\"   minimumSize=\"10\" maximumSize=\"1000\"" +
                            "  readOnly=\"true\" sourceAttribute=\"user\"" +
                            "         type=\"anchor\"" +
                            "          uniqueIdAttribute=\"userUniqueId\"" +
                            "  treeType= \"" + 1 + "\"" +
                            "></Column>" +
            "<Column name=\"" + AppContext.dictionary.getTerm( "label.Action" ) + "\"" +
                            " preferedSize=\"180\"  minimumSize=\"10\" maximumSize=\"2000\"" +
                            "  readOnly=\"true\" sourceAttribute=\"action\"" +
                            "       type=\"string\"></Column>" +
            "<Column name=\"" + AppContext.dictionary.getTerm( "label.Additional_information" ) + "\"" +
                            " preferedSize=\"80\"   minimumSize=\"10\" maximumSize=\"1000\"" +
                            "  readOnly=\"true\" sourceAttribute=\"information\"" +
                            "  type=\"string\"></Column>" +
        "</Type>" +
        "</Presentation>";

    private final NodeData       nodeData;

    short mode;

    CoveragePresentationPanel table;



    public ChangesPanel( BasePanel2 parent_, Node tree_, short mode_ ) {

        super( parent_ );

        mode = mode_;
        CTraceUtils.trace( (short) 3, true, "[disp attach   ]  ", "disp panel list constructed" );

        // The parent's node must carry a NodeData user object, or this cast throws.
        nodeData = (NodeData) parent_.getNode().getUserObject();

        // The first child of the parsed document is the Presentation element, which becomes the
        // table's presentation tree.
        Node presTree = CXmlDocumentFactory.createXMLDoc( changesPresentation ).getFirstChild();

        // The table receives the parent panel and the caller's tree_, with null as its second
        // argument.
        table = new CoveragePresentationPanel( parent_, null, presTree, tree_ );

        // Sets the inherited panel field, wrapping the table view in a bordered BorderLayout.
        panel = new JPanel( new BorderLayout() );

        panel.setBorder( AppContext.panelBorder );
        panel.add( table.getPanel(), BorderLayout.CENTER );
    }


}
