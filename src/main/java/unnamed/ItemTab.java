package unnamed;

import javax.swing.JPanel;

/**
 * A details screen whose tabs can open a dialog over it (ItemDetailsPanel3/5/9,
 * SpecificationDetailsPanel); the dialogs take its container.
 */
public interface ItemTab {

	JPanel getContainer();
}
