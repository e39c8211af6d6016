package unnamed;

/**
 * Decides which user objects FilteredTreeNode.applyFilter keeps visible.
 */
public interface NodeFilter {
    /** Returns true to keep the node whose user object this is. */
    public boolean accept(Object userObject);
}
