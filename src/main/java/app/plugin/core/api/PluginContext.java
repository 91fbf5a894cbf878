/*
 * Sets up a proxy activity's plug-in. init reads the plug-in class name from the intent, loads and
 * creates it through the host's class loader, attaches it to the proxy and hands it to the proxy
 * as both delegate and callback. It then starts the plug-in with onCreate. The order matters: the
 * plug-in must be attached before its onCreate runs, so that its view calls reach the proxy.
 */
package app.plugin.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import app.core.plugin.PluginLoader;
import app.plugin.base.host.HostActivity;

import com.umeng.commonsdk.internal.DLIntent;

import plugin.host.PluginDelegate;
import plugin.loader.ClassLoaderHolder;

/**
 * A proxy activity's plug-in side: creates the plug-in named in the proxy's intent and attaches
 * the two. The plug-ins live in the host's own APK, so assets, resources and theme stay null
 * (the proxy falls back to its own) and classes come from the host's class loader.
 */
public class PluginContext {
    public final Activity host;
    public AssetManager assets;
    public Resources resources;
    public Resources.Theme theme;
    /**
     * Created with every PluginContext, so each one picks up the host class loader that is current
     * at that moment.
     */
    public ClassLoaderManager classLoaderManager = new ClassLoaderManager();
    /** The hosted plug-in, once init has run. */
    public HostActivity plugin;

    public static class ClassLoaderManager {
        /**
         * Read from ClassLoaderHolder when the manager is created, not on each load.
         */
        public ClassLoader pluginClassLoader = ClassLoaderHolder.hostClassLoader;
    }

    public PluginContext(Activity host) {
        this.host = host;
    }

    /**
     * Creates the plug-in named by the intent's DLIntent class extra, attaches it to the host and
     * calls its onCreate, with the saved state that the intent carries after a restart ("kill").
     * A host that is not a FragmentActivity can't show the plug-ins: it gets a delegate that does
     * nothing, and finishes.
     */
    public void init(Intent intent) {
        // The cast runs before the FragmentActivity check, so even the refusal path needs a host
        // that implements PluginHost.
        PluginHost pluginHost = (PluginHost) host;
        if (!(host instanceof FragmentActivity)) {
            Log.e("PluginContext", "plug-ins need a FragmentActivity host: " + host.getClass().getName());
            // The empty anonymous delegate gives the host something to call; the callback is null
            // on this path.
            pluginHost.attach(new PluginDelegate() {}, null);
            host.finish();
            return;
        }
        // Set before the plug-in is created, so its code can already read the host package.
        PluginLoader.hostPackageName = host.getPackageName();
        String className = intent.getStringExtra(DLIntent.EXTRA_CLASS);
        try {
            // The class must have a public no-argument constructor. Reflection failures become
            // IllegalArgumentException; a class that is not a HostActivity fails the cast instead.
            plugin = (HostActivity) classLoaderManager.pluginClassLoader.loadClass(className).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no plug-in activity " + className, e);
        }
        // Attached first, so from here on its view and navigation calls go to the proxy.
        plugin.attach((FragmentActivity) host, this);
        // HostActivity is both PluginDelegate and PluginCallback, so the same object fills both
        // roles.
        pluginHost.attach(plugin, plugin);
        // Saved state is used only when "kill" is true. Otherwise the plug-in starts fresh with
        // null, even if a saved bundle is present.
        Bundle savedInstanceState = intent.getBooleanExtra("kill", false) ? intent.getBundleExtra("savedInstanceState") : null;
        // The plug-in is already hosted, so HostActivity.onCreate skips the framework and only the
        // subclass's body runs.
        plugin.onCreate(savedInstanceState);
    }
}
