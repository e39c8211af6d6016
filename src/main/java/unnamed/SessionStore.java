package unnamed;

/**
 * Session DAO (DaoRegistry.getSessionDao()).
 */
public class SessionStore extends StoreBase {
}
