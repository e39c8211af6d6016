package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * Panel displaying the detail form built from an XML node.
 */
public class DefinitionDetailPanel extends AbstractDispPanel implements PanelActions
{
  /**
   * Form shown in the main panel.
   */
  private final FormPanel detailPanel;

  /**
   * Creates the panel and its detail form from the given node.
   *
   * @param context The parent panel.
   * @param title   The form title.
   * @param node    A Node object.
   */
  public DefinitionDetailPanel(final BasePanel2 context, final String title, final Node node)
  {
    super(context);

    CTraceUtils.trace((short) 3, true, "[disp def det  ]  ", "disp panel list constructed");
    // The same context is used by both the superclass and the form.
    detailPanel = new FormPanel(context, title, node);

    panel = new JPanel(new BorderLayout());
    panel.setBorder(AppConfig.defaultPanelBorder);
    panel.add(detailPanel.getMainPanel(), BorderLayout.CENTER);
  }

  /**
   * Refreshes the current form.
   */
  @Override
  public void refresh()
  {
    // detailPanel is assigned only after super(context) returns, so a refresh() reached during
    // superclass construction finds it null.
    if (this.detailPanel != null)
    {
      this.detailPanel.refresh();
    }
  }
}
