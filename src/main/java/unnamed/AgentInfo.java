package unnamed;

/**
 * Id and name of an agent taking part in a session.
 */
public class AgentInfo {

    private final int id;
    private final String name;

    public AgentInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
