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
	/** The main panel under the other names subclasses set it by; getPanel returns whichever is set. */
	protected JPanel contentPanel;
	protected JPanel mainPanel;
	protected JPanel displayPanel;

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
		if (panel != null) return panel;
		if (contentPanel != null) return contentPanel;
		if (mainPanel != null) return mainPanel;
		return displayPanel;
	}

	/**
	 * Accessor for the context panel of this panel.
	 * @return context panel of this panel.
	 */
	public BasePanel2 getPanel2() {
		return context;
	}

	public BasePanel2 getOwnerPanel() {
		return context;
	}

	public BasePanel2 get() {
		return context;
	}

	/**
	 * Empties this panel when the screen holding it is left.
	 */
	public void release() {
		JPanel p = getPanel();
		if (p != null) {
			p.removeAll();
		}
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

	/** The main panel, under the names the screens put it in their tabs by. */
	public JPanel getTabComponent() {
		return getPanel();
	}

	public JPanel getDisplayPanel() {
		return getPanel();
	}
}
