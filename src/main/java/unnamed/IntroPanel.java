/*
 * Builds the intro screen: an HTML pane above a button bar, wrapped in a scroll pane. When the
 * license grants none of the four support or no-ad features, the bar gets a contact button and the
 * page is loaded from a remote address built from the translator's language and country. Otherwise
 * the bundled intro page is shown. A failed remote load falls back to the bundled page, and if
 * that also fails with an IOException, the panel is left as an empty JPanel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class IntroPanel extends BasePanel2 {

    private final ControlBar controlBar;
    private JEditorPane htmlPane;

    public IntroPanel() {

        // 32 is the contact bit of ControlBar. The mask stays 0, giving an empty bar, when any of
        // the four features is present.
        long button = 0L;

        if ((AppConfig.licenseFeatures.get("SUPPORT_SILVER") == null) && // NOI18N
                (AppConfig.licenseFeatures.get("SUPPORT_GOLD") == null) && // NOI18N
                (AppConfig.licenseFeatures.get("SUPPORT_PLATINUM") == null) && // NOI18N
                (AppConfig.licenseFeatures.get("NO_AD") == null)) { // NOI18N
            button += 32L; // send me information
        }

        // The contact email, or a placeholder when it is empty, becomes the hint shown in the
        // contact button's label.
        controlBar = new ControlBar(button, this, AppConfig.contactEmail.length() > 0 ? AppConfig.contactEmail : "[no email configured]"); // NOI18N;
        controlBar.getButtonPanel().setBackground(Color.white);

        URL url = null;

        try {

            String language = AppConfig.translator.getLanguage();
            String country = AppConfig.translator.getCountry();

            if ((AppConfig.licenseFeatures.get("SUPPORT_SILVER") == null) && // NOI18N
                    (AppConfig.licenseFeatures.get("SUPPORT_GOLD") == null) && // NOI18N
                    (AppConfig.licenseFeatures.get("SUPPORT_PLATINUM") == null) && // NOI18N
                    (AppConfig.licenseFeatures.get("NO_AD") == null)) { // NOI18N
                url = new URL("http://www.product.example/update/intro_1_9_" + language + "_" + country + ".html"); // NOI18N
            }

            // url is null only when some feature is present, so the remote page is fetched only
            // for users with none of the four features.
            if (url == null) {
                try {
                    URL url1 = PanelActions.class.getClassLoader().getResource("resources/html/intro.html"); // NOI18N
                    htmlPane = new JEditorPane(url1);
                    htmlPane.setEditable(false);
                } catch (IOException ei) {
                    // Returning early leaves mainPanel as an empty panel, without the HTML pane or
                    // the button bar.
                    mainPanel = new JPanel();
                    return;
                }
            } else {
                htmlPane = new JEditorPane(url);
                htmlPane.setEditable(false);
            }

        } catch (Exception ei) {

            // Reached for any exception on the remote path, such as a malformed address or a
            // failed page load; it retries with the bundled page.
            try {
                URL url1 = PanelActions.class.getClassLoader().getResource("resources/html/intro.html"); // NOI18N
                htmlPane = new JEditorPane(url1);
                htmlPane.setEditable(false);
            } catch (IOException e) {
                mainPanel = new JPanel();
                return;
            }

        }

        JPanel jPanel = new JPanel(new BorderLayout());
        jPanel.setBorder(AppConfig.innerBorder);
        jPanel.setBackground(Color.white);
        jPanel.add(htmlPane, BorderLayout.CENTER);
        jPanel.add(controlBar.getButtonPanel(), BorderLayout.SOUTH);

        JScrollPane scrollPane = new JScrollPane(jPanel);

        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(AppConfig.outerBorder);
        mainPanel.add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Each call starts a new SupportRequestThread, so the request runs off the Swing event thread
     * and repeated clicks start separate threads.
     */
    @Override
    public void sendMeInformation() {
        SupportRequestThread supportRequestThread = new SupportRequestThread();
        supportRequestThread.start();
    }

}
