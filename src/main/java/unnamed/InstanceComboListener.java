package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Instance combo of SessionContentPanel: shows the results of the agent and instance chosen.
 */
class InstanceComboListener implements ActionListener {

	final SessionContentPanel owner;

	InstanceComboListener(SessionContentPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int agent = owner.agentCombo.getSelectedIndex();
		Object instance = owner.instanceCombo.getSelectedItem();
		// the combo is emptied and filled again when another agent is chosen
		if (agent < 0 || !(instance instanceof Integer)) {
			return;
		}
		owner.refreshResults(((Integer) owner.agentIds.get(agent)).intValue(), ((Integer) instance).intValue());
	}
}
