package unnamed;

/**
 * Attribute DAO (DaoRegistry.getAttributeDao()).
 */
public class AttributeStore extends StoreBase {
}
