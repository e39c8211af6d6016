package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Put on the glass pane while a report is generated: swallows the clicks so that nothing under it
 * can be used meanwhile.
 */
class BlockingMouseListener extends MouseAdapter {

	final SutReportPanel owner;

	BlockingMouseListener(SutReportPanel owner) {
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
