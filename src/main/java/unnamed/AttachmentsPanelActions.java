/*
 * Delete goes straight to Navigator; the other actions read the owner's table view and container
 * node type by reflection, map the type to its attachment table and act on the selected ids,
 * tracing reflective failures instead of throwing them.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.type.CMutableBoolean;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xstudio.gui.CStudioMain;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.w3c.dom.Node;

/**
 * Toolbar actions of the attachments tab (AttachmentsPanel, slot 13) that the toolbar does not
 * run itself: 2 deletes the selected attachments after a confirmation (DeleteAttachmentPanel),
 * 64 downloads them into a directory, 256 shows the revisions of the selected one
 * (AttachmentRevisionPanel).
 */
public class AttachmentsPanelActions {

	/**
	 * Slot 13 with bit 128, for example, returns false, so callers test this before calling run.
	 */
	public static boolean handles(int slot, long bit) {
		return (slot == 13) && ((bit == 2L) || (bit == 64L) || (bit == 256L));
	}

	public static void run(Object owner, int slot, long bit) {
		// The cast precedes the try, so the owner must be an AbstractDispPanel.
		AbstractDispPanel attachments = (AbstractDispPanel) owner;
		if (bit == 2L) {
			Navigator.handleAttachmentsPanel(attachments);
			return;
		}
		try {
			PresentationTable table = ((CoveragePresentationPanel) owner.getClass().getMethod("getAttachedView").invoke(owner)).getView();
			short type = ((Short) owner.getClass().getMethod("getContainerId").invoke(owner)).shortValue();
			// Type 6, for example, gives "table_test"; unlisted types fall back to "table_folder".
			String attachmentTable = AttachmentService.getTable(type);
			Vector ids = table.getSelectedIds();
			// With nothing selected, no dialog opens.
			if (ids.isEmpty()) {
				return;
			}
			if (bit == 64L) {
				JFileChooser chooser = new JFileChooser();
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (chooser.showSaveDialog(attachments.getPanel()) == JFileChooser.APPROVE_OPTION) {
					for (int i = 0; i < ids.size(); i++) {
						// Downloads each selected id into the chosen directory, passing false so
						// nothing is locked.
						DaoRegistry.getUserDao().downloadAttachment(attachmentTable, "" + ids.get(i), false,
							chooser.getSelectedFile().getAbsolutePath(), null, new CMutableBoolean());
					}
				}
			} else {
				// Only the first selected attachment's revisions are shown.
				Node revisions = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getAttachmentRevisionsXml(attachmentTable,
					"" + ids.get(0))).getFirstChild();
				// The constructor is looked up with the owner's runtime class, so its parameter
				// type must match that class exactly.
				AbstractDispPanel view = (AbstractDispPanel) Class.forName("unnamed.AttachmentRevisionPanel")
					.getConstructor(owner.getClass(), Node.class).newInstance(owner, revisions);
				Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), view.getPanel(), AppConfig.terms.getTerm("label.Revision"),
					true, true, null, null);
			}
		} catch (ReflectiveOperationException | LinkageError e) {
			CTraceUtils.trace((short) 1, true, "[disp attach   ]  ", "attachment action " + slot + ":" + bit + " failed: " + e);
		}
	}
}
