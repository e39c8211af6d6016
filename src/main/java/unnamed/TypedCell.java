package unnamed;

import java.util.ArrayList;

/**
 * Cell value holding the ids (Integer) of the items of one type linked to a node.
 */
public class TypedCell implements CoverageValue {

    private final short type;
    private final ArrayList ids;

    public TypedCell(short type, ArrayList ids) {
        this.type = type;
        this.ids = ids;
    }

    public short getType() {
        return type;
    }

    public ArrayList getIds() {
        return ids;
    }

    /** The items as text, or null when there are none. */
    public String getCoverage() {
        return (ids == null || ids.isEmpty()) ? null : ids.toString();
    }

    @Override
    public String toString() {
        return ids == null ? "" : "" + ids.size();
    }
}
