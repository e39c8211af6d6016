package unnamed;

/**
 * Renderer class of the assignee column of the project table model.
 */
public class AssignedCell {
}
