/*
 * Builds a filter editor from an XML element and checks the filter tree it holds. buildTree turns
 * the element into a FilterTreeModel whose root takes the element's own data, and populateTree
 * fills in nested FilteredTreeNode children from the "object" XPath matches. buildTree then shows
 * the model in a TreeTable with per-column widths, a custom tree UI, renderer and selection
 * listener, and puts a toolbar above a scroll pane in a BorderLayout panel. validateTree walks the
 * finished tree, checks child counts by node type, and stops at the first bad node with an error
 * dialog. The shorter buildTree overloads default to an empty id Vector and a null root node. The
 * toolbar and panel exist only after buildTree has run.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FilterTreeFactory extends TreeBuilder implements PanelActions
	{
		/**
		 * The view handed to the toolbar created in buildTree.
		 */
		private final SelectionOnlyView owner;

		/**
		 * Assigned only in buildTree, so getToolbar returns null until a tree has been built.
		 */
		protected ToolbarPanel toolbar;

		public FilterTreeFactory(SelectionOnlyView owner)
			{
				super();
				this.owner = owner;
			}

		public void buildTree(short opts, Node rootElement)
			{
				buildTree(opts, new Vector(), rootElement);
			}

		public void buildTree(short cellRenderings, Vector ids, Node rootElement)
			{
				buildTree(cellRenderings, ids, rootElement, null);
			}

		public void buildTree(short cellRenderings, Vector ids, Node rootElement, FilteredTreeNode rootNode)
			{
				CTraceUtils.trace((short)3, true, "[filt tree fact]  ", "   > building tree...");

				// Each call replaces the model, maps, table, scroll pane, toolbar and panel, so
				// references callers kept from an earlier build go stale.
				treeModel = new FilterTreeModel(cellRenderings);
				treeModel.addTreeListener(new FilterTreeListener((FilterTreeModel)treeModel));
				root = (FilteredTreeNode)treeModel.getRoot();
				// The root node wraps the XML root element itself, and its "object" children
				// become the root's children in populateTree.
				root.setUserObject(FilterNodeFactory.createFilterNodeData(rootElement));

				// Both maps are recreated empty on each build, and this optionMap instance is the
				// one passed to the toolbar below.
				objectIdMap = new Hashtable<>();
				optionMap = new Hashtable<>();

				populateTree(rootElement, root);

				treeTable = new TreeTable(treeModel);
				// Users can select only one contiguous range of rows at a time.
				treeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
				treeTable.getTableHeader().setReorderingAllowed(false);
				treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

				// The model's preferred, minimum and maximum width arrays are indexed by column,
				// so each needs at least getColumnCount entries.
				for (int i = 0; i < treeModel.getColumnCount(); i++)
					{
						treeTable.getColumnModel().getColumn(i).setPreferredWidth(((FilterTreeModel)treeModel).getPreferredWidths()[i]);
						treeTable.getColumnModel().getColumn(i).setMinWidth(((FilterTreeModel)treeModel).getMinWidths()[i]);
						treeTable.getColumnModel().getColumn(i).setMaxWidth(((FilterTreeModel)treeModel).getMaxWidths()[i]);
					}

				CTraceUtils.trace((short)4, true, "[filt tree fact]  ", "setting renderer for the tree...");
				treeTable.getTree().setUI(new CellColors((short)0x0C));
				treeTable.getTree().setCellRenderer(new FilterTreeRenderer());
				// Through the shorter overloads, ids is an empty Vector and rootNode is null when
				// they reach the listener.
				treeTable.getTree().addTreeSelectionListener(new TreeSelectionHandler3(treeTable.getTree(), this, ids, rootNode));

				// This loop only traces which columns have a renderer or editor; nothing is
				// installed here.
				for (int i = 0; i < treeModel.getColumnCount(); i++)
					{
						if (((FilterTreeModel)treeModel).getRenderers()[i] != null)
							{
								CTraceUtils.trace((short)4, true, "[filt tree fact]  ", "setting renderer for column " + i + "...");
							}

						if (((FilterTreeModel)treeModel).getEditors()[i] != null)
							{
								CTraceUtils.trace((short)4, true, "[filt tree fact]  ", "setting editor for column " + i + "...");
							}
					}

				scrollPane = new JScrollPane(treeTable);
				scrollPane.getViewport().setBackground(CellColors.getTreeBackground(false));

				// One 64-bit flag word per index. Adding distinct powers of two sets separate
				// bits, so word 0 gets 1+2+8+4194304 and word 2 gets six bits, while the other
				// fifteen words stay zero.
				long[] buttonMask = new long[17];

				buttonMask[0] += 1L;
				buttonMask[0] += 2L;
				buttonMask[0] += 8L;
				buttonMask[0] += 4194304L;

				buttonMask[2] += 1L;
				buttonMask[2] += 2L;
				buttonMask[2] += 4L;
				buttonMask[2] += 8L;
				buttonMask[2] += 4096L;
				buttonMask[2] += 8192L;

				toolbar = new ToolbarPanel(owner, this, buttonMask, (short)0x0C, optionMap);

				panel = new JPanel(new BorderLayout());
				panel.setBorder(AppConfig.filterPanelBorder);
				panel.add(toolbar.getComponent(), BorderLayout.NORTH);
				panel.add(scrollPane, BorderLayout.CENTER);
			}

		/**
		 * prepareNode runs on parentNode first. Then each element matched by "object" under
		 * thisNode becomes a child node, is attached, and is expanded recursively, so the tree
		 * follows the XML nesting depth-first in document order.
		 */
		public void populateTree(Node thisNode, FilteredTreeNode parentNode)
			{
				CTraceUtils.trace((short)4, true, "[filt tree fact]  ", "recursively populating filter tree for node " +
					describeNode(parentNode) + "...");

				prepareNode(parentNode);

				NodeList childElementList =
					CXmlDocumentFactory.getNodeObjListFromXPath(thisNode, "object");

				for (int i = 0; i < childElementList.getLength(); i++)
					{
						Node childElement = childElementList.item(i);

						FilterTreeNodeData data = FilterNodeFactory.createFilterNodeData(childElement);
						FilteredTreeNode childNode = new FilteredTreeNode(data);

						parentNode.add(childNode);
						populateTree(childElement, childNode);
					}
			}

		/**
		 * Checks this node first, then its children in order, and returns false at the first
		 * failure, so at most one error dialog appears per call.
		 */
		public boolean validateTree(FilteredTreeNode node)
			{
				CTraceUtils.trace((short)3, true, "[filt tree fact]  ", "recursively checking tree node " + node + "...");

				FilterTreeNodeData fdata = (FilterTreeNodeData)node.getUserObject();
				int nbChildren = node.getChildCount();

				// Type 1 needs at least one child, type 14 is checked by operator code, and type
				// 15 must be a leaf. Other types pass here, but their children are still visited.
				switch (fdata.getType())
					{
						case 1:
							if (nbChildren == 0)
								{
									CUtils.showErrorMessage(panel,
										AppConfig.dictionary.getTerm("error.title.Invalid_filter"),
											AppConfig.dictionary.getTerm("error.content.Filter_empty"),
												AppConfig.dictionary.getTerm("error.resolution.Add_operator_or_expression"), JOptionPane.ERROR_MESSAGE);
									return false;
								}

							break;
						case 14:
							// Operator codes 0 and 1 need one or more children, and code 2 needs
							// exactly one. Any other code passes.
							switch (fdata.getOperator().getCode())
								{
									case 0:
										if (nbChildren == 0)
											{
												CUtils.showErrorMessage(panel,
													AppConfig.dictionary.getTerm("error.title.Invalid_filter"),
														AppConfig.dictionary.getTerm("error.content.Filter_and_empty"),
															AppConfig.dictionary.getTerm("error.resolution.Add_operator_or_expression"), JOptionPane.ERROR_MESSAGE);
												return false;
											}

										break;
									case 1:
										if (nbChildren == 0)
											{
												CUtils.showErrorMessage(panel,
													AppConfig.dictionary.getTerm("error.title.Invalid_filter"),
														AppConfig.dictionary.getTerm("error.content.Filter_or_empty"),
															AppConfig.dictionary.getTerm("error.resolution.Add_operator_or_expression"), JOptionPane.ERROR_MESSAGE);
												return false;
											}

										break;
									case 2:
										// For example, a code 2 node with 0 or 2 children fails,
										// and one with a single child passes.
										if (nbChildren != 1)
											{
												CUtils.showErrorMessage(panel,
													AppConfig.dictionary.getTerm("error.title.Invalid_filter"),
														AppConfig.dictionary.getTerm("error.content.Filter_not_empty"),
															AppConfig.dictionary.getTerm("error.resolution.Add_operator_or_expression"), JOptionPane.ERROR_MESSAGE);
												return false;
											}

										break;
									default:
										break;
								}

							break;
						case 15:
							if (nbChildren > 0)
								{
									CUtils.showErrorMessage(panel,
										AppConfig.dictionary.getTerm("error.title.Invalid_filter"),
											AppConfig.dictionary.getTerm("error.content.Filter_expression_leaf"),
												AppConfig.dictionary.getTerm("error.resolution.Ensure_expression_is_leaf"), JOptionPane.ERROR_MESSAGE);
									return false;
								}

							break;
						default:
							break;
					}

				// Children are reached only after their parent has passed its own check.
				for (int i = 0; i < nbChildren; i++)
					{
						if (!validateTree((FilteredTreeNode)node.getChildAt(i)))
							{
								return false;
							}
					}

				return true;
			}

		@Override
		public ToolbarPanel getToolbar()
			{
				return toolbar;
			}
	}
