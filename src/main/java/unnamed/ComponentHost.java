package unnamed;

/** Owner of a ClickHandler; the handler keeps it but asks nothing of it. */
public interface ComponentHost {}
