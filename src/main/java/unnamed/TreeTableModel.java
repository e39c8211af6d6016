package unnamed;

/**
 * Model of the dashboard tree tables (DefectNodeData2 nodes). Kinds 1 to 3 add a check box column
 * to the tree; the other kinds show status, priority and progress. A column a kind lacks has
 * index -1.
 */
public class TreeTableModel extends TableModelBase implements PanelActions {

    private static final String NAME = AppConfig.terms.getTerm("label.Name");
    private static final String[] VIEW_TITLES = {NAME, AppConfig.terms.getTerm("label.Status"), AppConfig.terms.getTerm("label.Priority"),
        AppConfig.terms.getTerm("label.Progress")};
    private static final Class[] VIEW_CLASSES = {IdCell.class, Integer.class, Integer.class, Double.class};
    private static final Class[] VIEW_RENDERERS = {null, ColumnRenderer.class, ColumnRenderer.class, classNamed("PercentCellRenderer")};
    private static final int[] VIEW_WIDTHS = {250, 60, 60, 120};
    private static final int[] VIEW_MIN_WIDTHS = {18, 40, 40, 80};
    private static final int[] VIEW_MAX_WIDTHS = {1700, 120, 120, 200};

    private static final int[] PICK_WIDTHS = {250, 22};
    private static final int[] PICK_MIN_WIDTHS = {18, 22};
    private static final int[] PICK_MAX_WIDTHS = {1700, 22};

    private final short kind;
    public final int nodeColumn, statusColumn, priorityColumn, progressColumn;
    private final Class[] renderers;

    public TreeTableModel(short kind) {
        super(isPick(kind) ? new String[] {NAME, ""} : VIEW_TITLES, new String[isPick(kind) ? 2 : VIEW_TITLES.length],
              new String[isPick(kind) ? 2 : VIEW_TITLES.length], new String[isPick(kind) ? 2 : VIEW_TITLES.length],
              isPick(kind) ? new Class[] {IdCell.class, ComboEditor.class} : VIEW_CLASSES);
        this.kind = kind;
        nodeColumn = 0;
        if (isPick(kind)) {
            statusColumn = priorityColumn = progressColumn = -1;
            renderers = new Class[] {null, FolderCheckCellRenderer.class};
        } else {
            statusColumn = 1;
            priorityColumn = 2;
            progressColumn = 3;
            renderers = VIEW_RENDERERS;
        }
    }

    private static boolean isPick(short kind) {
        return kind >= 1 && kind <= 3;
    }

    @Override
    public Object getValueAt(Object node, int column) {
        if (node == null || !(((FilteredTreeNode) node).getUserObject() instanceof DefectNodeData2)) {
            return null;
        }
        DefectNodeData2 data = (DefectNodeData2) ((FilteredTreeNode) node).getUserObject();
        if (column == nodeColumn) {
            return node;
        } else if (column == statusColumn) {
            return data.getStatus() < 0 ? null : Integer.valueOf(data.getStatus());
        } else if (column == priorityColumn) {
            return data.getPriority() < 0 ? null : Integer.valueOf(data.getPriority());
        } else if (column == progressColumn) {
            return Double.valueOf(data.getCompleted());
        }
        return super.getValueAt(node, column);
    }

    public int[] getPreferredWidths() { return isPick(kind) ? PICK_WIDTHS : VIEW_WIDTHS; }
    public int[] getMinWidths() { return isPick(kind) ? PICK_MIN_WIDTHS : VIEW_MIN_WIDTHS; }
    public int[] getMaxWidths() { return isPick(kind) ? PICK_MAX_WIDTHS : VIEW_MAX_WIDTHS; }

    @Override
    public Class[] getRenderers() { return renderers; }
}
