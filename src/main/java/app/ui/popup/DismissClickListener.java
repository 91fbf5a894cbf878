/*
 * Click listener that only dismisses its ContentDialog, running no callback when clicked.
 */
package app.ui.popup;

import android.view.View;

import app.ui.dialog.ContentDialog;

public class DismissClickListener implements View.OnClickListener{
    public  final ContentDialog dialog;
    public final Callback callback;

    public DismissClickListener(ContentDialog dialog , Callback callback){
        this.dialog = dialog;
        this.callback = callback;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
