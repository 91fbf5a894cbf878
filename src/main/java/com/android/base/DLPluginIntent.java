/*
 * Intent subclass that passes its plugin name and class to DLIntent, returns the inherited
 * pluginClass field, and hands Parcelable and Serializable extras straight to the parent's
 * putExtra.
 */
package com.android.base;

import android.content.Intent;
import android.os.Parcelable;

import com.umeng.commonsdk.internal.DLIntent;

import java.io.Serializable;

public class DLPluginIntent extends DLIntent {

    public DLPluginIntent(String pluginName, Class<?> cl) {
        super(pluginName, cl);
    }

    @Override
    public String getPluginClass() {
        return pluginClass;
    }

    @Override
    public Intent putExtra(String name, Parcelable value) {
        return super.putExtra(name, value);
    }

    @Override
    public Intent putExtra(String name, Serializable value) {
        return super.putExtra(name, value);
    }
}
