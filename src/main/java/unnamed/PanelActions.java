package unnamed;

/**
 * Constants shared by the panels, workers and renderers that implement this interface.
 */
public interface PanelActions {

	/**
	 * Action codes of the change history (table_change.action), as written by the history calls of
	 * the panels; SearchPanel offers one filter box per code.
	 */
	short[] ACTIONS = { 1, 10, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 23, 26, 28, 30, 40, 41, 48, 50, 51, 52, 54, 55,
		59, 60, 61, 62, 63, 64, 65, 66, 67, 71, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 110 };

	/** The four types of defect statistics (table_def_stat.type 1 to 4). */
	short[] defectTypes = { 1, 2, 3, 4 };

	/** Reproducibility codes of a defect: always, random, once (see ValueLabels). */
	short[] REPRODUCIBILITY_VALUES = { 10, 20, 30 };
}
