/*
 * Shows HTML help text read-only. The constructor wraps the given content in a fixed html, head,
 * style and body skeleton and loads it into a non-editable JEditorPane. The pane sits in a scroll
 * pane whose vertical bar is always visible, with a one-button control bar below. Cancel closes
 * the help panel through Navigator.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HelpPanel
        extends BasePanel2 {

  // Buttons bar object
  protected ControlBar      buttonBar;
  /**
   * Built once in the constructor from the wrapped content; nothing here changes its text
   * afterwards.
   */
  private final JEditorPane editorPane;

  /**
   * Constructor
   */
  public HelpPanel(String content) {
    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));

    buttonBar = new ControlBar(0L + 1L, this);

    // simple css to give colors and font to the editor panel content
    StringBuffer style = new StringBuffer();
    // The content is placed between the body tags unchanged, so it should be an HTML fragment and
    // not a full document.
    style.append( "<html>" );
    style.append( "<head>" );
    style.append( "   <style TYPE=\"text/css\">\n" );
    // These rules style the body, headings, tables and links, plus named classes the content can
    // use.
    style.append( "      BODY {background: white; color: black; font-size: 11pt; font-family: \"Century Gothic\", Helvetica, Arial, sans-serif;}\n" );
    style.append( "      H1 {margin-top:0pt;  margin-bottom:2pt; padding-left:0pt; font-weight:bold; font-size:14pt; color:#d66d18}\n" );
    style.append( "      H2 {margin-top:10pt; margin-bottom:2pt; padding-left:4pt; font-weight:bold; font-size:12pt; color:#d66d18}\n" );
    style.append( "      TABLE {border:none; border-collapse:separate}\n" );
    style.append( "      A:link {font-weight:bold;  font-size:11pt;  text-decoration:none;  background-color:transparent;  color:#518b72}\n" );
    style.append( "      A:visited {font-weight:bold;  font-size:11pt;  text-decoration:none;  background-repeat:no-repeat;  background-color:transparent;  color:#518b72}\n" );
    style.append( "      A:active {font-weight:bold;  font-size:11pt;  text-decoration:none;  background-color:transparent;  color:#518b72}\n" );
    style.append( "      A:hover {font-weight:bold;  font-size:11pt;  text-decoration:none;  background-color:transparent;  color:#ff9535}\n" );
    style.append( "      .medium_green_font {background: white; color: #2d693b; font-size: 12pt; font-family: Helvetica, Arial, sans-serif;}\n" );
    style.append( "      .table_data_header {font-weight:bold; font-size:11pt; border-spacing:1px; margin:0; padding-left:3px; padding-right:3px; background-color:#518b72; color:#ffffff; vertical-align:top}\n" );
    style.append( "      .table_data_subheader {font-weight:bold; font-size:11pt; border-spacing:1px; margin:0; padding-left:3px; padding-right:3px; background-color:#a7d9c2; color:#518b72; vertical-align:top}\n" );
    style.append( "      .table_data_content {font-weight:normal; font-size:11pt; border-spacing:1px; margin:0; padding-left:3px; padding-right:3px; background-color:#def2e9; color:#000000; vertical-align:top}\n" );
    style.append( "      .table_th {font-size: 11pt; font-weight: bold; margin : 1px; padding : 2px; background-color : #4c94c2; color : #ffffff; vertical-align : top;} ");
    style.append( "      .table_td {font-size: 11pt; font-weight: normal; margin : 1px; padding : 2px; background-color : #e5ecff; color : #2e6182; vertical-align : top;} ");
    style.append( "   </style>");
    style.append( "</head>" );
    style.append( "<body>\n" );
    style.append(content);
    style.append( "</body>" );
    style.append( "</html>\n" );
    // The "text/html" type makes the pane parse the built string as HTML instead of showing the
    // markup as plain text.
    editorPane = new JEditorPane("text/html", style.toString());
    editorPane.setEditable(false);
    // Moves the caret to the start so the help opens scrolled to its top.
    editorPane.setCaretPosition(0);

    JScrollPane scrollPane = new JScrollPane(editorPane);
    scrollPane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    // Preferred 500 by 400, with a minimum of 10 by 10 so the layout can shrink the text area.
    scrollPane.setPreferredSize(new Dimension(500, 400));
    scrollPane.setMinimumSize(new Dimension(10, 10));

    mainPanel.add(scrollPane,         BorderLayout.CENTER);
    mainPanel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);

  }


  // CANCEL ACTION
  //============================================================================

  /**
   * Cancel button behavior
   */
  @Override
  public void onCancel() {
    // Cancel is the only handled action; it just closes the help panel.
    CTraceUtils.trace((short)3, true, "[panel help    ]  ", "canceling...");
    Navigator.closeHelpPanel();
  }


  //============================================================================
  // GETTER METHODS
  //============================================================================

  public ControlBar getButtonBar() {
    return this.buttonBar;
  }

}
