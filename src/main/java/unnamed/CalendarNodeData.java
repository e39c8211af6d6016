package unnamed;

import java.util.Hashtable;

/**
 * User object of a calendar tree node (users, projects, sprints, tasks). Its tables are keyed by
 * date string: day entries (DayEntry), blocked days (Boolean), values (Short), absences and other
 * absences; stats holds Short counts summed up the tree.
 */
public class CalendarNodeData extends NodeData {

    private Hashtable stats = new Hashtable();
    private Hashtable absences = new Hashtable();
    private Hashtable otherAbsences = new Hashtable();
    private Hashtable dayEntries = new Hashtable();
    private Hashtable blockedDays = new Hashtable();
    private Hashtable values = new Hashtable();

    public CalendarNodeData(short type, int id, String name) {
        super(type, id, name);
    }

    /** Row of the node in the calendar's day filters. */
    public int getDay() { return intAttribute("day", 0); }

    public Hashtable getStats() { return stats; }
    public void setStats(Hashtable stats) { this.stats = stats; }
    public Hashtable getAbsences() { return absences; }
    public Hashtable getOtherAbsences() { return otherAbsences; }
    public Hashtable getDayEntries() { return dayEntries; }
    public Hashtable getBlockedDays() { return blockedDays; }
    public Hashtable getValues() { return values; }

    /** Adds the given absences (a parent's) to the node's own. */
    public void addAbsences(Hashtable parentAbsences) { absences.putAll(parentAbsences); }
    public void addOtherAbsences(Hashtable parentAbsences) { otherAbsences.putAll(parentAbsences); }

    @Override
    public CalendarNodeData clone() {
        CalendarNodeData copy = (CalendarNodeData) super.clone();
        copy.stats = (Hashtable) stats.clone();
        copy.absences = (Hashtable) absences.clone();
        copy.otherAbsences = (Hashtable) otherAbsences.clone();
        copy.dayEntries = (Hashtable) dayEntries.clone();
        copy.blockedDays = (Hashtable) blockedDays.clone();
        copy.values = (Hashtable) values.clone();
        return copy;
    }
}
