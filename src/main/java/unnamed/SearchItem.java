package unnamed;

/**
 * A saved search filter offered in a choice list: id, name, the filter itself and whether it has
 * been changed since it was saved.
 */
public class SearchItem {

    private final String id;
    private final String name;
    private final String filter;
    private final boolean modified;

    public SearchItem(String id, String name, String filter, boolean modified) {
        this.id = id;
        this.name = name;
        this.filter = filter;
        this.modified = modified;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFilter() {
        return filter;
    }

    public boolean isModified() {
        return modified;
    }

    @Override
    public String toString() {
        return name;
    }
}
