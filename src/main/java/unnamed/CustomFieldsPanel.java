package unnamed;

/**
 * The notice shown above a form whose custom fields need the CUSTOM_FIELDS licence (the same
 * panel as CheckBoxPanel).
 */
public class CustomFieldsPanel extends CheckBoxPanel {

	public CustomFieldsPanel(boolean shown, String text) {
		super(shown, text);
	}
}
