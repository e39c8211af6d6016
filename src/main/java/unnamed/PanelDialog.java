package unnamed;

/**
 * Navigator under another name.
 */
public class PanelDialog extends Navigator {}
