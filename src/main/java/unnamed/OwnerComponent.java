package unnamed;

/** Owner of an OwnerMouseAdapter; the adapter keeps it but asks nothing of it. */
public interface OwnerComponent {}
