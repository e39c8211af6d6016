package unnamed;

/** SharedState under another name (CategorySession reads AppSettings.userName as CategorySession2 reads SharedState.userName). */
public class AppSettings extends SharedState {}
