/*
 * A confirmation dialog that deletes the custom fields held by a CustomFieldPanel's detail node.
 * The constructor takes the context node from the source panel, maps the mode to a type code and
 * builds a warning label with a button bar. submit deletes the field ids by type from five tables,
 * then reloads the fields of the RootPanel and closes the dialog. cancel only clears the buttons
 * and closes the dialog.
 */
package unnamed;

import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DeleteCustomFieldPanel extends BasePanel2 implements PanelActions, IConstants{
	private final ControlBar buttons;
	private final short mode;
	private final short typeCode;
	/**
	 * The source panel must be a CustomFieldPanel, because the constructor casts it and throws
	 * ClassCastException otherwise.
	 */
	private final CustomFieldPanel sourcePanel;

	public DeleteCustomFieldPanel(AbstractDispPanel sourcePanel, short mode){
		super(sourcePanel.getPanel2().getSelectedNode());
		this.sourcePanel = (CustomFieldPanel)sourcePanel;
		this.mode = mode;
		// Modes 2, 4, 5 and 7 map to codes 11, 4, 5 and 6; every other mode gets 10.
		switch(mode){
			case 2	: typeCode = 11; break;
			case 4	: typeCode = 4; break;
			case 5	: typeCode = 5; break;
			case 7	: typeCode = 6; break;
			default	: typeCode = 10; break;
		}
		buttons = new ControlBar(0L + 1L + 2L, this);
		// Wrapping the text in html tags makes the Swing label render it as HTML.
		JLabel label = new JLabel("<html><body>" + AppConfig.dictionary.getTerm("warning.question.Delete_confirmation") + "</body></html>");
		panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		panel.add(label, BorderLayout.NORTH);
		panel.add(buttons.getButtonPanel(), BorderLayout.SOUTH);
	}

	@Override
	public void clearComponents(){
		CTraceUtils.trace((short) 3, true, "[panel del attr]  ", "disposing all internal components of CPanel_DeleteCustomField...");
		buttons.getButtonPanel().removeAll();
	}

	@Override
	public void cancel(){
		CTraceUtils.trace((short) 3, true, "[panel del attr]  ", "cancel pressed");
		clearComponents();
		Navigator.closeDialog();
	}

	@Override
	public void submit(){
		CTraceUtils.trace((short) 3, true, "[panel del attr]  ", "submit pressed");
		// Ids are deleted type by type in this order: 3 boolean, 2 integer, 1 string, 4 html, 5
		// choice. A type with no ids is skipped.
		Vector booleanIds = sourcePanel.getDetailPanel().getNodeData().getIdsByType((short) 3);
		if(booleanIds.size() > 0){
			// A result of -1 stops the sequence and leaves the dialog open. Tables already deleted
			// from stay changed, and later tables are untouched.
			if(DaoRegistry.getRightDao().deleteRows("table_cust_boolean", "cust_boolean_id", booleanIds) == -1){
				showSqlError();
				return;
			}
		}
		Vector integerIds = sourcePanel.getDetailPanel().getNodeData().getIdsByType((short) 2);
		if(integerIds.size() > 0){
			if(DaoRegistry.getRightDao().deleteRows("table_cust_integer", "cust_integer_id", integerIds) == -1){
				showSqlError();
				return;
			}
		}
		Vector stringIds = sourcePanel.getDetailPanel().getNodeData().getIdsByType((short) 1);
		if(stringIds.size() > 0){
			if(DaoRegistry.getRightDao().deleteRows("table_cust_string", "cust_string_id", stringIds) == -1){
				showSqlError();
				return;
			}
		}
		Vector htmlIds = sourcePanel.getDetailPanel().getNodeData().getIdsByType((short) 4);
		if(htmlIds.size() > 0){
			if(DaoRegistry.getRightDao().deleteRows("table_cust_html", "cust_html_id", htmlIds) == -1){
				showSqlError();
				return;
			}
		}
		Vector choiceIds = sourcePanel.getDetailPanel().getNodeData().getIdsByType((short) 5);
		if(choiceIds.size() > 0){
			if(DaoRegistry.getRightDao().deleteRows("table_cust_choice", "cust_choice_id", choiceIds) == -1){
				showSqlError();
				return;
			}
		}
		// Every branch makes the same reloadFields call, so the source panel's context must be a
		// RootPanel whatever the mode.
		switch(mode){
			case 2	: ((RootPanel)sourcePanel.getPanel2()).reloadFields(); break;
			case 4	: ((RootPanel)sourcePanel.getPanel2()).reloadFields(); break;
			case 5	: ((RootPanel)sourcePanel.getPanel2()).reloadFields(); break;
			case 7	: ((RootPanel)sourcePanel.getPanel2()).reloadFields(); break;
			default	: ((RootPanel)sourcePanel.getPanel2()).reloadFields(); break;
		}
		// The dialog is closed only after all deletions succeed and the fields are reloaded.
		clearComponents();
		Navigator.closeDialog();
	}

	public ControlBar getButtons(){
		return buttons;
	}

	private void showSqlError(){
		CUtils.showErrorMessage(panel, AppConfig.dictionary.getTerm("error.title.Sql_error"), AppConfig.dictionary.getTerm("error.content.Sql_error"), AppConfig.dictionary.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
	}
}
