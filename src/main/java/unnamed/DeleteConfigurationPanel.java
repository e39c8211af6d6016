/*
 * Shows a confirmation dialog for deleting one configuration. The constructor builds a warning
 * label and a button bar that is given this panel as its PanelActions target. submit reads the
 * configuration name at rowIndex from the source panel and asks the rights DAO to delete it by key
 * and name. Only when the DAO does not return -1 does it tell the source to select its first
 * configuration. Cancel and submit both clear the buttons and then close the dialog.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DeleteConfigurationPanel extends BasePanel2 implements PanelActions {

	private final ControlBar buttonBar;
	private final LauncherConfigPanel configSource;
	private final int rowIndex;
	private final String configKey;

	public DeleteConfigurationPanel(LauncherConfigPanel configSource, int rowIndex, String configKey) {

		// The superclass gets the panel behind configSource.get(), so configSource must be
		// non-null and already built before this dialog is created.
		super(configSource.get().getPanel());
		this.configSource=configSource;
		this.rowIndex=rowIndex;
		this.configKey=configKey;

		// create ControlBar to hold the buttons
		buttonBar=new ControlBar(0L+1L+2L,this);

		// create panel title
		JLabel descriptionLabel=new JLabel("<html>"+"<body>"+AppConfig.dictionary.getTerm("warning.question._Delete_confirmation","element.the_configuration")+"<br/><br/>"+AppConfig.dictionary.getTerm("warning.risk.delete_configuration")+"</body>"+"</html>");

		// create JPane, set it up, and add it to the center position
		panel=new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		panel.add(descriptionLabel,BorderLayout.NORTH);
		panel.add(buttonBar.getButtonPanel(),BorderLayout.SOUTH);

	}

	@Override
	public void dispose() {
		CTraceUtils.trace((short) 3,true,"[panel del conf]  ","disposing all internal components of CPanel_DeleteConfiguration...");
		// Only the button panel's children are removed here; the outer panel and the label are
		// left as they are.
		buttonBar.getButtonPanel().removeAll();
	}

	@Override
	public void cancel() {
		CTraceUtils.trace((short) 3,true,"[panel del conf]  ","cancel pressed");
		dispose();
		Navigator.closeDialog();
	}

	@Override
	public void submit() {
		CTraceUtils.trace((short) 3,true,"[panel del conf]  ","submit pressed");
		// The name is looked up again at submit time from the stored row index, not captured when
		// the dialog was built.
		String configName=configSource.getConfigName(rowIndex);
		int returnCode=DaoRegistry.getRightDao().deleteConfiguration(configKey,configName);
		// A return of -1 is the only value treated as failure; on any other value the source
		// reselects, given the deleted row's index.
		if (returnCode!=-1) configSource.selectFirstConfig(rowIndex);
		dispose();
		Navigator.closeDialog();
	}

	public ControlBar getButtonBar() { return buttonBar; }

}
