/*
 * Picks one of two column layouts from the kind. Pick kinds 1, 2 and 4 get a name column plus a
 * 22-pixel selector column; every other kind gets five view columns. The index fields record where
 * each column sits, and getValueAt dispatches on them. The renderer, editor and width arrays are
 * chosen by the same kind test, so they always match the column count.
 */
package unnamed;

/**
 * Model of the defect tree tables. Kinds 1 and 2 add a check box column to the tree, kind 4 a
 * radio button column (one node of the required types picked); the other kinds (the views: 3 the
 * defects tab, 5 the printable one) show status, severity, priority and the number of defects
 * below each node. A column a kind lacks has index -1.
 */
public class StatsColumns extends TableModelBase implements PanelActions {

    private static final String NAME = AppConfig.terms.getTerm("element.Defects");
    /**
     * The VIEW arrays are parallel: entry i of titles, accessors, classes, renderers and widths
     * all describe column i. Adding or moving a column means editing every array, as well as the
     * indices set in the constructor.
     */
    private static final String[] VIEW_TITLES = {NAME, AppConfig.terms.getTerm("label.Status"), AppConfig.terms.getTerm("label.Severity"),
        AppConfig.terms.getTerm("label.Priority"), AppConfig.terms.getTerm("label.Number")};
    private static final String[] VIEW_ACCESSORS = {"getString", "getString", "getString", "getString", "getInt"};
    private static final Class[] VIEW_CLASSES = {IdCell.class, String.class, String.class, String.class, Integer.class};
    private static final Class[] VIEW_RENDERERS = {null, NodeCellRenderer.class, NodeCellRenderer.class, NodeCellRenderer.class, SummaryCellRenderer.class};
    private static final int[] VIEW_WIDTHS = {250, 90, 60, 60, 45};
    private static final int[] VIEW_MIN_WIDTHS = {18, 40, 40, 40, 30};
    private static final int[] VIEW_MAX_WIDTHS = {1700, 200, 120, 120, 80};

    /**
     * In pick layouts, preferred, minimum and maximum widths are all 22 for the selector, so it
     * cannot be resized.
     */
    private static final int[] PICK_WIDTHS = {250, 22};
    private static final int[] PICK_MIN_WIDTHS = {18, 22};
    private static final int[] PICK_MAX_WIDTHS = {1700, 22};

    private final short kind;
    /**
     * Absent columns hold -1. Real column numbers are never negative, so the matching branch of
     * getValueAt can never be taken for them.
     */
    public final int objectColumn, statusColumn, severityColumn, priorityColumn, intColumn;
    private final Class[] renderers, editors;

    public StatsColumns(short kind) {
        super(isPick(kind) ? new String[] {NAME, ""} : VIEW_TITLES, new String[isPick(kind) ? 2 : VIEW_TITLES.length],
              isPick(kind) ? new String[] {"getString", "getBoolean"} : VIEW_ACCESSORS, new String[isPick(kind) ? 2 : VIEW_TITLES.length],
              isPick(kind) ? new Class[] {IdCell.class, ComboEditor.class} : VIEW_CLASSES);
        this.kind = kind;
        objectColumn = 0;
        if (isPick(kind)) {
            statusColumn = severityColumn = priorityColumn = intColumn = -1;
            // Kind 4 looks up its radio renderer and editor by class name through classNamed.
            // Kinds 1 and 2 share FolderCheckCellRenderer; the editor is CheckBoxCellEditor2 for
            // kind 2 and CheckBoxCellEditor3 for kind 1.
            renderers = new Class[] {null, kind == 4 ? classNamed("RadioButtonRenderer") : FolderCheckCellRenderer.class};
            editors = new Class[] {null, classNamed(kind == 4 ? "RadioCellEditor" : kind == 2 ? "CheckBoxCellEditor2" : "CheckBoxCellEditor3")};
        } else {
            statusColumn = 1;
            severityColumn = 2;
            priorityColumn = 3;
            intColumn = 4;
            renderers = VIEW_RENDERERS;
            // View kinds edit nothing, so each editor entry is null, with one entry per view
            // column.
            editors = new Class[VIEW_RENDERERS.length];
        }
    }

    private static boolean isPick(short kind) {
        return kind == 1 || kind == 2 || kind == 4;
    }

    /** Defects show the names of their status, severity and priority; folders and categories (no codes) an empty cell. */
    @Override
    public Object getValueAt(Object node, int column) {
        // Any node whose user object is not a DefectNodeData3 yields null in every column,
        // including the tree column.
        if (node == null || !(((FilteredTreeNode) node).getUserObject() instanceof DefectNodeData3)) {
            return null;
        }
        DefectNodeData3 defect = (DefectNodeData3) ((FilteredTreeNode) node).getUserObject();
        if (column == objectColumn) {
            return node;
        } else if (column == statusColumn) {
            // A name is shown only for type 10 with a code other than -1. A type-10 node with
            // status -1, or a node of any other type, gives null.
            return defect.getType() == 10 && defect.getStatus() != -1 ? ValueLabels.getStatusName(defect.getStatus()) : null;
        } else if (column == severityColumn) {
            return defect.getType() == 10 && defect.getSeverity() != -1 ? ValueLabels.getSeverityName(defect.getSeverity()) : null;
        } else if (column == priorityColumn) {
            return defect.getType() == 10 && defect.getPriority() != -1 ? ValueLabels.getPriorityName(defect.getPriority()) : null;
        } else if (column == intColumn) {
            // The count is returned for every DefectNodeData3, whatever its type.
            return Integer.valueOf(defect.getNbDefects());
        }
        // Columns not matched above reach the superclass. In pick layouts this is the selector
        // column 1, because every other index except 0 is -1.
        return super.getValueAt(node, column);
    }

    public int getObjectColumn() { return objectColumn; }
    public int getIntColumn() { return intColumn; }

    /**
     * Pick layouts return the 2-entry arrays and view layouts the 5-entry arrays, matching the
     * titles passed to the superclass.
     */
    public int[] getPreferredWidths() { return isPick(kind) ? PICK_WIDTHS : VIEW_WIDTHS; }
    public int[] getMinWidths() { return isPick(kind) ? PICK_MIN_WIDTHS : VIEW_MIN_WIDTHS; }
    public int[] getMaxWidths() { return isPick(kind) ? PICK_MAX_WIDTHS : VIEW_MAX_WIDTHS; }

    @Override
    public Class[] getRendererClasses() { return renderers; }

    @Override
    public Class[] getEditorClasses() { return editors; }
}
