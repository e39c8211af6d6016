package unnamed;

/** The title strip of report and list screens; the same strip as HeaderPanel. */
public class ReportChooser extends HeaderPanel {
	public ReportChooser(String title) { super(title); }
	public ReportChooser(NodeData item) { super(item); }
}
