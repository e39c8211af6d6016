package unnamed;

/**
 * The glass-pane click blocker of TestplanReportPanel: the one of GlassPaneListener.
 */
class GlassPaneClickBlocker extends GlassPaneListener {

	GlassPaneClickBlocker(TestplanReportPanel owner) {
		super(owner);
	}
}
