/*
 * Shows a tree with the nodes named by the "object" elements of an XML document preselected, in a
 * panel without buttons. The constructor builds a DialogHost tree and maps each element id to a
 * type-6 node key. It selects the nodes found, switches on show-selected mode and expands the
 * selection when it is small. Only the show-selected flag and the count of elements found can
 * change after construction.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SutTestDisplayPanel extends BasePanel2 implements SpecRequirementView, PanelActions {
	public SutTestDisplayPanel(BasePanel2 parent, String name, FilteredTreeNode root, Hashtable statsResTable, Hashtable attrsTable, Node nodeSelected) {
		super(parent);
		
		CTraceUtils.trace((short) 3, true, "[disp sut test ]  ", "disp panel list constructed");
		
		treeView = new DialogHost(this);
		treeView.buildTree((short) 2,
			(short) -1,
			(short) 7,
			root, statsResTable, attrsTable);

		Vector selection = new Vector();
		// "//object" is an absolute path, so it searches the whole document that contains
		// nodeSelected, not only its subtree.
		NodeList testList = CXmlDocumentFactory.getNodeObjListFromXPath(nodeSelected, "//object");
		// nodeCount counts every matched element, including those whose id has no node in the
		// tree.
		nodeCount = testList.getLength();
		
		for (int i = 0; i < nodeCount; i++) {
			// Each element needs an "id" attribute holding an int, which is turned into a type-6
			// key for the node table lookup.
			String currNodeKey = NodeData.buildKey((short) 6, Integer.parseInt(testList.item(i).getAttributes().getNamedItem("id").getNodeValue()));
			FilteredTreeNode currReq = (FilteredTreeNode) treeView.getNodeTable().get(currNodeKey);
			
			if (currReq != null) {
				selection.add(currReq);
			}
		}

		treeView.selectNodes(selection, (short) 2);
		treeView.getNavigationBar().getShowSelectedButton().setSelected(true);
		CampaignWindowNavigator.displayTree(this, true);

		// if only a few number of node are selected
		// we expand them
		if (selection.size() < AppContext.preferences.getMaxNumberSelectedNodesAutoExpanded()) {
			treeView.expandSelectedNodes();
		}
		
		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppContext.panelBorder); 
		panel.add(treeView.getPanel(), BorderLayout.CENTER);
	}
	
	@Override
	public boolean isShowingOnlySelected() {
		return showOnlySelected;
	}
	
	@Override
	public TreeBuilder getTreeView() {
		return treeView;
	}
	
	@Override
	public int  getNodeCount() {
		return nodeCount;
	}
	
	@Override
	public void setShowingOnlySelected(boolean selected) {
		CTraceUtils.trace((short) 3, true, "[disp sut test ]  ", "setting showing only selected nodes to " + selected + "...");

		showOnlySelected = selected;
	}
	
	protected DialogHost treeView;
	private boolean showOnlySelected = false;
	private int nodeCount = 0;
}
