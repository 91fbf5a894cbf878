/*
 * Implemented by the proxy activity; PluginContext.init casts its host to it and calls attach.
 */
package app.plugin.core.api;

import plugin.host.PluginDelegate;

/**
 * A proxy activity that hosts a plug-in activity.
 */
public interface PluginHost {
    void attach(PluginDelegate delegate, PluginCallback callback);
}
