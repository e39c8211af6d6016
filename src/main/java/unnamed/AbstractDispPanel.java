package unnamed;

import javax.swing.JPanel;

/**
 * Base class for panels hosted in a dialog box.
 */
public abstract class AbstractDispPanel {
	/** Context panel of this panel. */
	protected BasePanel2 context;
	/** Main panel containing this panel's GUI components. */
	protected JPanel panel;

	/**
	 * Constructor of the panel.
	 * @param context context panel of this panel.
	 */
	public AbstractDispPanel(BasePanel2 context) {
		this.context = context;
	}

	/**
	 * Accessor for the main panel of this panel.
	 * @return main panel of this panel.
	 */
	public JPanel getPanel() {
		return panel;
	}

	/**
	 * Accessor for the context panel of this panel.
	 * @return context panel of this panel.
	 */
	public BasePanel2 getPanel2() {
		return context;
	}

	/**
	 * Refresh callback for this panel.
	 */
	public void refresh() {
	}

	/**
	 * Cancel callback for this panel.
	 */
	public void cancel() {
	}

	/**
	 * Submit callback for this panel.
	 */
	public void submit() {
	}

	/**
	 * Hide callback for this panel.
	 */
	public void onHide() {
	}

	/**
	 * Shutdown callback for this panel.
	 */
	public void onShutdown() {
	}
}
