package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of the glass pane shown while a test plan report is written
 * (TestplanReportPanel): it takes the clicks, so the dialog below cannot be used meanwhile.
 */
class GlassPaneClickBlocker extends MouseAdapter {

	final TestplanReportPanel owner;

	GlassPaneClickBlocker(TestplanReportPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		e.consume();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		e.consume();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		e.consume();
	}
}
