package unnamed;

/** The global holder AppConfig under another name. */
public class Globals extends AppConfig {}
