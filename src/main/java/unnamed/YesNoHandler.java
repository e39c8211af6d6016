package unnamed;

/** Target of the yes and no buttons of a ControlBar. */
public interface YesNoHandler {
    void onYes();

    void onNo();
}
