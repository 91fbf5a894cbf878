package plugin.loader;

/**
 * Marks the loader package; its class loader is the host's (ClassLoaderHolder).
 */
public class PluginRoot {
}
