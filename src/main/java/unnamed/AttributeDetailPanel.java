/*
 * Shows an editable form for one attribute node in a bordered panel, with a control bar that is
 * given this panel as its handler. The control bar is added only when AppConfig.hasRight(1204)
 * holds. On submit, the form's first two values are read as label and value and sent to the
 * profile DAO. The main view is refreshed if the DAO succeeds, and an SQL error dialog is shown if
 * it fails. Cancel only writes a trace, and refresh passes through to the form.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

public class AttributeDetailPanel extends AbstractDispPanel implements PanelActions {

    private final FormPanel detail;

    public AttributeDetailPanel(BasePanel2 _parent, String _path, Node _node) {
        super(_parent);
        CTraceUtils.trace((short) 3, true, "[disp att det  ]  ", "disp panel list constructed");
        // Adds up to 3, the flag bits 1 and 2, which are handed to the control bar as they are.
        long swFlags = 0L + 1L + 2L;
        ControlBar controlBar = new ControlBar(swFlags, this);
        detail = new FormPanel(_parent, _path, _node);
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(AppConfig.panelBorder);
        mainPanel.add(detail.getPanel(), BorderLayout.CENTER);
        // Without this right the control bar is still built but is never added, so its buttons do
        // not appear on this panel.
        if (AppConfig.hasRight(1204)) {
            mainPanel.add(controlBar.getButtonPanel(), BorderLayout.SOUTH);
        }
    }

    @Override
    public void cancel() {
        CTraceUtils.trace((short) 3, true, "[disp att det  ]  ", "cancel pressed");
    }

    @Override
    public void submit() {
        CTraceUtils.trace((short) 3, true, "[disp att det  ]  ", "submit pressed");
        String updatedLabel = detail.getValue(0);
        String updatedValue = detail.getValue(1);
        int id = DaoFactory.getProfileDao().updateAttribute(updatedLabel, updatedValue);
        // Only a negative id counts as failure; zero is treated as success and triggers the
        // refresh.
        if ( id >= 0 ) {
            AppConfig.mainView.refresh();
        } else {
            CUtils.showErrorMessage(mainPanel,AppConfig.terms.getTerm("error.title.Sql_error") , AppConfig.terms.getTerm("error.content.Sql_error") , AppConfig.terms.getTerm("error.resolution.Check_sql_access") , JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    public void refresh() {
        // Guards against a call that arrives before the constructor has assigned detail.
        if (detail != null) {
            detail.refresh();
        }
    }

}
