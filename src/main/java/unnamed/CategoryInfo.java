package unnamed;

/**
 * A test category: id, name and the path of the jar that runs its tests.
 */
public class CategoryInfo {

    private final int id;
    private final String name;
    private final String path;

    public CategoryInfo(int id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Text shown for the category (its name). */
    public String getLabel() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
