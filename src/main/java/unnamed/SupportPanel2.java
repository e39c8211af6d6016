/*
 * Shows a read-only HTML support notice above a yes/no button bar. The notice is built once in the
 * constructor from fixed markup, a stylesheet and a licence text from the term table filled in
 * with the licensee name. Pressing yes starts a SupportRequestThread and closes the panel;
 * pressing no only closes it.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SupportPanel2 extends BasePanel2 implements YesNoListener
{
  /**
   * Button bar created with option mask 256 + 512 and this panel as the listener that receives
   * onYes and onNo.
   */
  protected ControlBar buttons;
  private final JEditorPane helpPane;

  //-------------------------------------------------------------------------------
  // Constructor, sets content panel
  //-------------------------------------------------------------------------------
  public SupportPanel2()
  {
    super();

    contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    contentPanel.setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4 ));

    buttons = new ControlBar (
        256L + 512L,
        this);

    StringBuffer text = new StringBuffer();
    text.append("<html>");
    text.append("<head>\n");
    // The style block sets fonts, heading sizes, link colours and table classes for the markup
    // below; JEditorPane applies only the part of CSS its HTML support understands.
    text.append("   <style TYPE=\"text/css\">\n      BODY {background: white; color: black; font-size: 11pt; font-family: \"Century Gothic\", Helvetica, Arial, sans-serif;}\n      H1 {margin-top:0pt;  margin-bottom:2pt; padding-left:0pt; font-weight:bold; font-size:14pt; color:#d66d18}\n      H2 {margin-top:10pt; margin-bottom:2pt; padding-left:4pt; font-weight:bold; font-size:12pt; color:#d66d18}\n      TABLE {border:none; border-collapse:separate}\n      A:link {font-weight:bold;  font-size:11pt;  text-decoration:none;  background-color:transparent;  color:#518b72}\n      A:visited {font-weight:bold;  font-size:11pt;  text-decoration:none;  background-repeat:no-repeat;  background-color:transparent;  color:#518b72}\n      A:active {font-weight:bold;  font-size:11pt;  text-decoration:none;  background-color:transparent;  color:#518b72}\n      A:hover {font-weight:bold;  font-size:11pt;  text-decoration:none;  background-color:transparent;  color:#ff9535}\n      .medium_green_font {background: white; color: #2d693b; font-size: 12pt; font-family: Helvetica, Arial, sans-serif;}\n      .table_data_header {font-weight:bold; font-size:11pt; border-spacing:1px; margin:0; padding-left:3px; padding-right:3px; background-color:#518b72; color:#ffffff; vertical-align:top}\n      .table_data_subheader {font-weight:bold; font-size:11pt; border-spacing:1px; margin:0; padding-left:3px; padding-right:3px; background-color:#a7d9c2; color:#518b72; vertical-align:top}\n      .table_data_content {font-weight:normal; font-size:11pt; border-spacing:1px; margin:0; padding-left:3px; padding-right:3px; background-color:#def2e9; color:#000000; vertical-align:top}\n      .table_th {font-size: 11pt; font-weight: bold; margin : 1px; padding : 2px; background-color : #4c94c2; color : #ffffff; vertical-align : top;}       .table_td {font-size: 11pt; font-weight: normal; margin : 1px; padding : 2px; background-color : #e5ecff; color : #2e6182; vertical-align : top;}    </style>");
    text.append("</head>\n");
    text.append("<body>\n");
    // The image is fetched from a remote address when the pane renders, so without network access
    // it cannot be shown.
    text.append("   <img border=\"0\" src=\"http://www.vendor.example/resources/images/vendor_thumbnail.gif\">\n");
    text.append("   <br/>\n");
    text.append("   <div class=\"medium_green_font\">\n");
    // The licence text comes from the term table with the licensee name filled in.
    text.append( AppConfig.terms.getTerm("info.support_licences" , AppConfig.licenseeName));
    text.append("   </div>\n");
    text.append("   <br/>\n");
    text.append("   http://www.vendor.example<br/>\n");
    text.append("</body>\n");
    text.append("</html>\n");

    helpPane = new JEditorPane("text/html", text.toString());
    helpPane.setEditable( false );
    helpPane.setBorder( null );
    // Caret at position 0 keeps the scroll pane at the top of the text when it first shows.
    helpPane.setCaretPosition( 0 );


    JScrollPane helpScrollPane = new JScrollPane( helpPane );
    // Preferred size of 420 by 410 pixels sets the starting size; longer text scrolls inside it.
    helpScrollPane.setPreferredSize(new Dimension (420, 410));
    helpScrollPane.setBorder( null );

    contentPanel.add( helpScrollPane, BorderLayout.CENTER);
    contentPanel.add( buttons.getButtonPanel(), BorderLayout.SOUTH);
  }


  //-------------------------------------------------------------------------------
  // "Yes" button pressed
  //-------------------------------------------------------------------------------
  @Override
  public void onYes()
  {
    CTraceUtils.trace(
        (short) 3, true, "[panel support ]  ",
        "user pressed yes...");

    (new SupportRequestThread ()).start ();

    // The thread is started before the panel closes, so the request runs in the background and
    // closing does not wait for it.
    Navigator.closeCurrentPanel ();

  }
  //-------------------------------------------------------------------------------
  // "No" button pressed
  //-------------------------------------------------------------------------------
  @Override
  public void onNo()
  {
    CTraceUtils.trace(
        (short) 3, true, "[panel support ]  ",
        "user pressed no...");

    // Sends nothing; only closes the panel.
    Navigator.closeCurrentPanel ();

  }

  public ControlBar getButtons()
  {
    return this.buttons;
  }
  
  
}
