/*
 * Shows one ResultPresentationPanel, built from the given presentation and data nodes, inside a
 * bordered BorderLayout panel. The three count queries delegate to that table with different first
 * codes (3, 2 and 1) and the same remaining codes (3, 0, 6).
 */
package unnamed;

import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;

import org.w3c.dom.Node;

public class DisplayPanel extends AbstractDispPanel implements PanelActions, IConstants, IConstantsResults
{

	public DisplayPanel(BasePanel2 parent, Node presentation, Node data, boolean has_childs)
	{
		super(parent);
		CTraceUtils.trace((short)3, true, "[disp test det ]  ", "disp panel list constructed");
		// The parent's tree node must carry a CampaignNodeStats user object, or this cast throws
		// ClassCastException.
		projectInfo = (CampaignNodeStats)parent.getTreeNode().getUserObject();
		// has_childs only changes the last constructor argument: -1 when the node has children, 6
		// otherwise.
		if(has_childs)
			displayTable = new ResultPresentationPanel(parent, 
					null, presentation, data, null, (short)1, (short)-1, (short)-1);
		else
			displayTable = new ResultPresentationPanel(parent, null, presentation, data, null, (short)1, (short)-1, (short)6);
		panel = new JPanel(new BorderLayout());
		panel.setBorder(unnamed.AppConfig.innerBorder);
		panel.add(displayTable.getPanel(), "Center");
	}
	
	public Hashtable getOpenCounts(){
		return displayTable.collectCounts((short)3, (short)3, (short)0, (short)6);
	}
	
	public Hashtable getPassedCounts(){
		return displayTable.collectCounts((short)2, (short)3, (short)0, (short)6);
	}
	
	public Hashtable getFailedCounts(){
		return displayTable.collectCounts((short)1, (short)3, (short)0, (short)6);
	}

	ResultPresentationPanel displayTable;
	private final CampaignNodeStats projectInfo;
}
