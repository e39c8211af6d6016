/*
 * Read-only display panel that builds a CoverageTreePanel from a ready-made root node with
 * rendering option 8 and places it, bordered, in the panel centre. It expands the whole tree only
 * when the option table is small. It always reports that it is not showing only selected nodes,
 * and setShowingOnlySelected just traces the request.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;

public class ReqSpecDisplayPanel extends AbstractDispPanel implements PanelActions,
		SelectionOnlyView
	{
		protected CoverageTreePanel treeView;
		
		public ReqSpecDisplayPanel(BasePanel2 pv, String term, FilteredTreeNode rootNode, Hashtable optionData,
				Hashtable coveredNodes)
			{
				super(pv);
				
				CTraceUtils.trace((short)3, true, "[disp req spec ]  ", "disp panel list constructed");
				
				treeView = new CoverageTreePanel(this);
				treeView.buildTree((short)8, rootNode, optionData, coveredNodes);
				
				// Expands the tree only when optionData has fewer entries than the preference
				// limit. With a limit of 50, 49 entries expand and 50 do not.
				if (optionData.size() < AppConfig.preferences.getMaxNumberSelectedNodesAutoExpanded())
					{
						treeView.expandAll();
					}
				
				panel = new JPanel(new BorderLayout());
				panel.setBorder(AppConfig.displayPanelBorder);
				panel.add(treeView.getPanel(), BorderLayout.CENTER);
			}
		
		
		@Override
		public boolean isShowingOnlySelected()
			{
				return false;
			}
		
		
		@Override
		public TreeBuilder getTreeView()
			{
				return treeView;
			}
		
		
		@Override
		public void setShowingOnlySelected(boolean selected)
			{
				CTraceUtils.trace((short)3, true, "[disp req spec ]  ", "setting showing only selected nodes to " +
					selected + "...");
			}
	}
