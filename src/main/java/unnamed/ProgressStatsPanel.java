package unnamed;

/** The information strip about the progress metrics module; the same strip as CheckBoxPanel. */
public class ProgressStatsPanel extends CheckBoxPanel {
	public ProgressStatsPanel(boolean shown, String text) { super(shown, text); }
}
