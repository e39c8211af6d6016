package unnamed;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * Background colours of the tree-table rows, and the tree UI that uses them. A row is drawn in
 * the selection colour when selected; otherwise, when the colours are on (the boolean highlight), a
 * node whose check state is "selected" is highlighted, and every other row is white.
 */
public class CellColors extends BasicTreeUI {
	static final Color NORMAL = Color.WHITE;
	static final Color HIGHLIGHT = new Color(0xE6, 0xEE, 0xFA);
	static final Color GREYED = new Color(0xF2, 0xF2, 0xF2);

	private final short treeType;
	private final boolean greyed;

	public CellColors(short treeType) {
		this(treeType, false);
	}

	public CellColors(short treeType, boolean greyed) {
		this.treeType = treeType;
		this.greyed = greyed;
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		c.setBackground(getBackground(greyed));
	}

	public short getTreeType() {
		return treeType;
	}

	/** Colour of a row showing nodeData (a NodeData), selected in the table or not. */
	public static Color getBackground(Object nodeData, boolean selected, boolean highlight) {
		if (selected) {
			Color c = UIManager.getColor("Table.selectionBackground");
			return c != null ? c : new Color(0xB8, 0xCF, 0xE5);
		}
		if (highlight && nodeData instanceof NodeData && ((NodeData) nodeData).isSelected()) return HIGHLIGHT;
		return NORMAL;
	}

	/** Background of a tree or its viewport: white, or light grey when greyed out. */
	public static Color getBackground(boolean greyed) {
		return greyed ? GREYED : NORMAL;
	}

	public static Color getBackgroundColor(Object nodeData, boolean selected, boolean highlight) { return getBackground(nodeData, selected, highlight); }
	public static Color colorFor(Object nodeData, boolean selected, boolean highlight) { return getBackground(nodeData, selected, highlight); }
	public static Color forItem(Object nodeData, boolean selected, boolean highlight) { return getBackground(nodeData, selected, highlight); }
	public static Color getCellBackground(Object nodeData, boolean selected, boolean highlight) { return getBackground(nodeData, selected, highlight); }
	public static Color backgroundFor(Object nodeData, boolean selected, boolean highlight) { return getBackground(nodeData, selected, highlight); }
	public static Color getCellColor(Object nodeData, boolean selected, boolean highlight) { return getBackground(nodeData, selected, highlight); }
	public static Color getColor(Object nodeData, boolean selected, boolean highlight) { return getBackground(nodeData, selected, highlight); }
	public static Color getNodeBackground(Object nodeData, boolean selected, boolean highlight) { return getBackground(nodeData, selected, highlight); }
	public static Color pickColor(Object nodeData, boolean selected, boolean highlight) { return getBackground(nodeData, selected, highlight); }
	public static Color forRow(Object nodeData, boolean selected, boolean highlight) { return getBackground(nodeData, selected, highlight); }
	public static Color pickCellColor(Object nodeData, boolean selected, boolean highlight) { return getBackground(nodeData, selected, highlight); }

	public static Color getBackgroundColor(boolean greyed) { return getBackground(greyed); }
	public static Color getTreeBackground(boolean greyed) { return getBackground(greyed); }
	public static Color getViewportBackground(boolean greyed) { return getBackground(greyed); }
}
