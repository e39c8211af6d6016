package unnamed;

/** Owner of an ActionWithTooltip; the action keeps it but asks nothing of it. */
public interface ActionHost {}
