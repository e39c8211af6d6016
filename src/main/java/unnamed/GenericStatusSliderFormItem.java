package unnamed;

import java.util.Vector;

import javax.swing.JLabel;

/** Item of type "slider_status_generic": the status slider of FieldBinder for other item kinds. */
public class GenericStatusSliderFormItem extends FieldBinder {
	public GenericStatusSliderFormItem(String value, boolean readOnly, JLabel[] labels, String[] labelTexts, Vector statuses, FormPanel form) {
		super(value, readOnly, labels, labelTexts, statuses, form);
	}
}
