/*
 * Shows an item's revisions as a read-only table. A fixed XML presentation of four columns, each
 * bound to one attribute of the object elements, is parsed and handed with the data to
 * CoveragePresentationPanel, which builds the table.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * Revisions tab of an item: one row per revision element of the data (&lt;object revision=""
 * dateSubmitted="" author="" name=""/&gt;).
 */
public class RevisionPanel extends CoveragePresentationPanel {
    /**
     * The column titles are looked up in AppConfig.terms once, when the class is initialised, so
     * later changes of language do not reach them; readOnly and detailsEnabled="false" keep the
     * rows from being edited.
     */
    static final String PRESENTATION = "<Presentation><Type name=\"revisions\" nodeName=\"object\" detailsEnabled=\"false\">"
            + "<Column name=\"" + AppConfig.terms.getTerm("label.Revision")
            + "\" preferedSize=\"60\" minimumSize=\"20\" maximumSize=\"100\" readOnly=\"true\" sourceAttribute=\"revision\" type=\"integer\"></Column>"
            + "<Column name=\"" + AppConfig.terms.getTerm("label.Date")
            + "\" preferedSize=\"130\" minimumSize=\"20\" maximumSize=\"200\" readOnly=\"true\" sourceAttribute=\"dateSubmitted\" type=\"string\"></Column>"
            + "<Column name=\"" + AppConfig.terms.getTerm("label.Author")
            + "\" preferedSize=\"120\" minimumSize=\"20\" maximumSize=\"300\" readOnly=\"true\" sourceAttribute=\"author\" type=\"string\"></Column>"
            + "<Column name=\"" + AppConfig.terms.getTerm("label.Name")
            + "\" preferedSize=\"250\" minimumSize=\"20\" maximumSize=\"2000\" readOnly=\"true\" sourceAttribute=\"name\" type=\"string\"></Column>"
            + "</Type></Presentation>";

    public RevisionPanel(BasePanel2 context, Node data) {
        // The presentation string is parsed on each construction, and its root element is passed
        // with a null title.
        super(context, null, CXmlDocumentFactory.createXMLDoc(PRESENTATION).getFirstChild(), data);
    }

    public JPanel getTabComponent() {
        return getPanel();
    }
}
