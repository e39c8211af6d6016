package unnamed;

/**
 * Locale DAO (DaoRegistry.getLocaleDao()).
 */
public class LocaleStore extends StoreBase {
}
