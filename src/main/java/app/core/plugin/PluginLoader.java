/*
 * Static state shared by the plug-in code. hostPackageName is written by PluginContext.init and
 * read back here, and a reflective handle gives access to AssetManager's hidden addAssetPath.
 */
package app.core.plugin;

import android.content.res.AssetManager;

import java.lang.reflect.Method;

/**
 * Host-side state of the plug-in loader.
 */
public class PluginLoader {
    /** True once the host package's APK was added to the asset manager. */
    public static boolean loaded;
    /** The package of the proxy hosting plug-ins; null while no proxy has started one. */
    public static String hostPackageName;

    public static String getHostPackageName() {
        return hostPackageName;
    }

    /** AssetManager.addAssetPath(String), or null where the platform lacks it. */
    public static Method getAddAssetPathMethod() {
        try {
            // The method is not public API, so it is fetched as declared and made accessible. Any
            // failure, such as a missing method or an access refusal, ends in null, so callers
            // must check for it before invoking.
            Method method = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            method.setAccessible(true);
            return method;
        } catch (Exception e) {
            return null;
        }
    }
}
