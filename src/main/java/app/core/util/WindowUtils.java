/*
 * One static helper that adds a window flag to an activity's window.
 */
package app.core.util;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtils {
    /** Lets the window draw under a translucent status bar, as the full-screen flags expect. */
    public static void setupWindow(Activity activity) {
        // The flag is only added here and never cleared.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
}
