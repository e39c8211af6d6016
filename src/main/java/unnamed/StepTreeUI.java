package unnamed;

import java.awt.Color;

/**
 * Tree UI of the test plan (procedure) trees; a result view (the procedure of a run) is drawn
 * greyed.
 */
public class StepTreeUI extends CellColors {

	public StepTreeUI(short treeType, boolean resultView) {
		super(treeType, resultView);
	}

	/** Background of the tree's viewport. */
	public static Color backgroundColor(boolean resultView) {
		return getBackground(resultView);
	}
}
