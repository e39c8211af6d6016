/*
 * Draws a statistics cell in a tree table whose first column holds the row's CampaignNodeStats.
 * Every cell gets a very small plain font, dark red text and a background from CellColors. A row
 * with a count of 0 shows an empty cell. Otherwise the cell shows the count or an estimated
 * duration, depending on the global AppConfig.statsDisplayMode.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StatsCellRenderer4 extends DefaultTableCellRenderer
	implements PanelActions, IConstantsStyle
{
	public TreeTable		table;

	/**
	 * Cast from the model passed in, so that model must be a StatsTableModel; the rendering method
	 * does not read it.
	 */
	private final StatsTableModel	statsModel;
	
	private final boolean alternateColors;


	public StatsCellRenderer4(TreeTable table, TableModelBase model,
		boolean alternateColors)
	{

		this.table= table;

		statsModel= (StatsTableModel) model;

		this.alternateColors= alternateColors;
	}


	@Override
	public Component getTableCellRendererComponent(JTable jTable, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{

		super.getTableCellRendererComponent(jTable, value, isSelected,
			hasFocus, row, column);

		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ",
			"getTableCellRendererComponent()");

		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- isSelected: "
			+ isSelected);

		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- hasFocus  : "
			+ hasFocus);

		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- row       : " + row);

		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- column    : "
			+ column);

		CampaignNodeStats current= ((CampaignNodeStats)
			((FilteredTreeNode) table.getValueAt(row, 0)).getUserObject());

		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- node      : "
			+ current.getName());

		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "rendering cell at row="
			+ row + ", column=" + column);

		setFont(FONT_VERY_SMALL_PLAIN);

		Color bkgColor= CellColors.getBackground(current, isSelected, alternateColors);

		setForeground(COLOR_VERY_DARK_RED);
		setBackground(bkgColor);

		// A zero count blanks the cell before the display mode is consulted.
		if (current.count == 0)
		{
		    setValue("");
		    return this;
		}

		// display mode 1 shows the count, otherwise the estimated duration
		if (AppConfig.statsDisplayMode == 1)
		{
		    setValue(current.count);

		}
		else
		{
		    // durationSeconds is converted to milliseconds for the formatter, e.g. 90 seconds is
		    // passed as 90000.
		    setValue(CCalendarUtils.millisTimeToEstimatedDurationString((current.durationSeconds * 1000)));

		}

		return this;
	}

}
