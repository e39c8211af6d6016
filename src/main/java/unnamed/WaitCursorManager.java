package unnamed;

/** The busy cursor switch under another name. */
public class WaitCursorManager extends BusyFlag {}
