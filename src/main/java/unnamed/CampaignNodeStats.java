package unnamed;

/**
 * User object of a campaign tree node (folders, campaigns, sessions, schedules): status, result,
 * defect counts, execution counters and the leaf and unit counts summed up the tree.
 */
public class CampaignNodeStats extends ElementInfo {

    /** Counters of the node, summed up the tree for folders and campaigns. */
    public int ancCount, relCount, uelCount, cstCount, ctsCount, cfaCount, citCount;
    public int st1Count, st2Count, st3Count, st4Count, st5Count;
    /** Execution results of a session: test counts and testcase (detailed) counts. */
    public int count, passed, failed, blocked, notRun;
    public int detailedPassed, detailedFailed, detailedBlocked, detailedNotRun;
    public int nbSuccess, nbFailure, nbUnknown, nbNotExecuted;
    public int durationSeconds;

    public CampaignNodeStats(short type, int id, String name) {
        super(type, id, name);
    }

    /** Also sets the counter of the same name (e.g. passed="3"), so counters read with the node fill in. */
    @Override
    public void setAttribute(String key, String value) {
        super.setAttribute(key, value);
        try {
            java.lang.reflect.Field counter = CampaignNodeStats.class.getField(key);
            if (value != null && counter.getType() == int.class) {
                counter.setInt(this, Integer.parseInt(value.trim()));
            }
        } catch (NoSuchFieldException | IllegalAccessException | NumberFormatException e) {
            // not a counter
        }
    }

    public static String getStatusLabel(short status) {
        return AppConfig.terms.getTerm("label.session_status." + status);
    }

    /** Result of the node, or null when it has none. */
    public Short getResult() {
        return getAttribute("result") == null ? null : Short.valueOf(shortAttribute("result", (short) 0));
    }

    public void setStartDate(String date) { put("startDate", date); }
    public String getStartDate() { return text("startDate"); }

    public int getDefectCount() { return intAttribute("defectCount", 0); }
    public int getFixedDefectCount() { return intAttribute("fixedDefectCount", 0); }

    public int getLeafCount() { return intAttribute("leafCount", 0); }
    public void setLeafCount(int count) { put("leafCount", Integer.valueOf(count)); }
    public int getUnitCount() { return intAttribute("unitCount", 0); }
    public void setUnitCount(int count) { put("unitCount", Integer.valueOf(count)); }

    @Override
    public CampaignNodeStats clone() {
        return (CampaignNodeStats) super.clone();
    }
}
