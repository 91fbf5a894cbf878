package c.b;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Stand-in for a shrunk image-loading library (its query object): the served one
 * (android-query 0.25.9) needs Apache HttpClient, which Android 15 does not have.
 * Holds where the next load comes from and goes to; c.b.d.c_2.p does the loading.
 */
public class b_2 {
    // the root view; its context is used when there is no activity
    public View a;
    public Activity b;
    public Context c;
    // the target view of the next load
    public View d;
    // per-call options, cleared by b(): connect and read timeout in ms (0: default),
    // extra attempts after a failure, and whether to skip the memory cache
    public int e;
    public int g;
    public boolean h;

    /**
     * Clears the per-call options; the target view d is kept.
     */
    public void b() {
        e = 0;
        g = 0;
        h = false;
    }
}
