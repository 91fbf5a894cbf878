/*
 * Wraps an Android Activity in a public field so it can be passed around as one object.
 */
package app.base;

/**
 * Activity帮助类
 */
public class ActivityHolder {

    public android.app.Activity activity;

    public ActivityHolder(android.app.Activity activity){
        this.activity = activity;
    }
}
