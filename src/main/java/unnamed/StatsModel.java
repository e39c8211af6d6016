package unnamed;

/**
 * Model of the users tree tables (TreePanel): companies, folders, user groups and users. Kinds 3
 * and 4 add a check box column to pick users or groups (kind 8 shows it without editor), kinds
 * 6 and 7 have the tree alone (a user is picked by its row), and the other kinds (the module
 * views) show the number of users below each company and folder (detailsColumn, a count the
 * tree view keeps in the node data under USER_COUNT).
 */
public class StatsModel extends TableModelBase implements PanelActions {

    /** Attribute of the node data holding the number of users below the node. */
    static final String USER_COUNT = "nbUsers";

    private static final String NAME = AppConfig.terms.getTerm("element.Users");

    private final short kind;
    /** Column of the number of users, -1 when the kind has none. */
    public final int detailsColumn;
    /** Column of the check box, -1 when the kind has none. */
    public final int selectColumn;

    public StatsModel(short kind) {
        super(columns(kind) == 2 ? new String[] {NAME, ""} : new String[] {NAME},
              columns(kind) == 2 ? new String[] {null, isPick(kind) ? null : USER_COUNT} : new String[] {null},
              columns(kind) == 2 ? new String[] {"getString", "getInt"} : new String[] {"getString"},
              null,
              columns(kind) == 2 ? new Class[] {IdCell.class, isPick(kind) ? ComboEditor.class : Integer.class} : new Class[] {IdCell.class});
        this.kind = kind;
        selectColumn = isPick(kind) ? 1 : -1;
        detailsColumn = (columns(kind) == 2 && !isPick(kind)) ? 1 : -1;
    }

    private static boolean isPick(short kind) {
        return kind == 3 || kind == 4 || kind == 8;
    }

    private static int columns(short kind) {
        return (kind == 6 || kind == 7) ? 1 : 2;
    }

    public int[] getPreferredWidths() { return getColumnCount() == 2 ? new int[] {250, detailsColumn > 0 ? 45 : 22} : new int[] {250}; }
    public int[] getMinWidths() { return getColumnCount() == 2 ? new int[] {18, 22} : new int[] {18}; }
    public int[] getMaxWidths() { return getColumnCount() == 2 ? new int[] {1700, detailsColumn > 0 ? 80 : 22} : new int[] {1700}; }

    @Override
    public Class[] getRendererClasses() {
        if (selectColumn > 0) return new Class[] {null, FolderCheckCellRenderer.class};
        if (detailsColumn > 0) return new Class[] {null, StatsCellRenderer7.class};
        return new Class[] {null};
    }

    @Override
    public Class[] getEditorClasses() {
        if (selectColumn > 0 && kind != 8) return new Class[] {null, CheckBoxCellEditor3.class};
        return new Class[getColumnCount()];
    }
}
