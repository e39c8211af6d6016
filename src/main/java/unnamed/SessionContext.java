package unnamed;

/**
 * Holder of a running session that its monitor (SessionMonitor2) follows.
 */
public interface SessionContext {

	GlobalSession getSession();
}
