package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of the glass pane shown over a report panel (ReportChoicePanel, SutReportPanel,
 * TestplanReportPanel) while its report is made: the clicks are taken by the glass pane and go no
 * further.
 */
class GlassPaneListener extends MouseAdapter {

	final BasePanel2 owner;

	GlassPaneListener(BasePanel2 owner) {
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
