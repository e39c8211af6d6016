package unnamed;

/**
 * Navigator under another name.
 */
public class PanelManager extends Navigator {}
