package unnamed;

/**
 * User object of a user tree node, with the user's connection state.
 */
public class UserNodeData extends DefectNodeData {

    public UserNodeData(short type, int id, String name) {
        super(type, id, name);
    }

    public boolean isConnected() { return "true".equals(getAttribute("connected")); }
    /** Whether the user is one of the administrators. */
    public boolean isOlymp() { return "true".equals(getAttribute("olymp")); }

    @Override
    public UserNodeData clone() {
        return (UserNodeData) super.clone();
    }
}
