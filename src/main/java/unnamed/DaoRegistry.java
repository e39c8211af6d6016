/*
 * Keeps one shared instance of each database store in static fields, handed out through
 * synchronized static getters and replaced through synchronized static setters, so every read and
 * write of a field holds the class monitor. init builds the whole set. It rejects two database
 * types and opens a connection pool on a MySQL JDBC URL made from the configuration, then proves
 * the pool with one test connection. Under the class monitor it then closes any previous pool,
 * installs the new one in AppConfig and creates every store. Many getters are aliases that read
 * the same field, so replacing that field through its setter changes what all of its aliases
 * return. Until init succeeds or a setter is called, each getter returns null.
 */
package unnamed;

import com.zenrano.xcommon.CApplicationConfProperties;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.sql.Connection;
import java.sql.SQLException;

//****************************************************************************************
// Holds the DAO instances used to access the database
public class DaoRegistry implements PanelActions {

////----------------------------------------------------------------------------------------
private static ConfigStore       configDao;
  
////----------------------------------------------------------------------------------------
private static GroupStore       groupDao;

////----------------------------------------------------------------------------------------
private static RoleStore       roleDao;

////----------------------------------------------------------------------------------------
private static SessionStore    sessionDao;

////----------------------------------------------------------------------------------------
private static LogStore    logDao;

////----------------------------------------------------------------------------------------
private static CountryStore      countryDao;  

////----------------------------------------------------------------------------------------
private static LocaleStore     localeDao;  

////----------------------------------------------------------------------------------------
private static FolderReportExporter    dictionaryDao;  

////----------------------------------------------------------------------------------------
private static UserGroupStore    userGroupDao;

////----------------------------------------------------------------------------------------
private static RightStore    rightDao;

////----------------------------------------------------------------------------------------
private static CampaignUpdater    userDao;  

////----------------------------------------------------------------------------------------
private static ProfileStore    profileDao;  

////----------------------------------------------------------------------------------------
private static ProfileStore    explorationStateDao;

////----------------------------------------------------------------------------------------
private static UserGroupStore    categoryDao;

////----------------------------------------------------------------------------------------
private static ObjectStore    objectDao;

////----------------------------------------------------------------------------------------
private static TreeStore       treeDao;

////----------------------------------------------------------------------------------------
private static AttributeStore    attributeDao;  

////----------------------------------------------------------------------------------------
private static SqlQueryBase  settingDao;
 
////----------------------------------------------------------------------------------------
public synchronized static ConfigStore getConfigDao() {
  // Static synchronized methods lock DaoRegistry.class, the same monitor init holds while it swaps
  // the stores, so a getter called during init waits until the whole set is replaced instead of
  // seeing a mix of old and new stores. The filters method reads this same field.
  return configDao;
}

////----------------------------------------------------------------------------------------
public synchronized static GroupStore getGroupDao() {
  return groupDao;
}

////----------------------------------------------------------------------------------------
public synchronized static RoleStore getRoleDao() {
  return roleDao;
}

////----------------------------------------------------------------------------------------
public synchronized static CountryStore getCountryDao() {
  return countryDao;
}

////----------------------------------------------------------------------------------------
public synchronized static LocaleStore getLocaleDao() {
  return localeDao;
}

////----------------------------------------------------------------------------------------
public synchronized static SessionStore getSessionDao() {
  return sessionDao;
}

////----------------------------------------------------------------------------------------
public synchronized static LogStore getLogDao() {
  return logDao;
}

////----------------------------------------------------------------------------------------
public synchronized static FolderReportExporter getDictionaryDao() {
  return dictionaryDao;
}

////----------------------------------------------------------------------------------------
public synchronized static UserGroupStore getUserGroupDao() {
  // The general user-group store is also returned by writer, updateAccess, getHistory, getAudit,
  // getHistoryDao and getStatsWriter, all reading this one field; getCategoryDao is the exception
  // and returns a separate instance.
  return userGroupDao;
}

////----------------------------------------------------------------------------------------
public synchronized static RightStore getRightDao() {
  // The same rightDao instance is returned by deleteAccess, getAdmin, getTaskDao and getSprintDao,
  // so a setRightDao call is seen through all five names at once.
  return rightDao;
}

////----------------------------------------------------------------------------------------
public synchronized static CampaignUpdater getUserDao() {
  // The CampaignUpdater in userDao is also returned by getInstance, getCampaignDao, getCommonDao,
  // reader, getReader, getData and selectAccess; none of them caches the instance, so each returns
  // whatever setUserDao last stored.
  return userDao;
}

////----------------------------------------------------------------------------------------
public synchronized static ProfileStore getProfileDao() {
  // Returns the store built with the no-argument constructor; getWriter returns this same object,
  // while stateAccess returns a second ProfileStore built with a table and id column of its own,
  // so the two are not interchangeable.
  return profileDao;
}

////----------------------------------------------------------------------------------------
public synchronized static ObjectStore getObjectDao() {
  return objectDao;
}

////----------------------------------------------------------------------------------------
public synchronized static TreeStore getTreeDao() {
  return treeDao;
}

////----------------------------------------------------------------------------------------
public synchronized static AttributeStore getAttributeDao() {
  return attributeDao;
}

////----------------------------------------------------------------------------------------
public synchronized static SqlQueryBase getSettingDao() {
  // init creates no setting store, so this returns whatever setSettingDao last stored, or null if
  // that setter was never called.
  return settingDao;
}

////----------------------------------------------------------------------------------------
public synchronized static void setConfigDao(ConfigStore dao) {
  // Setters store the reference as given, null included. init calls them inside its own
  // synchronized block, which works because a thread that already holds the class monitor can
  // enter it again.
  configDao = dao;
}

////----------------------------------------------------------------------------------------
public synchronized static void setRoleDao(RoleStore dao) {
  roleDao = dao;
}

////----------------------------------------------------------------------------------------
public synchronized static void setCountryDao(CountryStore dao) {
  countryDao = dao;
}

////----------------------------------------------------------------------------------------
public synchronized static void setLocaleDao(LocaleStore dao) {
  localeDao = dao;
}

////----------------------------------------------------------------------------------------
public synchronized static void setSessionDao(SessionStore dao) {
  sessionDao = dao;
}

 ////----------------------------------------------------------------------------------------
public synchronized static void setLogDao(LogStore dao) {
  logDao = dao;
}

 ////----------------------------------------------------------------------------------------
public synchronized static void setDictionaryDao(FolderReportExporter dao) {
  dictionaryDao = dao;
}

 ////----------------------------------------------------------------------------------------
public synchronized static void setGroupDao(GroupStore dao) {
  groupDao = dao;
}

 ////----------------------------------------------------------------------------------------
public synchronized static void setUserGroupDao(UserGroupStore dao) {
  userGroupDao = dao;
}

 ////----------------------------------------------------------------------------------------
public synchronized static void setRightDao(RightStore dao) {
  rightDao = dao;
}

 ////----------------------------------------------------------------------------------------
public synchronized static void setUserDao(CampaignUpdater dao) {
  userDao = dao;
}

 ////----------------------------------------------------------------------------------------
public synchronized static void setProfileDao(ProfileStore dao) {
  profileDao = dao;
}

 ////----------------------------------------------------------------------------------------
public synchronized static void setObjectDao(ObjectStore dao) {
  objectDao = dao;
}

 ////----------------------------------------------------------------------------------------
public synchronized static void setTreeDao(TreeStore dao) {
  treeDao = dao;
}

 ////----------------------------------------------------------------------------------------
public synchronized static void setAttributeDao(AttributeStore dao) {
  attributeDao = dao;
}

 ////----------------------------------------------------------------------------------------
public synchronized static void setSettingDao(SqlQueryBase dao) {
  settingDao = dao;
}

////----------------------------------------------------------------------------------------
public synchronized static CampaignUpdater getInstance() {
  // The read DAO under the names its callers use (Database.reader() etc.).
  return userDao;
}

////----------------------------------------------------------------------------------------
public synchronized static CampaignUpdater getCampaignDao() {
  // Same field as getInstance; replacing userDao through setUserDao is seen here on the next call.
  return userDao;
}

////----------------------------------------------------------------------------------------
public synchronized static CampaignUpdater getCommonDao() {
  return userDao;
}

////----------------------------------------------------------------------------------------
public synchronized static CampaignUpdater reader() {
  return userDao;
}

////----------------------------------------------------------------------------------------
public synchronized static CampaignUpdater getReader() {
  return userDao;
}

////----------------------------------------------------------------------------------------
public synchronized static CampaignUpdater getData() {
  return userDao;
}

////----------------------------------------------------------------------------------------
public synchronized static CampaignUpdater selectAccess() {
  return userDao;
}

////----------------------------------------------------------------------------------------
public synchronized static UserGroupStore writer() {
  // The insert DAO under the names its callers use.
  return userGroupDao;
}

////----------------------------------------------------------------------------------------
public synchronized static UserGroupStore updateAccess() {
  // Returns the general user-group store, not the category variant from getCategoryDao, even
  // though both have the UserGroupStore type; code that must insert category rights needs
  // getCategoryDao instead.
  return userGroupDao;
}

////----------------------------------------------------------------------------------------
public synchronized static UserGroupStore getHistory() {
  return userGroupDao;
}

////----------------------------------------------------------------------------------------
public synchronized static UserGroupStore getAudit() {
  return userGroupDao;
}

////----------------------------------------------------------------------------------------
public synchronized static UserGroupStore getHistoryDao() {
  return userGroupDao;
}

////----------------------------------------------------------------------------------------
public synchronized static UserGroupStore getCategoryDao() {
  // The insert DAO of the category panels: the access rights it inserts are those of a category
  // (object type 2).
  return categoryDao;
}

////----------------------------------------------------------------------------------------
public synchronized static UserGroupStore getStatsWriter() {
  return userGroupDao;
}

////----------------------------------------------------------------------------------------
public synchronized static ProfileStore stateAccess() {
  // The update DAO of the exploratory sessions (CreateExploratorySessionPanel): its setStatus and
  // dates act on table_expl, whose ids overlap those of the campaign sessions.
  return explorationStateDao;
}

////----------------------------------------------------------------------------------------
public synchronized static ProfileStore getWriter() {
  // Alias of profileDao; the exploration store used by stateAccess is a different object and is
  // not reachable through this name.
  return profileDao;
}

////----------------------------------------------------------------------------------------
public synchronized static RightStore deleteAccess() {
  // The delete DAO under the names its callers use.
  return rightDao;
}

////----------------------------------------------------------------------------------------
public synchronized static RightStore getAdmin() {
  // Alias of rightDao, the same instance deleteAccess returns.
  return rightDao;
}

////----------------------------------------------------------------------------------------
public synchronized static RightStore getTaskDao() {
  return rightDao;
}

////----------------------------------------------------------------------------------------
public synchronized static RightStore getSprintDao() {
  return rightDao;
}

////----------------------------------------------------------------------------------------
public synchronized static ConfigStore filters() {
  // The tree/settings DAO under the name its caller uses.
  return configDao;
}

////----------------------------------------------------------------------------------------
public static boolean init(CApplicationConfProperties conf) {
  // Opens the pool on the database of the application settings (MySQL/MariaDB through the MySQL
  // JDBC driver) and registers every store. A test connection is made first: if it fails (server
  // down, wrong name, user or password) nothing is replaced and false is returned.
  String type = conf.getDatabaseType();
  // Calling equals on the literal keeps a null type from throwing. A null type, or any value other
  // than these two, falls through and is treated as a MySQL server: "MySQL" continues, "Oracle"
  // returns false before any pool is created.
  if ("Oracle".equals(type) || "SQLServer".equals(type)) {
    CTraceUtils.trace((short) 1, true, "[dao registry  ]  ", "database type not supported here: " + type);
    return false;
  }
  String url = "jdbc:mysql://" + conf.getServer() + ":" + conf.getPort() + "/" + conf.getName();
  // The pool is created and tested before the lock is taken, so a slow connection attempt does not
  // hold up getters on other threads.
  ConnectionPool pool = new ConnectionPool(url, conf.getUsername(), conf.getPassword());
  try {
    // One connection is borrowed and handed straight back, only to check the URL and credentials
    // before anything global is touched.
    Connection conn = pool.getConnection();
    pool.freeConnection(conn);
  } catch (SQLException e) {
    // The trace holds the URL and the driver message, not the user name or password.
    CTraceUtils.trace((short) 1, true, "[dao registry  ]  ", "cannot connect to " + url + ": " + e.getMessage());
    return false;
  }
  synchronized (DaoRegistry.class) {
  // On the first call connectionPool is null and nothing is closed; on later calls the old pool is
  // closed before the new one replaces it.
  if (AppConfig.connectionPool != null) {
    AppConfig.connectionPool.closeAll();
  }
  // Both AppConfig.connectionPool and AppConfig.dataSource point at the same new pool object.
  AppConfig.connectionPool = pool;
  AppConfig.dataSource = pool;

  // The stores are created only after the new pool is in AppConfig, and all inside the lock, so a
  // getter on another thread sees either the complete old set or the complete new set.
  setConfigDao(new ConfigStore());
  setGroupDao(new GroupStore());
  setRoleDao(new RoleStore());
  setSessionDao(new SessionStore());
  setLogDao(new LogStore());
  setCountryDao(new CountryStore());
  setLocaleDao(new LocaleStore());
  setUserGroupDao(new UserGroupStore());
  setRightDao(new RightStore());
  setUserDao(new CampaignUpdater());
  setProfileDao(new ProfileStore());
  // No setter exists for this field, so it is assigned directly; it is a ProfileStore given its
  // own table and id column instead of the defaults used by profileDao.
  explorationStateDao = new ProfileStore("table_expl", "expl_id");
  // An anonymous UserGroupStore subclass whose insertAccessRights passes the same arguments to
  // insertCategoryRights; all other methods are inherited unchanged, but it is a separate instance
  // from userGroupDao.
  categoryDao = new UserGroupStore() {
    @Override
    public int insertAccessRights(java.util.Vector<?> groupIds, String categoryId) {
      return insertCategoryRights(groupIds, categoryId);
    }
  };
  setObjectDao(new ObjectStore());
  setTreeDao(new TreeStore());
  setAttributeDao(new AttributeStore());
  setDictionaryDao(new FolderReportExporter());
  }
  // A true result means the test connection succeeded and every field except settingDao now holds
  // a newly created instance.
  return true;
}

}
