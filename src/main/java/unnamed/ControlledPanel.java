package unnamed;

/**
 * View that hosts a tree and can show only its selected nodes; the same view as SelectionOnlyView.
 */
public interface ControlledPanel extends SelectionOnlyView {}
