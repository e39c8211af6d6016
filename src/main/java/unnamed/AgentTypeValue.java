package unnamed;

/**
 * Cell value of the agent table's instances column: the agent type code.
 */
public class AgentTypeValue {

    private final short type;

    public AgentTypeValue(short type) {
        this.type = type;
    }

    public short getType() {
        return type;
    }

    @Override
    public String toString() {
        return "" + type;
    }
}
