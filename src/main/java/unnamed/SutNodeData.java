package unnamed;

/**
 * User object of a SUT tree node in the coverage views: coverage percentages of requirements,
 * specifications and tests, and the values of the SUT table columns.
 */
public class SutNodeData extends CoverageSummary {

    /** Value of the data column. */
    public Object data;

    public SutNodeData(short type, int id, String name) {
        super(type, id, name);
    }

    public int getNodeId() { return getId(); }
    public int getCount() { return intAttribute("count", 0); }
    public short getRequirementCoverage() { return shortAttribute("requirementCoverage", (short) 0); }
    public short getSpecificationCoverage() { return shortAttribute("specificationCoverage", (short) 0); }
    public short getTestCoverage() { return shortAttribute("testCoverage", (short) 0); }
    public String getCoverage() { return text("coverage"); }
    public String getSut() { return text("sut"); }

    @Override
    public SutNodeData clone() {
        return (SutNodeData) super.clone();
    }
}
