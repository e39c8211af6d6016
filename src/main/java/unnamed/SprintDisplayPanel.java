/*
 * Shows a calendar-based tree of sprints or tasks in a panel. The constructor builds a
 * CalendarTreePanel for the given calendar and sprint type, and puts only that tree in the layout.
 * The navigation toggle buttons are set to match the type. The only-selected mode is always off,
 * and both its setter and refresh do nothing.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;

import javax.swing.JPanel;

public class SprintDisplayPanel extends BasePanel2 implements PanelActions, ControlledPanel {
	public SprintDisplayPanel(BasePanel2 parent, String name, FilteredTreeNode root, Hashtable statsResTable, Hashtable attrsTable, boolean isCopy, short sprintType, Calendar calendar) {
		super (parent);

		this.isCopy = isCopy;
		this.calendar = calendar;
		CTraceUtils.trace((short) 3, true, "[disp sprn task]  ", "disp panel list constructed");

		new ButtonBar(3L, this);
		sprintTree = new CalendarTreePanel(this, calendar, sprintType);
		sprintTree.buildTree((short) 0, root, statsResTable, attrsTable, sprintType);

		// Type 1 selects the sprint button and clears the task button, and type 2 does the
		// reverse; any other value leaves both buttons as the tree panel left them.
		if (sprintType == 1) {
			sprintTree.getNavigationBar().getSprintButton().setSelected(true);
			sprintTree.getNavigationBar().getTaskButton().setSelected(false);
		} else if (sprintType == 2) {
			sprintTree.getNavigationBar().getSprintButton().setSelected(false);
			sprintTree.getNavigationBar().getTaskButton().setSelected(true);
		}

		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppContext.panelBorder);
		panel.add(sprintTree.getPanel(), BorderLayout.CENTER);
	}

	@Override
	public TreeBuilder getTreeView() { return sprintTree; }
	@Override
	public boolean isShowingOnlySelected() { return false;}
	@Override
	public void setShowingOnlySelected(boolean showOnlySelected) {}

	@Override
	public void refresh() {}

	protected CalendarTreePanel sprintTree;

	private final boolean isCopy;
	private final Calendar calendar;

	public Calendar getCalendar() {
		return calendar;
	}
}
