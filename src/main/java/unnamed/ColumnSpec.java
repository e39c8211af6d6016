package unnamed;

import com.zenrano.xcommon.type.IType;

/** Type cell of a parameter row: the parameter's value type and its label. */
public class ColumnSpec implements IType {
    private final short type;
    private final String label;

    public ColumnSpec(short type, String label) {
        this.type = type;
        this.label = label;
    }

    public short getType() {
        return type;
    }

    @Override
    public String toString() {
        return label;
    }
}
