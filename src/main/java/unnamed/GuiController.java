package unnamed;

/**
 * Navigator under another name.
 */
public class GuiController extends Navigator {}
