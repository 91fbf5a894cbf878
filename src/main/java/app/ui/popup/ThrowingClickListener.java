package app.ui.popup;

import android.view.View;

import app.ui.dialog.ContentDialog;

public class ThrowingClickListener implements View.OnClickListener {
    public final ContentDialog dialog;
    public final Callback callback;

    public ThrowingClickListener(ContentDialog dialog, Callback callback){
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses; the callback is stored but this listener never calls it.
        dialog.dismiss();
    }
}
