/*
 * Asks the user to confirm deleting the specifications selected in the current tab's tree. The
 * constructor collects the ids of the selected nodes of type 5, lists them in an HTML label and
 * adds an OK and Cancel bar. onSubmit first deletes the specifications' links and then the
 * specifications, each step going ahead only if the one before did not return -1, and reloads the
 * tabs on success. It then reruns the coverage checks and writes history for the same ids whatever
 * the result, and finally disposes and closes the panel.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xstudio.patch.CPatch_AutoCorrectCoverage;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * DeleteSpecificationPanel est le panneau de confirmation de suppression des specifications selectionnees.
 */
public class DeleteSpecificationPanel extends BasePanel2 implements PanelActions {
	private final ButtonBar buttonBar;

	private final SpecNode nodeData;
	/**
	 * Holds the ids as strings, fixed at construction, so changing the selection afterwards does
	 * not change what gets deleted.
	 */
	private final Vector specificationIds;


	/**
	 * DeleteSpecificationPanel construit le ButtonBar et range les identifiants des specifications selectionnees
	 * dans un vecteur avant que l'utilisateur ne confirme ou n'annule la suppression.
	 */
	public DeleteSpecificationPanel(ItemDetailsPanel5 parent) {
		super(parent.getTreeNode());
		this.nodeData = (SpecNode) treeNode.getUserObject();

		buttonBar = new ButtonBar(1L + 2L, this);

		Vector treeNodes = Globals.mainTabs.getCurrentTab().getTree().getSelectedNodes();
		specificationIds = new Vector();
		// Every selected node must carry a SpecNode user object, and nodes of any other type are
		// skipped. For example, three selected nodes of which two have type 5 give two ids.
		for (int index = 0; index < treeNodes.size(); index++) {
			SpecNode specNode = (SpecNode) ((FilteredTreeNode) treeNodes.get(index)).getUserObject();
			if (specNode.getType() == 5) {
				specificationIds.add("" + specNode.getId());
			}
		}

		JLabel label = new JLabel("<html><body>" +
		                          Globals.translator.getTerm("warning.question._Delete_confirmation", "element.the_specifications") + "<br><br/>" +
		                          Globals.translator.getTerm("label._about_to_be_deleted", "element.Specifications") + ":<br/>" +
		                          NodeData.toHtmlList(specificationIds, (short) 5) +
		                          "</body></html>");

		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		contentPanel.add(label, BorderLayout.NORTH);
		contentPanel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
	}


	/**
	 * dispose() vide le panneau de boutons du ButtonBar
	 */
	@Override
	public void dispose() {
		CTraceUtils.trace((short) 3, true, "[panel del spec]  ", "disposing all internal components of CPanel_DeleteSpecification...");

		buttonBar.getButtonPanel().removeAll();
	}

	/**
	 * onCancel() abandonne la suppression et ferme le panneau
	 */
	@Override
	public void onCancel() {
		CTraceUtils.trace((short) 3, true, "[panel del spec]  ", "cancel pressed");

		dispose();
		PanelManager.closeDeleteSpecificationPanel();
	}

	/**
	 * onSubmit() supprime les specifications selectionnees puis recalcule les couvertures.
	 */
	@Override
	public void onSubmit() {
		CTraceUtils.trace((short) 3, true, "[panel del spec]  ", "submit pressed");

		int result;
		// Links are deleted before the specifications themselves. A result of -1 skips the
		// specification delete and the tab reload.
		result = Database.deleteAccess().deleteSpecificationLinks(specificationIds);
		if (result != -1) {
			result = Database.deleteAccess().deleteSpecifications(specificationIds);
		}
		if (result != -1) {
			Globals.mainTabs.reload();
			Globals.mainTabs.refreshSelection();
			((EditTree) Globals.mainTabs.getCurrentTab().getTree()).refresh(true);
		}

		// The coverage checks run even when a delete step returned -1.
		CPatch_AutoCorrectCoverage coverage = new CPatch_AutoCorrectCoverage();
		coverage.checkAllRequirementsCoverage();
		coverage.checkAllSutsCoverage();

		// Save the modification date and user who modified this object
		Calendar calendar = Calendar.getInstance();
		// One history call covers every collected id, and it is written regardless of whether the
		// deletes succeeded.
		Database.updateAccess().insertHistory("5",
		                   specificationIds,
		                   CCalendarUtils.calendarToString(calendar),
		                   "" + Globals.userId,
		                   "110",
		                   "");

		dispose();
		PanelManager.closeDeleteSpecificationPanel();
	}

	public ButtonBar getButtonBar() {
		return buttonBar;
	}
}
