package unnamed;

/**
 * User object of a project tree node (projects, sprints and tasks): assignee, estimate, progress
 * percentage and weight, and the numbers of projects, sprints and tasks below it.
 */
public class Item extends NodeData {

    public Item(short type, int id, String name) {
        super(type, id, name);
    }

    public String getAssignee() { return text("assignee"); }
    public double getEstimate() { return doubleAttribute("estimate", 0); }
    public double getWeight() { return doubleAttribute("weight", 1); }
    public int getTotal() { return intAttribute("total", 100); }
    public short getPercent() { return shortAttribute("percent", (short) 0); }
    public void setPercent(short percent) { put("percent", Short.valueOf(percent)); }

    public int getProjectCount() { return intAttribute("projectCount", 0); }
    public int getSprintCount() { return intAttribute("sprintCount", 0); }
    public int getTaskCount() { return intAttribute("taskCount", 0); }

    @Override
    public Item clone() {
        return (Item) super.clone();
    }
}
