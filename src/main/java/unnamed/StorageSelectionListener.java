package unnamed;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Row selection of the disks list of a storage feature: the button that removes the selected disks
 * is enabled while disks are selected.
 */
class StorageSelectionListener implements ListSelectionListener {

	private final StorageListPanel owner;

	StorageSelectionListener(StorageListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting() && owner.toolbar != null && owner.toolbar.getButton() != null) {
			owner.toolbar.getButton().setEnabled(!((ListSelectionModel) e.getSource()).isSelectionEmpty());
		}
	}
}
