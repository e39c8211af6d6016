package unnamed;

/**
 * User object of a node that stands for an item attached elsewhere (rights, links): it shows the
 * icon of the item's own type and subtype.
 */
public class ItemNodeData extends NodeData {

    public ItemNodeData(short type, int id, String name) {
        super(type, id, name);
    }

    public short getIconType() { return shortAttribute("iconType", getType()); }
    public short getIconSubtype() { return shortAttribute("iconSubtype", (short) -1); }

    @Override
    public ItemNodeData clone() {
        return (ItemNodeData) super.clone();
    }
}
