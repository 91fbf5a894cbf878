/*
 * Wraps a caller-supplied view in an AlertDialog with a transparent window background, so only
 * that view's own drawing shows; the view is set as content in onCreate, after the dialog is
 * created.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class ContentDialog extends AlertDialog implements View.OnClickListener{
    public View contentView;
    public ContentDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate so the window is set up; the transparent background lets
        // the content view's own shape and corners show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(contentView);
    }
    /**
     * Show the Dialog
     */
    @Override
    public void show() {
        super.show();
    }
    @Override
    public void onClick(View v) {

    }
}
