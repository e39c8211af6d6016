package unnamed;

/** The icon cache under another name. */
public class IconStore extends IconLoader {}
