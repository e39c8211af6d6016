package unnamed;

/**
 * Editor class of the assignee column of the project table model.
 */
public class DateCell {
}
