package unnamed;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Marks the password of the user form as changed once the user works in its field, so that
 * UserDetailPanel saves the typed password instead of the one it was loaded with.
 */
public class CaretChangeHandler implements CaretListener {

	private final UserDetailPanel owner;

	public CaretChangeHandler(UserDetailPanel owner) {
		this.owner = owner;
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		owner.passwordChanged = true;
	}
}
