package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer class for percentage values.
 * 
 */
public class PercentCellRenderer3 extends JLabel
	implements PanelActions, TableCellRenderer
{
	private final TreeTable table;
	
	private final boolean alternateColors;

	/**
	 * A single slider, label pair and panel are reused for every cell, so each call must reset the
	 * text, value and background.
	 */
	JSlider slider;

	JLabel percentLabel;

	JLabel valueLabel;

	JPanel panel;


	/**
	 * Create the cell renderer custom instance.
	 */
	public PercentCellRenderer3(TreeTable table, boolean alternateColors)
	{
		this.table= table;
		this.alternateColors= alternateColors;
		
		slider= new JSlider();
		// The range 0..100 matches the percent value shown.
		slider.setMinimum(0);
		slider.setMaximum(100);
		slider.setBackground(Color.white);
		slider.setPaintTicks(true);

		percentLabel= new JLabel("", SwingConstants.RIGHT);
		// Fixed widths keep the labels aligned from row to row.
		percentLabel.setMinimumSize(new Dimension(39, 10));
		percentLabel.setPreferredSize(new Dimension(39, 10));
		percentLabel.setMaximumSize(new Dimension(39, 10));
		percentLabel.setForeground(IConstantsStyle.COLOR_USER_INPUT_READWRITE_FG);

		valueLabel= new JLabel("", SwingConstants.RIGHT);
		valueLabel.setMinimumSize(new Dimension(37, 10));
		valueLabel.setPreferredSize(new Dimension(37, 10));
		valueLabel.setMaximumSize(new Dimension(37, 10));
		valueLabel.setForeground(IConstantsStyle.COLOR_USER_INPUT_READWRITE_FG);

		panel= new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));

		panel.add(slider);
		panel.add(percentLabel);
		panel.add(valueLabel);
		panel.add(Box.createHorizontalStrut(9));
	}


	/**
	 * Called by a JTable instance to determine the appropriate cell renderer for
	 * the indicated cell.
	 * <p>
	 * @param jTable the <code>JTable</code> instance
	 * @param value the value of the indicated cell
	 * @param isSelected <code>true</code> if the indicated cell is selected,
	 *           <code>false</code> otherwise
	 * @param hasFocus <code>true</code> if the indicated cell has focus,
	 *           <code>false</code> otherwise
	 * @param row the row index of the indicated cell
	 * @param column the column index of the indicated cell
	 */
	@Override
	public Component getTableCellRendererComponent(JTable jTable, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{

		CTraceUtils.trace((short) 4, true, "[percent rnd   ]  ",
			"getTableCellRendererComponent()");

		CTraceUtils.trace((short) 4, true, "[percent rnd   ]  ", "- isSelected: "
			+ isSelected);

		CTraceUtils.trace((short) 4, true, "[percent rnd   ]  ", "- hasFocus  : "
			+ hasFocus);

		CTraceUtils.trace((short) 4, true, "[percent rnd   ]  ", "- row       : " + row);

		CTraceUtils.trace((short) 4, true, "[percent rnd   ]  ", "- column    : " + column);

		// The node comes from column 0 of the row; the cell value is not used.
		Item current= (Item)
			((FilteredTreeNode) table.getValueAt(row, 0)).getUserObject();

		// Only type 27 nodes get the slider; other nodes get an empty label with the row
		// background.
		if (current.getType() == 27)
		{
			double v;
			short pct;

			CTraceUtils.trace((short) 4, true, "[percent rnd   ]  ", "- node      : "
				+ current.getName());

			pct= current.getPercent();

			// This is pct percent of the total, rounded to one decimal; e.g. pct 25 and total 18
			// give 4.5.
			v= CConversionUtils.roundDoubleToDouble((pct * current.getTotal()) / 100.0, 1);
			slider.setValue(pct);
			// The slider paints its own background, so it gets the row color as well as the panel.
			slider.setBackground(CellColors.getBackground(current, isSelected, alternateColors));

			// At zero or below, both labels are blank but the slider still moves to the value.
			if (pct > 0)
			{
				percentLabel.setText(pct + " %");
				valueLabel.setText(v + " ");

			}
			else
			{
				percentLabel.setText("");
				valueLabel.setText("");
			}

			panel.setBackground(CellColors.getBackground(current, isSelected, alternateColors));

			return panel;

		}
		else
		{
			JLabel l= new JLabel("");
			// The label must be opaque or the background would not be painted.
			l.setOpaque(true);
			l.setBackground(CellColors.getBackground(current, isSelected, alternateColors));
			return l;
		}

	}

}
