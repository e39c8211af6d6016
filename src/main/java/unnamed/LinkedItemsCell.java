package unnamed;

/**
 * Cell value listing the items of one type linked to a node.
 */
public class LinkedItemsCell {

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

    @Override
    public String toString() {
        return items == null ? "" : items.toString();
    }
}
