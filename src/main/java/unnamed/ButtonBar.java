package unnamed;

/** The ControlBar under the name some screens use for it. */
public class ButtonBar extends ControlBar {
    public ButtonBar(long xxx, BasePanel2 basePanel) { super(xxx, basePanel); }
}
