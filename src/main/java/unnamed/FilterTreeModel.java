package unnamed;

/**
 * Model of the filter trees: the tree of operators and expressions in a single column.
 */
public class FilterTreeModel extends TableModelBase implements PanelActions {

    private static final int[] WIDTHS = {400};
    private static final int[] MIN_WIDTHS = {18};
    private static final int[] MAX_WIDTHS = {1700};

    private final short kind;

    public FilterTreeModel(short kind) {
        super(new String[] {AppConfig.terms.getTerm("label.Name")}, new String[1], new String[] {"getString"}, new String[1],
              new Class[] {IdCell.class});
        this.kind = kind;
    }

    public short getKind() { return kind; }

    public int[] getPreferredWidths() { return WIDTHS; }
    public int[] getMinWidths() { return MIN_WIDTHS; }
    public int[] getMaxWidths() { return MAX_WIDTHS; }
}
