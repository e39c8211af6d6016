package unnamed;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Item of type "slider_status_defect": a status slider whose positions are the statuses. The
 * statuses vector holds, per position, whether the move from the current status to it is allowed
 * (Boolean); the slider goes back when released on a forbidden position.
 */
public class FieldBinder extends SliderStringFormItem implements ChangeListener {
	private final Vector statuses;
	private final FormPanel form;
	private int allowedPosition;

	public FieldBinder(String value, boolean readOnly, JLabel[] labels, String[] labelTexts, Vector statuses, FormPanel form) {
		super(value, readOnly, labelTexts == null ? 0 : labelTexts.length, labels, labelTexts);
		this.statuses = statuses;
		this.form = form;
		allowedPosition = slider.getValue();
		slider.addChangeListener(this);
	}

	public void stateChanged(ChangeEvent e) {
		if (slider.getValueIsAdjusting()) return;
		int position = slider.getValue();
		if (isAllowed(position)) {
			allowedPosition = position;
		} else {
			slider.setValue(allowedPosition);
		}
	}

	private boolean isAllowed(int position) {
		if (statuses == null || position >= statuses.size()) return true;
		Object allowed = statuses.get(position);
		return !(allowed instanceof Boolean) || ((Boolean) allowed).booleanValue();
	}

	/** Shows status as the current status (after it was saved). */
	public void setStatus(short status) {
		setStringValue("" + status);
		allowedPosition = slider.getValue();
	}

	public FormPanel getForm() {
		return form;
	}
}
