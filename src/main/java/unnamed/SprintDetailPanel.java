/*
 * Shows an editable form for one sprint and saves it on submit. The constructor builds the form
 * from the given node and adds the buttons only with right 1150. It also keeps the original type,
 * the start and end dates and the duration in days, read from form fields 3, 5, 6 and 7. submit()
 * rejects a name already used in the parent project, then updates the sprint, logs history and
 * refreshes the owning sprint panels and the main window.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

public class SprintDetailPanel extends AbstractDispPanel implements PanelActions {
    private final FormPanel detailForm;
    private final String originalType;
    private final Calendar startDate;
    private final Calendar endDate;
    private final int durationDays;
    private final Vector sprintList;

    public SprintDetailPanel(BasePanel2 context, String formType, Node node, Vector sprintList) {
		super(context);
		CTraceUtils.trace((short) 3, true, "[disp sprn det ]  ", "disp panel list constructed");
		ControlBar buttonPanel = new ControlBar(0L + 1L + 2L, this);
	    detailForm = new FormPanel(context, formType, node);
	    panel = new JPanel(new BorderLayout());
	    panel.setBorder(AppConfig.panelBorder );
        panel.add(detailForm.getFormComponent(), BorderLayout.CENTER);
        if (AppConfig.hasRight(1150)) 
        	panel.add(buttonPanel.getButtonPanel(), BorderLayout.SOUTH);
        originalType = detailForm.getValue(3);
        startDate = CCalendarUtils.stringToCalendar(detailForm.getValue(5));
        endDate = CCalendarUtils.stringToCalendar(detailForm.getValue(6));
        // Integer.parseInt throws NumberFormatException if field 7 is not an integer, which aborts
        // construction.
        durationDays = Integer.parseInt(detailForm.getValue(7));
        this.sprintList = sprintList;
		}
    
    public Calendar getStartDate() {
    	return startDate;
    	}

    public Calendar getEndDate() {
    	return endDate;
    	}

    public int getDurationDays() {
    	return durationDays;
    	}

    public Vector getSprintList() {
    	return sprintList;
    	}

    @Override
    public void cancel() {
        // Only logs the press; nothing is reset or saved.
        CTraceUtils.trace((short) 3, true, "[disp sprn det ]  ", "cancel pressed");
        }

    @Override
    public void submit() {
        CTraceUtils.trace((short) 3, true, "[disp sprn det ]  ", "submit pressed");
        String id = detailForm.getValue(0);
        String name = detailForm.getValue(1);
        String desc = detailForm.getValue(2);
        String type = detailForm.getValue(3);
        // These local strings hide the Calendar fields of the same name; the update below sends
        // the form text as entered.
        String startDate = detailForm.getValue(5);
        String endDate = detailForm.getValue(6);
        // The project id comes from the parent tree node of the owning panel's node.
        NodeData info = (NodeData) ((FilteredTreeNode) getOwnerPanel().getNode().getParent()).getUserObject();
    	// The query gets the name, the project id and this sprint's id as the excluded sprint_id.
    	// Any count above 0 stops the submit with a name error before anything is written.
    	if (DaoRegistry.getUserDao().countRowsExcluding("table_sprint", "sprint_name", name, "project_id", ""+info.getId(), "sprint_id", id) > 0) {
	        CUtils.showErrorMessage(panel, 
	                AppConfig.terms.getTerm("error.title.Invalid_name"), 
	                AppConfig.terms.getTerm("error.content.Item_already_exists"), 
	                AppConfig.terms.getTerm("error.resolution.Set_name_not_already_in_use"), 
	                JOptionPane.ERROR_MESSAGE);
	        return;
	    	}
    	else {
	        if (!originalType.equalsIgnoreCase(type)) {
	            if (type.equalsIgnoreCase("30")) {
		        	}
	        	}
    		}
    	// A result of 0 or more counts as success. History is then logged with "28", the sprint
    	// id, today's date, the current user id and "10".
    	if (DaoRegistry.getProfileDao().updateSprint(id, name, desc, type, startDate, endDate) >= 0) {
    	    Calendar today = Calendar.getInstance ();
    	    DaoRegistry.getUserGroupDao().addHistoryEntry("28", 
                                "" + id, 
                                CCalendarUtils.calendarToString(today), 
                                ""+AppConfig.currentUserId, "10", "");
    		((SprintDetailsPanel) context).reloadBacklogPanel();
    		((SprintDetailsPanel) context).reloadVelocityPanel();
        	AppConfig.mainWindow.refreshAfterSprintUpdate();
        	AppConfig.mainWindow.refreshSprintPanels();
    		}
    	else {
            CUtils.showErrorMessage(panel, 
                    AppConfig.terms.getTerm("error.title.Sql_error"), 
                    AppConfig.terms.getTerm("error.content.Sql_error"), 
                    AppConfig.terms.getTerm("error.resolution.Check_sql_access"), 
                    JOptionPane.ERROR_MESSAGE);
    		}
        }

    @Override
    public void refresh() {
        // detailForm is set in the constructor, so this check only matters if refresh runs during
        // construction.
        if (detailForm != null) detailForm.refresh();
		}
    
	}
