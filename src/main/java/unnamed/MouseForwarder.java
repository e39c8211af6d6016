/*
 * A mouse adapter that stores a ListPanel owner and overrides no handler.
 */
package unnamed;

import java.awt.event.MouseAdapter;

class MouseForwarder extends MouseAdapter {

	final ListPanel owner;

	MouseForwarder(ListPanel owner) {
		this.owner = owner;
	}

}
