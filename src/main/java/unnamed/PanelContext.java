package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * Screen of a node of the documents tab (RootTreeNode). The documents are files attached to the
 * folders of the documents tree (table_folder_attach, AttachmentService type 3). A document
 * (type 30) shows who holds its lock and its revisions, which can be downloaded or opened
 * (AttachmentRevisionPanel); the documents selected in the tree can be deleted
 * (DeleteAttachmentPanel). The root and the folders offer to add a document.
 */
public class PanelContext extends BasePanel2 {

	public PanelContext(FilteredTreeNode node) {
		super(node);
		final NodeData data = (NodeData) node.getUserObject();
		final PanelContext screen = this;
		String title = data.getName();
		if (data instanceof DocumentNode && ((DocumentNode) data).getStatus()) {
			title += "  (" + AppConfig.terms.getTerm("label.Locked_by") + " " + ((DocumentNode) data).getLockedBy() + ")";
		}
		HeaderPanel headerPanel = new HeaderPanel(title);
		JPanel actions = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(AppConfig.panelBorder);
		if (data.getType() == 30) {
			JButton delete = new JButton(AppConfig.terms.getTerm("action._delete", "element.the_documents"));
			delete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Navigator.handlePanelContext(screen);
				}
			});
			actions.add(delete);
			Node revisions = CXmlDocumentFactory.createXMLDoc(
				DaoRegistry.getUserDao().getAttachmentRevisionsXml(AttachmentService.getTable((short) 3), "" + data.getId())).getFirstChild();
			try {
				AbstractDispPanel view = (AbstractDispPanel) Class.forName("unnamed.AttachmentRevisionPanel")
					.getConstructor(PanelContext.class, Node.class).newInstance(this, revisions);
				mainPanel.add(view.getPanel(), BorderLayout.CENTER);
			} catch (ReflectiveOperationException | LinkageError e) {
				CTraceUtils.trace((short) 1, true, "[panel document]  ", "revisions not shown: " + e);
			}
		} else {
			JButton add = new JButton(AppConfig.terms.getTerm("action._create", "element.document"));
			add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser chooser = new JFileChooser();
					if (chooser.showOpenDialog(mainPanel) == JFileChooser.APPROVE_OPTION
							&& AttachmentService.addAttachment((short) 3, data.getId(), chooser.getSelectedFile(), false) > 0) {
						AppConfig.mainPanel.refresh();
					}
				}
			});
			actions.add(add);
		}
		JPanel top = new JPanel(new BorderLayout());
		top.add(headerPanel.getPanel(), BorderLayout.NORTH);
		top.add(actions, BorderLayout.CENTER);
		mainPanel.add(top, BorderLayout.NORTH);
	}
}
