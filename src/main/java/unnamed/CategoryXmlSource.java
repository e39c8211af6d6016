package unnamed;

/**
 * A configuration of a test category: id, name and its XML content. The no-argument form is the
 * empty configuration (id -1).
 */
public class CategoryXmlSource {

    private final int id;
    private final String name;
    private final String xml;

    public CategoryXmlSource() {
        this(-1, "", "");
    }

    public CategoryXmlSource(int id, String name, String xml) {
        this.id = id;
        this.name = name;
        this.xml = xml;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getXml() {
        return xml;
    }

    public String getValue() {
        return xml;
    }

    @Override
    public String toString() {
        return name;
    }
}
