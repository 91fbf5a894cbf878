/*
 * Dialog action that finishes the main screen and then kills the app's own process, ending every
 * activity and all in-memory state at once.
 */
package app.dialog;

import android.view.View;

import app.ui.dialog.fragment.DialogFragment;
import app.ui.popup.DialogAction;

import com.android.autohome.MainActivity;

/**
 *  退出具体实现
 */
public class ExitClickListener extends DialogAction {

    public final MainActivity activity;

    public ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void perform(DialogFragment dialog, View view) {
        activity.finish();
        // Killing the process straight after finish means later lifecycle callbacks, such as
        // onDestroy, may never run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
