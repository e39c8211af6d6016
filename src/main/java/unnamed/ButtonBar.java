package unnamed;

/** The ControlBar under the name some screens use for it. */
public class ButtonBar extends ControlBar {
    public ButtonBar(long buttonMask, BasePanel2 basePanel) { super(buttonMask, basePanel); }
}
