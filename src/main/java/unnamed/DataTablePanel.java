package unnamed;

import org.w3c.dom.Node;

/** Data table of a coverage chart; the same table as CoveragePresentationPanel. */
public class DataTablePanel extends CoveragePresentationPanel {
    public DataTablePanel(BasePanel2 context, String title, Node presentation, Node data) {
        super(context, title, presentation, data);
    }
}
