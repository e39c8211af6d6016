/*
 * Listens to one category's combo box in a LauncherConfigPanel. The chosen index picks a
 * CategoryXmlSource from that category's vector, which replaces the entry at the same index in
 * configurations; the owner then rebuilds that category's panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;

public class ComboBoxActionListener implements ActionListener
{
  private final int index;

    final LauncherConfigPanel owner;

  public ComboBoxActionListener(LauncherConfigPanel owner, final int i)
  {
      this.owner = owner;
    this.index = i;
  }

  public void actionPerformed(final ActionEvent e)
  {
    int selection = ((JComboBox) e.getSource()).getSelectedIndex();
    CategoryXmlSource selectConfig = (CategoryXmlSource) ((Vector) owner.configsPerCategory.get(index)).get(selection);
    // Remove then add at the same index keeps every other category at its position.
    owner.configurations.remove(index);
    owner.configurations.add(index, selectConfig);
    owner.setConfigurationPanel(index, selectConfig);
  }
};
