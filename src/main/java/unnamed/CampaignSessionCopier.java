package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

/**
 * Copy of a folder into another folder of its tree (CopyTestPanel), and the selection of the
 * node a move panel works on in the tree it shows.
 */
public class CampaignSessionCopier {

	/**
	 * Copies the folder of the source node, with its sub-folders and items, into the chosen target
	 * of the tree of that kind (2 SUTs, 4 requirements, 5 specifications, 7 tests): a folder, the
	 * root, or for the tests a category (the copy then goes to the top level of the category).
	 * The ids of the new folders, the copy of the folder first; empty when nothing was copied.
	 */
	public static Vector copySessions(BasePanel2 panel, FilteredTreeNode source, NodeData target, short kind) {
		NodeData folder = (NodeData) source.getUserObject();
		String parentId = "" + target.getId();
		String categoryId = null;
		// a SUT folder copied onto the root keeps its company, under which the tree shows top-level folders
		String companyId = (kind == 2 && target.getType() == 1)
			? "" + AppConfig.mainPanel.getType2Tree().getTreeView().getCompanyId(source) : null;
		if (target.getType() == 2) {
			// categories hang below the root folder of the tests tree (5)
			parentId = "5";
			categoryId = "" + target.getId();
		}
		CTraceUtils.trace((short) 3, true, "[copy folder   ]  ", "copying folder " + folder.getId() + " into " + target.getUniqueId() + "...");
		return DaoRegistry.getUserGroupDao().copyFolder("" + folder.getId(), parentId, companyId, categoryId, kind);
	}

	/** Opens the picker tree on the folder of the given node (PanelBinder). */
	public static void restoreSelection(TreeBuilder tree, FilteredTreeNode node) {
		PanelBinder.bind(tree, node);
	}

	/** As restoreSelection, the folder also marked as the one picked (the SQL report picker reads the mark). */
	public static void bindSession(TreeBuilder tree, FilteredTreeNode node) {
		restoreSelection(tree, node);
		FilteredTreeNode folder = tree.getSelectedNode();
		if (folder != null) {
			((NodeData) folder.getUserObject()).setSelected(true);
		}
	}
}
