package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/** Results table of a project: a CoveragePresentationPanel that also totals values per group. */
public class ResultPresentationPanel extends CoveragePresentationPanel {
    public ResultPresentationPanel(BasePanel2 context, String title, Node presentation, Node data, Node extraData, short typeColumn,
            short selectColumn, short labelColumn) {
        super(context, title, presentation, data, extraData, typeColumn, selectColumn, labelColumn);
    }

    /** Rows of the given type grouped by groupColumn then keyColumn: {group: {key: value}}. */
    public Hashtable collectCounts(short type, short groupColumn, short keyColumn, short valueColumn) {
        return getRecords().collectNestedValues(type, groupColumn, keyColumn, valueColumn);
    }
}
