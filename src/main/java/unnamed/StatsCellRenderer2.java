/*
 * Renders cells of a statistics tree table. It reads the row's FilteredTreeNode from column 0,
 * takes its CampaignNodeStats, and picks the text and colours by matching the column against the
 * indexes held in the StatsTableModel. Count and total cells show zero as blank, the two value
 * columns show a dictionary term for null, and the ratio column shows successes over the sum of
 * four counters. The background comes from CellColors, except in count and total cells of
 * unselected type 3 nodes, which get the folder background.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class StatsCellRenderer2 extends DefaultTableCellRenderer implements PanelActions,
		IConstantsStyle
	{
		public TreeTable table;
		/**
		 * The constructor casts the given model, so it must be a StatsTableModel.
		 */
		private final StatsTableModel model;
		private final boolean highlight;
		
		public StatsCellRenderer2(TreeTable table, TableModelBase model, boolean highlight)
			{
				super();
				this.table = table;
				this.model = (StatsTableModel) model;
				this.highlight = highlight;
			}
		
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column)
			{
				// Calling super first sets the default value, border and selection colours, which
				// the code below then overrides.
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
						row, column);
				
				CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "getTableCellRendererComponent()");
				CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- isSelected: " + isSelected);
				CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- hasFocus  : " + hasFocus);
				CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- row       : " + row);
				CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- column    : " + column);
				
				// Reads column 0 through the stored TreeTable rather than the table parameter. Its
				// user object must be a CampaignNodeStats for the cast to work.
				FilteredTreeNode cellNode = (FilteredTreeNode) this.table.getValueAt(row,
						0);
				CampaignNodeStats nodeStats = (CampaignNodeStats) cellNode.getUserObject();
				
				CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- node      : " + nodeStats.getName());
				CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "rendering cell at row=" + row
						+ ", column=" + column);
				
				Color bgcolor = CellColors.getCellBackground(nodeStats, isSelected, highlight);
				
				Color fgcolor = UIManager.getColor("Table.textForeground");
				Object dispObject = value;
				setFont(FONT_VERY_SMALL_PLAIN);
				
				// Columns that match none of the model's four index fields keep the value set by
				// super and only get the font and colours.
				if ((column == model.countColumn) || (column == model.totalColumn))
					{
						// Count and total cells must hold a non-null Integer, because the value is
						// unboxed below.
						fgcolor = COLOR_VERY_DARK_BLUE;
						
						// The folder background applies to count and total cells of unselected
						// type 3 nodes only.
						if (nodeStats.getType() == 3)
							{
								if (isSelected == false)
									{
										bgcolor = COLOR_TREE_FOLDER_BG;
									}
							}
						
						// zero counts are shown as an empty cell
						if (((Integer) value).intValue() == 0)
							{
								dispObject = "";
							}
						
						setValue(dispObject);
					}
				
				else if (column == model.primaryValueColumn)
					{
						fgcolor = COLOR_VERY_DARK_GREEN;
						
						if (value == null)
							{
								setValue(AppConfig.dictionary.getTerm("error.Not_Applicable"));
							}
						else
							{
								// Non-null values get three leading spaces as an indent.
								setValue("   " + dispObject);
							}
					}
				else if (column == model.secondaryValueColumn)
					{
						fgcolor = COLOR_DARK_BLUE;
						
						if (value == null)
							{
								setValue(AppConfig.dictionary.getTerm("error.Not_Applicable"));
							}
						else
							{
								setValue("   " + dispObject);
							}
					}
				else if (column == model.ratioColumn)
					{
						CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ",
								"rendering cell at row=" + row + ", column=" + column);
						
						// display x/y where y is the sum of all four counters
						String dispValue = nodeStats.nbSuccess + "/"
								+ (nodeStats.nbSuccess + nodeStats.nbFailure + nodeStats.nbUnknown + nodeStats.nbNotExecuted);
						
						// Example: 3 successes, 1 failure, 0 unknown and 2 not executed give "3/6"
						// in green. With 0 successes it shows "0/6" in red, and all counters at
						// zero show "-" in red.
						if (dispValue.startsWith("0/"))
							{
								if (dispValue.equals("0/0"))
									{
										dispValue = "-";
									}
								
								fgcolor = COLOR_VERY_DARK_RED;
							}
						else
							{
								fgcolor = COLOR_VERY_DARK_GREEN;
							}
						
						setValue(dispValue);
					}
				
				// Colours are applied last so they replace those chosen by super for the selection
				// state.
				setForeground(fgcolor);
				setBackground(bgcolor);
				
				return this;
			}
	}
