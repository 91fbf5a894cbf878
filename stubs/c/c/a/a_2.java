/*
 * Stand-in for the analytics SDK's event entry point (an ad/analytics service, not rebuilt here).
 * It records each event in a list that a caller can read and logs it; nothing is sent anywhere.
 */
package c.c.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class a_2 {
    /** Every event recorded so far, as "event params level". */
    public static final List<String> events = new ArrayList<>();

    public static void a(String event, JSONObject params, int level) {
        String entry = event + " " + params + " " + level;
        events.add(entry);
        Log.i("AppLog", entry);
    }
}
