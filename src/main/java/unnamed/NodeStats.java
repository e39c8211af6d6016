/*
 * Holds the data of one requirement tree node. Plain attributes such as priority, weight and
 * version are read from keyed attributes, each with the fallback given in its call. The coverage
 * counts come from a replaceable CoverageStats object, and the percentage getters divide its
 * figures by its total count. The figures summed up the tree (specification, covered and other
 * counts, time and weight totals and averages) are stored with put by their setters and read back
 * under the same keys. clone gives each copy its own list of covering ids.
 */
package unnamed;

import java.util.ArrayList;

/**
 * User object of a requirement (coverage) tree node: requirement attributes, the ids of the items
 * covering it, the coverage counts summed up the tree, and the time and weight figures of the
 * lifecycle metrics. setStatus sets the selection state.
 */
public class NodeStats extends NodeData {

    /** Ids (Integer) of the items covering the requirement. */
    public ArrayList ids = new ArrayList();
    /**
     * Starts as four zeros and is replaced by setCoverageStats. Every count and percentage getter
     * reads it, so it must not be set to null.
     */
    private CoverageStats coverageStats = new CoverageStats(0, 0, 0, 0);

    public NodeStats(short type, int id, String name) {
        super(type, id, name);
    }

    public void setStatus(short state) { setSelectState(state); }
    public short getStatus() { return shortAttribute("status", (short) 0); }

    public short getSubtype() { return shortAttribute("subtype", (short) 0); }
    public short getPriority() { return shortAttribute("priority", (short) 0); }
    public int getAltPriority() { return intAttribute("altPriority", 0); }
    public short getWeight() { return shortAttribute("weight", (short) 100); }
    public int getRequirementNb() { return intAttribute("requirementNb", 0); }
    public String getVersion() { return text("version"); }
    public String getSpecification() { return text("specification"); }
    public short getDescription() { return shortAttribute("description", (short) 1); }
    public String getIconKey() { return text("icon"); }
    public int getCount() { return intAttribute("count", 0); }
    /**
     * The same object as getCoverageStats, typed as Object.
     */
    public Object getCoverage() { return coverageStats; }

    // coverage counts -------------------------------------------------------------------------------

    public void setCoverageStats(CoverageStats stats) { coverageStats = stats; }
    public CoverageStats getCoverageStats() { return coverageStats; }

    public int getTotalCount() { return coverageStats.getCount(); }
    public int getTotalCovered() { return coverageStats.getCovered(); }
    public int getTotalOther() { return coverageStats.getOther(); }
    public int getTotalFailed() { return coverageStats.getFailed(); }

    /**
     * Success, failure and unknown are the covered, failed and other counts under other names.
     */
    public int getSuccessCount() { return coverageStats.getCovered(); }
    public int getFailureCount() { return coverageStats.getFailed(); }
    public int getUnknownCount() { return coverageStats.getOther(); }
    /**
     * Whatever the three counts leave of the total. Count 10 with covered 6, other 1 and failed 2
     * gives 1. If the parts add up to more than the total, as in 7 + 3 + 2 against 10, the result
     * -2 is clamped to 0.
     */
    public int getNotCoveredCount() {
        return Math.max(0, coverageStats.getCount() - coverageStats.getCovered() - coverageStats.getOther() - coverageStats.getFailed());
    }

    public double getSuccessPercentage() { return percentage(getSuccessCount()); }
    public double getFailurePercentage() { return percentage(getFailureCount()); }
    public double getUnknownPercentage() { return percentage(getUnknownCount()); }
    public double getNotCoveredPercentage() { return percentage(getNotCoveredCount()); }

    /**
     * A share of the total count, in percent: 3 out of 12 gives 25.0. A total of zero returns 0
     * instead of dividing by zero.
     */
    private double percentage(int value) {
        return coverageStats.getCount() == 0 ? 0 : value * 100.0 / coverageStats.getCount();
    }

    // counts summed up the tree ---------------------------------------------------------------------

    public int getSpecificationCount() { return intAttribute("specificationCount", 0); }
    /**
     * Each setter boxes its value and puts it under the key its getter reads.
     */
    public void setSpecificationCount(int count) { put("specificationCount", Integer.valueOf(count)); }
    public int getCoveredCount() { return intAttribute("coveredCount", 0); }
    public void setCoveredCount(int count) { put("coveredCount", Integer.valueOf(count)); }
    public int getOtherCount() { return intAttribute("otherCount", 0); }
    public void setOtherCount(int count) { put("otherCount", Integer.valueOf(count)); }

    public double getTimeTotal() { return doubleAttribute("timeTotal", 0); }
    public void setTimeTotal(double time) { put("timeTotal", Double.valueOf(time)); }
    public long getWeightTotal() { return longAttribute("weightTotal", 0); }
    public void setWeightTotal(long weight) { put("weightTotal", Long.valueOf(weight)); }
    public short getAverage() { return shortAttribute("average", (short) 0); }
    public void setAverage(short average) { put("average", Short.valueOf(average)); }
    public double getWeightedTime() { return doubleAttribute("weightedTime", 0); }
    public void setWeightedTime(double time) { put("weightedTime", Double.valueOf(time)); }
    public long getWeightCount() { return longAttribute("weightCount", 0); }
    public void setWeightCount(long count) { put("weightCount", Long.valueOf(count)); }
    public short getWeightedAverage() { return shortAttribute("weightedAverage", (short) 0); }
    public void setWeightedAverage(short average) { put("weightedAverage", Short.valueOf(average)); }

    @Override
    public NodeStats clone() {
        NodeStats copy = (NodeStats) super.clone();
        // Gives the copy a list of its own, so adding or removing ids on one node leaves the other
        // unchanged. The Integer elements themselves are shared.
        copy.ids = new ArrayList(ids);
        return copy;
    }
}
