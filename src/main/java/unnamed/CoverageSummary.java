package unnamed;

/**
 * User object of a SUT tree node (folders and SUTs, type 11): code, version and source type.
 */
public class CoverageSummary extends NodeData {

    public CoverageSummary(short type, int id, String name) {
        super(type, id, name);
    }

    public String getCode() { return text("code"); }
    public String getVersion() { return text("version"); }
    public short getSourceType() { return getType(); }

    @Override
    public CoverageSummary clone() {
        return (CoverageSummary) super.clone();
    }
}
