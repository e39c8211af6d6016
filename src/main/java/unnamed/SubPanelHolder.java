/*
 * Wraps a TreePanel built once from the given root node and key and id maps, using kind 6 with
 * type 12 as the only allowed node type. Only-selected mode is fixed off, and its setter ignores
 * input.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class SubPanelHolder implements SelectionOnlyView {

	private final TreePanel panelModel;
	final ModelHost modelHost;

	public SubPanelHolder(ModelHost modelHost, FilteredTreeNode rootNode, Hashtable keyMap, Hashtable idMap) {
		this.modelHost = modelHost;
		panelModel = new TreePanel(this);
		Vector types = new Vector<>();
		types.add(Short.valueOf((short) 12));
		panelModel.build((short) 6, types, rootNode, keyMap, idMap);
	}
	
	@Override
	public boolean isShowingOnlySelected() {
		return false;
	}

	@Override
	public void setShowingOnlySelected(boolean showOnlySelected) {
	}

	public JPanel getPanel() {
		return panelModel.getPanel();
	}

	@Override
	public TreeBuilder getTreeView() {
		return panelModel;
	}

}
