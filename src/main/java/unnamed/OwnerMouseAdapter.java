/*
 * Mouse adapter that holds its owner component and overrides no events.
 */
package unnamed;

import java.awt.event.MouseAdapter;

class OwnerMouseAdapter extends MouseAdapter {
	final OwnerComponent owner;
	
	OwnerMouseAdapter(OwnerComponent owner) {
		super();
		this.owner = owner;
	}
}
