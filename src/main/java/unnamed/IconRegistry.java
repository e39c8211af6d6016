package unnamed;

/** The icon cache under another name. */
public class IconRegistry extends IconLoader {}
