package unnamed;

/** Target of the preview button of a ControlBar. */
public interface PreviewHandler {
    void preview();
}
