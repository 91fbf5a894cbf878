/*
 * An OnDismissListener that keeps a Callback; its onDismiss takes no action when the dialog
 * closes.
 */
package app.ui.popup;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final Callback  callback;

    public DismissListener(Callback callback){
        this.callback = callback;
    }
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
