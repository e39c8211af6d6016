package unnamed;

import java.awt.event.MouseAdapter;

/**
 * Mouse adapter that ignores every event.
 **/
public final class NoOpMouseAdapter extends MouseAdapter {
}
