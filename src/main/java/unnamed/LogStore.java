package unnamed;

/**
 * Log DAO (DaoRegistry.getLogDao()).
 */
public class LogStore extends StoreBase {
}
