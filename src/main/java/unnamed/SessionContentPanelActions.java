package unnamed;

import com.zenrano.xstudio.gui.CStudioMain;

import java.util.Vector;

import javax.swing.JDialog;

/**
 * Toolbar actions of the content tab of a session screen (SessionContentPanel), for ToolbarPanel:
 * slot 15 bit 1 submits a defect on the chosen tests, linked to the session's SUT and to their runs
 * on the chosen agent (CreateDefectPanel), or with the generic bug tracker (btsType 2) declares the
 * external id of a defect on the chosen test's run, marked failed if it was not run
 * (CreateDefectPanel2); bit 2 chooses the defects linked to the runs of the chosen tests on the
 * chosen agent and instance (LinkedDefectsPanel). Slot 13 bit 16 shows the
 * details and scope of the chosen test, read-only (ItemEditPanel).
 */
public class SessionContentPanelActions {

	public static boolean handles(int slot, long bit) {
		return ((slot == 15) && (bit == 1L || bit == 2L)) || ((slot == 13) && (bit == 16L));
	}

	public static void run(Object owner, int slot, long bit) {
		SessionContentPanel content = (SessionContentPanel) owner;
		if (slot == 13) {
			FilteredTreeNode test = content.getTree().getSelectedNode();
			if (test != null && ((NodeData) test.getUserObject()).getType() == 6) {
				Navigator.showItemDetails(test, 0);
			}
			return;
		}
		BasePanel2 panel;
		if (bit == 1L) {
			Vector testIds = new Vector();
			Vector nodes = content.getTree().getSelectedNodes();
			for (int i = 0; i < nodes.size(); i++) {
				NodeData data = (NodeData) ((FilteredTreeNode) nodes.get(i)).getUserObject();
				if (data.getType() == 6) {
					testIds.add(Integer.valueOf(data.getId()));
				}
			}
			if (AppConfig.btsType == 2) {
				if (testIds.isEmpty()) {
					return;
				}
				panel = new CreateDefectPanel2(((Integer) testIds.get(0)).intValue(), 0, content.getCycleId(), content.getSelectedFrom());
			} else {
				panel = new CreateDefectPanel(content, testIds, ParentWindow.number(((ParentWindow) content.getOwner()).getSutConfig()),
					content.getProjectId(), content.getCycleId(), content.getSelectedFrom());
			}
		} else {
			panel = new LinkedDefectsPanel(content);
		}
		Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), panel.getPanel(), AppConfig.terms.getTerm("toolbar.15." + bit),
			true, true, null, null);
	}
}
