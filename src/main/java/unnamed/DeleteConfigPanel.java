package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel for delete confirmation of the configuration.
 */

public class DeleteConfigPanel extends BasePanel2 implements PanelActions {

  //--------------------
  // Attributes
  //--------------------
  private final ConfigHost host;

  private final ControlBar buttonBar;

  //--------------------
  // Constructors
  //--------------------

  public DeleteConfigPanel(ConfigHost host) {
    super(host.getOwnerPanel().getParentWindow());
    this.host = host;

    // create the buttons "delete, cancel" at bottom of panel
    buttonBar     = new ControlBar(1L    |
                                    2L  ,
                                    this);
    
    JLabel label     = new JLabel(
        "<html><body>"
        + AppConfig.translator.getTerm("warning.question._Delete_confirmation", "element.the_configuration" )
        + "</body></html>");

    panel            = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));

    // Add the confirmation label and the control buttons in panel
    panel.add(label,                      BorderLayout.NORTH );
    panel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH );


  }


  //--------------------
  // Methods
  //--------------------
  
  /**
   * Clears the button panel components.
   */
  public void clear() {
    CTraceUtils.trace((short) 3 , true, "[panel del conf]  ","disposing all internal components of CPanel_DeleteConfiguration...");
    
    buttonBar.getButtonPanel().removeAll();
  }

  
  /**
   * Comes here by pressing "_cancel_" button. Clears all JComponents and exits the current
   * panel.
   */
  public void cancel() {

    CTraceUtils.trace((short) 3 , true, "[panel del conf]  ", "cancel pressed");

    clear();
    CampaignWindowNavigator.closeConfigurationPanel();
  }

  /**
   * Comes here by pressing "_delete_" button. Deletes the configuration (using the <code>Dao</code>),
   * then clears the panel components and exits the current panel.
   */
  public void submit() {

    CTraceUtils.trace((short) 3 , true, "[panel del conf]  ","submit pressed");

    String configName = host.getConfigName();

    if (DaoRegistry.getRightDao().deleteConfiguration(configName) != -1) {
      host.configurationDeleted();
    };
    

    clear();
    CampaignWindowNavigator.closeConfigurationPanel();
  }

  //-------------------------------
  // Getters and setters
  //-------------------------------

  public ControlBar getButtonBar() {
    return buttonBar;
  }

}
