package app.ui.popup;

import android.view.View;

import app.ui.dialog.fragment.DialogFragment;

public class DismissDelegateAction implements DialogFragment.ClickAction{
    public final DialogAction action;
    public DismissDelegateAction(DialogAction action){
        this.action =  action;
    }
    @Override
    public void onClick(DialogFragment dialog, View view) {
        // dismiss runs before the action, so the action sees the dialog after that call.
        dialog.dismiss();
        action.perform(dialog, view);
    }
}
