package unnamed;

/**
 * Gives access to a BasePanel2 through getPanel2 and to a CoveragePresentationPanel through
 * getModel.
 */
public interface PanelProvider {
	public BasePanel2 getPanel2();
	public CoveragePresentationPanel getModel();
}
