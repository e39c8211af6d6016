/*
 * A form for one schedule's id, name and cron expression, with OK and cancel buttons that are
 * shown only when feature 751 is on. submit rejects a name that countMatching reports as already
 * used, and otherwise saves through the profile DAO and refreshes the main window. cancel only
 * writes a trace.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

public class ScheduleDetailPanel extends AbstractDispPanel implements PanelActions {
	private final ControlBar controlBar;
	private final FormPanel form;

	public ScheduleDetailPanel(BasePanel2 context, String title, Node presentation) {
		super(context);
		CTraceUtils.trace((short) 3, true, "[disp sch det  ]  ", "disp panel list constructed");

		controlBar = new ControlBar(0L + 1L + 2L, this);
		form = new FormPanel(context, title, presentation);

		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.panelBorder);
		panel.add(form.getPanel(), BorderLayout.CENTER);
		if (AppConfig.isFeatureEnabled(751)) {
			panel.add(controlBar.getButtonPanel(), BorderLayout.SOUTH);
		}
	}

	@Override
	public void cancel() {
		CTraceUtils.trace((short) 3, true, "[disp sch det  ]  ", "cancel pressed");
	}

	@Override
	public void submit() {
		CTraceUtils.trace((short) 3, true, "[disp sch det  ]  ", "submit pressed");
		// Fields are read by position: 0 is the id, 1 the name and 2 the cron expression.
		String id = form.getFieldValue(0);
		String name = form.getFieldValue(1);
		String cron = form.getFieldValue(2);

		// Any count above zero stops the save and shows an invalid-name dialog.
		if (DaoRegistry.getUserDao().countMatching("table_sch", "schedule_name", name, "schedule_id", id) > 0) {
			CUtils.showErrorMessage(panel, AppConfig.dictionary.getTerm("error.title.Invalid_name"), AppConfig.dictionary.getTerm("error.content.Item_already_exists"), AppConfig.dictionary.getTerm("error.resolution.Set_valid_name"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		int success = DaoRegistry.getProfileDao().saveSchedule(id, name, cron);
		// A negative result means the save failed, which shows the SQL error dialog; zero or more
		// counts as success.
		if (success >= 0) {
			AppConfig.mainWindow.refreshAfterSubmit();
		} else {
			CUtils.showErrorMessage(panel, AppConfig.dictionary.getTerm("error.title.Sql_error"), AppConfig.dictionary.getTerm("error.content.Sql_error"), AppConfig.dictionary.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void refresh() {
		// The null check covers a refresh that arrives before the constructor has assigned the
		// form.
		if (form != null) {
			form.refresh();
		}
	}
}
