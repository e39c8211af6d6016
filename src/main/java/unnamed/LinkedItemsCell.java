package unnamed;

/**
 * Cell value listing the items of one type linked to a node.
 */
public class LinkedItemsCell implements CoverageValue {

    private final short type;
    private final Object items;

    public LinkedItemsCell(short type, Object items) {
        this.type = type;
        this.items = items;
    }

    public short getType() {
        return type;
    }

    public Object getItems() {
        return items;
    }

    /** The items as text, or null when there are none. */
    public String getCoverage() {
        return (items == null || items.toString().length() == 0) ? null : items.toString();
    }

    @Override
    public String toString() {
        return items == null ? "" : items.toString();
    }
}
