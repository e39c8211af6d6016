/*
 * Wraps a TreeRefreshListener that builds its tree in mode 0 from an XML DOM root, and exposes its
 * panel and tree view. Showing only selected nodes is not supported: the flag reads false and the
 * setter does nothing.
 */
package unnamed;

import javax.swing.JPanel;

import org.w3c.dom.Node;

class XmlTreeViewHolder  implements SelectionOnlyView {
	
	final XmlTreeHost owner;
	private final TreeRefreshListener treePanel;

	
	public XmlTreeViewHolder(final XmlTreeHost owner, Node xmlRootNode) {
		super();
		this.owner = owner;
		treePanel = new TreeRefreshListener(this);

		
		treePanel.buildTree((short) 0, xmlRootNode);
	}

	public JPanel getPanel() {return treePanel.getPanel();}

	@Override
	public boolean isShowingOnlySelected() {return false;}

	@Override
	public void setShowingOnlySelected(final boolean isShowingOnlySelected) {}

	@Override
	public TreeBuilder getTreeView() {return treePanel;}
}
