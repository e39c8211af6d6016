package unnamed;

/**
 * The glass-pane click blocker of SutReportPanel: the one of GlassPaneListener.
 */
class BlockingMouseListener extends GlassPaneListener {

	BlockingMouseListener(SutReportPanel owner) {
		super(owner);
	}
}
