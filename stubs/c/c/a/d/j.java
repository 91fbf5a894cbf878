/*
 * Stand-in for the analytics SDK's logger (an ad/analytics service, not rebuilt here): it writes
 * errors to android.util.Log.
 */
package c.c.a.d;

import android.util.Log;

import java.util.List;

public class j {
    private static final j INSTANCE = new j();

    public static j k() {
        return INSTANCE;
    }

    public void e(List<String> tags, String message, Throwable throwable) {
        Log.e(String.valueOf(tags), message, throwable);
    }
}
