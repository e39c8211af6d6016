package unnamed;

/**
 * A tree node's user object, seen only by its database id.
 */
public interface TreeElement {
    public int getId();
}
