package unnamed;

/** Owner of the list a MouseForwarder forwards mouse events for. */
public interface ListPanel {
}
