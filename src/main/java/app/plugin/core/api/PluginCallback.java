package app.plugin.core.api;

/**
 * What a plug-in offers its host besides the forwarded lifecycle.
 */
public interface PluginCallback {
}
