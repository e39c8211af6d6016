package unnamed;

/**
 * The DAO registry under another name some panels use; see DaoRegistry.
 */
public class DaoFactory extends DaoRegistry {}
