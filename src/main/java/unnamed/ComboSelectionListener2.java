/*
 * Handles a profile choice in a combo box: the chosen name is looked up in the view's
 * profilesByName table, the result is stored as the view's selectedProfile, and the view is asked
 * to rebuild its panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class ComboSelectionListener2 implements ActionListener {

   final UserRightsPanel view;

   public ComboSelectionListener2(UserRightsPanel view) {
      this.view = view;
   }

   @Override
   public void actionPerformed(ActionEvent e) {

      JComboBox combo = (JComboBox)e.getSource();

      String profileName = (String)combo.getSelectedItem();

      view.selectedProfile = (UserProfile)view.profilesByName.get(profileName);

      view.rebuildPanel();

   }

}
