package unnamed;

/**
 * Tree DAO (DaoRegistry.getTreeDao()).
 */
public class TreeStore extends StoreBase {
}
