package app.ui.popup;

import android.view.View;

import app.ui.dialog.fragment.DialogFragment;

public class DismissAction implements DialogFragment.ClickAction{
    public final DialogAction action;
    public DismissAction(DialogAction action){
        this.action =  action;
    }
    @Override
    public void onClick(DialogFragment dialog, View view) {
        // Only dismiss runs here; the stored action is not called.
        dialog.dismiss();
    }
}
