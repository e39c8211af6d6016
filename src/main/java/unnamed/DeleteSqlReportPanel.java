/*
 * Confirmation panel for deleting the SQL reports currently selected in the main tree. The
 * constructor collects the ids of selected nodes of type 34 and lists them in an HTML label above
 * a ControlBar. The ControlBar calls back submit or cancel through PanelActions. If the deletion
 * succeeds, submit rebuilds the tree and reselects the folder of the panel's node. It always logs
 * an audit event, and both paths dispose the panel and show the default panel.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

public class DeleteSqlReportPanel extends BasePanel2 
 implements PanelActions 
{	
	// buttons
	private final ControlBar buttonPanel;
	
	private final ItemData itemData;
	
	// deleted items
	private final Vector selectedIds;

	/**
	 * @param parent <b>[mandatory] [not null]</b> parent component
	 * */
	public DeleteSqlReportPanel(final ItemDetailsPanel parent)
	{
		super(parent.getParentPanel());

		// item data 
		itemData = (ItemData) selectedNode.getUserObject();
		
		// buttons menu
		final long buttons = 0L + 1L + 2L;
		buttonPanel = new ControlBar(buttons, this);
		
		// selected nodes of the tree
		final Vector selectedNodes = AppConfig.mainPanel.getTreeViewHolder().getTreeView().getSelectedNodes(); 
		selectedIds = new Vector();
		// Only nodes of type 34 are kept, so other selected nodes are left out of the deletion.
		// Ids are stored as strings for the DAO and the HTML list.
		for (int i=0; i<selectedNodes.size(); i++)
		{
			final FilteredTreeNode node = (FilteredTreeNode) selectedNodes.get(i);
			final ItemData itemData = (ItemData) node.getUserObject();
			final int type = itemData.getType();
			
			// 34: SQL report
			if (type == 34)
			{
				selectedIds.add(itemData.getId()+"");
			}
		}
		
		//  caption
		String label1 = AppConfig.dictionary.getTerm("warning.question._Delete_confirmation", "element.the_sql_reports");
		// The caption is HTML so that the line breaks and the id list render inside the JLabel.
		label1 = "<html><body>" + label1 + "<br><br/>";
		label1 += AppConfig.dictionary.getTerm("label._about_to_be_deleted", "element.Sql_reports") 
				+ ":" + "<br/>" + NodeData.toHtmlList(selectedIds, (short) 34) + "</body></html>";
		
		JLabel label = new JLabel(label1);
		
		//  Main Panel		
		panel=new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		panel.add(label,"North");
		panel.add(buttonPanel.getButtonPanel(), "South");
	} 
	
	
	/**
	 * tears down all internal components of this panel
	 * */
	@Override
	public void dispose()
	{
		CTraceUtils.trace((short) 3, true, "[panel del rep ]  ", "disposing all internal components of CPanel_DeleteSqlReport...");
		
		// components
		buttonPanel.getButtonPanel().removeAll();
		
	} // dispose(
	
	
	@Override
	public void cancel()
	{
		CTraceUtils.trace((short) 3, true, "[panel del rep ]  ", "cancel pressed");
		
		dispose();
		
		Navigator.showDefaultPanel();	
	}
	
	
	@Override
	public void submit()
	{
		CTraceUtils.trace((short) 3, true, "[panel del rep ]  ", "submit pressed");
		
		// deletion
		IRightDao rightDao = DaoRegistry.getRightDao();
		// A result of -1 skips the tree refresh. The audit log, dispose and the return to the
		// default panel still happen.
		int ret = rightDao.deleteReports(selectedIds); 
		if (ret != -1 )
		{
			// refresh the tree
			AppConfig.mainPanel.refresh();
			
			// The folder is found through the node index by the key of selectedNode's parent,
			// after the report tree has been rebuilt.
			TreeBuilder treeBuilder = AppConfig.mainPanel.getTreeViewHolder().getTreeView();
			((ReportTreeBuilder)treeBuilder).rebuild(true);
			// the folder's screen is shown: its path is handed to the tree's listener, then selected
			TreePath folderPath = new TreePath(((FilteredTreeNode) AppConfig.getNodeIndex().get(((ItemData) ((FilteredTreeNode) selectedNode.getParent()).getUserObject()).getKey())).getPath());
			treeBuilder.selectPath(folderPath);
			treeBuilder.selectPath(folderPath, true);
		}

		// user audit
		Calendar cal = Calendar.getInstance();
		// Logged whether or not the deletion succeeded, with the id list, the current time as a
		// string and the user id.
		DaoRegistry.getUserGroupDao().logEvent("34", selectedIds, CCalendarUtils.calendarToString(cal), "" + AppConfig.userId, "110", "");
		
		dispose();				
		
		Navigator.showDefaultPanel();
	}
	
	public ControlBar getButtonPanel()
	{
		return buttonPanel;
	}
	
} // class
