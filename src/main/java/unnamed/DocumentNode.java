package unnamed;

/**
 * User object of a document tree node (root, folders and documents, type 30): category, lock
 * owner and the number of documents below it.
 */
public class DocumentNode extends NodeData {

    public DocumentNode(short type, int id, String name) {
        super(type, id, name);
    }

    /** Number of documents below the node. */
    public int getStatCount() { return intAttribute("count", 0); }
    public void setStatCount(int count) { put("count", Integer.valueOf(count)); }
    public int getCount() { return getStatCount(); }

    /** Index of the document's category, -1 when it has none. */
    public int getCategoryIndex() { return intAttribute("categoryIndex", -1); }
    public String getLockedBy() { return text("lockedBy"); }
    /** Whether the document is locked. */
    public boolean getStatus() { return "true".equals(getAttribute("locked")); }

    @Override
    public DocumentNode clone() {
        return (DocumentNode) super.clone();
    }
}
