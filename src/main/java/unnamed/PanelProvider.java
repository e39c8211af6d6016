package unnamed;

/**
 * Gives access to a BasePanel through getPanel2 and to a CoveragePresentationPanel through
 * getModel.
 */
public interface PanelProvider {
	public BasePanel getPanel2();
	public CoveragePresentationPanel getModel();
}
