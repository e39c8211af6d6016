package unnamed;

/** Type cell of an attribute row: the attribute's value type and its label, as a ColumnSpec. */
public class CellDescriptor extends ColumnSpec {

    public CellDescriptor(short type, String label) {
        super(type, label);
    }
}
