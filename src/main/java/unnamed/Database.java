package unnamed;

/**
 * The DAO registry under the name most panels use; see DaoRegistry.
 */
public class Database extends DaoRegistry {}
