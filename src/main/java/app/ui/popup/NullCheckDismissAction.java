package app.ui.popup;

import android.view.View;

import app.ui.dialog.fragment.DialogFragment;

public class NullCheckDismissAction implements DialogFragment.ClickAction{
    public final DialogAction action;
    public NullCheckDismissAction(DialogAction action){
        this.action =  action;
    }
    @Override
    public void onClick2(DialogFragment dialog, View view) {
        // Only dismiss runs; the action passed in is kept but not called.
        dialog.dismiss();
    }
}
