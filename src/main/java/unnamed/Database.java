package unnamed;

/**
 * The DAO registry under the name most panels use; see DaoRegistry.
 */
public class Database extends DaoRegistry {

	/**
	 * The insert DAO under this name; the access rights it inserts are given to copied folders
	 * (CopyTestPanel), so they are those of a folder (object type 1).
	 */
	private static final UserGroupStore userGroupDao = new UserGroupStore() {
		@Override
		public int insertAccessRights(java.util.Vector<?> groupIds, String folderId) {
			return insertFolderRights(groupIds, folderId);
		}
	};

	public synchronized static UserGroupStore getUserGroupDao() {
		return userGroupDao;
	}
}
