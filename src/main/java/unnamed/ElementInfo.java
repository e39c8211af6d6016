package unnamed;

/**
 * User object of a campaign tree element (folder, campaign, session, schedule): its status and
 * the execution cycle it belongs to.
 */
public class ElementInfo extends NodeData {

    public ElementInfo(short type, int id, String name) {
        super(type, id, name);
    }

    public int getCycleId() { return intAttribute("cycleId", 0); }
    /** Status code of the element (0 when it has none). */
    public Short getStatus() { return Short.valueOf(shortAttribute("status", (short) 0)); }
    public void setStatus(short status) { put("status", Short.valueOf(status)); }

    @Override
    public ElementInfo clone() {
        return (ElementInfo) super.clone();
    }
}
