package c.b;

import android.app.Activity;

/**
 * Stand-in for a shrunk image-loading library (see b_2): the query object made for an activity.
 * The activity may be null; the loader then works from the target view alone.
 */
public class a_2 extends b_2 {

    public a_2(Activity activity) {
        this.b = activity;
        this.c = activity;
        b();
    }
}
