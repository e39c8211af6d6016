/*
 * Links requirements to a test. The constructor builds a CoverageTreePanel of requirements and
 * preselects the ones listed by id as "object" elements under frootElement. When feature 621 is
 * enabled it adds a control bar whose submit saves the selection. submit links the tree's selected
 * ids to the test chosen in the context and records a status update. In "Integrated" selection
 * mode it also updates metrics for requirements that were added or dropped. It then stores the new
 * ids as the baseline and refreshes the view and the global metrics.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestReqDisplayPanel extends AbstractDispPanel implements SpecRequirementView,
		PanelActions, RequirementListener
	{
		protected CoverageTreePanel requirementTree;
		
		private boolean showOnlySelected = false;
		private FilteredTreeNode selectedNode;
		
		/**
		 * Baseline ids, first read from the XML and replaced after each successful submit. The
		 * next submit compares the tree's selection against it to find additions and removals.
		 */
		private final Vector selectedIds;
		/**
		 * Number of "object" elements read at construction; submit does not change it.
		 */
		private int selectedCount = 0;
		
		public TestReqDisplayPanel(BasePanel2 pv, String term, FilteredTreeNode rootNode, Hashtable optionData,
				Hashtable coveredNodes, Node frootElement)
			{
				super(pv);
				
				CTraceUtils.trace((short)3, true, "[disp test req ]  ", "disp panel list constructed");
				
				// the control bar and the requirement tree
				long buttonMask = 0L + 1L + 2L;
				// The mask sets bits 1 and 2 for the control bar's buttons.
				ControlBar controlBar = new ControlBar(buttonMask, this);
				requirementTree = new CoverageTreePanel(this);
				
				// Feature 621 selects rendering option 3 instead of 5, and the same feature
				// decides below whether the control bar is shown.
				if (AppConfig.hasFeature(621))
					{
						requirementTree.buildTree((short)3,
								rootNode, optionData, coveredNodes);
					}
				else
					{
						requirementTree.buildTree((short)5, rootNode,
								optionData, coveredNodes);
					}
				
				// set the default selection
				Vector foundNodes = new Vector();
				selectedIds = new Vector();
				NodeList objects = CXmlDocumentFactory.getNodeObjListFromXPath(frootElement, "object");
				selectedCount = objects.getLength();
				
				int id;
				Node node;
				FilteredTreeNode tNode;
				String objectId;
				
				for (int i = 0; i < selectedCount; i++)
					{
						node = objects.item(i);
						// Each element needs an "id" attribute holding an integer, or
						// Integer.parseInt throws.
						id = Integer.parseInt(node.getAttributes().getNamedItem("id").getNodeValue());
						// Builds the objectIdMap key with type 4. Ids missing from the tree are
						// still kept in selectedIds but are not expanded.
						objectId = NodeData.buildObjectId((short)4, id);
						
						// keep a list of selected ids
						// used to determine which req to remove in submit()
						selectedIds.add(Integer.valueOf(id));
						
						tNode = (FilteredTreeNode)requirementTree.getObjectIdMap().get(objectId);
						
						if (tNode != null)
							{
								foundNodes.add(tNode);
							}
					}
				
				// Found nodes are expanded with mode 2 before the "selected only" box is ticked
				// and the view refreshed with that setting.
				requirementTree.expandNodes(foundNodes, (short)2);
				requirementTree.getToolbar().getSelectedOnlyCheckBox().setSelected(true);
				Navigator.updateView(this, true);
				
				// Expands the selection only when fewer nodes were found than the preference
				// limit.
				if (foundNodes.size() < AppConfig.preferences.getMaxNumberSelectedNodesAutoExpanded())
					{
						requirementTree.expandSelection();
					}
				
				// the bottom panel 
				panel = new JPanel(new BorderLayout());
				panel.setBorder(AppConfig.displayPanelBorder);
				
				panel.add(requirementTree.getPanel(), BorderLayout.CENTER);
				
				if (AppConfig.hasFeature(621) == true)
					{
						panel.add(controlBar.getComponent(), BorderLayout.SOUTH);
					}
			}
		
		
		@Override
		public boolean isShowingOnlySelected()
			{
				return showOnlySelected;
			}
		
		
		@Override
		public TreeBuilder getTreeView()
			{
				return requirementTree;
			}
		
		
		@Override
		public FilteredTreeNode getSelectedNode()
			{
				return selectedNode;
			}
		
		
		@Override
		public int getNodeCount()
			{
				return selectedCount;
			}
		
		
		@Override
		public void setShowingOnlySelected(boolean selected)
			{
				CTraceUtils.trace((short)3, true, "[disp test req ]  ", "setting showing only selected nodes to " +
					selected + "...");
				
				showOnlySelected = selected;
			}
		
		
		@Override
		public void setSelectedNode(FilteredTreeNode fTreeNode)
			{
				selectedNode = fTreeNode;
			}
		
		
		/**
		 * Does nothing beyond tracing, so selections stay as they are.
		 */
		@Override
		public void cancel()
			{
				CTraceUtils.trace((short)3, true, "[disp test req ]  ", "cancel pressed");
				return;
			}
		
		
		@Override
		public void submit()
			{
				CTraceUtils.trace((short)3, true, "[disp test req ]  ", "submit pressed");
				
				// The context's selected tree node is taken as the test, and its id is the link
				// target.
				NodeData tpData =
					(NodeData)context.getSelectedTreeNode().getUserObject();
				int idTp = tpData.getId();
				
				Vector newIds = requirementTree.getSelectedIds((short)4);
				
				// If the DAO's return value differs from the number of ids, an SQL error is shown
				// and the method returns before the status, baseline or metrics change.
				if (DaoRegistry.getUserGroupDao().linkRequirements(newIds, idTp + "") != newIds.size())
					{
						// something wrong happened, inform the user
						showSqlError();
						return;
					}
				
				// update the status
				Calendar now = Calendar.getInstance();
				// Records a status change stamped with the current time and the current user id.
				DaoRegistry.getUserGroupDao().updateStatus("6", idTp + "", CCalendarUtils.calendarToString(now),
						AppConfig.userId + "", "30", "" ) ;
				
				// check if some metrics must be updated (if so compute the new values)
				// case when selection is computed
				if (AppConfig.requirementConfProperties.getRequirementSelection().equals("Integrated"))
					{
						// Ids in the new selection but not in the baseline get a metrics update
						// with true.
						for (Iterator iter = newIds.iterator(); iter.hasNext();)
							{
								int id = ((Integer) iter.next()).intValue();
								
								// contains autoboxes id to an Integer, which matches the Integer
								// elements stored in the baseline.
								if (selectedIds.contains(id) == false)
									{
										// req selected but not previously selected
										MetricUtils.updateMetrics(context, panel, id, true);
									}
							}
						
						// ... and those previously selected (and now deselected) & not selected in another test node
						for (Iterator iter = selectedIds.iterator(); iter.hasNext();)
							{
								int id = ((Integer) iter.next()).intValue();
								
								if (newIds.contains(id) == false)
									{
										// A dropped requirement gets a metrics update with false
										// only when the count string is exactly "0".
										String nbreq = DaoRegistry.getUserDao().countTestsForRequirement( id + "" ) ;
										
										if (nbreq.equals("0"))
											{
												MetricUtils.updateMetrics(context, panel, id, false);
											}
									}
							}
					}
				
				// The baseline is replaced after the metric updates, so the next submit compares
				// against this selection.
				selectedIds.clear();
				selectedIds.addAll(newIds);
				
				// update the view
				Navigator.updateView(this, requirementTree.getToolbar().getSelectedOnlyCheckBox().isSelected());
				
				AppConfig.metricsUpdater.updateFeatureMetrics();
				AppConfig.metricsUpdater.updateGroupMetrics();
				AppConfig.metricsUpdater.updateRequirementMetrics();
				AppConfig.metricsUpdater.updateTestMetrics();
			}
		
		private void showSqlError()
			{
				CUtils.showErrorMessage(panel,
						AppConfig.dictionary.getTerm("error.title.Sql_error"),
							AppConfig.dictionary.getTerm("error.content.Sql_error"),
								AppConfig.dictionary.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
			}
	}
