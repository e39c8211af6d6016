package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Campaigns tree (CampaignTreePanel, kind 5: one node picked with a radio button) to pick the
 * folder (node type 3) a session is copied to; the session name titles it.
 */
public class DestinationPanel extends NodeSelectionPanel implements CampaignTreeConfig {
	private final String sessionName;

	public DestinationPanel(BasePanel2 context, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode, String sessionName) {
		super(context);
		this.sessionName = sessionName;
		CampaignTreePanel tree = new CampaignTreePanel(this);
		treeView = tree;
		Vector folders = new Vector();
		folders.add(Short.valueOf((short) 3));
		tree.buildTreeWithSelection((short) 5, folders, root, nodesByKey, keysByNode);
		show(tree, new Vector());
		panel.setBorder(javax.swing.BorderFactory.createTitledBorder(sessionName == null ? "" : sessionName));
	}

	public String getSessionName() {
		return sessionName;
	}
}
