package unnamed;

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
private static ObjectStore    objectDao;

////----------------------------------------------------------------------------------------
private static TreeStore       treeDao;

////----------------------------------------------------------------------------------------
private static AttributeStore    attributeDao;  

////----------------------------------------------------------------------------------------
private static SqlQueryBase  settingDao;
 
////----------------------------------------------------------------------------------------
public synchronized static ConfigStore getConfigDao() {
  // Every field starts null and stays null until its setter runs, so a getter called before setup
  // returns null. The getters lock on the DaoRegistry class.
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
  // The user panels call addUser, updateUserGroups, updateUserGroupLinks and addLogEntry on this
  // instance.
  return userGroupDao;
}

////----------------------------------------------------------------------------------------
public synchronized static RightStore getRightDao() {
  return rightDao;
}

////----------------------------------------------------------------------------------------
public synchronized static CampaignUpdater getUserDao() {
  // The user panels call countRows, loadUserIdUserNames, loadUserCountryIds, loadUserWeekendDays
  // and getUserValue on this CampaignUpdater.
  return userDao;
}

////----------------------------------------------------------------------------------------
public synchronized static ProfileStore getProfileDao() {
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
  return settingDao;
}

////----------------------------------------------------------------------------------------
public static void setConfigDao(ConfigStore dao) {
  // Each setter replaces the instance for all later callers. Code that already fetched the
  // previous DAO keeps its own reference and goes on using it.
  configDao = dao;
}

////----------------------------------------------------------------------------------------
public static void setRoleDao(RoleStore dao) {
  roleDao = dao;
}

////----------------------------------------------------------------------------------------
public static void setCountryDao(CountryStore dao) {
  countryDao = dao;
}

////----------------------------------------------------------------------------------------
public static void setLocaleDao(LocaleStore dao) {
  localeDao = dao;
}

////----------------------------------------------------------------------------------------
public static void setSessionDao(SessionStore dao) {
  sessionDao = dao;
}

 ////----------------------------------------------------------------------------------------
public static void setLogDao(LogStore dao) {
  logDao = dao;
}

 ////----------------------------------------------------------------------------------------
public static void setDictionaryDao(FolderReportExporter dao) {
  dictionaryDao = dao;
}

 ////----------------------------------------------------------------------------------------
public static void setGroupDao(GroupStore dao) {
  // groupDao and userGroupDao are separate fields; setting one leaves the other unchanged.
  groupDao = dao;
}

 ////----------------------------------------------------------------------------------------
public static void setUserGroupDao(UserGroupStore dao) {
  userGroupDao = dao;
}

 ////----------------------------------------------------------------------------------------
public static void setRightDao(RightStore dao) {
  rightDao = dao;
}

 ////----------------------------------------------------------------------------------------
public static void setUserDao(CampaignUpdater dao) {
  // getUserDao returns whatever is passed here, so it must be set before any user dialog opens.
  userDao = dao;
}

 ////----------------------------------------------------------------------------------------
public static void setProfileDao(ProfileStore dao) {
  profileDao = dao;
}

 ////----------------------------------------------------------------------------------------
public static void setObjectDao(ObjectStore dao) {
  objectDao = dao;
}

 ////----------------------------------------------------------------------------------------
public static void setTreeDao(TreeStore dao) {
  treeDao = dao;
}

 ////----------------------------------------------------------------------------------------
public static void setAttributeDao(AttributeStore dao) {
  attributeDao = dao;
}

 ////----------------------------------------------------------------------------------------
public static void setSettingDao(SqlQueryBase dao) {
  // settingDao is stored as a SqlQueryBase, and getSettingDao returns it with that type.
  settingDao = dao;
}

}
