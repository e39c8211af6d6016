package unnamed;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Row selection of a list sub-panel. For the processes list of a memory feature, the button that
 * removes the selected processes is enabled while processes are selected; other lists (attachment
 * revisions) read their selection when their buttons are pressed.
 */
class RowSelectionListener implements ListSelectionListener {

	private final AbstractDispPanel owner;

	RowSelectionListener(AbstractDispPanel owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting() || !(owner instanceof MemoryFeaturePanel)) {
			return;
		}
		ToolbarPanel toolbar = ((MemoryFeaturePanel) owner).chartController;
		if (toolbar != null && toolbar.getChartButton() != null) {
			toolbar.getChartButton().setEnabled(!((ListSelectionModel) e.getSource()).isSelectionEmpty());
		}
	}
}
