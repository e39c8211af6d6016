package unnamed;

/**
 * User object of an agent tree node (folders and agents, type 24): operating system, mode,
 * number of instances, synchronization, related specification count and load value.
 */
public class AgentNodeData extends NodeData {

    public AgentNodeData(short type, int id, String name) {
        super(type, id, name);
    }

    /** A load value as shown in the tables, e.g. "12.5 %" for "12.5"; other text unchanged. */
    public static String format(String value) {
        try {
            return String.format("%.1f %%", Double.parseDouble(value.trim()));
        } catch (RuntimeException e) {
            return value;
        }
    }

    public String getOs() { return text("os"); }
    public int getMode() { return intAttribute("mode", 0); }
    public int getCount() { return intAttribute("count", getNbRelatedSpecs()); }
    public int getPercent() { return intAttribute("percent", 0); }

    public int getNbInstances() { return intAttribute("nbInstances", 1); }
    public void setNbInstances(int nbInstances) { put("nbInstances", Integer.valueOf(nbInstances)); }

    public short getSynchronization() { return shortAttribute("synchronization", (short) 0); }
    public void setSynchronization(short synchronization) { put("synchronization", Short.valueOf(synchronization)); }

    public int getNbRelatedSpecs() { return intAttribute("nbRelatedSpecs", 0); }
    public void setNbRelatedSpecs(int nbRelatedSpecs) { put("nbRelatedSpecs", Integer.valueOf(nbRelatedSpecs)); }

    @Override
    public AgentNodeData clone() {
        return (AgentNodeData) super.clone();
    }
}
