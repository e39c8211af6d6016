package unnamed;

import com.zenrano.xstudio.gui.CStudioMain;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Choice of the monitoring configuration of a campaign session (see ItemSelector); a screen
 * opened from it reaches the session screen through getOwnerPanel().getParentWindow(). When
 * editable, buttons below the list create a configuration (empty, or from the chosen one) and
 * delete the chosen one, each in a dialog (ConfigurationCreatePanel, DeleteConfigPanel).
 */
public class ConfigHost extends ItemSelector {
	private final boolean editable;

	public ConfigHost(BasePanel2 owner, boolean editable, boolean showContent) {
		this(owner, editable, showContent, null);
	}

	public ConfigHost(BasePanel2 owner, boolean editable, boolean showContent, SelectableItem preselected) {
		super(owner, showContent, preselected);
		this.editable = editable;
		if (editable) {
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
			buttons.add(button(AppConfig.terms.getTerm("action._create", "element.monitoring_configuration"), "ConfigurationCreatePanel", Boolean.FALSE));
			buttons.add(button(AppConfig.terms.getTerm("action.Create_from_current_configuration"), "ConfigurationCreatePanel", Boolean.TRUE));
			buttons.add(button(AppConfig.terms.getTerm("action._delete", "element.monitoring_configuration"), "DeleteConfigPanel", null));
			panel.add(buttons, BorderLayout.SOUTH);
		}
	}

	/**
	 * A button showing, in a modal dialog, the screen screenClass made for this selector (with
	 * usingCurrent when given); looked up by name because those screens are first-commit classes.
	 */
	private JButton button(final String label, final String screenClass, final Boolean usingCurrent) {
		JButton button = new JButton(label);
		button.addActionListener(e -> {
			try {
				Class type = Class.forName("unnamed." + screenClass);
				BasePanel2 screen = (BasePanel2) (usingCurrent == null ? type.getConstructor(ConfigHost.class).newInstance(this)
						: type.getConstructor(ItemSelector.class, boolean.class).newInstance(this, usingCurrent));
				Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), screen.getPanel(), label, true, false, null, null);
			} catch (Exception ex) {
				throw new IllegalStateException(screenClass + " unavailable: " + ex, ex);
			}
		});
		return button;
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
