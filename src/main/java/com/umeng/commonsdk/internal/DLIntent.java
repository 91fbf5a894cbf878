/*
 * Builds an Intent that carries a plug-in's package name and activity class name, both in fields
 * and as String extras under the dl.extra keys, so a receiver can read them back from the extras
 * alone.
 */
package com.umeng.commonsdk.internal;

import android.content.Intent;

/**
 * An intent that names a plug-in activity by package and class; both travel in its extras.
 */
public class DLIntent extends Intent {
    public static final String EXTRA_PACKAGE = "dl.extra.package";
    public static final String EXTRA_CLASS = "dl.extra.class";

    public String pluginPackage;
    /** The plug-in activity's class name. */
    public String pluginClass;

    public DLIntent(String pluginPackage, Class<?> cl) {
        this.pluginPackage = pluginPackage;
        // cl must be non-null; getName gives the binary name, so a nested class reads as
        // Outer$Inner.
        this.pluginClass = cl.getName();
        putExtra(EXTRA_PACKAGE, pluginPackage);
        putExtra(EXTRA_CLASS, pluginClass);
    }

    /** The plug-in activity's class name. */
    public String getPluginClass() {
        return pluginClass;
    }
}
