/*
 * Shows a form for a new definition in a bordered panel. On submit it reads the form's first two
 * fields as name and external id, refuses an external id already present in table_def_generic, and
 * otherwise inserts the definition and refreshes the main panel.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * Definition dialog
 */

public class DefinitionDialogPanel
  extends AbstractDispPanel
	implements PanelActions, ApplicationInterface
{
  private final FormPanel listPanel;

  public DefinitionDialogPanel(BasePanel2 parent, String rootExternalId, Node rootRow)
  {
    super(parent);

		CTraceUtils.trace((short) 3, true, "[disp def det  ]  ", "disp panel list constructed");

    ControlBar     controlBar=new ControlBar(0L + 1L + 2L, this);

    // panel...

    listPanel=new FormPanel(parent, rootExternalId, rootRow);

    panel=new JPanel(new BorderLayout());
    panel.setBorder(AppGlobals.panelBorder);

    panel.add(listPanel.getPanel(), BorderLayout.CENTER);
    // The control bar, built with flags 1 and 2 and this panel as its handler, is shown only when
    // option 804 is on.
    if (AppGlobals.isOptionEnabled(804))
      panel.add(controlBar.getButtonPanel(), BorderLayout.SOUTH);
  }

  @Override
  public void cancel()
  {
		CTraceUtils.trace((short) 3, true, "[disp def det  ]  ", "cancel pressed");
  }

  @Override
  public void submit()
  {
		CTraceUtils.trace((short) 3, true, "[disp def det  ]  ", "submit pressed");

    // double-check !
		String  newName=listPanel.getFieldValue(0);
    String  newExternalId=listPanel.getFieldValue(1);

		// Only the external id is checked for duplicates; the name is not looked up.
		if (DaoRegistry.getUserDao().countRows("table_def_generic", "external_id", newExternalId)>0) {
			CUtils.showErrorMessage
			  (
				  panel,
          AppGlobals.terms.getTerm("error.title.Invalid_name"),
					AppGlobals.terms.getTerm("error.content.Item_already_exists"),
          AppGlobals.terms.getTerm("error.resolution.Set_name_not_already_in_use"),
          JOptionPane.ERROR_MESSAGE
        );

      return;
		}

    // insert into database...

		int status=DaoRegistry.getProfileDao().insertDefinition(newName, newExternalId);

		// A negative status is the failure case; zero or more counts as success and triggers
		// mainPanel.refreshAll().
		if (status>=0) {
      AppGlobals.mainPanel.refreshAll();
    } else {
      CUtils.showErrorMessage
        (
          panel,
          AppGlobals.terms.getTerm("error.title.Sql_error"),
          AppGlobals.terms.getTerm("error.content.Sql_error"),
          AppGlobals.terms.getTerm("error.resolution.Check_sql_access"),
          JOptionPane.ERROR_MESSAGE
        );
		}
  }

  @Override
  public void refresh()
  {
    if (listPanel!=null)
      listPanel.refresh();
  }
}
