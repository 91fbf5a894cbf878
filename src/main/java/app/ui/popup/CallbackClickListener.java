package app.ui.popup;

import android.view.View;

import app.ui.dialog.ContentDialog;

/**
 * Dismisses the dialog on click, then runs the callback
 */
public class CallbackClickListener implements View.OnClickListener{
    public  final ContentDialog dialog;
    public final Callback callback;

    /**
     * @param dialog the dialog to dismiss
     * @param callback a business action, may be null
     */
    public CallbackClickListener(ContentDialog dialog , Callback callback){
        this.dialog = dialog;
        this.callback = callback;
    }
    @Override
    public void onClick(View v) {
        // Dismiss comes first, so the dialog is already closed even if onConfirm throws.
        dialog.dismiss();
        // With a null callback, a click only closes the dialog.
        if (callback != null) {
            callback.onConfirm();
        }

    }
}
