package unnamed;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The table of a CoveragePresentationPanel: the panel showing its RecordTablePanel, with the
 * names its callers read the table by.
 */
public class PresentationTable extends JPanel {
    private final RecordTablePanel records;

    public PresentationTable(RecordTablePanel records) {
        super(new BorderLayout());
        this.records = records;
        add(records.getPanel(), BorderLayout.CENTER);
    }

    public RecordTablePanel getRecords() {
        return records;
    }

    public JTable getTable() {
        return records.getTable();
    }

    public JTable getJTable() {
        return records.getTable();
    }

    /** The (sorted) model the table shows; row indexes of the table address it. */
    public TableModel getModel() {
        return records.getSortModel();
    }

    public int getSelectedId() {
        return records.getSelectedId();
    }

    /** Ids (column 0) of the selected rows. */
    public Vector getSelectedIds() {
        return records.getSelectedIds();
    }

    public Vector getIdList() {
        return records.getSelectedIds();
    }

    public Vector getSelectedNodes() {
        return records.getSelectedIds();
    }

    /** Ids of the selected rows whose level column is kind, keyed by their index column. */
    public Hashtable getIdsByType(short kind) {
        return records.selectedKeysByKind(kind);
    }

    /** Ids of the selected rows whose type column is type. */
    public Vector getIdsOfType(short type) {
        return records.selectedIdsOfType(type);
    }
}
