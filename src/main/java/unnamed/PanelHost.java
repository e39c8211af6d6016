package unnamed;

/**
 * A dialog panel that hosts an editor of one item of its owner's table (AbsenceEditPanel, and the
 * step editor given to StepPanel).
 */
public interface PanelHost {
}
