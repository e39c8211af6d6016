package unnamed;

import java.util.Comparator;

/**
 * Comparator of tree nodes.
 */
public interface NodeSorter extends Comparator {}
