/*
 * Shows pseudo-HTML help text as read-only, styled HTML in a scrollable editor pane, with a
 * control bar underneath, and opens clicked links in a browser. The constructor first resets and
 * loads CaseFieldUpdater fields from the raw content. It then converts the same content with
 * CConversionUtils.pseudoHtmlToHtml and wraps it in a page with an embedded stylesheet. The panel
 * registers itself as the pane's hyperlink listener. Closing is handed to Navigator.closeHelp
 * through exit.
 */
package unnamed;

import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * <p>Description: HTML panel class, usually used to display help information.</p>
 *
 */


public class HtmlHelpPanel extends BasePanel2 implements HyperlinkListener {


  /** Panel with add buttons. */
  protected ControlBar toolbar;

  /** Internal pane. */
  private final JEditorPane htmlPane;



  /**
   * Constructor of html panel.
   * @param content initial pseudo-html content; hyperlinks that cannot be opened as they are
   *        are retried with "http://" prepended.
   *
   */
  public HtmlHelpPanel(String content) {

    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    /* Build toolbar */
    toolbar = new ControlBar(128L, this);

    /* Create a main document from pseudo-html content, converting tags */
    CaseFieldUpdater.resetFields();
    // Runs on the raw pseudo-HTML, before the conversion below builds the pane.
    CaseFieldUpdater.loadFields(content);

    // The stylesheet defines class names such as subtitle, table_th, table_td, TBD and ABBR, which
    // the converted content can use to style itself.
    htmlPane = new JEditorPane("text/html", "<html><head>   " +
              "<style TYPE=\"text/css\">" +

              "      BODY {color: #000000; font-size: 14pt; font-family: \"century gothic\", Helvetica, Arial, sans-serif}" +

              "       A:link {font-weight:bold;  font-size:8pt;  text-decoration:none;  background-color:transparent;  color:#518b72}\n" +

              "      A:visited {font-weight:bold;  font-size:8pt;  text-decoration:none;  background-repeat:no-repeat;  background-color:transparent;  color:#518b72}\n" +

              "      A:active {font-weight:bold;  font-size:8pt;  text-decoration:none;  background-color:transparent;  color:#518b72}\n" +

              "      A:hover {font-weight:bold;  font-size:8pt;  text-decoration:none;  background-color:transparent;  color:#ff9535}\n" +

              "      UL {padding-top: 0px; padding-bottom: 0px; margin-top: 0px; margin-bottom: 0px}" +

              "       LI {padding-top: 0px; padding-bottom: 0px; margin-top: 0px; margin-bottom: 0px}" +

              /* Sub-title */
              "       .subtitle {font-size: 12pt; font-weight: bold; color: #4c94c2 }" +

              "       .content {font-size: 11pt; font-weight: normal }" +

              /* Table headers and data */
              "       .table_th {font-size: 11pt; font-weight: bold; margin : 1px; padding : 2px; background-color : #4c94c2; color : #ffffff; vertical-align : top;}" +

              "       .table_td {font-size: 11pt; font-weight: normal; margin : 1px; padding : 2px; background-color : #e5ecff; color : #2e6182; vertical-align : top;}" +

              "       .instruction {font-size: 12pt}" +

              "       .content {padding: 3px; background: #e5ecff; font-size: 12pt}" +

              "       .TBD {font-weight: bold; color: #58588E}" +

              "       .ABBR {font-weight: bold; color: #58588E}" +

              "    </style>" +
              "</head>" +
              "<body>" +
              CConversionUtils.pseudoHtmlToHtml(content, true) +
              "</body>" +
              "</html>");

    // A JEditorPane only reports hyperlink events while it is not editable, so this call is needed
    // for hyperlinkUpdate to be reached.
    htmlPane.setEditable(false);
    htmlPane.addHyperlinkListener(this);
    // Puts the caret at the start so the view opens scrolled to the top of the document.
    htmlPane.setCaretPosition(0);

    JScrollPane scrollPane = new JScrollPane(htmlPane);
    // Always showing the scrollbar keeps the text width from changing when the content grows past
    // the visible height.
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    scrollPane.setPreferredSize(new Dimension(600, 500));
    // The small minimum lets enclosing layouts shrink the pane well below its 600 by 500 preferred
    // size.
    scrollPane.setMinimumSize(new Dimension(10,10));

    /* Add panel to frame */
    mainPanel.add(scrollPane, BorderLayout.CENTER);
    mainPanel.add(toolbar.getButtonPanel(), BorderLayout.SOUTH);

  }


  /** Panel exit. */
  @Override
  public void exit() {
    CTraceUtils.trace((short) 3, true, "[panel prv html]  ", "exiting...");

    Navigator.closeHelp();
  }


  /** @see #toolbar */
  public ControlBar getToolbar() {
    return toolbar;
  }


  /** Hyperlink selected. */
  @Override
  public void hyperlinkUpdate(HyperlinkEvent he) {

    // Only clicks (ACTIVATED) are handled, and entering or leaving a link does nothing.
    if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      try {
        // getDescription gives the href text exactly as written, which works even for links with
        // no scheme, where a URL object could not be formed.
        CUtils.openBrowser(he.getDescription());
      } catch (Exception e) {
        try {
          CUtils.openBrowser("http://" + he.getDescription());
        } catch (Exception e2) {
          // When both attempts fail, the error is only printed and traced at level 1, and the user
          // sees no message.
          e2.printStackTrace();
          CTraceUtils.trace((short) 1, true, "[panel prv html]  ", "couldn't open hyperlink...");
        }
      }
    }

  }


}
