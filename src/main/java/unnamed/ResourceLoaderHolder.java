package unnamed;

/**
 * Gives the class loader through which the program's resources (icons, html, terms) are read.
 */
public class ResourceLoaderHolder {
	private static final ResourceLoaderHolder instance = new ResourceLoaderHolder();

	private final ClassLoader loader = ResourceLoaderHolder.class.getClassLoader();

	public static ResourceLoaderHolder getInstance() {
		return instance;
	}

	public ClassLoader getLoader() {
		return loader;
	}
}
