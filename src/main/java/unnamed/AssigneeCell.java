package unnamed;

import java.util.Vector;

/**
 * Cell value of the assignee column: the assignee and the nodes that can be chosen instead.
 */
public class AssigneeCell {

    private final String assignee;
    private final Vector choices;

    public AssigneeCell(String assignee, Vector choices) {
        this.assignee = assignee;
        this.choices = choices;
    }

    public String getAssignee() {
        return assignee;
    }

    public Vector getChoices() {
        return choices;
    }

    @Override
    public String toString() {
        return assignee == null ? "" : assignee;
    }
}
