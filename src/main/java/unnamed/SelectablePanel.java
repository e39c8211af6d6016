/*
 * Marker interface that adds no members to ControlledPanel.
 */
package unnamed;

public interface SelectablePanel extends ControlledPanel {}
