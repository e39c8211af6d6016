/*
 * Builds the screen for a single agent node. The constructor hands the node to TreeNodeScreen and
 * then calls build. addActions registers two actions, each opening a dialog built on this screen.
 * addTabs turns the node's AgentNodeData into a read-only XML form shown in a details tab.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTextUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Screen of an agent picked in the Agents tab: its details (id, name, operating system) and the
 * actions that move the agents picked in the tree into another folder (MoveAgentPanel) or delete
 * them (DeleteAgentPanel).
 */
public class AgentSelection extends TreeNodeScreen {

	public AgentSelection(FilteredTreeNode node) {
		super(node);
		// build runs only once the base constructor has taken the node.
		build();
	}

	@Override
	protected void addActions() {
		// Inside the anonymous listeners, this would mean the listener, so the final local passes
		// the screen to the panels.
		final AgentSelection agent = this;
		addAction(AppConfig.terms.getTerm("action._move", "element.agents"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openDialog(new MoveAgentPanel(agent), AppConfig.terms.getTerm("action._move", "element.agents"));
			}
		});
		addAction(AppConfig.terms.getTerm("action._delete", "element.agents"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openDialog(new DeleteAgentPanel(agent), AppConfig.terms.getTerm("action._delete", "element.agents"));
			}
		});
	}

	@Override
	protected void addTabs() {
		// The cast needs the node's user object to be an AgentNodeData; any other kind throws
		// ClassCastException.
		AgentNodeData agent = (AgentNodeData) nodeData;
		StringBuffer form = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><form>");
		// Labels and names go through escapeAttributeString, so quotes or ampersands cannot break
		// the attribute; the integer id needs no escaping.
		form.append("<formItem type=\"integer\" id=\"0\" name=\"" + CTextUtils.escapeAttributeString(AppConfig.terms.getTerm("label.Identifier"))
			+ "\" value=\"" + agent.getId() + "\" readOnly=\"true\"/>");
		form.append("<formItem type=\"string\" id=\"1\" name=\"" + CTextUtils.escapeAttributeString(AppConfig.terms.getTerm("label.Name"))
			+ "\" value=\"" + CTextUtils.escapeAttributeString(agent.getName()) + "\" readOnly=\"true\"/>");
		form.append("<formItem type=\"string\" id=\"2\" name=\"" + CTextUtils.escapeAttributeString(AppConfig.terms.getTerm("label.Os"))
			+ "\" value=\"" + CTextUtils.escapeAttributeString(agent.getOs()) + "\" readOnly=\"true\"/>");
		form.append("</form>");
		DetailsPanel details = new DetailsPanel(this, null, CXmlDocumentFactory.createXMLDoc(form.toString()).getFirstChild(), false);
		tabbedPane.addTab(AppConfig.terms.getTerm("label.Details"), null, details.getPanel(),
			AppConfig.terms.getTerm("tooltip.item._get", "label.some_details"));
	}
}
