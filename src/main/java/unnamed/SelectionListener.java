package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Selection of the directly attached files of an AttachmentsPanel: picking one clears the
 * selection of the inherited files, so the toolbar actions act on one table only.
 */
public class SelectionListener implements ListSelectionListener {

	private final AttachmentsPanel attachments;

	public SelectionListener(AttachmentsPanel attachments) {
		this.attachments = attachments;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting() || attachments.inheritedView == null
				|| attachments.attachedView.getView().getTable().getSelectedRowCount() == 0) {
			return;
		}
		attachments.inheritedView.getView().getTable().clearSelection();
	}
}
