/*
 * Builds a panel that shows parameter data in a CoveragePresentationPanel, laid out under a
 * description text and a toolbar whose buttons depend on one permission. The presentation and data
 * trees come from the caller. getModel hands the table component to callers, and refresh forwards
 * to it.
 */
package unnamed;

import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.w3c.dom.Node;

public class ParamsDetailPanel extends AbstractDispPanel
        implements PanelActions, IConstants, IConstantsResults, PanelProvider
{
    private final ItemInfo testItem;

    private final ToolbarPanel toolbar;
    CoveragePresentationPanel detailsPanel;

    public ParamsDetailPanel(BasePanel2 prevPanel, Node presentationTree, Node dataTree)
    {
        super(prevPanel);

        CTraceUtils.trace((short) 3, true, "[disp test det ]  ", "disp panel list constructed");

        // The previous panel's tree node must carry an ItemInfo, otherwise the cast throws.
        this.testItem = (ItemInfo) prevPanel.getTreeNode().getUserObject();

        long interactableModuleFlags[] = new long[17];

        // Without this permission every slot of the flag array stays zero; with it, three slots
        // get fixed values.
        if (AppContext.hasPermission(641))
        {
            interactableModuleFlags[6] += 2097152L;
            interactableModuleFlags[8] += 8388608L;
            interactableModuleFlags[11] += 8L;
        }

        this.toolbar = new ToolbarPanel(this, interactableModuleFlags);

        DescriptionPanel descriptionPanel = new DescriptionPanel(AppContext.terms.getTerm("description.params"));

        // The table is built against prevPanel, not this panel.
        this.detailsPanel = new CoveragePresentationPanel(prevPanel, null, presentationTree, dataTree, null, (short) 1, (short) -1, (short) -1);

        JPanel topContainer = new JPanel(new BorderLayout());
        topContainer.add(descriptionPanel, BorderLayout.NORTH);
        topContainer.add(this.toolbar.getPanel(), BorderLayout.CENTER);

        this.panel = new JPanel(new BorderLayout());
        this.panel.setBorder(AppContext.contentBorder);
        this.panel.add(topContainer, BorderLayout.NORTH);
        this.panel.add(this.detailsPanel.getPanel(), BorderLayout.CENTER);
    }

    @Override
    public CoveragePresentationPanel getModel()
    {
        return this.detailsPanel;
    }


    @Override
    public void refresh()
    {
        // The field is neither final nor private, so it is checked before use.
        if (this.detailsPanel != null)
        {
            this.detailsPanel.refresh();
        }
    }
}
