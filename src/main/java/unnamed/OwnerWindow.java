package unnamed;

/** Owner of a FocusOnOpenListener; the listener keeps it but asks nothing of it. */
public interface OwnerWindow {}
