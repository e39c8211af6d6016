package unnamed;

/**
 * User object of an SQL report tree node (root, folders and reports, type 34), with the number of
 * reports below it.
 */
public class ItemData extends NodeData {

    public ItemData(short type, int id, String name) {
        super(type, id, name);
    }

    public int getCount() { return intAttribute("count", 0); }
    public void setCount(int count) { put("count", Integer.valueOf(count)); }

    public int getItemId() { return getId(); }
    public String getItemName() { return getName(); }
    public short getItemType() { return getType(); }

    @Override
    public ItemData clone() {
        return (ItemData) super.clone();
    }
}
