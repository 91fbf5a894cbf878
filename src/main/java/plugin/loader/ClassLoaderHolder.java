package plugin.loader;

/**
 * 宿主类加载器
 */
public class ClassLoaderHolder {

	/**
	 * 宿主类加载器
	 */
	public static ClassLoader hostClassLoader = PluginRoot.class.getClassLoader();

}
