package unnamed;

import java.awt.Color;

/** Workload legend of the calendar tree; the same gradient label as GradientLabel. */
public class ColorLegendLabel extends GradientLabel {
	public ColorLegendLabel(Color from, Color to) { super(from, to); }
}
