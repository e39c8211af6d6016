/*
 * Shows the revisions of one attachment as a table with a toolbar above it, and fetches the chosen
 * revisions through the user DAO. Both constructors set the node and the object type, then call
 * buildPanel. buildPanel parses the fixed presentation XML, builds the table from it and the
 * revision node, and hooks a row selection listener. downloadSelected and openSelected both read
 * each selected row's id and revision from the table model, then ask saveAttachment to write the
 * file into a directory named from the revision. openSelected then opens the saved file.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.type.CMutableBoolean;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class provides GUI and methods to show the revisions of a given
 * attachment and to download or open them.
 */
public class AttachmentRevisionPanel extends AbstractDispPanel implements PanelActions{
	/**
	 * Package-private so other classes in the package can reach the toolbar built for this panel.
	 */
	ToolbarPanel toolbar;
	private CoveragePresentationPanel table;
	private final Node node;
	/**
	 * Object type passed to NodeData.getObjectCode when saving. It is 3 when built from a
	 * PanelContext, otherwise the container id of the owning AttachmentsPanel.
	 */
	private final short objectType;

	/**
	 * XML string containing the columns for the attachment revision panel.
	 */
	static final String presentationXml =
		  "<Presentation>"
		+ "<Type name=\"attachments\" nodeName=\"object\" detailsEnabled=\"false\">"
			+ "<Column name=\"\""
			+ "                                                             preferedSize=\"1\"    minimumSize=\"1\"   maximumSize=\"1\"     readOnly=\"true\" sourceAttribute=\"id\"             type=\"integer\"></Column>"
			+ "<Column name=\"" + AppConfig.dictionary.getTerm("label.Revision")
				+ "\" preferedSize=\"50\"   minimumSize=\"20\"  maximumSize=\"1000\"  readOnly=\"true\" sourceAttribute=\"revision\"       type=\"integer\"></Column>"
			+ "<Column name=\"" + AppConfig.dictionary.getTerm("label.Date")
				+ "\" preferedSize=\"110\"  minimumSize=\"20\"  maximumSize=\"2000\"  readOnly=\"true\" sourceAttribute=\"dateSubmitted\"  type=\"string\"></Column>"
			+ "<Column name=\"" + AppConfig.dictionary.getTerm("label.Size")
				+ "\" preferedSize=\"70\"   minimumSize=\"20\"  maximumSize=\"1000\"  readOnly=\"true\" sourceAttribute=\"size\"           type=\"integer\"></Column>"
			+ "<Column name=\"" + AppConfig.dictionary.getTerm("label.Author")
				+ "\" preferedSize=\"100\"  minimumSize=\"20\"  maximumSize=\"3000\"  readOnly=\"true\" sourceAttribute=\"lastAuthor\"     type=\"string\"></Column>"
		+ "</Type>"
		+ "</Presentation>";

	/**
	 * Constructor of the panel showing the different revisions saved in the attachment
	 * to download or open.
	 * @param context the context panel.
	 * @param currentRevisionNode the XML node describing the current revision.
	 */
	public AttachmentRevisionPanel(PanelContext context, Node currentRevisionNode){
		super(context);
		this.node = currentRevisionNode;
		// Built from a plain context, the object type is fixed at 3.
		this.objectType = 3;
		CTraceUtils.trace((short) 3, true, "[disp att rev  ]  ", "disp panel list constructed from CPanel");
		buildPanel();
	}

	/**
	 * Constructor for the attachment revision panel.
	 * @param attachments attachment panel using this panel.
	 * @param currentRevision the XML node describing the current revision.
	 */
	public AttachmentRevisionPanel(AttachmentsPanel attachments, Node currentRevision){
		super(attachments.getPanel2());
		this.node = currentRevision;
		// Built from an attachments panel, the context and object type are taken from that panel.
		this.objectType = attachments.getContainerId();
		CTraceUtils.trace((short) 3, true, "[disp att rev  ]  ", "disp panel list constructed from CDispPanel");
		buildPanel();
	}

	/**
	 * Builds this attachment panel with the different revisions.
	 */
	private void buildPanel(){
		long[] toolbutton = new long[17];
		// Slot 13 gets 1024, plus 2048 unless the presentation mode is 3, so the value is 3072 or
		// 1024. These are separate bits.
		toolbutton[13] += 1024L;
		if(AppConfig.presentationMode != 3){
			toolbutton[13] += 2048L;
		}
		toolbar = new ToolbarPanel(this, toolbutton, false);
		// The XML is parsed on every build; its first child is the Presentation element, which
		// describes the columns.
		Document presentationDoc = CXmlDocumentFactory.createXMLDoc(presentationXml);
		Node presentation = presentationDoc.getFirstChild();
		// The table is filled from the current revision node according to that description.
		table = new CoveragePresentationPanel(context, null, presentation, node);
		table.getTableView().getJTable().getSelectionModel().addListSelectionListener(new RowSelectionListener(this));

		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.panelBorder);
		panel.add(toolbar.getPanel(), BorderLayout.NORTH);
		panel.add(table.getPanel(), BorderLayout.CENTER);
	}

	/**
	 * Download the selected attachment revisions
	 */
	public void downloadSelected(){
		CMutableBoolean conversion = new CMutableBoolean();
		int[] selectedRows = table.getTableView().getJTable().getSelectedRows();
		if(selectedRows.length > 0){
			for(int r=0; r<selectedRows.length; ++r){
				int row = selectedRows[r];
				// Column 0 is the narrow id column and column 1 holds the revision as an Integer,
				// matching the integer types in the presentation XML.
				String id = "" + table.getTableView().getModel().getValueAt(row, 0);
				int revision = ((Integer) table.getTableView().getModel().getValueAt(row, 1)).intValue();
				// For example, revision 4 gives the directory "r4_".
				String directory = "r" + revision + "_";
				// A failing row shows an error dialog, and the loop carries on with the next
				// selected row.
				try{
					DaoRegistry.getUserDao().saveAttachment(NodeData.getObjectCode(objectType), id, false, null, directory, conversion);
				}catch (Exception e){
					CUtils.showErrorMessage(panel, AppConfig.dictionary.getTerm("error.title.Sql_error"), AppConfig.dictionary.getTerm("error.content.Sql_error"), AppConfig.dictionary.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Open the selected attachment revision
	 */
	public void openSelected(){
		File f = null;
		CMutableBoolean conversion = new CMutableBoolean();
		int[] selectedRows = table.getTableView().getJTable().getSelectedRows();
		if(selectedRows.length > 0){
			for(int r=0; r<selectedRows.length; ++r){
			    int row = selectedRows[r];
				String id = "" + table.getTableView().getModel().getValueAt(row, 0);
				int revision = ((Integer)table.getTableView().getModel().getValueAt(row, 1)).intValue();
				String directory = "r" + revision + "_";
				// Resetting the file for each row means a file saved for an earlier row is never
				// opened for a later row that failed.
				f = null;
				try{
					f = DaoRegistry.getUserDao().saveAttachment(NodeData.getObjectCode(objectType), id, false, null, directory, conversion);
				}catch (Exception e){
					CUtils.showErrorMessage(panel, AppConfig.dictionary.getTerm("error.title.Sql_error"), AppConfig.dictionary.getTerm("error.content.Sql_error"), AppConfig.dictionary.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
				}
				// A null result from saveAttachment is reported with the same SQL error dialog as
				// an exception.
				if(f == null){
					CUtils.showErrorMessage(panel, AppConfig.dictionary.getTerm("error.title.Sql_error"), AppConfig.dictionary.getTerm("error.content.Sql_error"), AppConfig.dictionary.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
				}else{
					// open the file
					CUtils.openFile(f);
				}
			}
		}
	}

}
