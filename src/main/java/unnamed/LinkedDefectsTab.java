package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * The defects tree view (TreeTableBuilder) under the name of the panels that show or pick the
 * defects linked to an item.
 */
public class LinkedDefectsTab extends TreeTableBuilder {

	public LinkedDefectsTab(SelectionOnlyView owner) {
		super(owner);
	}

	/** Ids of the ticked nodes of the type. */
	public Vector getSelectedObjects(short type) {
		return getSelectedIds(type);
	}

	public JPanel getTabComponent() {
		return getPanel();
	}
}
