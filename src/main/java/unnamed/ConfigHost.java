package unnamed;

/**
 * Choice of the monitoring configuration of a campaign session (see ItemSelector); a screen
 * opened from it reaches the session screen through getOwnerPanel().getParentWindow().
 */
public class ConfigHost extends ItemSelector {
	private final boolean editable;

	public ConfigHost(BasePanel2 owner, boolean editable, boolean showContent) {
		this(owner, editable, showContent, null);
	}

	public ConfigHost(BasePanel2 owner, boolean editable, boolean showContent, SelectableItem preselected) {
		super(owner, showContent, preselected);
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}

	/** Id of the chosen configuration, -1 when none is chosen. */
	public int getSelectedConfigId() {
		return selectedItem == null ? -1 : selectedItem.getId();
	}

	/** Name of the chosen configuration, "" when none is chosen. */
	public String getConfigName() {
		return selectedItem == null ? "" : selectedItem.getName();
	}

	/** The chosen configuration was deleted: the list is read again. */
	public void configurationDeleted() {
		reload(null);
	}

	public ConfigHost getOwnerPanel() {
		return this;
	}

	/** The screen holding this selector. */
	public BasePanel2 getParentWindow() {
		return owner;
	}
}
