/*
 * Builds a confirmation panel for a CLauncherImpl with a warning, a question naming the result
 * code as user text, a clear-comments checkbox and a button bar. submit and cancel both set the
 * launcher's confirmation flag and then dispose the dialog for the same resultCode. Only submit
 * passes on the checkbox state.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;
import com.zenrano.xlauncher.tabular_manual.CLauncherImpl;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ResetConfirmPanel extends BasePanel2 {
	private final CLauncherImpl launcher;
	private final short resultCode;
	protected ControlBar buttons;
	/**
	 * Read only in submit.
	 */
	private final JCheckBox clearCommentsBox;
	
	public ResetConfirmPanel(CLauncherImpl launcher, short resultCode) {
		this.launcher = launcher;
		this.resultCode = resultCode;
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		buttons = new ControlBar(0L + 1L + 2L, this);
		clearCommentsBox = new JCheckBox(AppConfig.terms.getTerm("label.Clear_comments"));
		
		JLabel warningLabel = new JLabel(AppConfig.terms.getTerm("warning.content.About_to_reset_all_testcases_status"));
		warningLabel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
		warningLabel.setIcon(IconLoader.load("INFO"));
		warningLabel.setForeground(COLOR_DARK_RED);
		
		// The result code is turned into user text and passed as a parameter to the question term.
		JLabel questionLabel = new JLabel(
                AppConfig.terms.getTerm(
                   "warning.question._Do_you_confirm_reset",
                   CUtils.resultToUserString(resultCode)));
		questionLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
		JPanel messagePanel = new JPanel(new BorderLayout());
		messagePanel.add(warningLabel, BorderLayout.NORTH);
		messagePanel.add(questionLabel, BorderLayout.CENTER);
		messagePanel.add(clearCommentsBox,  BorderLayout.SOUTH);
		
		panel.add(messagePanel, BorderLayout.CENTER);
		panel.add(buttons.getButtonPanel(), BorderLayout.SOUTH);
	}
	
	@Override
	public void cancel() {
		CTraceUtils.trace((short) 3, true, "[panel filt ch ]  ", "canceling...");
        // The flag is set before disposeConfirmationDialog, so it is in place whatever that call
        // does.
        launcher.setConfirmation(false);
        launcher.disposeConfirmationDialog(resultCode);
	}

	@Override
	public void submit() {
		CTraceUtils.trace((short) 3, true, "[panel filt ch ]  ", "submitting...");
        launcher.setConfirmation(true);
        // Only submit records the checkbox; cancel never calls setResetAllComments.
        launcher.setResetAllComments(clearCommentsBox.isSelected());
        launcher.disposeConfirmationDialog(resultCode);
	}
}
