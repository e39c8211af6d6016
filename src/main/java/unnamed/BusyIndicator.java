package unnamed;

/** The busy cursor switch under another name. */
public class BusyIndicator extends BusyFlag {}
