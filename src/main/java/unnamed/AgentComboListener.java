package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Agent combo of SessionContentPanel: the instance combo is filled with the instances of the agent
 * chosen and its first instance chosen, which shows that instance's results.
 */
class AgentComboListener implements ActionListener {

	final SessionContentPanel owner;

	AgentComboListener(SessionContentPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int agent = owner.agentCombo.getSelectedIndex();
		if (agent < 0) {
			return;
		}
		owner.instanceCombo.removeAllItems();
		Vector instances = (Vector) owner.instanceIndexes.get(agent);
		for (int i = 0; i < instances.size(); i++) {
			owner.instanceCombo.addItem(instances.get(i));
		}
		if (owner.instanceCombo.getItemCount() > 0) {
			owner.instanceCombo.setSelectedIndex(0);
		}
	}
}
