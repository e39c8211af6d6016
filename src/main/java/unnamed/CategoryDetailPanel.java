package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * {@code CategoryDetailPanel} display a Category's form details panel.
 */
public class CategoryDetailPanel extends AbstractDispPanel implements PanelActions {

    // Instance variables:
    private final FormPanel categoryForm;

    /**
     * {@code CategoryDetailPanel} constructor.
     * Constructor assigns parent instance; initialize the instance variables.
     * Make the literal panel.
     * 
     * @param	parent	the parent panel
     * @param 	title	name handed to the category form
     * @param	formNode	XML node handed to the category form
     */
    public CategoryDetailPanel(final BasePanel2 parent, final String title, final Node formNode) {

    	super(parent);
        CTraceUtils.trace((short) 3, true, "[disp cat det  ]  ", "disp panel list constructed");

        // Control bar bound to this panel's actions
        ControlBar ctrlBar = new ControlBar(0L + 1L + 2L, this);

        // The form is created before the panel because its content is placed in the panel's
        // centre.
        categoryForm = new FormPanel(parent, title, formNode);

        panel = new JPanel(new BorderLayout());
        panel.setBorder(AppConfig.panelBorder);
        panel.add(categoryForm.getContent(), BorderLayout.CENTER);
        // The control bar is always built, but its buttons are shown only when feature 102 is
        // enabled.
        if (AppConfig.isFeatureEnabled(102))
        	// Show buttons
        	panel.add(ctrlBar.getButtonPanel(), BorderLayout.SOUTH); 
    }

    /**
     * Cancel action code.
     */
    @Override
    public void cancel() {
        CTraceUtils.trace((short) 3, true, "[disp cat det  ]  ", "cancel pressed");
    }

    /**
     * Submit action code.
     */
    @Override
    public void submit() {
        CTraceUtils.trace((short) 3, true, "[disp cat det  ]  ", "submit pressed");
        
        // Retrieve the form data
        String categoryId = categoryForm.getFieldValue(0);
        // Fields are read by position. Field 0 is the id that the duplicate check excludes, so a
        // category keeping its own name does not count as a clash.
        String name = categoryForm.getFieldValue(1);
        String description = categoryForm.getFieldValue(2);
        String launcher = categoryForm.getFieldValue(3);
        
        // Check if new name already in use.
        if (DaoRegistry.getUserDao().countDuplicates(
        		"table_category", 
        		"category_name", 
        		name, 
        		"category_id", 
        		categoryId) > 0) {

            // Returns before the update, so a name clash leaves both the database and the edit
            // state unchanged.
            CUtils.showErrorMessage(panel,
                    AppConfig.translator.getTerm("error.title.Invalid_name"),
                    AppConfig.translator.getTerm("error.content.Item_already_exists"),
                    AppConfig.translator.getTerm("error.resolution.Set_name_not_already_in_use"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Perform update
			int affectedRecordCount = DaoRegistry.getProfileDao().updateCategory(
					categoryId, 
					name, 
					description,
					launcher);
        // Zero affected rows still counts as success; only a negative count is treated as an SQL
        // error. The edit flags are cleared only on success, so after an error the form stays
        // editable with submit still available.
        if (affectedRecordCount >= 0) {
            // Sql command processed correctly
			AppConfig.editState.setEditing(false);
			AppConfig.editState.setModified(false);
			AppConfig.editState.setSubmitEnabled(false);
        }
        else {
            // Sql error: display proper message
            CUtils.showErrorMessage(panel,
                    AppConfig.translator.getTerm("error.title.Sql_error"),
                    AppConfig.translator.getTerm("error.content.Sql_error"),
                    AppConfig.translator.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Refresh action code.
     */
    @Override
    public void refresh() {
        if (categoryForm != null)
            categoryForm.refresh();
    }
    
}
