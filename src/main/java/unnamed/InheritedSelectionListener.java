package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Selection of the files an AttachmentsPanel inherits from the parent folders: picking one
 * clears the selection of the directly attached files.
 */
public class InheritedSelectionListener implements ListSelectionListener {

	private final AttachmentsPanel attachments;

	public InheritedSelectionListener(AttachmentsPanel attachments) {
		this.attachments = attachments;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting() || attachments.inheritedView.getView().getTable().getSelectedRowCount() == 0) {
			return;
		}
		attachments.attachedView.getView().getTable().clearSelection();
	}
}
