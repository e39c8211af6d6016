package unnamed;

/**
 * A tree node's user object, seen by its type and database id.
 */
public interface StatsNode extends TreeElement {
    public short getType();
}
