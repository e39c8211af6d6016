package unnamed;

/** The row colours under the name some renderers use. */
public class ColorPicker extends CellColors {
	public ColorPicker(short treeType) { super(treeType); }
}
