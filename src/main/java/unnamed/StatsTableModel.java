/*
 * Each kind gets one of two fixed column setups, picked by isPick, and hands it to TableModelBase;
 * the matching widths, renderers and editors come from the same choice. getValueAt reads the
 * CampaignNodeStats held by a FilteredTreeNode and answers by comparing the asked column with the
 * index fields. In a pick kind those fields are -1, except nameColumn, so a request for column 1
 * matches none of them and goes to TableModelBase.
 */
package unnamed;

/**
 * Model of the campaign tree tables. Kinds 1 to 3 add a check box column and kinds 4 and 5 a radio
 * button column to the tree; the other kinds (the views, 8 being the flat main view) show the
 * node's figures: units, status, executions or duration, progress, result ratio and defects.
 * A column a kind lacks has index -1.
 */
public class StatsTableModel extends TableModelBase implements PanelActions {

    private static final String NAME = AppConfig.terms.getTerm("label.Name");
    private static final String[] VIEW_TITLES = {NAME, AppConfig.terms.getTerm("label.Total"), AppConfig.terms.getTerm("label.Status"),
        AppConfig.terms.getTerm("label.Duration"), AppConfig.terms.getTerm("label.Progress"), AppConfig.terms.getTerm("label.Results"),
        AppConfig.terms.getTerm("element.Defects")};
    /**
     * An empty key marks a column whose value getValueAt returns itself (name, duration, progress,
     * ratio) instead of reading a node attribute.
     */
    private static final String[] VIEW_KEYS = {"", "unitCount", "status", "", "", "", "defectCount"};
    private static final String[] VIEW_ACCESSORS = {"getString", "getInt", "getString", "getInt", "getInt", "getString", "getInt"};
    private static final Class[] VIEW_CLASSES = {IdCell.class, Integer.class, String.class, Integer.class, Integer.class, String.class, Integer.class};
    /**
     * Renderer classes are looked up by name, one per column, in the same order as VIEW_TITLES.
     */
    private static final Class[] VIEW_RENDERERS = {null, classNamed("StatsCellRenderer2"), classNamed("StatsCellRenderer2"),
        classNamed("StatsCellRenderer4"), classNamed("StatsCellRenderer8"), classNamed("StatsCellRenderer2"), classNamed("StatsCellRenderer2")};
    private static final int[] VIEW_WIDTHS = {250, 45, 90, 70, 110, 60, 50};
    private static final int[] VIEW_MIN_WIDTHS = {18, 30, 40, 40, 60, 40, 30};
    private static final int[] VIEW_MAX_WIDTHS = {1700, 80, 200, 120, 200, 100, 80};

    private static final String[] PICK_KEYS = {"", ""};
    private static final String[] PICK_ACCESSORS = {"getString", "getBoolean"};
    private static final Class[] PICK_CLASSES = {IdCell.class, ComboEditor.class};
    private static final int[] PICK_WIDTHS = {250, 22};
    private static final int[] PICK_MIN_WIDTHS = {18, 22};
    private static final int[] PICK_MAX_WIDTHS = {1700, 22};

    private final short kind;
    /**
     * secondaryValueColumn is -1 for every kind, so getValueAt never matches it.
     */
    public final int nameColumn, totalColumn, primaryValueColumn, secondaryValueColumn, durationColumn, progressColumn, ratioColumn, countColumn;
    private final Class[] renderers, editors;

    public StatsTableModel(short kind) {
        super(isPick(kind) ? new String[] {NAME, ""} : VIEW_TITLES, isPick(kind) ? PICK_KEYS : VIEW_KEYS,
              isPick(kind) ? PICK_ACCESSORS : VIEW_ACCESSORS, new String[isPick(kind) ? 2 : VIEW_KEYS.length],
              isPick(kind) ? PICK_CLASSES : VIEW_CLASSES);
        this.kind = kind;
        nameColumn = 0;
        secondaryValueColumn = -1;
        if (isPick(kind)) {
            // Only the name column exists in a pick kind, so every figure index is -1.
            totalColumn = primaryValueColumn = durationColumn = progressColumn = ratioColumn = countColumn = -1;
            // For example, kind 3 gets FolderCheckCellRenderer with CheckBoxCellEditor3, while
            // kind 4 gets RadioButtonRenderer with RadioCellEditor.
            boolean radio = kind == 4 || kind == 5;
            renderers = new Class[] {null, radio ? classNamed("RadioButtonRenderer") : FolderCheckCellRenderer.class};
            editors = new Class[] {null, classNamed(radio ? "RadioCellEditor" : "CheckBoxCellEditor3")};
        } else {
            totalColumn = 1;
            primaryValueColumn = 2;
            durationColumn = 3;
            progressColumn = 4;
            ratioColumn = 5;
            countColumn = 6;
            renderers = VIEW_RENDERERS;
            // An array of nulls, so none of the view columns has an editor.
            editors = new Class[VIEW_RENDERERS.length];
        }
    }

    /** Kinds with a selection column instead of figures. */
    private static boolean isPick(short kind) {
        return kind >= 1 && kind <= 5;
    }

    @Override
    public Object getValueAt(Object node, int column) {
        // Nodes that carry no campaign statistics yield null in every column, name included.
        if (node == null || !(((FilteredTreeNode) node).getUserObject() instanceof CampaignNodeStats)) {
            return null;
        }
        CampaignNodeStats stats = (CampaignNodeStats) ((FilteredTreeNode) node).getUserObject();
        if (column == nameColumn) {
            // The name column returns the tree node itself, matching the IdCell column class.
            return node;
        } else if (column == totalColumn) {
            return Integer.valueOf(stats.getUnitCount());
        } else if (column == primaryValueColumn) {
            // Status stays blank when the node has no status attribute; otherwise its short code
            // is turned into a label.
            return stats.getAttribute("status") == null ? null : CampaignNodeStats.getStatusLabel(stats.getStatus().shortValue());
        } else if (column == countColumn) {
            return Integer.valueOf(stats.getDefectCount());
        } else if (column == durationColumn || column == progressColumn || column == ratioColumn) {
            // drawn from the node's counters by the renderers
            return null;
        }
        return super.getValueAt(node, column);
    }

    public short getKind() { return kind; }

    public int getNameColumn() { return nameColumn; }
    public int getStatusColumn() { return primaryValueColumn; }
    public int getResultColumn() { return ratioColumn; }
    public int getDefectCountColumn() { return countColumn; }
    /**
     * No kind has a defect ratio column.
     */
    public int getDefectRatioColumn() { return -1; }

    public int[] getPreferredWidths() { return isPick(kind) ? PICK_WIDTHS : VIEW_WIDTHS; }
    public int[] getMinWidths() { return isPick(kind) ? PICK_MIN_WIDTHS : VIEW_MIN_WIDTHS; }
    public int[] getMaxWidths() { return isPick(kind) ? PICK_MAX_WIDTHS : VIEW_MAX_WIDTHS; }

    @Override
    public Class[] getRendererClasses() { return renderers; }

    @Override
    public Class[] getEditorClasses() { return editors; }
}
