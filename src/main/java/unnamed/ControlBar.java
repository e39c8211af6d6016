/*
 * Builds a row of Swing buttons in a FlowLayout panel from a bit mask, and routes each click to
 * one target object given at construction. Every typed constructor first hands the mask to the
 * mask constructor, which creates, labels and wires only the buttons whose bits are set, and then
 * stores the target. actionPerformed compares the event source with the button fields and calls
 * the method that matches the target's runtime type. Labels come from AppConfig.translator when it
 * is set and from fixed English text otherwise; icons come from IconRegistry, with a separate
 * focus icon for hover.
 */
package unnamed;

import com.zenrano.xagent.launcher.CLauncher;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xlauncher.tabular_manual.CLauncherImpl;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ControlBar implements PanelActions, ActionListener {

    /**
     * Each button field stays null unless its bit was set in the mask, so getters such as
     * getCancelButton can return null. A null field never equals an event source in
     * actionPerformed.
     */
    protected JButton cancelButton;
    protected JButton submitButton;
    protected JButton openButton;
    protected JButton updateButton;
    protected JButton hideButton;
    protected JButton contactButton;
    protected JButton exitButton;
    protected JButton yesButton;
    protected JButton noButton;
    protected JButton previewButton;

    private String hint = "";

    private final JPanel buttonPanel = new JPanel(new FlowLayout());
    /**
     * Receives the button actions. It is one of the constructor-typed objects, or null when only a
     * mask was given; with null, the cancel, submit, open, update, hide, contact and exit buttons
     * do nothing.
     */
    private Object target;

    /**
     * The typed constructors assign target only after the buttons exist. The buttons read it only
     * when clicked, so this order does not affect them.
     */
    public ControlBar(long buttonMask, LoginScreen loginScreen) {
        this(buttonMask);
        target = loginScreen;
    }

    public ControlBar(long buttonMask, SettingsScreen settingsScreen) {
        this(buttonMask);
        target = settingsScreen;
    }

    public ControlBar(long buttonMask, BasePanel2 basePanel) {
        this(buttonMask);
        target = basePanel;
    }

    /**
     * Of all launchers, only a CLauncherImpl target reacts, and only to submit; any other
     * CLauncher ignores cancel and submit.
     */
    public ControlBar(long buttonMask, CLauncher launcher) {
        this(buttonMask);
        target = launcher;
    }

    /**
     * Passes the hint through so the contact button label can include it; the other typed
     * constructors pass an empty hint.
     */
    public ControlBar(long buttonMask, BasePanel2 basePanel, String hint) {
        this(buttonMask, hint);
        target = basePanel;
    }

    public ControlBar(long buttonMask, AbstractDispPanel basePanel) {
        this(buttonMask);
        target = basePanel;
    }

    public ControlBar(long buttonMask) {
        this(buttonMask, "");
    }


    /**
     * Tests each bit with (mask & bit) == bit. Buttons are added in a fixed order that ignores the
     * bit values: Open, Cancel, Exit, Submit, Update, Hide, Contact, Yes, No, Preview. For
     * example, mask 3 (1 + 2) gives Cancel then Submit, and mask 0x104 gives Open then Yes. Bits
     * with no branch here, such as 0x40 or anything above 0x400, create nothing.
     */
    public ControlBar(long buttonMask, String hint) {

        // 0x0000000000000001:  Button_Cancel
        // 0x0000000000000002:  Button_Submit
        // 0x0000000000000004:  Button_Open
        // 0x0000000000000008:  Button_Update
        // 0x0000000000000010:  Button_Hide
        // 0x0000000000000020:  Button_SendMeInformation
        // 0x0000000000000080:  Button_Exit
        // 0x0000000000000100:  Button_Yes
        // 0x0000000000000200:  Button_No
        // 0x0000000000000400:  Button_Preview

        if ((buttonMask & 0x0000000000000004L) == 0x0000000000000004L) {
            // The null check lets the bar be built before a translator exists, falling back to
            // fixed English labels; every button below repeats this pattern.
            String text = (AppConfig.translator == null ? "Open" : AppConfig.translator.getTerm("button.open")); // NOI18N
            openButton = new JButton(text, IconRegistry.getIcon("OPEN_NOFOCUS"));
            // Each button gets its own hover listener, fed with its no-focus and focus icons. Each
            // also gets this bar as its action listener, so actionPerformed sees every click.
            openButton.addMouseListener(new ButtonHoverListener(openButton, IconRegistry.getIcon("OPEN_NOFOCUS"), IconRegistry.getIcon("OPEN_FOCUS")));
            openButton.addActionListener(this);
            openButton.setVisible(true);
            buttonPanel.add(openButton);
        }
        if ((buttonMask & 0x0000000000000001L) == 0x0000000000000001L) {
            String text = (AppConfig.translator == null ? "Cancel" : AppConfig.translator.getTerm("button.cancel")); // NOI18N
            cancelButton = new JButton(text, IconRegistry.getIcon("CANCEL_NOFOCUS"));
            cancelButton.addMouseListener(new ButtonHoverListener(cancelButton, IconRegistry.getIcon("CANCEL_NOFOCUS"), IconRegistry.getIcon("CANCEL_FOCUS")));
            cancelButton.addActionListener(this);
            cancelButton.setVisible(true);
            buttonPanel.add(cancelButton);
        }
        if ((buttonMask & 0x0000000000000080L) == 0x0000000000000080L) {
            String text = (AppConfig.translator == null ? "Exit" : AppConfig.translator.getTerm("button.exit")); // NOI18N
            exitButton = new JButton(text, IconRegistry.getIcon("EXIT_NOFOCUS"));
            exitButton.addMouseListener(new ButtonHoverListener(exitButton, IconRegistry.getIcon("EXIT_NOFOCUS"), IconRegistry.getIcon("EXIT_FOCUS")));
            exitButton.addActionListener(this);
            exitButton.setVisible(true);
            buttonPanel.add(exitButton);
        }
        if ((buttonMask & 0x0000000000000002L) == 0x0000000000000002L) {
            String text = (AppConfig.translator == null ? "Submit" : AppConfig.translator.getTerm("button.submit")); // NOI18N
            submitButton = new JButton(text, IconRegistry.getIcon("SUBMIT_NOFOCUS"));
            submitButton.addMouseListener(new ButtonHoverListener(submitButton, IconRegistry.getIcon("SUBMIT_NOFOCUS"), IconRegistry.getIcon("SUBMIT_FOCUS")));
            submitButton.addActionListener(this);
            submitButton.setVisible(true);
            buttonPanel.add(submitButton);
        }
        if ((buttonMask & 0x0000000000000008L) == 0x0000000000000008L) {
            String text = (AppConfig.translator == null ? "Update" : AppConfig.translator.getTerm("button.update")); // NOI18N
            // The update button reuses the submit icon keys for both its normal and its focus
            // icon.
            updateButton = new JButton(text, IconRegistry.getIcon("SUBMIT_NOFOCUS"));
            updateButton.addMouseListener(new ButtonHoverListener(updateButton, IconRegistry.getIcon("SUBMIT_NOFOCUS"), IconRegistry.getIcon("SUBMIT_FOCUS")));
            updateButton.addActionListener(this);
            updateButton.setVisible(true);
            buttonPanel.add(updateButton);
        }
        if ((buttonMask & 0x0000000000000010L) == 0x0000000000000010L) {
            String text = (AppConfig.translator == null ? "Hide" : AppConfig.translator.getTerm("button.hide")); // NOI18N
            hideButton = new JButton(text, IconRegistry.getIcon("HIDE_NOFOCUS"));
            hideButton.addMouseListener(new ButtonHoverListener(hideButton, IconRegistry.getIcon("HIDE_NOFOCUS"), IconRegistry.getIcon("HIDE_FOCUS")));
            hideButton.addActionListener(this);
            hideButton.setVisible(true);
            buttonPanel.add(hideButton);
        }
        if ((buttonMask & 0x0000000000000020L) == 0x0000000000000020L) {
            // The contact label is the only one that passes the hint as a translation argument.
            // The contact button has no icon, so its hover listener receives null for both icons.
            String text = (AppConfig.translator == null ? "Contact me" : AppConfig.translator.getTerm("button._send_me_information", hint)); // NOI18N
            contactButton = new JButton(text, null);
            contactButton.addMouseListener(new ButtonHoverListener(contactButton, null, null));
            contactButton.addActionListener(this);
            contactButton.setVisible(true);
            buttonPanel.add(contactButton);
        }
        if ((buttonMask & 0x0000000000000100L) == 0x0000000000000100L) {
            String text = (AppConfig.translator == null ? "Yes" : AppConfig.translator.getTerm("button.yes")); // NOI18N
            yesButton = new JButton(text, IconRegistry.getIcon("YES_NOFOCUS"));
            yesButton.addMouseListener(new ButtonHoverListener(yesButton, IconRegistry.getIcon("YES_NOFOCUS"), IconRegistry.getIcon("YES_FOCUS")));
            yesButton.addActionListener(this);
            yesButton.setVisible(true);
            buttonPanel.add(yesButton);
        }
        if ((buttonMask & 0x0000000000000200L) == 0x0000000000000200L) {
            String text = (AppConfig.translator == null ? "No" : AppConfig.translator.getTerm("button.no")); // NOI18N
            noButton = new JButton(text, IconRegistry.getIcon("NO_NOFOCUS"));
            noButton.addMouseListener(new ButtonHoverListener(noButton, IconRegistry.getIcon("NO_NOFOCUS"), IconRegistry.getIcon("NO_FOCUS")));
            noButton.addActionListener(this);
            noButton.setVisible(true);
            buttonPanel.add(noButton);
        }
        if ((buttonMask & 0x0000000000000400L) == 0x0000000000000400L) {
            String text = (AppConfig.translator == null ? "Preview" : AppConfig.translator.getTerm("button.preview")); // NOI18N
            previewButton = new JButton(text, IconRegistry.getIcon("PREVIEW_NOFOCUS"));
            previewButton.addMouseListener(new ButtonHoverListener(previewButton, IconRegistry.getIcon("PREVIEW_NOFOCUS"), IconRegistry.getIcon("PREVIEW_FOCUS")));
            previewButton.addActionListener(this);
            previewButton.setVisible(true);
            buttonPanel.add(previewButton);
        }
    }

    /**
     * All five panel getters return the same panel instance, so callers can use any of them. A
     * Swing component has only one parent, so adding this panel to a second container removes it
     * from the first.
     */
    public JPanel getButtonPanel() {
        return buttonPanel;
    }

    public JPanel getPanel() {
        return buttonPanel;
    }

    public JPanel getComponent() {
        return buttonPanel;
    }

    public JPanel getButtonBar() {
        return buttonPanel;
    }

    public JPanel getComponentPanel() {
        return buttonPanel;
    }


    public JButton getCancelButton() {
        return cancelButton;
    }


    public JButton getSubmitButton() {
        return submitButton;
    }


    /**
     * Finds the clicked button by identity against the button fields. For cancel and submit, the
     * target is tested against BasePanel2, AbstractDispPanel, LoginScreen and SettingsScreen in
     * that order, and the first match wins. Yes, No and Preview cast the target without a type
     * check, so a bar with those bits needs a target that implements YesNoHandler or
     * PreviewHandler.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();
        CTraceUtils.trace((short) 3, true, "[controlbar    ]  ", "actionPerformed()"); // NOI18N

        if (source == cancelButton) {
            if (target instanceof BasePanel2) {
                ((BasePanel2) target).cancel();
            } else if (target instanceof AbstractDispPanel) {
                ((AbstractDispPanel) target).cancel();
            } else if (target instanceof LoginScreen) {
                ((LoginScreen) target).cancel();
            } else if (target instanceof SettingsScreen) {
                ((SettingsScreen) target).cancel();
            }
        } else if (source == submitButton) {
            // Submit is the only action that also handles a launcher target: it marks a
            // CLauncherImpl ready to be finalized instead of calling submit.
            if (target instanceof BasePanel2) {
                ((BasePanel2) target).submit();
            } else if (target instanceof AbstractDispPanel) {
                ((AbstractDispPanel) target).submit();
            } else if (target instanceof LoginScreen) {
                ((LoginScreen) target).submit();
            } else if (target instanceof SettingsScreen) {
                ((SettingsScreen) target).submit();
            } else if (target instanceof CLauncherImpl) {
                ((CLauncherImpl) target).setReadyToBeFinalized(true);
            }
        } else if (source == openButton) {
            if (target instanceof BasePanel2) {
                ((BasePanel2) target).open();
            } else if (target instanceof AbstractDispPanel) {
                ((AbstractDispPanel) target).onHide();
            }
        } else if (source == updateButton) {
            if (target instanceof BasePanel2) {
                ((BasePanel2) target).update();
            } else if (target instanceof AbstractDispPanel) {
                ((AbstractDispPanel) target).onShutdown();
            }
        } else if (source == hideButton) {
            // Hide, contact and exit act only on a BasePanel2 target; for any other target the
            // click is ignored and nothing is traced.
            if (target instanceof BasePanel2) {
                ((BasePanel2) target).hidePanel();
            }
        } else if (source == contactButton) {
            if (target instanceof BasePanel2) {
                ((BasePanel2) target).sendMeInformation();
            }
        } else if (source == exitButton) {
            if (target instanceof BasePanel2) {
                ((BasePanel2) target).exit();
            }
        } else if (source == yesButton) {
            ((YesNoHandler) target).onYes();
        } else if (source == noButton) {
            ((YesNoHandler) target).onNo();
        } else if (source == previewButton) {
            ((PreviewHandler) target).preview();
        } else {
            // Reached only when some other component has registered this bar as its listener,
            // since the source is none of the button fields.
            CTraceUtils.trace((short) 2, true, "[controlbar    ]  ", "item not identified)");
        }
    }

}
