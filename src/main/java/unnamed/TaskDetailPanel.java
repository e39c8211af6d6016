/*
 * Shows a task's edit form and, on submit, checks and stores it. The constructor wraps a FormPanel
 * built from the given XML. It adds the control bar only for users with ability 1130, and that bar
 * calls back cancel and submit through PanelActions. submit reads the five form values, checks the
 * completion number and the name's uniqueness within the parent folder, then updates the task.
 * After a successful update it writes a history entry and refreshes the main window's tree and
 * details.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

public class TaskDetailPanel extends AbstractDispPanel
	implements PanelActions
{
	/**
	 * Form whose values 0 to 4 are read by submit as id, name, description, start date and
	 * completion.
	 */
	private final FormPanel taskEditor;
	
	//--------------------------------------------------------------------------
	public TaskDetailPanel(BasePanel2 parent, String xml, Node requiredAttrNode)
	{
		super(parent);
		
		CTraceUtils.trace((short)3,
			true,
			"[disp task det ]  ",
			"disp panel list constructed");
		
		final ControlBar controlBar = new ControlBar( 
				0L + 1L + 2L, 
				this);
		
		taskEditor = new FormPanel(parent, xml, requiredAttrNode);
		
		//------
		panel = new JPanel (new BorderLayout());
		panel.setBorder(AppConfig.panelBorder);
		
		panel.add(taskEditor.getPanel(), BorderLayout.CENTER);
		
		if (AppConfig.hasAbility(1130))
		{
			panel.add(controlBar.getPanel(), BorderLayout.SOUTH);
		}
	}
	//--------------------------------------------------------------------------
	@Override
	public void cancel()
	{
		CTraceUtils.trace((short)3,
			true,
			"[disp task det ]  ", 
			"cancel pressed");
	}
	//--------------------------------------------------------------------------
	@Override
	public void submit()
	{
		CTraceUtils.trace((short)3,
			true,
			"[disp task det ]  ", 
			"submit pressed");	
		
		String id = taskEditor.getValue(0);
		String name = taskEditor.getValue(1);
		String description = taskEditor.getValue(2);
		String startDate = taskEditor.getValue(3);
		String completionPart = taskEditor.getValue(4);
		
		// The parent folder's data comes from the parent of this panel's tree node; its id scopes
		// the duplicate-name check below.
		NodeData data = (NodeData)((FilteredTreeNode)getPanel2().getTreeNode().getParent()).getUserObject();
		
		double completion;
		try
		{
			completion = Double.parseDouble(completionPart);
		}
		catch (NumberFormatException e)
		{
			CUtils.showErrorMessage (
				panel,
				AppConfig.translator.getTerm("error.title.Invalid_number"),
				AppConfig.translator.getTerm("error.content.Invalid_integer"),
				AppConfig.translator.getTerm("error.resolution.Set_valid_number"),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Only values below 100 pass: "99.9" is accepted, while "100" or "150" show an error and
		// nothing is stored.
		if (completion >= 100)
		{
			CUtils.showErrorMessage (
				panel,
				AppConfig.translator.getTerm("error.title.Invalid_number"),										
				AppConfig.translator.getTerm("error.content._Number_should_be_less_than", 
				"99"),
				AppConfig.translator.getTerm("error.resolution.Set_valid_number"),
				JOptionPane.ERROR_MESSAGE);
		}
		else if (DaoRegistry.getUserDao().countDuplicates("table_task", "task_name", name, "folder_id", data.getId()+"", "task_id", id) > 0)
		{
			CUtils.showErrorMessage (
				panel,
				AppConfig.translator.getTerm("error.title.Invalid_name"),										
				AppConfig.translator.getTerm("error.content.Item_already_exists"),
				AppConfig.translator.getTerm("error.resolution.Set_name_not_already_in_use"),
				JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			//------
			// update database
			int state = DaoRegistry.getProfileDao().updateTask(id, name, description, startDate, completionPart);
			// The completion is stored as the string typed in, not as the parsed double; a
			// negative state from updateTask means the update failed.
			if (state >= 0)
			{
				Calendar cal = Calendar.getInstance();
				
				// History is written only after a successful update, and before the tree and
				// details are refreshed.
				DaoRegistry.getUserGroupDao().insertHistory("27", id+"", CCalendarUtils.calendarToString(cal), AppConfig.currentUserId+"", "10", "");
				
				AppConfig.mainWindow.refreshTree();
				
				AppConfig.mainWindow.refreshDetails();
			}
			else
			{				
				CUtils.showErrorMessage (panel,
					AppConfig.translator.getTerm("error.title.Sql_error"),										
					AppConfig.translator.getTerm("error.content.Sql_error"),
					AppConfig.translator.getTerm("error.resolution.Check_sql_access"),
					JOptionPane.ERROR_MESSAGE);
			}
		}
		//------
	}
	//--------------------------------------------------------------------------
	@Override
	public void refresh()
	{
		// Passes the refresh on to the form so that it reloads its values.
		if (taskEditor != null)
		{
			taskEditor.refresh();
		}
	}
}
