package unnamed;

/**
 * User object of a user tree node (companies, groups and users), with the marks the user panels
 * set on it: allowed, marked, and a percentage (e.g. of time assigned).
 */
public class DefectNodeData extends NodeData {

    public DefectNodeData(short type, int id, String name) {
        super(type, id, name);
    }

    public boolean isAllowed() { return "true".equals(getAttribute("allowed")); }
    public void setAllowed(boolean allowed) { put("allowed", Boolean.valueOf(allowed)); }
    public boolean isMarked() { return "true".equals(getAttribute("marked")); }
    public void setMarked(boolean marked) { put("marked", Boolean.valueOf(marked)); }
    public short getPercentage() { return shortAttribute("percentage", (short) 0); }
    public void setPercentage(short percentage) { put("percentage", Short.valueOf(percentage)); }

    @Override
    public DefectNodeData clone() {
        return (DefectNodeData) super.clone();
    }
}
