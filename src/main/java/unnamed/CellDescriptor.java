package unnamed;

import com.zenrano.xcommon.type.IType;

/** Type cell of an attribute row: the attribute's value type and its label. */
public class CellDescriptor implements IType {
    private final short type;
    private final String label;

    public CellDescriptor(short type, String label) {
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
